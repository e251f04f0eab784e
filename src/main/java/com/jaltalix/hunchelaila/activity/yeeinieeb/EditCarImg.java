/*
 * Lets the user replace four car photos, slots 0 to 3 with the type labels 正面, 前45度, 后45度 and 后面,
 * and uploads each new photo. onResume paints the slots once from a JSON array in the "pic" intent
 * extra. onClick records the tapped slot in num and type and opens the photo dialog.
 * onActivityResult then posts the chosen image with the stored member and car ids, and on a 200
 * response ImgPic paints the returned URL into the slot that was current when the upload began.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCarImg extends BaseActivity implements View.OnClickListener{

	private TextView car_returnname, advancedserch_activity_tvName;

	private SharedPreferences.Editor ed;



	private ImageView addcarimg_fm, addcarimg_qh, addcarimg_hm,addcarimg_add_car_img,addcarimg_hzm;
	private LinearLayout addcarimg_linear_qh, addcarimg_add_car_img_zhong, addcarimg_hp_relative;
	private LinearLayout addcarimg_main_bg_zhengm;
	private File file;
	/**
	 * Set once in onCreate to a millisecond count followed by .jpg; onActivityResult passes this
	 * same name to showResultString for every photo picked in this activity.
	 */
	private String name = "";
	private SharedPreferences sp = null;
	/**
	 * type and num hold the last slot tapped. The upload sends type, and the response paints slot
	 * num as it stood when the upload started, not when the response arrives.
	 */
	private String type = "正面";
	private int num = 0;
	private ImageLoader imageLoader = null;
	/**
	 * Becomes true only after the whole "pic" array parses, so a JSONException leaves it false and
	 * the next resume parses and repaints the slots again.
	 */
	private boolean picLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.addcarimg_main);
		ExitApplication.getInstance().addActivity(this);
		name = System.currentTimeMillis() + ".jpg";
		init();
	}

	private void init() {
		imageLoader = ImageLoader.getInstance();
		// The "is_login" preferences supply memberid, carid and access_token for the upload
		// request.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		addcarimg_add_car_img=(ImageView) findViewById(R.id.addcarimg_add_car_img);
		
		addcarimg_linear_qh=(LinearLayout) findViewById(R.id.addcarimg_linear_qh);
		addcarimg_add_car_img_zhong=(LinearLayout) findViewById(R.id.addcarimg_add_car_img_zhong);
		addcarimg_hp_relative=(LinearLayout) findViewById(R.id.addcarimg_hp_relative);
		addcarimg_main_bg_zhengm=(LinearLayout) findViewById(R.id.addcarimg_main_bg_zhengm);

		addcarimg_fm = (ImageView) findViewById(R.id.addcarimg_fm);
		addcarimg_qh = (ImageView) findViewById(R.id.addcarimg_qh);
		addcarimg_hm = (ImageView) findViewById(R.id.addcarimg_hm);
		addcarimg_hzm = (ImageView) findViewById(R.id.addcarimg_hzm);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆照片");

		addcarimg_fm.setOnClickListener(this);
		addcarimg_qh.setOnClickListener(this);
		addcarimg_hm.setOnClickListener(this);
		addcarimg_hzm.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
		addcarimg_add_car_img.setOnClickListener(this);
		addcarimg_linear_qh.setOnClickListener(this);
		addcarimg_add_car_img_zhong.setOnClickListener(this);
		addcarimg_hp_relative.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each slot has two tappable views, the image and its placeholder, and both set the same
		// num and type pair; for example addcarimg_qh and addcarimg_linear_qh both give num 1 and
		// type 前45度. The photo chosen in the dialog comes back through onActivityResult.
		switch (v.getId()) {
		case R.id.addcarimg_fm:
			num = 0;
			type = "正面";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_add_car_img:
			num = 0;
			type = "正面";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_qh:
			num = 1;
			type = "前45度";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_linear_qh:
			num = 1;
			type = "前45度";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_hm:
			num = 2;
			type = "后45度";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_add_car_img_zhong:
			num = 2;
			type = "后45度";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_hzm:
			num = 3;
			type = "后面";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.addcarimg_hp_relative:
			num = 3;
			type = "后面";
			showPhotoDialog(EditCarImg.this);
			break;
		case R.id.car_returnname:
			EditCarImg.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加车辆照片页面"); //统计页面
		MobclickAgent.onResume(this);
		// This runs on every return to the page, including from the photo dialog, but the slots are
		// painted from the "pic" extra on the first resume only. An empty string paints nothing.
		Bundle bundle = getIntent().getExtras();
		String pic = bundle.getString("pic");
		if (!picLoaded && !pic.equals("")) {
			try {
				JSONArray arrays = new JSONArray(pic);
				// Entry j paints slot j, so the array order decides placement, and entries from
				// index 4 on fall to ImgPic's default case and paint nothing. Each entry is parsed
				// as its own JSON object, and a missing img_url key yields an empty string.
				for (int j = 0; j < arrays.length(); j++) {
					String url_pic = arrays.optString(j);
					JSONObject json = new JSONObject(url_pic);
					String url_pics = json.optString("img_url");
					ImgPic(url_pics,j);
				}
				picLoaded = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加车辆照片页面"); //统计页面
		MobclickAgent.onPause(this);
	}

	/**
	 * Hides the slot's placeholder layout and loads avatar into that slot's ImageView, with
	 * add_car_bg passed to the display options. The num parameter shadows the field, so the slot
	 * comes from the caller rather than from the last tap.
	 */
	private void ImgPic(String avatar, int num) {
		switch (num) {
		case 0:
			// Slot 0 hides addcarimg_main_bg_zhengm, which has no click listener; slots 1 to 3
			// hide layouts that are also click targets in onClick.
			addcarimg_main_bg_zhengm.setVisibility(View.GONE);
			imageLoader.displayImage(avatar,addcarimg_fm, ImageLoaderUtil
					.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 1:
			addcarimg_linear_qh.setVisibility(View.GONE);
			imageLoader.displayImage(avatar,addcarimg_qh, ImageLoaderUtil
					.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 2:
			addcarimg_add_car_img_zhong.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_hm,ImageLoaderUtil
					.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 3:
			addcarimg_hp_relative.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_hzm,ImageLoaderUtil
					.getDisplayImageOptions(R.drawable.add_car_bg));
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result means nothing is uploaded. Otherwise the returned string is used as the
		// path of the image file that is streamed as "pic".
		String bitmap = showResultString(requestCode, resultCode, data, 3, 2, name);
		if (bitmap != null) {
			try {
				final int uploadNum = num;
				AjaxParams params = new AjaxParams();
				// Ids missing from the preferences default to 0 and are sent as the text "0".
				params.put("memberid", "" + sp.getInt("memberid", 0));
				params.put("carid", "" + sp.getInt("carid", 0));
				params.put("type", type);
				
				params.put("access_token",sp.getString("access_token", ""));
				params.put("method", "App.Cars.setPic");
				params.put("v", "1");
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", Build.BRAND.trim()
						+ Build.MODEL.trim());
				params.put("hcll_project", "czd");
				// submitPic receives params as filled up to this point; client_secret and the pic
				// stream are added afterwards, so they are not among what it sees.
				String client_secret = NearHttpClient.submitPic(params);
				params.put("client_secret", client_secret);
				params.put("pic", new FileInputStream(new File(bitmap)), bitmap,
						"image/jpeg");
				// The dialog opened here is followed by an isShowing() call at the start of both
				// onSuccess and onFailure.
				ceartDialog();
				FinalHttp fh = new FinalHttp();
				fh.post("http://new.api.example/", params,
						new AjaxCallBack<Object>() {

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								isShowing();
								JSONObject json;
								try {
									// The response is turned into text with t + "" before parsing;
									// text that is not a JSON object lands in the catch and shows
									// 上传失败.
									json = new JSONObject(t + "");
									String code = json.optString("code");
									// Only 200 clears both image caches and paints the data that
									// came back; any other code shows the server message.
									if (code.equals("200")) {
										String message = json
												.optString("message");
										String avatar = json.optString("data");
										// Clearing both caches before ImgPic makes the loader
										// fetch the returned image again instead of showing an
										// earlier cached copy.
										imageLoader.clearDiscCache();
										imageLoader.clearMemoryCache();
										ImgPic(avatar, uploadNum);
										showToast(message + "");
									} else {
										showToast(json.optString("message"));
									}

								} catch (JSONException e) {
									e.printStackTrace();
									showToast("上传失败");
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
			} catch (Exception e) {
				e.printStackTrace();
				showToast("上传失败");
			}
		}
	}

}
