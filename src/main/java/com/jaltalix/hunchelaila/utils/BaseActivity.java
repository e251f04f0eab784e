/*
 * Base for the app's pages, holding helpers that need an Activity: a lazily made progress dialog,
 * toasts, input checks, request helpers, dial and share prompts, a photo pick-and-crop flow, and
 * province data. The photo flow spans several calls. showPhotoDialog starts the camera or gallery,
 * and the subclass's onActivityResult passes each result to showResultString. That call first
 * starts the crop, and on the crop's own result saves the bitmap and returns its path.
 * initProvinceDatas fills the province maps and current selections that subclasses read, so it
 * must run before they use them.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 所有页面的基类：进度框、提示、校验、网页、拨号、分享、拍照裁剪、省市区数据。
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * These request codes route results in showResultString, so subclasses must pass requestCode
	 * through unchanged.
	 */
	public static final int PHOTO_CAMERA = 1;// 拍照
	public static final int PHOTO_ALBUM = 2;// 相册
	public static final int PHOTO_CROP = 3;// 裁剪

	/**
	 * Created on the first ceartDialog call and reused afterwards.
	 */
	private ProgressDialogActivity progressDialog;// 进度框

	// 分享的标题、文字（短信内容里已有内容和链接）
	private String shareTitle, shareSmsText;

	/** 所有省 */
	protected String[] mProvinceDatas;
	/** 省 - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 市 - 区 */
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区 - 邮编 */
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	/** 当前选中的省、市、区、邮编 */
	protected String mCurrentProviceName = "";
	/**
	 * Empty strings until initProvinceDatas sets them to the first entries read.
	 */
	protected String mCurrentCityName = "";
	protected String mCurrentDistrictName = "";
	protected String mCurrentZipCode = "";

	// 显示进度框
	public void ceartDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialogActivity(this);
		}
		progressDialog.ceartDialog();
	}

	// 进度框在显示就关掉，没建过也可以调
	public boolean isShowing() {
		if (progressDialog == null) {
			return false;
		}
		return progressDialog.isShowing();
	}

	// 网络请求失败
	public void showToast() {
		Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	// code 为 200 是成功
	public boolean isCode(int code) {
		// Compares the int directly, while isCode(String) hands the raw JSON to Utils.
		return code == 200;
	}

	// 返回的 json 里 code 为 200 是成功
	public boolean isCode(String json) {
		return Utils.isCode(json);
	}

	// 手机号
	public boolean checkMobile(String mobile) {
		// Needs exactly 11 digits: a 1, then 3 to 9, then nine more, so a second digit of 2 or any
		// space fails. A null argument throws.
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	// 真实姓名：只能是汉字
	public boolean verify(String name) {
		// Accepts one or more characters in the range U+4E00 to U+9FA5 only, so an empty name, a
		// space or a middle dot fails.
		return Pattern.matches("^[\\u4e00-\\u9fa5]+$", name);
	}

	// 版本号
	public String getVersionName() throws Exception {
		// Throws if the package info cannot be found, so callers must handle Exception.
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	// 浏览器打开网页
	public void UrlData(String url) {
		// Throws ActivityNotFoundException if no app can open the address, since nothing checks
		// for a handler first.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	// 确认后拨打电话
	public void Quit(final String phone) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定拨打 " + phone + " 吗？")
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only fills in the dialer; the user still presses call, so no
						// call permission is needed.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).show();
	}

	// 取消订单要联系客服
	public void cancellationOrder() {
		new AlertDialog.Builder(this).setTitle("取消订单").setMessage("取消订单请联系客服：" + ConstantValue.PHONE_KF)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ConstantValue.PHONE_KF)));
					}
				}).setNegativeButton("取消", null).show();
	}

	// 车辆详情里的说明
	public void carparticulars_Dialog(String text) {
		Utils.myaccount_Dialog(text, this);
	}

	// 车辆详情里接单率旁的问号
	public void carparticulars_Dialog() {
		carparticulars_Dialog("接单率是车主接受的订单占收到订单的比例，接单率越高越容易被租客选中");
	}

	// 字符串转整数（出租价格）
	public int showInteger(String str) {
		// Parses as a double, then truncates toward zero: 199.9 becomes 199 and -1.5 becomes -1.
		// Null throws NullPointerException, and non-numeric text throws NumberFormatException.
		return (int) Double.parseDouble(str);
	}

	/**
	 * 日期格式转换
	 * @param date 日期
	 * @param fromFmt date 的格式，如 yyyy-M-d
	 * @param toFmt 要转成的格式，如 yyyy-MM-dd
	 */
	public String StringToDate(String date, String fromFmt, String toFmt) {
		try {
			// Parses with fromFmt and formats with toFmt, both in the default locale. An
			// unparseable date comes back unchanged, while an invalid pattern throws
			// IllegalArgumentException, which is not caught.
			return new SimpleDateFormat(toFmt).format(new SimpleDateFormat(fromFmt).parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
	}

	/**
	 * 签名的 POST（v3 接口，status 为 yes 成功）：成功提示 okMsg，否则提示 message
	 */
	public void NearHttpClientPostData(String url, RequestParams rq, final String okMsg) {
		// No progress dialog is shown here; only a toast reports the outcome.
		NearHttpClient.post(this, url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Writing the check as "yes".equals tolerates a missing status, which reads as
					// an empty string and shows message instead.
					if ("yes".equals(json.optString("status"))) {
						showToast(okMsg);
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 签名的 GET（v3 接口）：失败时提示 message
	 */
	protected void NearHttpClientGetData(String url, RequestParams rq) {
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Success shows nothing; only a status other than yes produces a toast.
					if (!"yes".equals(json.optString("status"))) {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 分享的内容
	public void setShareContent(String url, String content, String title, String smsText) {
		shareTitle = title;
		shareSmsText = smsText;
	}

	// 分享：系统的分享选择
	public void showShare() {
		// Sends plain text with shareTitle as the subject and shareSmsText as the body; both are
		// null until setShareContent runs.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
		intent.putExtra(Intent.EXTRA_TEXT, shareSmsText);
		startActivity(Intent.createChooser(intent, "分享到"));
	}

	// 拍照的临时文件
	private File getCameraFile() {
		// One fixed name in the external cache, so each new photo overwrites the last.
		return new File(getExternalCacheDir(), "camera.jpg");
	}

	/**
	 * 选择拍照或相册，结果在 onActivityResult 里交给 showResultString
	 */
	public void showPhotoDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("选择图片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to this file and returns no data,
							// which is why showResultString reopens the same file.
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
							activity.startActivityForResult(intent, PHOTO_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
							// Results go to the passed activity's onActivityResult, which must
							// forward them to showResultString.
							activity.startActivityForResult(intent, PHOTO_ALBUM);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 拍照、相册的结果去裁剪，裁剪的结果存成 fileName
	 * @param aspectX 裁剪宽的比例
	 * @param aspectY 裁剪高的比例
	 * @return 裁剪好的图片路径；中间步骤和取消返回 null
	 */
	public String showResultString(int requestCode, int resultCode, Intent data, int aspectX, int aspectY,
			String fileName) {
		// A cancelled step at any stage ends the flow with null.
		if (resultCode != RESULT_OK) {
			return null;
		}
		switch (requestCode) {
		case PHOTO_CAMERA:
			// Camera and gallery results start the crop and return null; the path only comes with
			// the later PHOTO_CROP result.
			startPhotoZoom(Uri.fromFile(getCameraFile()), aspectX, aspectY);
			break;
		case PHOTO_ALBUM:
			startPhotoZoom(data.getData(), aspectX, aspectY);
			break;
		case PHOTO_CROP:
			if (data == null) {
				return null;
			}
			// The crop was started with return-data set to true, so the bitmap arrives in the data
			// extra.
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap == null) {
				return null;
			}
			// Saved in the internal cache under fileName, replacing any earlier file of that name.
			File file = new File(getCacheDir(), fileName);
			try {
				FileOutputStream out = new FileOutputStream(file);
				try {
					// JPEG at quality 90; the stream is closed in finally even if compress or
					// flush throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
				} finally {
					out.close();
				}
				return file.getAbsolutePath();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// After an IOException the method falls through to return null.
			break;
		}
		return null;
	}

	// 裁剪图片
	private void startPhotoZoom(Uri uri, int aspectX, int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// Output size scales the ratio by 160: 1:1 gives 160x160 and 3:2 gives 480x320.
		intent.putExtra("outputX", aspectX * 160);
		intent.putExtra("outputY", aspectY * 160);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		// Started from this activity, so the crop result comes back to this activity's
		// onActivityResult even when showPhotoDialog was given another one.
		startActivityForResult(intent, PHOTO_CROP);
	}

	/**
	 * 读 assets/province_data.txt（每行：省,市,区,邮编），默认选中第一个省市区
	 */
	protected void initProvinceDatas() {
		// Linked maps keep provinces and cities in file order, so index 0 is the first one in the
		// file.
		Map<String, List<String>> cities = new LinkedHashMap<String, List<String>>();
		Map<String, List<String>> districts = new LinkedHashMap<String, List<String>>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("province_data.txt"),
					"UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] item = line.trim().split(",");
				// Lines with fewer than four comma-separated fields, blank lines included, are
				// skipped.
				if (item.length < 4) {
					continue;
				}
				if (!cities.containsKey(item[0])) {
					cities.put(item[0], new ArrayList<String>());
				}
				// Cities are keyed by name alone. A city joins a province's list the first time
				// its name appears, and later lines with that name, even under another province,
				// add districts to the same list.
				if (!districts.containsKey(item[1])) {
					districts.put(item[1], new ArrayList<String>());
					cities.get(item[0]).add(item[1]);
				}
				districts.get(item[1]).add(item[2]);
				// District names key the postcodes, so a repeated district name keeps the last
				// postcode read.
				mZipcodeDatasMap.put(item[2], item[3]);
			}
			reader.close();
		} catch (IOException e) {
			// An IOException part way through keeps the lines read so far, and the maps below are
			// built from those.
			e.printStackTrace();
		}
		mProvinceDatas = cities.keySet().toArray(new String[cities.size()]);
		for (String province : mProvinceDatas) {
			List<String> list = cities.get(province);
			mCitisDatasMap.put(province, list.toArray(new String[list.size()]));
		}
		for (String city : districts.keySet()) {
			List<String> list = districts.get(city);
			mDistrictDatasMap.put(city, list.toArray(new String[list.size()]));
		}
		// Needs at least one valid line; otherwise mProvinceDatas is empty and index 0 throws.
		mCurrentProviceName = mProvinceDatas[0];
		mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
		mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
		mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
	}
}
