/*
 * Sets a new password for the stored account. The two entries must match and be at least 6
 * characters after trimming. The stored mobile number and code are posted to getPasswd together
 * with the new password. When the screen is opened with extra `type` 3, the request also carries
 * the member id and `type=updatemobile`, and a success then logs in again with the new password.
 * It saves the returned session into the "is_login" preferences, reports the device, and opens
 * `MyActivity` with type 2. Any other `type` just closes the screen after a success.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

	private Button changepad_btn_next_register;
	private TextView car_returnname, advancedserch_activity_tvName;
	private EditText chang_psd_et_account_login, chang_psd_et_password_login;
	private String psd = null;
	private String psds = null;
	private SharedPreferences sp;
	private String mobile = null;
	/**
	 * Read from the launching intent's extras; a launch without extras fails on this lookup.
	 */
	private int type;
	private String code = null;
	private SharedPreferences.Editor ed = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Only value 3 changes behaviour: it adds the update-mobile parameters and triggers the
		// follow-up login.
		type = getIntent().getExtras().getInt("type");
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		// Account and code come from the login store, where an earlier step presumably left them;
		// both default to empty strings.
		mobile = sp.getString("account", "");
		code = sp.getString("code", "");

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		changepad_btn_next_register = (Button) findViewById(R.id.changepad_btn_next_register);
		chang_psd_et_account_login = (EditText) findViewById(R.id.chang_psd_et_account_login);
		chang_psd_et_password_login = (EditText) findViewById(R.id.chang_psd_et_password_login);

		advancedserch_activity_tvName.setText("设置新密码");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		changepad_btn_next_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				psd = chang_psd_et_account_login.getText().toString().trim();
				psds = chang_psd_et_password_login.getText().toString().trim();
				// Length is checked before equality, so "12345" and "12345" show "密码至少6位".
				// Surrounding spaces are trimmed first, so "abc123" and " abc123 " are accepted as
				// matching.
				if (psd.length() >= 6) {
					if (psd.equals(psds)) {

						netData();
					} else {
						showToast("密码不一致");
					}
				} else {

					showToast("密码至少6位");
				}
			}
		});
	}

	private void netData() {
		// Reads the first field again; the click handler has already checked that it equals the
		// second.
		psd = chang_psd_et_account_login.getText().toString().trim();
		ceartDialog();
		RequestParams rq = new RequestParams();
		rq.put("mobile", mobile);
		rq.put("newPasswd", psd);
		rq.put("code", code);
		if (type == 3) {
			rq.put("uid", "" + sp.getInt("memberid", 0));
			rq.put("type", "updatemobile");
		}
		NearHttpClient.post(this,
				"http://v4.api.weddingcars.example/v3/Member/getPasswd", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						showToast("请求失败");
						isShowing();
					}

					// Unlike the failure and success paths, finishing does not call `isShowing()`.
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject js = new JSONObject(content);
								if (js.optString("status").equals("yes")) {
									// For a plain password reset, the server message is shown and
									// the screen closes. For type 3, the new credentials are used
									// to sign in again.
									if (type != 3) {
										showToast(js.optString("message"));
										finish();
									} else {
										showToast(js.optString("message"));
										LoginData();
									}
								} else {
									showToast(js.optString("message"));

								}

							} catch (JSONException e) {

								e.printStackTrace();
								showToast("请求失败");
							}
						}
					}
				});
	}

	private void LoginData() {
		ceartDialog();
		RequestParams rq = new RequestParams();
		rq.put("mobile", mobile);
		rq.put("passwd", psd);
		// Staged on the shared editor and written only by the `commit()` that follows a successful
		// login.
		ed.putString("passwd", psd);
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/Member/login",
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						isShowing();
						ActivityTools.toastShow(getApplicationContext());
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						boolean empty = StringUtils.isEmpty(content);
						try {
							if (!empty) {
								JSONObject js = new JSONObject(content
										.toString().trim());
								String status = js.optString("status");
								// Any status other than "no" is taken as success, including a
								// missing status.
								if (status.equals("no")) {
									String msg = js.optString("message");
									showToast("" + msg);
								} else {
									int memberid = js.optInt("memberid");
									String gender = js.optString("gender");
									// This local shadows the `mobile` field, so the mobile number
									// saved to preferences is the server's value.
									String mobile = js.optString("mobile");
									String realname = js.optString("realname");
									String avatar = js.optString("avatar");
									String access_token = js
											.optString("access_token");
									// The device report is fire-and-forget; catching here lets the
									// session save go on even if building that request throws.
									try {
										netData(memberid, access_token);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Every session field goes into one editor and one `commit()`,
									// together with the password staged earlier.
									int car_status = js.optInt("car_status");
									ed.putBoolean("login", true);
									ed.putInt("memberid", memberid);
									ed.putString("gender", gender);
									ed.putString("mobile", mobile);
									ed.putString("realname", realname);
									ed.putString("avatar", avatar);
									ed.putString("access_token", access_token);
									ed.putInt("car_status", car_status);
									ed.commit();
									Bundle mBundle = new Bundle();
									mBundle.putInt("type", 2);
									ActivityTools.goNextActivity(
											ChangePasswordActivity.this,
											MyActivity.class, mBundle);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Reports the login to `Car/getDevice`, using brand plus model as the device string and the
	 * app version from `getVersionName()`. Both callbacks ignore the reply.
	 */
	private void netData(int memberid, String access_token) throws Exception {
		RequestParams rq = new RequestParams();
		rq.put("memberid", "" + memberid);
		rq.put("device", Build.BRAND + Build.MODEL);

		rq.put("access_token", access_token);
		rq.put("app_version", getVersionName());
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/Car/getDevice", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("找回密码页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找回密码页面");
		MobclickAgent.onPause(this);
	}
	

}
