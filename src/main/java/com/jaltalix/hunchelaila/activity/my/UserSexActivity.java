/*
 * Gender picker that preselects a radio button from the "sex" extra ("男" or "女"; a blank value
 * defaults to 男). Any later selection stores "m" or "f" as "gender" in the "is_login" preferences
 * and closes the screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("CommitPrefEdits")
public class UserSexActivity extends Activity {
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private RadioGroup usersex_radiogroup;
	private RadioButton usersex_radio_nan, usersex_radio_nv;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed = null;
	private Bundle bundle = null;
	private String sex = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usersex_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的修改性别页面");// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的修改性别页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		bundle = getIntent().getExtras();
		// The intent must carry extras; getString returns null when "sex" is absent, which the
		// blank check below handles.
		sex = bundle.getString("sex");
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		usersex_radiogroup = (RadioGroup) findViewById(R.id.usersex_radiogroup);
		usersex_radio_nan = (RadioButton) findViewById(R.id.usersex_radio_nan);
		usersex_radio_nv = (RadioButton) findViewById(R.id.usersex_radio_nv);

		car_returnname.setText("个人信息");
		advancedserch_activity_tvName.setText("性别");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A non-blank value other than "男" or "女" leaves both buttons unchecked.
		if (!StringUtils.isBlank(sex)) {
			if (sex.equals("男")) {
				usersex_radio_nan.setChecked(true);
			} else if (sex.equals("女")) {
				usersex_radio_nv.setChecked(true);
			}
		} else
			usersex_radio_nan.setChecked(true);
		// The listener is attached after the preselection above, so setting the initial check does
		// not save or close the screen.
		usersex_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.usersex_radio_nan == checkedId) {
					ed.putString("gender", "m");
					ed.commit();
					finish();
				} else {
					ed.putString("gender", "f");
					ed.commit();
					finish();
				}
			}
		});
	}
}
