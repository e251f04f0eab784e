/*
 * Free-combination screen: a ViewPager holds two fragments, lead cars at index 0 and following
 * cars at index 1, under a two-tab bar. Tapping a tab only moves the pager, and the page-change
 * listener then calls selectTab. Swipes and taps therefore restyle the bar the same way.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 自由组合：头车（MarryFreedomCombinationHeaderCar）和跟车（MarryFreedomCombinationWithCar）两页
 */
public class MarryMotorcadeType extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private LinearLayout marrymotorcadetype_linear_header, marrymotorcadetype_linear_with;// 头车、跟车标签
	private TextView marrymotorcadetype_tv_header, marrymotorcadetype_tv_with;
	private View marrymotorcadetype_line_header, marrymotorcadetype_line_with;// 选中的下划线
	private ViewPager marrymotorcadetype_viewpager;
	/**
	 * Index order matters: 0 is the lead-car fragment and 1 the following-car fragment, matching
	 * the indices that selectTab and onClick use.
	 */
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrymotorcadetype_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		// initViewPager must run after init because selectTab uses the tab views that init looks
		// up; in the reverse order selectTab(0) would hit null fields.
		initViewPager();
	}

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrymotorcadetype_linear_header = (LinearLayout) findViewById(R.id.marrymotorcadetype_linear_header);
		marrymotorcadetype_linear_with = (LinearLayout) findViewById(R.id.marrymotorcadetype_linear_with);
		marrymotorcadetype_tv_header = (TextView) findViewById(R.id.marrymotorcadetype_tv_header);
		marrymotorcadetype_tv_with = (TextView) findViewById(R.id.marrymotorcadetype_tv_with);
		marrymotorcadetype_line_header = findViewById(R.id.marrymotorcadetype_line_header);
		marrymotorcadetype_line_with = findViewById(R.id.marrymotorcadetype_line_with);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("自由组合");
		car_returnname.setOnClickListener(this);
		marrymotorcadetype_linear_header.setOnClickListener(this);
		marrymotorcadetype_linear_with.setOnClickListener(this);
	}

	private void initViewPager() {
		marrymotorcadetype_viewpager = (ViewPager) findViewById(R.id.marrymotorcadetype_viewpager);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new MarryFreedomCombinationHeaderCar());
		fragmentList.add(new MarryFreedomCombinationWithCar());
		marrymotorcadetype_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		marrymotorcadetype_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		marrymotorcadetype_viewpager.setCurrentItem(0);
		// Styles the bar directly, so the first tab is marked even if selecting the
		// already-current page 0 never reaches onPageSelected.
		selectTab(0);
	}

	// 选中的标签红字加下划线
	private void selectTab(int index) {
		// Any index other than 0 or 1 would grey both labels and hide both lines; with two pages
		// only 0 and 1 occur.
		marrymotorcadetype_tv_header.setTextColor(index == 0 ? Color.RED : Color.parseColor("#888888"));
		marrymotorcadetype_tv_with.setTextColor(index == 1 ? Color.RED : Color.parseColor("#888888"));
		// INVISIBLE rather than GONE keeps the line's space, so the tab labels don't shift when
		// the selection changes.
		marrymotorcadetype_line_header.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
		marrymotorcadetype_line_with.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrymotorcadetype_linear_header:// 头车
			// There is no direct selectTab call here; the pager's listener restyles the tabs once
			// the page changes.
			marrymotorcadetype_viewpager.setCurrentItem(0);
			break;
		case R.id.marrymotorcadetype_linear_with:// 跟车
			marrymotorcadetype_viewpager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("自由组合");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("自由组合");
		MobclickAgent.onPause(this);
	}
}
