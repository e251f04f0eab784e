/*
 * Form for the pickup route: waypoints, an end point, a kilometre count, a contact name and phone,
 * and a remark. sb_edit_commint checks three of these fields and writes all seven into the
 * "routes_myjourney" preferences. onResume fills the fields back from the same keys, so the last
 * saved route appears again each time the page is shown. Both the back label and the save label
 * run the save, and a successful save finishes the activity.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class JourneRidiculousMap extends BaseActivity implements View.OnClickListener {

	private TextView car_returnname, advancedserch_activity_tvName,
			addcar_tv_baocun;
	private EditText ridiculousmap_my_edittext, ridiculousmap_my_edittext2,
			ridiculousmap_my_edittext3, ridiculousmap_my_edittext_gls;
	private EditText ridiculousmap_my_edittext_name,
			ridiculousmap_my_edittext_name_phones, ridiculousmap_my_edittext_beiz;
	/**
	 * Created once in init and reused, so each save overwrites the same seven keys.
	 */
	private SharedPreferences.Editor ed;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ridiculousmap);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// The same editor is reused for every save.
		sp = getSharedPreferences("routes_myjourney", MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);

		ridiculousmap_my_edittext = (EditText) findViewById(R.id.ridiculousmap_my_edittext);
		ridiculousmap_my_edittext2 = (EditText) findViewById(R.id.ridiculousmap_my_edittext2);
		ridiculousmap_my_edittext3 = (EditText) findViewById(R.id.ridiculousmap_my_edittext3);
		ridiculousmap_my_edittext_gls = (EditText) findViewById(R.id.ridiculousmap_my_edittext_gls);

		ridiculousmap_my_edittext_name = (EditText) findViewById(R.id.ridiculousmap_my_edittext_name);
		ridiculousmap_my_edittext_name_phones = (EditText) findViewById(R.id.ridiculousmap_my_edittext_name_phones);
		ridiculousmap_my_edittext_beiz = (EditText) findViewById(R.id.ridiculousmap_my_edittext_beiz);

		addcar_tv_baocun.setVisibility(View.VISIBLE);

		car_returnname.setText("预定婚车");
		advancedserch_activity_tvName.setText("接亲路线");
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			// When validation fails a toast is shown but finish still runs here, so the page
			// closes and nothing is written. The save label instead keeps the page open so the
			// field can be filled in.
			sb_edit_commint();
			finish();
			break;
		case R.id.addcar_tv_baocun:
			sb_edit_commint();
			break;

		default:
			break;
		}
	}

	/** 保存之前的填写 */
	private void sb_edit_commint() {
		// Waypoint 1, the end point (yczd) and the kilometres (gls) are required. Waypoint 2,
		// name, phone and remark may be empty. Only name is stored untrimmed.
		String context = ridiculousmap_my_edittext.getText().toString().trim();
		String tjd2 = ridiculousmap_my_edittext2.getText().toString().trim();
		String yczd = ridiculousmap_my_edittext3.getText().toString().trim();

		String gls = ridiculousmap_my_edittext_gls.getText().toString().trim();
		String name = ridiculousmap_my_edittext_name.getText().toString();
		String name_phone = ridiculousmap_my_edittext_name_phones.getText()
				.toString().trim();

		String bz = ridiculousmap_my_edittext_beiz.getText().toString().trim();
		// 保存
		if (StringUtils.isEmpty(context)) {
			showToast("途径点1必填！");
		} else {
			if (StringUtils.isEmpty(yczd)) {
				showToast("用车终点必填！");
			} else {
				if (StringUtils.isEmpty(gls)) {
					showToast("公里数必填！");
				} else {
					ed.putString("context", context);
					ed.putString("tjd2", tjd2);
					ed.putString("yczd", yczd);
					ed.putString("gls", gls);
					ed.putString("name", name);
					ed.putString("name_phone", name_phone);
					ed.putString("bz", bz);
					// 保存东西
					ed.commit();
					finish();
				}
			}
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("接亲路线页面"); // 手动统计页面
		MobclickAgent.onResume(this); // 统计时长
		// A stored route always has a non-empty "context" because the save refuses to run without
		// it, so this test tells whether any route was saved. If none was, the fields keep their
		// current text.
		if (!sp.getString("context", "").equals("")) {
			ridiculousmap_my_edittext.setText(sp.getString("context", ""));
			ridiculousmap_my_edittext2.setText(sp.getString("tjd2", ""));
			ridiculousmap_my_edittext3.setText(sp.getString("yczd", ""));
			ridiculousmap_my_edittext_gls
					.setText(sp.getString("gls", ""));
			ridiculousmap_my_edittext_name.setText(sp.getString("name", ""));
			ridiculousmap_my_edittext_name_phones.setText(sp.getString(
					"name_phone", ""));
			ridiculousmap_my_edittext_beiz.setText(sp.getString("bz", ""));

		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接亲路线页面"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
