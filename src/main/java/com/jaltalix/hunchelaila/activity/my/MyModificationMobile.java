/*
 * Before the user changes their phone number, they must re-enter their login password. It is
 * checked against the "passwd" value stored in the "is_login" preferences. A match opens
 * LoginActivity with incode 3, and a mismatch or empty entry shows a toast instead.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;

public class MyModificationMobile extends BaseActivity {

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private EditText my_et_password_register;
	private Button my_btn_next_register;
	private SharedPreferences sp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mymodificationmobile);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/* 初始化布局 */
	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		my_et_password_register = (EditText) findViewById(R.id.my_et_password_register);
		my_btn_next_register = (Button) findViewById(R.id.my_btn_next_register);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("修改手机号");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_btn_next_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Surrounding spaces are trimmed, so input made only of spaces counts as empty.
				String password = my_et_password_register.getText().toString().trim();
				if(!password.equals("")){
					// The check is local and no request is made. If no password is stored, the
					// default is "", which a non-empty entry never matches.
					if(password.equals(sp.getString("passwd", ""))){
						Bundle bundles = new Bundle();
						bundles.putInt("incode", 3);
						ActivityTools.goNextActivity(MyModificationMobile.this ,LoginActivity.class, bundles);
					}else{
						showToast("登录密码错误！");
					}
				}else{
					showToast("请输入登录密码！");
				}
			}
		});
	}

}
