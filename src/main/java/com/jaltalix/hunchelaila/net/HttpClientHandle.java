/*
 * Reacts to the DO_START, DO_ERROR and DO_SUCCEED messages that HttpClientUtils.run sends, on the
 * Looper thread this Handler is bound to, by showing and hiding a wait dialog when the constructor
 * flag is true. While the dialog is up, a background runnable calls postInvalidate on its
 * CustomDialogView every 100 ms so the view keeps redrawing. Hiding the dialog clears that
 * runnable's flag so its loop ends.
 */
package com.jaltalix.hunchelaila.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.view.CustomDialogView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HttpClientHandle extends Handler {

	private CustomDialogView customDialogView;
	
	private Context context;

	private Dialog dialog;

	/**
	 * When false, no dialog is shown or hidden; messages still reach startClient, succeed and the
	 * error branch.
	 */
	private boolean boo;
	
	private RedrawCustomDialogViewThread redrawCdvRunnable;

	public HttpClientHandle(Context context, boolean boo) {
		this.context = context;
		this.boo = boo;
	}

	protected void startClient(boolean boo) {
		if(boo){
			ShowDialogWithWait();
		}
	}

	protected void succeed(String json) {
		dissmiss(boo);
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case HttpClientUtils.DO_START:
			startClient(boo);
			break;
		case HttpClientUtils.DO_ERROR:
			dissmiss(boo);
			// The error message carries the caught Exception as obj, so this cast matches what
			// HttpClientUtils.run sends.
			Exception e = (Exception) msg.obj;
			e.printStackTrace();
			break;
		case HttpClientUtils.DO_SUCCEED:
			String result = (String) msg.obj;
			succeed(result);
			break;
		}
	}

	private void dissmiss(boolean boo) {
		if(boo){
			HideDialogWithWait();
		}
	}

	public void ShowDialogWithWait() {
		// The context is cast to Activity, so any other Context type throws ClassCastException
		// here.
		View view = LayoutInflater.from((Activity) context).inflate(R.layout.dilog_withwait, null);
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The content view is set after show, so it replaces the dialog's default alert layout.
		dialog.getWindow().setContentView(view);
		customDialogView = (CustomDialogView) view.findViewById(R.id.view_customdialog);
		redrawCdvRunnable = new RedrawCustomDialogViewThread();
		new Thread(redrawCdvRunnable).start();
	}
	
	public void HideDialogWithWait() {
		// The flag is cleared before dismissing so the redraw loop exits on its next pass; because
		// the field is volatile, the redraw thread sees this write.
		redrawCdvRunnable.setRun(false);
		dialog.dismiss();
	}
	
	final class RedrawCustomDialogViewThread implements Runnable {
		
		private volatile boolean isRun = true;

		public void run() {
			while (isRun) {
				if(dialog==null){break;}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				customDialogView.postInvalidate();
			}
		}

		public boolean isRun() {
			return isRun;
		}

		public void setRun(boolean isRun) {
			this.isRun = isRun;
		}

	}
}
