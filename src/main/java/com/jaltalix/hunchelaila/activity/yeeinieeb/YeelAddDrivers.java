/*
 * Form for adding a driver to the car whose id is held in the "is_login" preferences: a name, a
 * mobile number and an optional photo sent as "license". Tapping the photo area opens the photo
 * dialog, and onActivityResult keeps the returned path in url and previews the image. Saving runs
 * the checks in onClick; only if all of them pass does submitData post the fields, attaching the
 * file when url is set. A "yes" status from the server closes the screen.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelAddDrivers extends BaseActivity implements OnClickListener{
	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_baocun;
	private SharedPreferences sp = null;
	private LinearLayout renzhengziliao_relative_jsz;
	private EditText yeeladddriver_name,yeeladddriver_edphone;
	private ImageView renzhengziliao_img1;
	/**
	 * Path of the picked photo. It stays empty until a photo is chosen, and submitData skips the
	 * file when it is null or empty.
	 */
	private String url="";
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeladddrivers_main);
		ExitApplication.getInstance().addActivity(this);
		// Fixed file name handed to showResultString. The local name in onClick is a different
		// variable and does not change it.
		name=System.currentTimeMillis()+".jpg";
		init();
	}
	private void init() {
		sp = getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		renzhengziliao_relative_jsz = (LinearLayout) findViewById(R.id.renzhengziliao_relative_jsz);
		yeeladddriver_name = (EditText) findViewById(R.id.yeeladddriver_name);
		yeeladddriver_edphone = (EditText) findViewById(R.id.yeeladddriver_edphone);
		renzhengziliao_img1 = (ImageView) findViewById(R.id.renzhengziliao_img1);
		renzhengziliao_relative_jsz.getBackground().setAlpha(30);
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("驾驶员管理");
		advancedserch_activity_tvName.setText("添加驾驶员");
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
		renzhengziliao_relative_jsz.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车主小后台添加驾驶员页面"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台添加驾驶员页面"); 
		MobclickAgent.onPause(YeelAddDrivers.this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.car_returnname:
				finish();
				break;
			case R.id.addcar_tv_baocun:
				// Shadows the name field: this holds the typed driver name, not the photo file
				// name.
				String name = yeeladddriver_name.getText().toString().trim();
				String phone = yeeladddriver_edphone.getText().toString().trim();
				// Checks run in this order and stop at the first failure, each with its own toast.
				// First the length must be under 4 characters (a 3-character name passes, 4
				// fails), then verify, then a non-empty phone, then checkMobile.
				if(name.length()<4){
					if (verify(name)) {
						if(!StringUtils.isEmpty(phone)){
							if(checkMobile(phone)){
								submitData(name,phone,url);
							}else{
								showToast("您输入的手机号码有误");
							}
						}else{
							showToast("请输入驾驶员手机号");
						}
					}else{
						showToast("请输入驾驶员真实名字！");
					}
				}else{
					showToast("驾驶员姓名必须小于4位！");
				}
				break;
			case R.id.renzhengziliao_relative_jsz:
				showPhotoDialog(this);
				break;
		}
		
	}
	private void submitData(String name, String phone,String url) {
		RequestParams rq = new RequestParams();
		rq.put("memberid",sp.getInt("memberid", 0)+"");
		rq.put("carid",sp.getInt("carid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("name",name);
		rq.put("mobile", phone);
		try {
			// With no photo, the license part is left out and the request is still sent.
			if(url != null && !url.equals("")){
				File file = new File(url);
				rq.put("license", file);
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
			ceartDialog();
			NearHttpClient.post(YeelAddDrivers.this, "http://v4.api.example/v3/Driver/add",
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						isShowing();
						showToast();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						isShowing();
					}

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						if (!StringUtils.isEmpty(arg0)) {
							try {
								JSONObject json = new JSONObject(arg0);
								String aa = json.optString("status");
								// Only the exact string "yes" closes the activity; any other
								// status shows the server's message field.
								if(aa.equals("yes")){
									finish();
								}else{
									showToast(json.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast();
							}
						}else{
							// An empty body is treated as a failure and shows the default toast.
							showToast();
						}
					}
				});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Overwritten on every result, so a result that returns no photo sets url to null and the
		// next save sends no file.
		url = showResultString(requestCode, resultCode, data, 3, 2,name);
		if(url!=null){
			Bitmap bitmap = null;
			// decodeFile returns null when the file cannot be decoded, which leaves the ImageView
			// empty while the placeholder is already hidden.
			bitmap = BitmapFactory.decodeFile(url);
			renzhengziliao_relative_jsz.setVisibility(View.GONE);
			renzhengziliao_img1.setImageBitmap(bitmap);
		}
	}
}
