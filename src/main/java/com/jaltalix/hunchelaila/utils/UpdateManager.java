/*
 * Shows a prompt for a new version and, once the user confirms, downloads the package on a
 * background thread into the cache directory while a horizontal progress dialog tracks it. The
 * thread reaches the UI only through a Handler bound to the main looper, sending progress,
 * finished and failed messages. The finished message closes the dialog and starts installation
 * through UpdateFileProvider. A Cancel button sets interceptFlag, which the download loop checks
 * before each read.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：提示有新版本，确认后下载安装包并打开安装
 */
public class UpdateManager {

	private static final int DOWN_UPDATE = 1; // 下载进度
	private static final int DOWN_OVER = 2; // 下载完成
	private static final int DOWN_ERROR = 3; // 下载失败

	private Context mContext;
	private String version; // 新版本号
	private String info; // 更新说明
	private String apkUrl; // 安装包地址
	private File apkFile; // 下载到的文件
	private ProgressDialog downloadDialog;
	private int progress;
	private boolean interceptFlag; // 取消下载

	/**
	 * The handler is bound to the main looper, so dialog and toast calls run on the UI thread even
	 * though the messages come from the download thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// The download thread writes progress just before it sends this message.
				downloadDialog.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				// Installation starts only after a complete download and uses the apkFile that the
				// download thread set.
				installApk();
				break;
			case DOWN_ERROR:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context, String version, String info, String apkUrl) {
		this.mContext = context;
		this.version = version;
		this.info = info;
		this.apkUrl = apkUrl;
	}

	/** 提示有新版本 */
	public void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("发现新版本 " + version);
		builder.setMessage(info);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 下载进度框，同时开始下载 */
	private void showDownloadDialog() {
		downloadDialog = new ProgressDialog(mContext);
		downloadDialog.setTitle("正在下载新版本");
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setMax(100);
		// Back presses and outside taps cannot close the dialog, so the Cancel button is the only
		// way to stop the download.
		downloadDialog.setCancelable(false);
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download loop sees the flag at its next check, stops reading and skips
				// DOWN_OVER, so no install starts.
				interceptFlag = true;
				dialog.dismiss();
			}
		});
		downloadDialog.show();
		// The flag is reset before each download so that a cancel from an earlier attempt does not
		// stop this one.
		interceptFlag = false;
		new Thread(mdownApkRunnable).start();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				// getContentLength returns -1 when the server sends no length; progress messages
				// are then skipped and the bar stays at 0.
				int length = conn.getContentLength();
				is = conn.getInputStream();
				// The file is named update_<version>.apk and sits in the cache directory, which is
				// the same place UpdateFileProvider reads from.
				apkFile = new File(mContext.getCacheDir(), "update_" + version + ".apk");
				fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[4096];
				int numread;
				// The cancel flag is checked before each read, and the loop ends when read returns
				// -1 at the end of the stream.
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// Multiplying as a long avoids int overflow, since 30,000,000 bytes × 100
						// would exceed the int range; e.g. 2,048,000 of 4,096,000 bytes gives 50.
						progress = (int) (count * 100L / length);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancelled download sends nothing, because the Cancel button has already
				// dismissed the dialog.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Any IO failure, including a malformed address or a broken connection, closes the
				// dialog and shows a toast through the handler.
				mHandler.sendEmptyMessage(DOWN_ERROR);
			} finally {
				// Closes whatever the try block opened before an exception, with each close
				// handled on its own so that one failure does not stop the others.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/** 打开安装包 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		// 私有缓存目录里的文件经 UpdateFileProvider 交给安装程序
		i.setDataAndType(Uri.parse("content://" + mContext.getPackageName() + ".update/" + apkFile.getName()),
				"application/vnd.android.package-archive");
		// NEW_TASK allows starting an activity from a context that is not an activity, and
		// GRANT_READ_URI_PERMISSION lets the installer read this content URI.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
	}
}
