/*
 * Lets the user set four car photos (front, front 45°, rear 45°, rear), upload each one and show
 * the returned image in its slot. A tap in onClick records the slot index and its type label in
 * shared fields and calls showPhotoDialog; onActivityResult later uploads the chosen file with
 * that label. Slot URLs live in the "addcar_pic" preferences as type1 to type4. onResume seeds
 * them from a "pic" JSON extra and redraws every non-empty slot through ImgPic, which the upload
 * success path also uses.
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

/**
 * 添加车辆照片
 * 
 *
 */
public class AddCarImg extends BaseActivity implements View.OnClickListener {
	private ImageView addcarimg_fm, addcarimg_qh, addcarimg_hm, addcarimg_hzm,addcarimg_add_car_img;
	private TextView car_returnname, advancedserch_activity_tvName;
	private String name = "";
	/**
	 * Slot index 0–3 of the last tapped view. onActivityResult reads it later, so it must be set
	 * before the photo flow returns.
	 */
	private int num;
	private SharedPreferences sp, sp_log;
	private SharedPreferences.Editor ed;
	/**
	 * Label sent as the upload's "type" field. onClick keeps it in step with num, and the default
	 * matches slot 0.
	 */
	private String type = "正面";
	private ImageLoader imageLoader=null;
	/**
	 * Overlay layouts drawn over the slots until an image is shown, and ImgPic hides the matching
	 * one. Three of them are also tap targets for their own slot.
	 */
	private LinearLayout addcarimg_linear_qh,addcarimg_add_car_img_zhong,addcarimg_hp_relative,addcarimg_main_bg_zhengm;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarimg_main);
		ExitApplication.getInstance().addActivity(this);
		// One file name per activity instance, taken from the creation time in milliseconds, so a
		// time of 1234567890123 gives "1234567890123.jpg". Every upload from this screen passes
		// the same name to showResultString.
		name=System.currentTimeMillis() + ".jpg";
		init();

	}

	private void init() {
		imageLoader=ImageLoader.getInstance();
		// Holds the four slot URLs under the keys type1 to type4. ed writes to this same file.
		sp = getSharedPreferences("addcar_pic", MODE_PRIVATE);
		// Login data. memberid, carid and access_token are read from here for each upload.
		sp_log = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcarimg_add_car_img = (ImageView) findViewById(R.id.addcarimg_add_car_img);
		addcarimg_linear_qh = (LinearLayout) findViewById(R.id.addcarimg_linear_qh);
		addcarimg_add_car_img_zhong = (LinearLayout) findViewById(R.id.addcarimg_add_car_img_zhong);
		addcarimg_hp_relative = (LinearLayout) findViewById(R.id.addcarimg_hp_relative);
		addcarimg_main_bg_zhengm = (LinearLayout) findViewById(R.id.addcarimg_main_bg_zhengm);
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
		// Each slot has two tap targets, an image and a layout, and both set the same num and type
		// pair. Slot n maps to the key "type" + (n + 1) in ImgPic.
		switch (v.getId()) {
		case R.id.addcarimg_fm:// 正面
			num = 0;
			type = "正面";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_add_car_img:// 正面
			num = 0;
			type = "正面";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_qh:// 前45度
			num = 1;
			type = "前45度";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_linear_qh:// 前45度
			num = 1;
			type = "前45度";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_hm:// 后45度
			num = 2;
			type = "后45度";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_add_car_img_zhong:// 后45度
			num = 2;
			type = "后45度";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_hzm:// 后面
			num = 3;
			type = "后面";
			showPhotoDialog(this);
			break;
		case R.id.addcarimg_hp_relative:// 后面
			num = 3;
			type = "后面";
			showPhotoDialog(this);
			break;
		case R.id.car_returnname:// 返回
			finish();
			break;

		}

	}

	protected void onResume() {
		super.onResume();
		// 页面开始
		MobclickAgent.onPageStart("添加车辆照片页面");
		// 联动友盟数据
		MobclickAgent.onResume(this);

		// This runs on every resume, but the "pic" extra is applied once and then cleared, so later
		// resumes keep the stored slots. An empty string means no list was passed, and the slots
		// then come only from stored values.
		String pic = this.getIntent().getExtras().getString("pic");
		// This relies on the launching Intent carrying a "pic" string extra.
		if (!pic.equals("")) {// 判断过来的值是否为空
			JSONArray arrays;
			try {
				arrays = new JSONArray(pic);
				// Element j is itself JSON text, and its "img_url" goes to the key type(j+1). Only
				// indexes 0 to 3 are stored, so a 2-element array overwrites type1 and type2 while
				// type3 and type4 keep their stored values.
				for (int j = 0; j < arrays.length(); j++) {
					String url_pic = arrays.optString(j);
					String url_pics = new JSONObject(url_pic).optString("img_url");
					if (j == 0) {
						sp.edit().putString("type1", url_pics).commit();
					}
					if (j == 1) {
						sp.edit().putString("type2", url_pics).commit();
					}
					if (j == 2) {
						sp.edit().putString("type3", url_pics).commit();
					}
					if (j == 3) {
						sp.edit().putString("type4", url_pics).commit();
					}

				}
				// Clearing the extra sits inside the try. If any element fails to parse, the slots
				// before it stay written, but the extra is kept and parsed again on the next
				// resume.
				this.getIntent().putExtra("pic", "");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// Slots whose stored value is empty are skipped, so their overlays stay visible.
		String type1 = sp.getString("type1", "");// 正面
		String type2 = sp.getString("type2", "");// 前45°
		String type3 = sp.getString("type3", "");// 后45°
		String type4 = sp.getString("type4", "");// 后面

		if (!type1.equals("")) {
			ImgPic(type1, 0);
		}

		if (!type2.equals("")) {
			ImgPic(type2, 1);

		}

		if (!type3.equals("")) {
			ImgPic(type3, 2);
		}
		if (!type4.equals("")) {
			ImgPic(type4, 3);
		}
	}

	protected void onPause() {
		super.onPause();
		// 页面结束
		MobclickAgent.onPageEnd("添加车辆照片页面");
		// 结束友盟
		MobclickAgent.onPause(this);
	}

	/**
	 * The num parameter, not the field, picks the slot. The URL is written back to preferences, so
	 * a fresh upload result survives later resumes. A value outside 0–3 writes nothing but still
	 * commits.
	 */
	private void ImgPic(String avatar, int num) {
		switch (num) {
		case 0:
			ed.putString("type1", avatar);
			addcarimg_main_bg_zhengm.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_fm, ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 1:
			ed.putString("type2", avatar);
			addcarimg_linear_qh.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_qh,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 2:
			ed.putString("type3", avatar);
			addcarimg_add_car_img_zhong.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_hm,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;
		case 3:
			ed.putString("type4", avatar);
			addcarimg_hp_relative.setVisibility(View.GONE);
			imageLoader.displayImage(avatar, addcarimg_hzm,ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			break;

		}
		ed.commit();
	}

	public void  onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null result is taken as the path of the image file to upload. A null result means
		// nothing is uploaded.
		String bitmap=showResultString(requestCode, resultCode, data, 3, 2, name);
		if(bitmap!=null){
			try {
				final int uploadNum = num;
				AjaxParams params = new AjaxParams();
				// memberid and carid are stored as ints and sent as decimal text. A missing value
				// is sent as "0", and a missing token as an empty string.
				params.put("memberid", "" + sp_log.getInt("memberid", 0));
				params.put("carid", "" + sp_log.getInt("carid", 0));
				params.put("type", type);
				params.put("access_token", sp_log.getString("access_token", ""));
				params.put("method", "App.Cars.setPic");
				params.put("v", "1");
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				// Brand and model are trimmed and joined with no separator, so "Acme " and " X1"
				// give "AcmeX1".
				params.put("os_version", Build.BRAND.trim() + Build.MODEL.trim());
				params.put("hcll_project", "czd");
				// When submitPic is called, the params hold only the text fields above. The file
				// is attached after this call.
				params.put("client_secret", NearHttpClient.submitPic(params));
				// The stream is opened before ceartDialog and the post, so a missing file jumps to
				// the catch below without starting either.
				params.put("pic", new FileInputStream(new File(bitmap)), bitmap,"image/jpeg");
				ceartDialog();
				FinalHttp fh = new FinalHttp();
				fh.post("http://api.example/", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Both callbacks call isShowing, pairing it with the ceartDialog call made
						// before the post.
						isShowing();
						try {
							// The response is turned into text and parsed. Text that is not a JSON
							// object ends in the "上传失败" toast.
							JSONObject json = new JSONObject("" + t);
							// The code is compared as the string "200". On success the image
							// caches are cleared and "data" is shown in the slot; otherwise only
							// the message is shown.
							if (json.optString("code").equals("200")) {
								String message = json.optString("message");
								String avatar = json.optString("data");
								imageLoader.clearDiscCache();
								imageLoader.clearMemoryCache();
								// num is captured when the upload starts, so tapping another slot
								// during an upload does not change which slot is updated.
								ImgPic(avatar, uploadNum);
								showToast("" + message.toString());
							} else {
								showToast(json.optString("message"));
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
				showToast("上传失败,请重试!");
			}

		}
	}
}
