/*
 * Community screen built on TabActivity. Each title is paired by index with an activity class, and
 * each tab hosts that activity through an Intent. Tab ids are the index strings, which
 * selectTabBottom parses back to colour the chosen tab. The publish button in the title bar opens
 * the publish page for a logged-in user and the register page otherwise.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 互动社区：朋友圈（MarrySocialActivity）和婚嫁知识（MarryKnowledge）两个标签页
 */
@SuppressWarnings("deprecation")
public class NewCommunity extends TabActivity implements View.OnClickListener {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private TextView marrycar_activity_sousuo;// 发布
	private TabHost tab;
	private SharedPreferences sp = null;// 登录信息
	/**
	 * titles and objects are read by the same index, so they must keep the same length and order.
	 */
	private String titles[] = { "朋友圈", "婚嫁知识" };
	private Class<?> objects[] = { MarrySocialActivity.class, MarryKnowledge.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newcommunity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycar_activity_sousuo = (TextView) findViewById(R.id.marrycar_activity_sousuo);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("互动社区");
		car_returnname.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);

		tab = getTabHost();
		for (int i = 0; i < titles.length; i++) {
			// The tag is the index as a string ("0", "1"). selectTabBottom depends on this through
			// Integer.parseInt, so a non-numeric tag would throw NumberFormatException.
			TabSpec ts = tab.newTabSpec(i + "");
			View view = LayoutInflater.from(this).inflate(R.layout.newcommunity_tabitem, null);
			TextView tv = (TextView) view.findViewById(R.id.newcommunity_tabitem_tv);
			tv.setText(titles[i]);
			ts.setIndicator(view);
			ts.setContent(new Intent(this, objects[i]));
			tab.addTab(ts);
		}
		tab.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				selectTabBottom(tabId);
			}
		});
		// selectTabBottom is called directly as well, so the first tab is coloured even if the
		// change listener does not fire for tab 0.
		tab.setCurrentTab(0);
		selectTabBottom("0");
	}

	// 选中的标签红色，其余灰色
	private void selectTabBottom(String tabId) {
		TabWidget tw = tab.getTabWidget();
		// Walks every indicator and compares its position with the parsed id: for id "1" the
		// second title turns red and the first turns grey.
		for (int i = 0; i < tw.getChildCount(); i++) {
			TextView textView = (TextView) tw.getChildAt(i).findViewById(R.id.newcommunity_tabitem_tv);
			if (Integer.parseInt(tabId) == i) {
				textView.setTextColor(Color.RED);
			} else {
				textView.setTextColor(Color.parseColor("#888888"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrycar_activity_sousuo:// 发布
			// Reads the "login" flag from is_login on each click, so a login made elsewhere takes
			// effect without recreating this screen.
			if (sp.getBoolean("login", false)) {
				ActivityTools.goNextActivity(this, PublishedActivity.class);
			} else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("互动社区");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("互动社区");
		MobclickAgent.onPause(this);
	}
}
