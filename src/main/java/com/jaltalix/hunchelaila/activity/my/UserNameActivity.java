/*
 * Edit screen for the user's real name. It is prefilled from the "name" extra and opens the soft
 * keyboard shortly after start. On save it validates the trimmed input and stores it as "realname"
 * in the "is_login" preferences, then closes.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("CommitPrefEdits")
public class UserNameActivity extends BaseActivity {
	private TextView car_returnname, addcar_tv_baocun; // 返回 提交
	private EditText username_et_register;
	private TextView advancedserch_activity_tvName;
	private SharedPreferences.Editor ed;
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.username_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的修改姓名页面");// 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的修改姓名页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		// The intent must carry extras; "name" may be empty, in which case the field starts blank.
		String name = getIntent().getExtras().getString("name");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);

		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		
		username_et_register = (EditText) findViewById(R.id.username_et_register);
		// The keyboard is requested 500 ms after init on the Timer's thread. The timer cancels
		// itself after that one run so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) username_et_register.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(username_et_register, 0);
				timer.cancel();
			}
		}, 500);
		if (!StringUtils.isEmpty(name)) {
			username_et_register.setText(name);
			// The cursor is placed after the prefilled name so typing appends to it.
			username_et_register.setSelection(name.length());
		}
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("个人信息");
		advancedserch_activity_tvName.setText("姓名");

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order: empty, then more than 4 characters, then verify. For
				// example, "张三" (2 characters) reaches verify, while a 5-character name stops at
				// the length toast.
				String name = username_et_register.getText().toString().trim();
				if (name.equals("")) {
					showToast("姓名不能为空！");
				} else {
					if (name.length() > 4) {
						showToast("姓名必须少于4位！");
					} else {
						if (verify(name)) {
							// Only the local preference is updated here; nothing is sent to the
							// server.
							ed.putString("realname", name);
							ed.commit();
							finish();
						} else
							showToast("请输入您的真实名字！");
					}
				}

			}
		});

	}

}
