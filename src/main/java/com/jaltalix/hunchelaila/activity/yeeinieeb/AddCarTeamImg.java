/*
 * Collects four car team photos for a team profile and handles the final submit. A tap on one of
 * four image views stores its number 1–4 in the shared type field and calls showPhotoDialog.
 * onActivityResult then uploads the chosen file with that number and the "profile_id" extra, and
 * ImgPic shows the returned URL in the matching view. The remaining button clears the "price"
 * preferences, which the color, count and remark screens fill, and then shows a confirmation
 * dialog.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  车队照片
 *
 */
public class AddCarTeamImg extends BaseActivity implements View.OnClickListener {
	private ImageView addcartream_iv_cara, addcartream_iv_carb, addcartream_iv_carc, addcartream_iv_card;
	private Button addcarteam_sbt;
	private File file;
	private ImageLoader imageLoader=null;
	/**
	 * The value is 0 until a view is tapped. With 0, a result would be uploaded with type "0", but
	 * ImgPic matches no case, so nothing would be shown.
	 */
	private int type=0;
	private String profile_id="";
	private String name="";
	private SharedPreferences sp =null;
	private SharedPreferences share=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarteamimg_main);
		ExitApplication.getInstance().addActivity(this);
		name=System.currentTimeMillis()+".jpg";
		init();
	}

	private void init() {
		share = getSharedPreferences("price", MODE_PRIVATE);
		 new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
		.setLeftText("返回")
		.setMiddleTitleText("车辆照片")
		.setLeftTextOrImageListener(listener);
		sp = getSharedPreferences("is_login", MODE_PRIVATE); 
		imageLoader=ImageLoader.getInstance();
		// Requires a "profile_id" string in the launching Intent's extras. It is sent with every
		// upload.
		profile_id=this.getIntent().getExtras().getString("profile_id");
		addcartream_iv_cara = (ImageView) findViewById(R.id.addcartream_iv_cara);
		addcartream_iv_carb = (ImageView) findViewById(R.id.addcartream_iv_carb);
		addcartream_iv_carc = (ImageView) findViewById(R.id.addcartream_iv_carc);
		addcartream_iv_card = (ImageView) findViewById(R.id.addcartream_iv_card);
		addcarteam_sbt = (Button) findViewById(R.id.addcarteam_sbt);

		addcartream_iv_cara.setOnClickListener(this);
		addcartream_iv_carb.setOnClickListener(this);
		addcartream_iv_carc.setOnClickListener(this);
		addcartream_iv_card.setOnClickListener(this);
		addcarteam_sbt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.addcartream_iv_cara:
			type = 1;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_iv_carb:
			type = 2;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_iv_carc:
			type = 3;
			showPhotoDialog(this);
			break;
		case R.id.addcartream_iv_card:
			type = 4;
			showPhotoDialog(this);
			break;
		case R.id.addcarteam_sbt:
			// Only the local preferences are cleared here; no request is sent at this point.
			share.edit().clear().commit();
			Utils.dialogShow(R.drawable.img_radiobut, this, "已提交成功", "我们将尽快审核","返回查看","");
			break;
		}
	}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			String bitmap=showResultString(requestCode, resultCode, data, 3, 2, name);
			if(bitmap!=null){
				try {
					final int uploadType = type;
					AjaxParams params = new AjaxParams();
					params.put("method", "app.carTeam.uploadCarteamPic");
					params.put("profile_id", profile_id);
					params.put("v", "1");
					// Sends the type field. It equals uploadType at this moment, since both are
					// read in the same call.
					params.put("type", ""+type);
					params.put("app_version", "1.3.6");
					params.put("client_type", "android");
					params.put("os_version", Build.BRAND.trim() + Build.MODEL.trim());
					params.put("hcll_project", "czd");
					// As in the car photo upload, submitPic sees only the text params, because the
					// file is added after this call.
					params.put("client_secret", NearHttpClient.submitPic(params));
					params.put("pic", new FileInputStream(new File(bitmap)), bitmap,"image/jpeg");
					ceartDialog();
					FinalHttp fh = new FinalHttp();
					fh.post("http://api.example/", params, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							isShowing();
							try {
								JSONObject json = new JSONObject("" + t);
								// Here "data" is JSON text holding "img_url". If it does not
								// parse, the catch shows "上传失败".
								if (isCode(json.optInt("code"))) {
									imageLoader.clearDiscCache();
									imageLoader.clearMemoryCache();
									JSONObject obj=new JSONObject(json.optString("data"));
									String avatar = obj.optString("img_url");
									// type is captured when the upload starts, so a tap on another
									// view during an upload does not redirect the result.
									ImgPic(avatar, uploadType);
								} else {
									String message = json.optString("message");
									showToast("" + message.toString());
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast("上传失败");
							}
						}
						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							showToast("上传失败,请检查你的网络!");
							isShowing();
						}
					});
					} catch (Exception e) {
						e.printStackTrace();
						showToast("上传失败");
					}
			}
		}
		
	/**
	 * Shows the URL in view 1–4 without storing it in preferences, so nothing restores these
	 * images when the screen is opened again.
	 */
	private void ImgPic(String avatar, int num) {
		switch (num) {
		case 1:
			imageLoader.displayImage(avatar, addcartream_iv_cara,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 2:
			imageLoader.displayImage(avatar, addcartream_iv_carb,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 3:
			imageLoader.displayImage(avatar, addcartream_iv_carc,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 4:
			imageLoader.displayImage(avatar, addcartream_iv_card,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		}
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	

}
