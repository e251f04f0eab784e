/*
 * Shows and replaces two identification photos: slot 0 for 驾驶证 and slot 1 for 行驶证. onResume reads
 * a JSON array from the "ident" intent extra, keeps each URL in the "is_login" preferences under
 * rzpicjia or rzpicxing, and paints from those keys through PicImg. onClick records the tapped
 * slot and opens the photo dialog, and onActivityResult uploads the chosen image and hands the URL
 * from a 200 response to PicImg. PicImg also writes that URL into preferences, so later resumes
 * paint the latest image rather than the one in the extra.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditYeelAddCarRenZhengZiLiao extends BaseActivity implements
		View.OnClickListener{
	
	private TextView car_returnname, advancedserch_activity_tvName;
	private String type, name;
	private ImageLoader lmageLoader;
	private File file;
	private ImageView renzhengziliao_img1, renzhengziliao_img2;
	private LinearLayout renzhengziliao_relative_jsz, renzhengziliao_main_xingsz;
	private SharedPreferences.Editor ed;
	private  SharedPreferences shar = null;
	/**
	 * num and type hold the last tapped slot; onActivityResult copies num into uploadNum when the
	 * upload starts, so a tap during the upload does not change where the response is painted.
	 */
	int num=0;
	/**
	 * Set only after the whole "ident" array parses, so a JSONException leaves it false and the
	 * next resume writes the extra's URLs into preferences again.
	 */
	private boolean identLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzhengziliao_main);
		ExitApplication.getInstance().addActivity(this);
		name = System.currentTimeMillis() + ".jpg";
		init();
	}

	private void init() {
		lmageLoader = ImageLoader.getInstance();
		shar = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = shar.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		renzhengziliao_relative_jsz = (LinearLayout) findViewById(R.id.renzhengziliao_relative_jsz);
		renzhengziliao_main_xingsz = (LinearLayout) findViewById(R.id.renzhengziliao_main_xingsz);

		renzhengziliao_img1 = (ImageView) findViewById(R.id.renzhengziliao_img1);
		renzhengziliao_img2 = (ImageView) findViewById(R.id.renzhengziliao_img2);
		
		// An alpha of 30 out of 255 leaves the two placeholder backgrounds mostly transparent.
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
		Bundle url1 = getIntent().getExtras();
		MobclickAgent.onPageStart("车辆资料认证页面"); //统计页面
		MobclickAgent.onResume(this);
		// This repaints from the "ident" extra on every resume. Entries whose type matches neither
		// label are skipped, and each URL is stored and committed on the first resume only, then read back before painting.
		try {
			JSONArray array = new JSONArray(url1.getString("ident"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = new JSONObject(array.getString(i));
				String pic = obj.optString("pic");
				String type = obj.optString("type");
				if(type.equals("驾驶证")){
					if (!identLoaded) ed.putString("rzpicjia", pic).commit();
					// Worked case: after an upload, PicImg has stored the returned URL under
					// rzpicjia; on the next resume identLoaded is true, so the extra's older URL
					// is not written and this read paints the uploaded one.
					PicImg(shar.getString("rzpicjia", ""),0);
				}
				if(type.equals("行驶证")){
					if (!identLoaded) ed.putString("rzpicxing",pic).commit();
					PicImg(shar.getString("rzpicxing", ""),1);
				}
			}
			identLoaded = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Both image caches are emptied on every pause, so the PicImg calls on the next resume
		// cannot take these images from the cache.
		lmageLoader.clearDiscCache();
		lmageLoader.clearMemoryCache();
		MobclickAgent.onPageEnd("车辆资料认证页面"); //统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			EditYeelAddCarRenZhengZiLiao.this.finish();
			break;
		case R.id.renzhengziliao_img1:
			num=0;
			type = "驾驶证";
			showPhotoDialog(EditYeelAddCarRenZhengZiLiao.this);
			break;
		case R.id.renzhengziliao_relative_jsz:
			num=0;
			type = "驾驶证";
			showPhotoDialog(EditYeelAddCarRenZhengZiLiao.this);
			break;
		case R.id.renzhengziliao_img2:
			num=1;
			type = "行驶证";
			showPhotoDialog(EditYeelAddCarRenZhengZiLiao.this);
			break;
		case R.id.renzhengziliao_main_xingsz:
			num=1;
			type = "行驶证";
			showPhotoDialog(EditYeelAddCarRenZhengZiLiao.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null path means nothing is uploaded; the same file name set in onCreate is passed for
		// every pick.
		String bitmap = showResultString(requestCode, resultCode, data, 3, 2, name);
		if (bitmap != null) {
			try {
				final int uploadNum = num;
				AjaxParams params = new AjaxParams();
				params.put("carid", "" + shar.getInt("carid", 0));
				params.put("memberid", "" + shar.getInt("memberid", 0));
				params.put("access_token",shar.getString("access_token", ""));
				params.put("type", ""+type);
				params.put("method", "App.Cars.setIdentification");
				params.put("v", "1");
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()
						+ Build.MODEL.trim());
				params.put("hcll_project", "czd");
				// submitPic receives params as filled so far; client_secret and the pic stream are
				// added after it returns.
				String client_secret = NearHttpClient.submitPic(params);
				params.put("client_secret", client_secret);
				params.put("pic", new FileInputStream(new File(bitmap)), bitmap,"image/jpeg");
				ceartDialog();
				FinalHttp fh = new FinalHttp();
				fh.post("http://new.api.example/", params,new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								isShowing();
								// An empty response text leads to no parse and no toast. A code
								// other than 200 shows a fixed retry message rather than the
								// server's message.
								if (!TextUtils.isEmpty(t + "")) {
									JSONObject json;
									try {
										json = new JSONObject(t + "");
										String code = json.optString("code");
										if (code.equals("200")) {
											String url = json.optString("data");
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
	 * Hides the slot's placeholder, commits the URL under rzpicjia for slot 0 or rzpicxing for
	 * slot 1, and loads it with the matching card drawable in the display options; any other slot
	 * number does nothing. It is called from both onResume and the upload response, so each
	 * preference key always holds the URL last painted in its slot.
	 */
	public void PicImg(String url,int num){
		switch (num) {
		case 0:
			renzhengziliao_relative_jsz.setVisibility(View.GONE);
			ed.putString("rzpicjia",url);
			ed.commit();
			lmageLoader.displayImage(url,renzhengziliao_img1, ImageLoaderUtil
					.getDisplayImageOptions(R.drawable.add_car_bg_jiashizheng));
			break;
		case 1:
			ed.putString("rzpicxing", url);
			ed.commit();
			renzhengziliao_main_xingsz.setVisibility(View.GONE);
			lmageLoader.displayImage(url,renzhengziliao_img2, ImageLoaderUtil
					.getDisplayImageOptions(R.drawable.add_car_bg_xingshizheng));
			break;
		default:
			break;
		}
	}

}
