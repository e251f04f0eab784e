/*
 * Collects the real name, password and gender for a new account whose number was verified on the
 * previous screen and passed in as the "account" extra. init wires the form: the next button
 * checks the fields in a fixed order and calls netData only when all pass, while the radio group
 * keeps sex in step with the chosen button. netData posts the four values to the registration
 * endpoint; any status other than "no" marks the user as logged in and forwards the number and
 * password to RegisterActivity.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginMessageActivity extends BaseActivity {
	/**
	 * name and password are captured when next is tapped and read later by netData when it builds
	 * the request.
	 */
	private String account,name,password;	
	private RadioGroup loginmessage_radio_sex;
	// 男性/女性
	private RadioButton loginmessage_radiobut,loginmessage_radio_nv;
	
	private ProgressDialogActivity dialog;
	/**
	 * Gender code sent as "gender"; stays "M" unless the other radio button is checked.
	 */
	private String sex="M";/** 性别 **/
	private Button login_btn_next_register;// 下一步
	private EditText et_account_tvname,//姓名
			         et_account_psd, //密码
			         et_account_psds;//确认密码
			
	private TextView car_returnname,// 返回
			advancedserch_activity_tvName;// 标题
	private SharedPreferences sp=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.loginmessage_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册填写基本信息页面");
		MobclickAgent.onResume(this);
	};
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册填写基本信息页面");
		MobclickAgent.onPause(this);
	};
	
	private void init() {
		sp = this.getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		// Must be started with a Bundle holding "account"; that number becomes the mobile sent at
		// registration.
		account  = getIntent().getExtras().getString("account");
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		loginmessage_radio_sex = (RadioGroup) findViewById(R.id.loginmessage_radio_sex);
		loginmessage_radiobut = (RadioButton) findViewById(R.id.loginmessage_radiobut);
		loginmessage_radio_nv = (RadioButton) findViewById(R.id.loginmessage_radio_nv);
		login_btn_next_register = (Button) findViewById(R.id.login_btn_next_register);
		et_account_tvname = (EditText) findViewById(R.id.et_account_tvname);
		et_account_psd = (EditText) findViewById(R.id.et_account_psd);
		et_account_psds = (EditText) findViewById(R.id.et_account_psds);
		
		advancedserch_activity_tvName.setText("注册");
		//下一步
		login_btn_next_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = et_account_tvname.getText().toString().trim();
				password = et_account_psd.getText().toString().trim();
				String passwords = et_account_psds.getText().toString().trim();
				// Checks stop at the first failure, in this order: name present, name at most 4
				// characters, verify(name), password at least 6 characters, password equal to its
				// confirmation; for example, a 4-character name that verify accepts, with password
				// "12345", is stopped at the length check.
				if (name.equals("")) {
					showToast("姓名不能为空！");
				} else if (name.length() > 4) {
					showToast("名字必须小于4位！");
				} else {
					if (verify(name)) {
						if (password.length()>=6) {
							if(password.equals(passwords)){
								netData();
							}else{
								showToast("密码不一致！");
							}
						} else {
							showToast("密码至少6位！");
						}
					} else {
						showToast("请输入您的真实名字！");
					}
				}
				}
		});
		
		loginmessage_radio_sex
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Compares against each button's id; a checked id matching neither leaves sex
				// unchanged.
				if (checkedId == loginmessage_radiobut.getId()) {
					sex = "M";
				} else if (checkedId == loginmessage_radio_nv.getId()) {
					sex = "F";
				} 
			}
		});
		
		//返回
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginMessageActivity.this.finish();
			}
		});
	}

	private void netData() {
		dialog.show();
		RequestParams rq = new RequestParams();
		rq.put("mobile", account);
		rq.put("passwd", password);
		rq.put("gender", sex);
		rq.put("realname", name);
		NearHttpClient.post(this, "http://v4.api.carservice.example/v3/Member/register", rq, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialog.isShowing();
                if (!StringUtils.isEmpty(content)) {
                    JSONObject js;
                    try {
                    	js = new JSONObject(content);
                    	String cash=js.optString("status");
                    	// Only "no" is treated as failure; otherwise login_type is committed as
                    	// true in "is_login" before moving on, and the number and password travel
                    	// to RegisterActivity in the bundle.
                    	if(!cash.equals("no")){
                    		sp.edit().putBoolean("login_type", true).commit();
                    		Bundle bundle2 = new Bundle();
                        	bundle2.putString("account", account);
                        	bundle2.putString("passwd", password);
                        	ActivityTools.goNextActivity(LoginMessageActivity.this,
		                                RegisterActivity.class, bundle2);
                        	// finish drops this form so that going back from RegisterActivity does
                        	// not return to it.
                        	finish();
		        		   
                    	} else {
                    		// On "no", the server's own message is shown and the form stays filled
                    		// for another try.
                    		showToast(js.optString("message"));
                    	}
                    } catch (JSONException e) {
                        // A body that is not valid JSON shows a registration-failed toast; an
                        // empty body shows nothing at all.
                        e.printStackTrace();
                        showToast("注册失败！");
                    }
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                dialog.isShowing();
                ActivityTools.toastShow(getApplicationContext());
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });   
	}
	
}
