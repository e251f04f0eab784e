/*
 * Shows a read-only run of month calendars in a ViewPager, with the booked dates from the
 * "clendar" extra marked on them. init reads the dates and builds three CalendarView pages through
 * CalendarViewBuilder. It blocks touches on every page, hands the dates to the first view, and
 * then setViewPager attaches the adapter and the page-change listener. The views report back
 * through the CallBack methods, and only changeDate acts on them, rewriting the header once
 * setadapter is true.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 车辆档期：月历上标出已预订的日期（extra clendar，yyyy-MM-dd），只看不能改
 */
public class CalendarActivity extends BaseActivity implements CalendarView.CallBack {

	private TextView car_returnname, advancedserch_activity_tvName, showMonthView, showYearView, showWeekView,
			calendar_main_tvcount;
	private ViewPager viewPager;
	private CalendarView[] views;
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	/**
	 * Becomes true only in setViewPager after the adapter is attached; changeDate checks it, so
	 * the header text is written only from then on.
	 */
	private boolean setadapter;
	// 已预订日期
	private ArrayList<String> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the framework rejects it
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendaractivity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// The caller must pass extras holding a "clendar" string list; without it mList is null
		// and the size() call below fails.
		mList = getIntent().getExtras().getStringArrayList("clendar");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		viewPager = (ViewPager) findViewById(R.id.calendar_main_viewpager);
		showMonthView = (TextView) findViewById(R.id.show_month_view);
		showYearView = (TextView) findViewById(R.id.show_year_view);
		showWeekView = (TextView) findViewById(R.id.show_week_view);
		calendar_main_tvcount = (TextView) findViewById(R.id.calendar_main_tvcount);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆档期");
		// The count is the number of strings in the list, so three dates show as "已预订（3天）".
		calendar_main_tvcount.setText("已预订（" + mList.size() + "天）");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Asks for three views, passing the activity twice; it implements CalendarView.CallBack,
		// which is how changeDate gets called.
		views = builder.createMassCalendarViews(this, 3, this);
		for (int i = 0; i < views.length; i++) {
			views[i].setBoolbkd(true);
			// 只看档期，点日期不改选中
			views[i].setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes every touch event, so the CalendarView itself never
					// receives taps.
					return true;
				}
			});
		}
		// 同一组日历共用选中日期，设一个就行
		views[0].setSettingData(mList);
		setViewPager();
	}

	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		setadapter = true;
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆档期页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆档期页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置日历头部显示的年份和月份
	 */
	public void setShowDateViewText(int year, int month) {
		showYearView.setText(year + "");
		showMonthView.setText(month + "月");
		// The weekName index is getWeekDay() - 1, so getWeekDay is read as 1-based; the week label
		// does not depend on the year or month passed in.
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}

	@Override
	public void onMesureCellHeight(int cellSpace) {
	}

	@Override
	public void clickDate(CustomDate date) {
	}

	@Override
	public void changeDate(CustomDate date) {
		if (setadapter) {
			setShowDateViewText(date.year, date.month);
		}
	}
}
