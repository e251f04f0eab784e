/*
 * Login screen that checks a mobile number and password, sends them to the member login endpoint,
 * and on success stores the returned member profile in the "is_login" preferences, which the other
 * screens in this package also read and write. Credentials come from the two fields when the
 * button is pressed. They can also come from the launching intent's extras in onResume, when the
 * "login_type" flag is set. A successful login fires a device-registration request, notifies the
 * home page handler and, if the "long" flag is set, the rob-single fragment handler, then closes
 * the screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.robsingle.RobSingleFirstFragment;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivitys extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private EditText et_account_login;
	private EditText et_password_login;
	private Button register_bt;
	/**
	 * Every write in this screen goes through the one editor created in init, so a value staged by
	 * one step is saved by whichever commit on it runs next.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private String user;
	private String password;
	private TextView register_tv;
	@SuppressWarnings("unused")
	private String device_token;
	private TextView register_tvpsd;

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {

		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		et_account_login = (EditText) findViewById(R.id.et_account_login);
		et_password_login = (EditText) findViewById(R.id.et_password_login);
		register_bt = (Button) findViewById(R.id.register_bt);
		register_tv = (TextView) findViewById(R.id.register_tv);
		register_tvpsd = (TextView) findViewById(R.id.register_tvpsd);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("登录");

		car_returnname.setOnClickListener(this);
		register_bt.setOnClickListener(this);
		register_tv.setOnClickListener(this);
		register_tvpsd.setOnClickListener(this);
		et_account_login.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Hardware Enter key events are consumed so they do nothing in the field; IME actions,
			// which arrive with a null event, return false and keep their default handling.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		et_password_login.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的登录页面");
		MobclickAgent.onResume(this);
		// The flag is cleared and committed before the auto-login runs, so a later resume of this
		// screen does not log in again.
		boolean boo = sp.getBoolean("login_type", false);
		if (boo) {
			ed.putBoolean("login_type", false).commit();
			// The extras are expected to hold "account" and "passwd".
			Bundle bundle = getIntent().getExtras();
			user = bundle.getString("account");
			password = bundle.getString("passwd");
			// Both values must be non-empty; otherwise the fields are left untouched and no
			// request is sent.
			boolean bo = (!StringUtils.isEmpty(user)) & (!StringUtils.isEmpty(password));
			if (bo) {
				et_account_login.setText(user);
				et_password_login.setText(password);
				// This is the same mobile check and password check as the button path.
				if (checkMobile(user)) {
					if (!StringUtils.isEmpty(password)) {
						LoginData();
					} else
						showToast("请输入密码！");
				} else {
					showToast("请输入正确的手机号！");
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的登录页面");
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.car_returnname :
				// The back label returns to the main tabs with "first" set to 0 and closes this
				// screen.
				Bundle mBundle = new Bundle();
				mBundle.putInt("first", 0);
				ActivityTools.goNextActivity(this, MainTabActivity.class, mBundle);
				finish();
				break;
			case R.id.register_tv :
				Bundle bundle = new Bundle();
				bundle.putInt("incode", 1);
				ActivityTools.goNextActivity(this, LoginActivity.class, bundle);
				finish();
				break;
			case R.id.register_tvpsd :
				// Unlike the register_tv case, this screen stays open, so the fields are cleared
				// for when the user comes back.
				Bundle bundles = new Bundle();
				bundles.putInt("incode", 2);
				ActivityTools.goNextActivity(this, LoginActivity.class, bundles);
				et_account_login.setText("");
				et_password_login.setText("");
				break;
			case R.id.register_bt :
				// Input is trimmed, so a password of only spaces counts as empty.
				user = et_account_login.getText().toString().trim();
				password = et_password_login.getText().toString().trim();
				if (checkMobile(user)) {
					if (!StringUtils.isEmpty(password)) {
						LoginData();
					} else
						showToast("请输入密码！");
				} else {
					showToast("请输入正确的手机号！");
				}
				break;
			default :
				break;
		}
	}

	private void LoginData() {
		ceartDialog();
		RequestParams rq = new RequestParams();
		rq.put("mobile", user);
		rq.put("passwd", password);
		// The password is only staged here; it is written by the commit after a successful login
		// or by any later commit on this editor.
		ed.putString("passwd", password);
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/Member/login", rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// ceartDialog runs before the request, and isShowing is called first in both the
				// failure and success callbacks.
				isShowing();
				ActivityTools.toastShow(getApplicationContext());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				boolean empty = StringUtils.isEmpty(arg0);
				try {
					if (!empty) {
						JSONObject js = new JSONObject(arg0.toString().trim());
						// Only a status of "no" counts as a rejection, which shows the server's
						// message. Any other or missing status is treated as success.
						if (js.optString("status").equals("no")) {
							String msg = js.optString("message");
							showToast("" + msg);
						} else {
							// Missing fields read as 0 for optInt and "" for optString, so they
							// are stored as those defaults.
							int memberid = js.optInt("memberid");
							String gender = js.optString("gender");
							String mobile = js.optString("mobile");
							String realname = js.optString("realname");
							String avatar = js.optString("avatar");
							String access_token = js.optString("access_token");
							// Errors from building the device request, such as reading the version
							// name, are caught so the profile is still stored.
							try {
								netData(memberid, access_token);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int car_status = js.optInt("car_status");
							ed.putBoolean("login", true);
							ed.putInt("memberid", memberid);
							ed.putString("gender", gender);
							ed.putString("mobile", mobile);
							ed.putString("realname", realname);
							ed.putString("avatar", avatar);
							ed.putString("access_token", access_token);
							ed.putInt("car_status", car_status);
							// This single commit writes the profile together with the password
							// staged before the request.
							ed.commit();
							
							// 登录成功后通知首页刷新状态
							HomePage.mhandler.sendEmptyMessage(0);
							// "long" marks that the rob-single fragment should refresh after
							// login; it is reset once that handler is notified.
							if(sp.getBoolean("long", false)) {
								RobSingleFirstFragment.robmhandler.sendEmptyMessage(0);
								ed.putBoolean("long", false).commit();
							}
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void netData(int memberid, String access_token) throws Exception {
		RequestParams rq = new RequestParams();
		// The member id is sent as a string, with the push registration id as "device". The
		// response is not read.
		rq.put("memberid", "" + memberid);
		rq.put("device", UmengRegistrar.getRegistrationId(this));
		rq.put("access_token", access_token);
		rq.put("app_version", getVersionName());
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/Car/getDevice", rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
			}
		});
	}

}
