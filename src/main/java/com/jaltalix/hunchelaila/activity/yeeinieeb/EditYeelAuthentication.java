/*
 * Lets the user supply photos of two car documents, upload each one and see the stored image.
 * Tapping a slot sets num (0 or 1) and type, then opens the photo dialog. onActivityResult turns
 * the result into a file path and posts it with login data from the "is_login" preferences. On a
 * "200" reply it hands the returned URL to PicImg, which records it in the
 * "addcar_authentication_pic" preferences, and onResume reads those back on every visit. num, type
 * and name go into the instance state because the result arrives after the picker returns,
 * possibly to a recreated activity.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditYeelAuthentication extends BaseActivity implements
		View.OnClickListener {
	private ImageLoader lmageLoader;
	private TextView advancedserch_activity_tvName, car_returnname;
	private LinearLayout renzhengziliao_relative_jsz, renzhengziliao_main_xingsz;
	private ImageView renzhengziliao_img1, renzhengziliao_img2;
	/**
	 * The "is_login" preferences, which supply carid, memberid and access_token for the upload.
	 */
	private SharedPreferences shar = null;
	/**
	 * The slot the next photo belongs to: 0 for the driving licence image and 1 for the vehicle
	 * licence image. PicImg ignores any other value.
	 */
	int num = 0;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor eds = null;
	private File file;
	/**
	 * name is the photo file name passed to showResultString, and type is the document label sent
	 * as the type parameter.
	 */
	private String name, type;
	private SharedPreferences.Editor ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.renzhengziliao_main);

		ExitApplication.getInstance().addActivity(this);
		// The pending slot and file name are restored only if a previous instance saved a name.
		// Otherwise a new name is built from the current millisecond count, so 12345 gives
		// "12345.jpg", and num stays 0 with type left null.
		if (savedInstanceState != null && savedInstanceState.getString("name") != null) {
			name = savedInstanceState.getString("name");
			num = savedInstanceState.getInt("num", 0);
			type = savedInstanceState.getString("type");
		} else {
			name = System.currentTimeMillis() + ".jpg";
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("name", name);
		outState.putInt("num", num);
		outState.putString("type", type);
	}

	@SuppressWarnings("deprecation")
	private void init() {

		sp = getSharedPreferences("addcar_authentication_pic", MODE_PRIVATE);
		eds = sp.edit();
		lmageLoader = ImageLoader.getInstance();
		shar = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = shar.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		renzhengziliao_relative_jsz = (LinearLayout) findViewById(R.id.renzhengziliao_relative_jsz);
		renzhengziliao_main_xingsz = (LinearLayout) findViewById(R.id.renzhengziliao_main_xingsz);
		renzhengziliao_img1 = (ImageView) findViewById(R.id.renzhengziliao_img1);
		renzhengziliao_img2 = (ImageView) findViewById(R.id.renzhengziliao_img2);
		// Sets both overlay backgrounds to alpha 30 of 255, which leaves them mostly transparent.
		// This changes the drawables themselves.
		renzhengziliao_relative_jsz.getBackground().setAlpha(30);
		renzhengziliao_main_xingsz.getBackground().setAlpha(30);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("认证资料");
		car_returnname.setOnClickListener(this);
		renzhengziliao_relative_jsz.setOnClickListener(this);
		renzhengziliao_main_xingsz.setOnClickListener(this);
		renzhengziliao_img2.setOnClickListener(this);
		renzhengziliao_img1.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆资料认证页面");
		MobclickAgent.onResume(this);
		// An empty string means nothing has been uploaded for that slot yet, so its placeholder
		// overlay stays visible.
		String rzpicjia = sp.getString("rzpicjia", "");
		String rzpicxing = sp.getString("rzpicxing", "");
		if(!rzpicjia.equals("")){
			PicImg(rzpicjia, 0);
		}
		if(!rzpicxing.equals("")){
			PicImg(rzpicxing, 1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		lmageLoader.clearDiscCache();
		lmageLoader.clearMemoryCache();
		MobclickAgent.onPageEnd("车辆资料认证页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname: // 返回
			finish();
			break;
		// Each document's image and its overlay layout set up the same slot, so tapping either one
		// replaces that photo.
		case R.id.renzhengziliao_img1: // 驾驶证
			num = 0;
			type = "驾驶证";
			showPhotoDialog(EditYeelAuthentication.this);
			break;

		case R.id.renzhengziliao_relative_jsz: // 驾驶证
			num = 0;
			type = "驾驶证";
			showPhotoDialog(EditYeelAuthentication.this);
			break;

		case R.id.renzhengziliao_img2: // 行驶证
			num = 1;
			type = "行驶证";
			showPhotoDialog(EditYeelAuthentication.this);
			break;

		case R.id.renzhengziliao_main_xingsz: // 行驶证
			num = 1;
			type = "行驶证";
			showPhotoDialog(EditYeelAuthentication.this);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String bitmap;
		// 此处的用于判断接收的Activity是不是你想要的那个
		bitmap = showResultString(requestCode, resultCode, data, 3, 2, name);
		if (bitmap != null) {
			try {
				final int uploadNum = num;
				FinalHttp fh = new FinalHttp();
				AjaxParams params = new AjaxParams();
				// Missing ids fall back to 0 and are sent as the string "0". A missing token is
				// sent as an empty string.
				params.put("carid", shar.getInt("carid", 0) + "");
				params.put("memberid", shar.getInt("memberid", 0) + "");
				params.put("access_token", shar.getString("access_token", ""));
				params.put("type", type + "");
				params.put("method", "App.Cars.setIdentification");
				params.put("v", "1");
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()
						+ Build.MODEL.trim());
				params.put("hcll_project", "czd");
				// submitPic receives only the parameters set so far. pic is added afterwards, so
				// it is not among them.
				params.put("client_secret", NearHttpClient.submitPic(params));
				params.put("pic", new FileInputStream(new File(bitmap)),
						bitmap, "image/jpeg");
				ceartDialog();
				fh.post("http://new.api.carservice.example/", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						isShowing();
						// A null response becomes the string "null", which passes this check but
						// then fails to parse as an object, so it ends in the failure toast.
						if (!TextUtils.isEmpty("" + t)) {
							try {
								JSONObject json = new JSONObject("" + t);
								// Only a code of "200" counts as success. A missing code reads as
								// an empty string and takes the failure branch.
								if (json.optString("code").equals("200")) {
									// Clearing both caches before the display makes the returned
									// URL load fresh instead of reusing a cached image.
									lmageLoader.clearDiscCache();
									lmageLoader.clearMemoryCache();
									String url = json.optString("data");
									// Uses num as it was when the upload began, not as the
									// field is when the response arrives.
									PicImg(url, uploadNum);
								} else {
									showToast("上传失败,请重试!");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("上传失败,请重试!");
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("上传失败,请检查你的网络!");
						isShowing();
					}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				showToast("上传失败");
			} catch (IOException e) {
				e.printStackTrace();
				showToast("上传失败");
			}
		}
	}

	/**
	 * For slot 0 or 1, it hides that slot's overlay, saves url under the slot's key with a
	 * synchronous commit, and shows url with the slot's placeholder drawable. Any other num does
	 * nothing. It is called from onResume with stored URLs and after an upload with the new one.
	 */
	public void PicImg(String url, int num) {
		switch (num) {
		case 0:
			renzhengziliao_relative_jsz.setVisibility(View.GONE);
			eds.putString("rzpicjia", url);
			eds.commit();
			lmageLoader.displayImage(url, renzhengziliao_img1,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.add_car_bg_jiashizheng));
			break;
		case 1:
			eds.putString("rzpicxing", url);
			eds.commit();
			renzhengziliao_main_xingsz.setVisibility(View.GONE);
			lmageLoader.displayImage(url, renzhengziliao_img2,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.add_car_bg_xingshizheng));
			break;
		}
	}
}
