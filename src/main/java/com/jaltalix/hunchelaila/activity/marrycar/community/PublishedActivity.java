/*
 * Post composer that collects text plus up to MAX_PIC photos. Each photo is picked through the
 * shared photo dialog, returned by showResultString as a file path and shown as a thumbnail in a
 * row. Sending posts uid, access_token, content and the files as img1…imgN in one multipart
 * request. Code 200 shows the server message and closes the page; any other code shows the message
 * and keeps the draft.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态：文字加图片（拍照或相册，裁剪后上传）
 */
public class PublishedActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Checked before the photo dialog opens, so a tenth picture can't be started once nine are
	 * held.
	 */
	private static final int MAX_PIC = 9;// 最多图片数
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private TextView addcar_tv_baocun;// 发送
	private EditText published_main_content;// 内容
	private LinearLayout published_main_imgs;// 已选图片
	private TextView published_main_addimg;// 添加图片
	/**
	 * The order here fixes the imgN numbering on upload, and a path is added only when
	 * showResultString returns non-null.
	 */
	private List<String> mPics = new ArrayList<String>();// 已选图片路径
	private SharedPreferences sp = null;// 登录信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.published_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		published_main_content = (EditText) findViewById(R.id.published_main_content);
		published_main_imgs = (LinearLayout) findViewById(R.id.published_main_imgs);
		published_main_addimg = (TextView) findViewById(R.id.published_main_addimg);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("发布动态");
		addcar_tv_baocun.setText("发送");
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
		published_main_addimg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.published_main_addimg:// 添加图片
			if (mPics.size() >= MAX_PIC) {
				showToast("最多只能添加" + MAX_PIC + "张图片");
			} else {
				showPhotoDialog(this);
			}
			break;
		case R.id.addcar_tv_baocun:// 发送
			String content = published_main_content.getText().toString().trim();
			// Text is required but pictures are optional, so a post may go out with no img parts.
			if (content.equals("")) {
				showToast("请填写内容！");
			} else {
				submitData(content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 每张图片一个文件名，后选的不会盖掉前面的
		String path = showResultString(requestCode, resultCode, data, 1, 1, "community_" + mPics.size() + ".jpg");
		// A null path leaves both the list and the thumbnail row unchanged.
		if (path != null) {
			mPics.add(path);
			ImageView image = new ImageView(this);
			// Converts 72dp to pixels: at density 2.0 the thumbnail is 144px square with an 18px
			// right margin (size / 8).
			int size = (int) (72 * getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size / 8;
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			published_main_imgs.addView(image);
		}
	}

	/**
	 * 发布：uid、access_token、content 和图片 img1…imgN（multipart）
	 */
	private void submitData(String content) {
		AjaxParams params = new AjaxParams();
		params.put("uid", sp.getInt("memberid", 0) + "");
		params.put("access_token", sp.getString("access_token", ""));
		params.put("content", content);
		for (int i = 0; i < mPics.size(); i++) {
			try {
				// Keys start at img1, so the first path in mPics is sent as img1.
				params.put("img" + (i + 1), new File(mPics.get(i)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		ceartDialog();
		FinalHttp fh = new FinalHttp();
		fh.post(ConstantValue.COMMUNITYROWERADD, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				isShowing();
				try {
					// The callback result is turned into text with + "" before parsing. A reply
					// that isn't JSON is only logged, and the dialog is already closed by then.
					JSONObject json = new JSONObject(t + "");
					if (json.optInt("code") == 200) {
						showToast(json.optString("message"));
						finish();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				isShowing();
				showToast();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("发布动态");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发布动态");
		MobclickAgent.onPause(this);
	}
}
