/*
 * Drives the phone-verification step shared by registration, password recovery and mobile-number
 * change, choosing the flow from the integer "incode" extra. onCreate calls init, which maps that
 * value to a title, a visibility for the hint row and the request type string, then attaches the
 * click handler. Tapping the code button checks the number and asks the server to send a code; a
 * "yes" status starts a one-second countdown that a Timer posts through handler to the main
 * thread. Tapping next saves the number and code to the "is_login" preferences and calls
 * loginData, which verifies the code and opens the next screen for the current flow.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_useraccount, et_password_register;// 用户账号/验证码

	private Button btn_verificationcode, btn_next_register;// 获取验证码/下一步
	private Timer timer; // 定时器Timer
	private TimerTask task;// 定时器模块
	/**
	 * Seconds left in the resend countdown; the timer thread posts and decrements it, and the
	 * handler sets it back to 60 when a 0 arrives.
	 */
	private int time = 60; // 填入时间间隔值60

	 private static final Pattern
			 emailer=Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	private Random random = new Random();
	private SharedPreferences.Editor ed;
	private ProgressDialogActivity dialog;
	private LinearLayout login_linear;// 验证码没收到后，实例点击按钮
	private TextView login_main_tv;// 用户协议
	/**
	 * Flow selector read from the "incode" extra: 1 is register, 2 is password recovery, 3 is
	 * mobile change; any other value leaves types null.
	 */
	private int type = 0;
	private String types;
	private TextView car_returnname,// 返回
			advancedserch_activity_tvName;// 标题
	private String account;
	private String url = "";
	/**
	 * The "is_login" preferences; loginData reads memberid from it, and the next button writes to
	 * it through ed.
	 */
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.login_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = this.getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		ed = sp.edit();
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		// getExtras() is used without a check, so this screen must be started with a Bundle
		// holding "incode".
		type = getIntent().getExtras().getInt("incode");// 接受type，判断时那个按钮跳转过来

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		btn_verificationcode = (Button) findViewById(R.id.btn_sendverificationcode_register);// 获取验证码
		et_useraccount = (EditText) findViewById(R.id.et_account_registers);// 用户帐号
		et_password_register = (EditText) findViewById(R.id.et_password_register);// 验证码
		btn_next_register = (Button) findViewById(R.id.btn_next_register);// 下一步
		login_linear = (LinearLayout) findViewById(R.id.login_linear);// 验证码没收到后，实例点击按钮
		login_main_tv = (TextView) findViewById(R.id.login_main_tv);// 用户协议

		car_returnname.setText("返回");

		// Listeners are attached only inside this branch, so when StringUtils.isEmptyInt reports
		// the type as empty, none of the buttons respond.
		if (!StringUtils.isEmptyInt(type)) {
			if (type == 1) {
				advancedserch_activity_tvName.setText("注册");
				// Only registration shows this row; the other two flows hide it.
				login_linear.setVisibility(View.VISIBLE);
				types="register";
			} else if (type == 2) {
				advancedserch_activity_tvName.setText("找回密码");
				login_linear.setVisibility(View.GONE);
				types="getpasswd";
			}else if(type == 3){
				advancedserch_activity_tvName.setText("新手机号");
				login_linear.setVisibility(View.GONE);
				types="getmobile";
			}

			// 点击事件
			login_main_tv.setOnClickListener(this);
			car_returnname.setOnClickListener(this);
			btn_next_register.setOnClickListener(this);
			btn_verificationcode.setOnClickListener(this);

		}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:// 返回
			this.finish();
			break;
		case R.id.btn_sendverificationcode_register:// 获取验证码
			account = et_useraccount.getText().toString().trim();// 获取输入的用户名
			// checkMobile comes from BaseActivity; the request is sent only for a number it
			// accepts.
			if (checkMobile(account)) {
				dialog.show();				
				RequestParams rp = new RequestParams();
				rp.put("mobile", account);
				// types tells the server which flow the code is for: register, getpasswd or
				// getmobile.
				rp.put("type", types);

				NearHttpClient.get("http://v4.api.carservice.example/v3/Utils/sendSms", rp,
						new JsonHttpResponseHandler() {
							@Override
							public void onFailure(Throwable error, JSONObject content) {
								super.onFailure(error, content);
								dialog.isShowing();
								ActivityTools.toastShow(getApplicationContext());
							}// 失败的时候
							@Override
							public void onSuccess(JSONObject content) {
								super.onSuccess(content);
								if (!StringUtils.isEmpty(content.toString())) {
									JSONObject js;
									try {
										js = new JSONObject(content.toString());
										// Only the literal status "yes" starts the countdown; any
										// other status shows the server's message and leaves the
										// button enabled.
										if(js.optString("status").equals("yes")){
											// taskTime must run first because it builds a new
											// Timer and TimerTask, and a TimerTask can be
											// scheduled only once, so each successful send needs
											// fresh ones; the task then fires at once and every
											// 1000 ms.
											taskTime();
											timer.schedule(task, 0, 1000);
											dialog.isShowing();
										}else{
											dialog.isShowing();
											showToast(js.optString("message"));
										}
									} catch (JSONException e) {
										e.printStackTrace();// 异常管理
									}
								}
							}// 成功的时候

							@Override
							public void onFinish() {
								super.onFinish();
							}// 完成时

						});
			}else{
				showToast("请输入正确的手机号");
			}
			break;
		case R.id.login_main_tv:// 用户协议
			ActivityTools.goNextActivity(this, UserAgreement.class);
			break;
		case R.id.btn_next_register:
			account = et_useraccount.getText().toString().trim();// 获取输入的用户名
			String code = et_password_register.getText().toString().trim();// 获取输入的验证码
			// The number and code are saved before validation, so rejected input also ends up in
			// the preferences.
			ed.putString("account", account);
			ed.putString("code", code);
			ed.commit();
			if (checkMobile(account)) {
				// Only an empty code is rejected here; whether it is correct is left to the
				// server.
				if (!code.equals("")) {
					loginData(account,code);
				} else {
					showToast("请输入验证码");
				}

			} else {
				showToast("请输入正确的手机号码");
			}

			break;
		}
	}

	private void loginData(final String account, String code) {
		dialog.show();
		RequestParams rq=new RequestParams();
		// The mobile-change flow adds the stored memberid as uid ("0" when none is saved) and
		// posts to a separate endpoint; every flow sends code and mobile.
		if(type == 3){
			rq.put("uid", ""+sp.getInt("memberid", 0));
			url="http://v4.api.carservice.example/v3/Member/getmobile";
		}else{
			url="http://v4.api.carservice.example/v3/Member/checkCode";
		}
		
		rq.put("code", code);
		rq.put("mobile", account);
		NearHttpClient.post(this, url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dialog.isShowing();
				ActivityTools.toastShow(getApplicationContext());
			}// 失败的时候
			@Override
			public void onFinish() {
				super.onFinish();
			}// 完成时

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!StringUtils.isEmpty(content)) {
					// 解析json
					dialog.isShowing();

					JSONObject js;
					try {
						js = new JSONObject(content);
						String status=js.optString("status");// 状态
						String message=js.optString("message");// 提示信息
						// Only "no" counts as failure; any other status, including a missing one,
						// clears both fields and moves on.
						if(status.equals("no")){
	            			ActivityTools.toastShow(getApplicationContext(),message.toString()+"");
	            		}else{
	            			et_useraccount.setText("");
	                	    et_password_register.setText("");
			        		// Registration hands the verified number to LoginMessageActivity,
			        		// while recovery and mobile change both open ChangePasswordActivity
			        		// with only the type; finish removes this screen from the back stack.
			        		if(type == 1){
			        			Bundle bundle = new Bundle();
			        			bundle.putString("account", account);
			        			ActivityTools.goNextActivity(LoginActivity.this,LoginMessageActivity.class,bundle);
			        			finish();						
			        		}else if(type == 2){
			        			Bundle bundle = new Bundle();
			        			bundle.putInt("type", type);
			        			ActivityTools.goNextActivity(LoginActivity.this,ChangePasswordActivity.class,bundle);
			        			finish();						
			        		}else if(type == 3){
			        			Bundle bundle = new Bundle();
			        			bundle.putInt("type", type);
			        			ActivityTools.goNextActivity(LoginActivity.this,ChangePasswordActivity.class,bundle);
			        			finish();						
			        		}
	            		}

					} catch (JSONException e) {
						e.printStackTrace();// 异常管理
						ActivityTools.toastShow(getApplicationContext());
					}

				}

			}

		});

	}

	/**
	 * 定时器
	 */
	public void taskTime() {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				// Integer.valueOf(time--) sends the current value and then decrements, so the
				// ticks carry 60, 59, down to 1 and then 0, with the 0 arriving on the tick 60
				// seconds after the first.
				Message message = handler.obtainMessage(1, Integer
						.valueOf(time--));
				handler.sendMessage(message);
			}
		};
	}

	/** 验证码倒计时 **/
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int time = (Integer) msg.obj;
				// For example, 60 shows "60" and keeps the button disabled; when 0 arrives, the
				// field resets to 60, the label returns to the request text, the button is
				// re-enabled and the timer is cancelled, so no more ticks arrive.
				if (time > 0) {
					btn_verificationcode.setText(time + "");
					btn_verificationcode.setEnabled(false);
				} else {
					LoginActivity.this.time = 60;
					btn_verificationcode.setText("获取验证码");
					btn_verificationcode.setEnabled(true);
					timer.cancel();
				}
				break;
			}
		};
	};

	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart here must match the one onPageEnd uses in onPause so
		// the analytics agent pairs them.
		MobclickAgent.onPageStart("注册获取验证码页面");
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册获取验证码页面");
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onDestroy() {
		// Cancelling the timer and clearing queued messages stops ticks from touching the button
		// after the activity is gone; timer is still null if no code was ever sent.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
