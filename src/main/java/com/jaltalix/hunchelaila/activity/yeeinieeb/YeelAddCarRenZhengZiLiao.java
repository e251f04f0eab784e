/*
 * Shows and uploads two identification photos for the car whose id is kept in the "is_login"
 * preferences: one slot for the "驾驶证" type and one for "行驶证". On resume, the JSON array stored
 * under "ident" is parsed, and each matching entry's picture is drawn through PicImg. Tapping a
 * slot records its index and type in num and type, then opens the photo dialog. onActivityResult
 * posts the chosen file with those values; on a "200" reply it draws the returned URL and merges
 * it into "ident" through updateIdent. The preferences editor and the image loader are created in
 * init and shared by all these paths.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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

public class YeelAddCarRenZhengZiLiao extends BaseActivity  implements OnClickListener{
	private TextView car_returnname,advancedserch_activity_tvName;
	private SharedPreferences shar = null;
	private LinearLayout renzhengziliao_relative_jsz,renzhengziliao_main_xingsz;
	private ImageView renzhengziliao_img1,renzhengziliao_img2;
	private SharedPreferences.Editor ed;
	private ImageLoader lmageLoader;
	private File file ;
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzhengziliao_main);
		ExitApplication.getInstance().addActivity(this);
		// Fixed file name for the photo picked in this activity instance, built once from the
		// creation time and passed to showResultString on every result.
		name=System.currentTimeMillis()+".jpg";
		 init();
	}
	private void init() {
		lmageLoader = ImageLoader.getInstance();
		shar = getSharedPreferences("is_login", Activity.MODE_PRIVATE );
		ed = shar.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		renzhengziliao_relative_jsz = (LinearLayout) findViewById(R.id.renzhengziliao_relative_jsz);
		renzhengziliao_main_xingsz = (LinearLayout) findViewById(R.id.renzhengziliao_main_xingsz);
		renzhengziliao_img1 = (ImageView) findViewById(R.id.renzhengziliao_img1);
		renzhengziliao_img2 = (ImageView) findViewById(R.id.renzhengziliao_img2);
		// Drawable alpha runs from 0 to 255, so 30 leaves each placeholder background mostly
		// transparent.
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
		// Defaults to an empty string, which JSONArray rejects, so with no stored ident the catch
		// below runs and no picture is drawn.
		String url1 = shar.getString("ident", "");
		MobclickAgent.onPageStart("车辆资料认证页面"); 
		MobclickAgent.onResume(this);
		JSONArray array;
		try {
			array = new JSONArray(url1);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = new JSONObject(array.getString(i));
				String pic = obj.optString("pic");
				String type = obj.optString("type");
				// Entries with any other type are skipped. An element that is not a JSON object
				// string throws, which stops the loop and leaves later entries undrawn.
				if(type.equals("驾驶证")){
					PicImg(pic, 0);
				}
				if(type.equals("行驶证")){
					PicImg(pic, 1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Both image caches are emptied each time the page leaves the foreground, so the
		// displayImage calls made from onResume start without cached copies.
		lmageLoader.clearDiscCache();
	    lmageLoader.clearMemoryCache();
	    MobclickAgent.onPageEnd("车辆资料认证页面"); 
		MobclickAgent.onPause(YeelAddCarRenZhengZiLiao.this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		case R.id.car_returnname:
			finish();
			break;
		case R.id.renzhengziliao_img1:
			// The image and the placeholder of a slot set the same index and type, which
			// onActivityResult reads after the picker returns.
			num=0;
			type = "驾驶证";
			showPhotoDialog(this);
			break;
		case R.id.renzhengziliao_relative_jsz:
			num=0;
			type = "驾驶证";
			showPhotoDialog(this);
			break;
		case R.id.renzhengziliao_img2:
			num=1;
			type = "行驶证";
			showPhotoDialog(this);
			break;
		case R.id.renzhengziliao_main_xingsz:
			num=1;
			type = "行驶证";
			showPhotoDialog(this);
			break;
		}
	}
	/**
	 * Index and type of the slot last tapped; 0 pairs with "驾驶证" and 1 with "行驶证", matching the
	 * cases in PicImg.
	 */
	int num = 0;
	private String type;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Non-null only when a picked photo path comes back; any other result skips the upload
		// entirely.
		String bitmap = showResultString(requestCode, resultCode, data, 3, 2,
				name);
		if (bitmap != null) {
			try {
				// Copied into finals because the callback runs later, and another tap could
				// reassign num and type before the reply arrives.
				final int uploadNum = num;
				final String uploadType = type;
	 			AjaxParams params = new AjaxParams();
	 			params.put("carid",shar.getInt("carid", 0)+"");
	        	params.put("memberid",shar.getInt("memberid", 0)+"");
	        	params.put("access_token", shar.getString("access_token", ""));
	        	params.put("type",type+"");
	        	params.put("method", "App.Cars.setIdentification");
				params.put("v", "1");
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()+Build.MODEL.trim());
				params.put("hcll_project", "czd");
				// Computed while pic is not yet in params, so the photo part is added only after
				// this value is produced.
				params.put("client_secret", NearHttpClient.submitPic(params));
				params.put("pic",  new FileInputStream(new File(bitmap)), bitmap, "image/jpeg");
				ceartDialog();
				FinalHttp fh = new FinalHttp();
				fh.post("http://new.api.example/", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						isShowing();
						// An empty response body does nothing: no image is drawn and no toast is
						// shown.
						if (!TextUtils.isEmpty(t+"")) {
							try {
								JSONObject json = new JSONObject(t+"");
								// optString returns the string form of the value, so a numeric 200
								// code matches as well as the string "200".
								if (json.optString("code").equals("200")) {
									String url = json.optString("data");
									PicImg(url, uploadNum);
									updateIdent(url, uploadType);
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
					public void onFailure(Throwable t, int errorNo,String strMsg) {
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
	 * Only 0 and 1 do anything. Each hides that slot's placeholder, stores the URL under its own
	 * preference key, and loads it into the matching ImageView with that slot's default drawable.
	 * Because onResume also calls this, both keys are rewritten on every resume.
	 */
	public void PicImg(String url,int num){
		switch(num){
			case 0:
				renzhengziliao_relative_jsz.setVisibility(View.GONE);
				ed.putString("rzpicjia", url);
				ed.commit();
				lmageLoader.displayImage(url, renzhengziliao_img1, ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg_jiashizheng));
				break;
			case 1:
				ed.putString("rzpicxing", url);
				ed.commit();
				renzhengziliao_main_xingsz.setVisibility(View.GONE);
				lmageLoader.displayImage(url, renzhengziliao_img2, ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg_xingshizheng));
				break;
		}
	}
	private void updateIdent(String pic, String picType) {
		JSONArray array;
		try {
			// Here the default is "[]", so a missing key yields an empty array; an unparseable
			// value is replaced by an empty array too.
			array = new JSONArray(shar.getString("ident", "[]"));
		} catch (JSONException e) {
			array = new JSONArray();
		}
		try {
			boolean found = false;
			for (int i = 0; i < array.length(); i++) {
				Object old = array.get(i);
				// getString returns the text of an element whether it is stored as an object or as
				// a JSON string, so both forms parse the same way.
				JSONObject obj = new JSONObject(array.getString(i));
				if (picType != null && picType.equals(obj.optString("type"))) {
					obj.put("pic", pic);
					// Writes each element back in its original form: an object stays an object and
					// a string stays a string. Every entry of the same type is updated, not only
					// the first.
					array.put(i, old instanceof JSONObject ? obj : obj.toString());
					found = true;
				}
			}
			if (!found) {
				// Example: ident holds only a "行驶证" entry and a "驾驶证" upload returns URL b. No
				// match is found, so {"type":"驾驶证","pic":"b"} is appended and the array now has
				// two entries.
				array.put(new JSONObject().put("type", picType).put("pic", pic));
			}
			ed.putString("ident", array.toString());
			ed.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
