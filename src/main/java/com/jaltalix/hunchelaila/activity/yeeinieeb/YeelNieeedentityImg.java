/*
 * Lets the user upload two identity photos, an ID card and a personal photo, then move on to
 * YeelNieeCar. Tapping an image records the upload kind in type and opens the photo dialog.
 * onActivityResult takes the chosen file path and posts it as a multipart upload with signed
 * parameters; on success it shows the returned image in the matching ImageView. The title's back
 * action and the bottom button both open YeelNieeCar and close this screen.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelNieeedentityImg extends BaseActivity implements
		View.OnClickListener {

	private ImageView identity_tv_iv, identity_ivs;
	private Button identityaddbut_carteams;
	/**
	 * The upload kind sent to the server, also used to choose which ImageView shows the result;
	 * the image taps set it.
	 */
	private String type = "";
	int img_pic = 0;
	/**
	 * The is_login preferences, read here only for memberid.
	 */
	private SharedPreferences sp;
	private String name = "";
	private ImageLoader Imageloder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeelnieedentityimg);
		ExitApplication.getInstance().addActivity(this);
		// The file name is fixed once per activity instance from the current time, so every photo
		// taken on this screen shares that name.
		name = System.currentTimeMillis() + ".jpg";

		init();
	}

	// 初始化
	private void init() {
		Imageloder = ImageLoader.getInstance();
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		new TitleBuilder(this).setLeftText("返回")
				.setLeftImageRes(R.drawable.img_return)
				.setMiddleTitleText("上传图片").setLeftTextOrImageListener(listener);

		identity_tv_iv = (ImageView) findViewById(R.id.identity_tv_iv);
		identity_ivs = (ImageView) findViewById(R.id.identity_ivs);
		identityaddbut_carteams = (Button) findViewById(R.id.identityaddbut_carteams);
		identity_tv_iv.setOnClickListener(this);
		identity_ivs.setOnClickListener(this);
		identityaddbut_carteams.setOnClickListener(this);

	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ActivityTools.goNextActivity(YeelNieeedentityImg.this,
					YeelNieeCar.class);
			finish();

		}
	};

	// 点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identity_tv_iv:
			// Tapping the ID card image selects id_card_pic before the photo dialog opens; the
			// other image selects person_pic.
			img_pic = 0;
			type = "id_card_pic";
			showPhotoDialog(this);
			break;

		case R.id.identity_ivs:
			img_pic = 1;
			type = "person_pic";
			showPhotoDialog(this);
			break;

		case R.id.identityaddbut_carteams:
			ActivityTools.goNextActivity(YeelNieeedentityImg.this,
					YeelNieeCar.class);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// showResultString receives the codes 3 and 2 and the file name. A null path means no
		// photo came back, and no upload starts.
		String bitmap = showResultString(requestCode, resultCode, data, 3, 2,
				name);
		if (bitmap != null) {
			try {
				AjaxParams params = new AjaxParams();
				params.put("method", "app.carTeam.uploadAuthPic");
				params.put("uid", "" + sp.getInt("memberid", 0));
				params.put("v", "1");
				params.put("app_version", "1.3.6");
				params.put("client_type", "android");
				params.put("os_version", android.os.Build.BRAND.trim()
						+ android.os.Build.MODEL.trim() + "");
				params.put("hcll_project", "czd");
				params.put("type", type);
				// The signature is computed after every text field is set but before client_secret
				// and pic are added, so those two are not in params when submitPic reads it.
				String str = NearHttpClient.submitPic(params);
				params.put("client_secret", str);
				// Opening the file can throw if the path is missing. The outer catch then shows
				// the failure toast, and nothing is sent.
				params.put("pic", new FileInputStream(new File(bitmap)), bitmap,
						"image/jpeg");

				ceartDialog();
				FinalHttp fh = new FinalHttp();
				fh.post("http://new.api.wedcar.example/", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						isShowing();

						try {
							JSONObject json = new JSONObject("" + t);
							// data is parsed for img_url only when isCode accepts the code;
							// otherwise the server's message is shown.
							boolean code = isCode(json.optInt("code"));
							if (code) {
								JSONObject jsons = new JSONObject(json
										.optString("data"));
								String avatar = jsons.optString("img_url");
								// type is read when the response arrives, so the image that gets
								// updated matches the most recent tap.
								if (type.equals("id_card_pic")) {
									Imageloder
											.displayImage(
													avatar,
													identity_tv_iv,
													ImageLoaderUtil
															.getDisplayImageOptions(R.drawable.identity_y));
								}
								if (type.equals("person_pic")) {
									Imageloder
											.displayImage(
													avatar,
													identity_ivs,
													ImageLoaderUtil
															.getDisplayImageOptions(R.drawable.identity_n));
								}

							} else {
								String message = json.optString("message");
								showToast("" + message.toString());
							}
						} catch (JSONException e) {
							// A response that is not valid JSON ends up here and shows the generic
							// upload-failed toast.
							e.printStackTrace();
							showToast("上传失败");
						}

					}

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
