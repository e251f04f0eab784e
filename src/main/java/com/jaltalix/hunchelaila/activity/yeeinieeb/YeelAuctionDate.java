/*
 * Lets the user mark dates, sent as invalid_date entries, across three CalendarView pages in a
 * ViewPager. The views are built once in init, pre-filled in onResume from the JSON in the
 * "Schedule" extra, and switched between marking modes by the two check boxes. Saving gathers each
 * view's getSettingData into one list and posts it as indexed schedule entries, together with the
 * car, member and token from the "is_login" preferences. The views report back through CallBack:
 * changeDate updates the year, month and week labels once the pager adapter is set, and clickDate
 * records the date.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;
import com.jaltalix.hunchelaila.widget.CalendarViewPagerLisenter;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelAuctionDate extends BaseActivity implements CallBack{
	public static final String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";
	private CalendarViewBuilder builder = new CalendarViewBuilder();
	private ViewPager viewPager;
	private TextView showMonthView,showYearView,showWeekView,advancedserch_activity_tvName,car_returnname,addcar_tv_baocun;
	/**
	 * Calendar pages created in init; every mode change, pre-fill and save loops over all of them.
	 */
	private CalendarView[] views;
	private SharedPreferences sp = null;
	RelativeLayout usersex_radiogroup;
	CheckBox usersex_radio_nan,usersex_radio_nv;
	private boolean setadapter;
	private View mContentPager;
	private CustomDate mClickDate;
	private SlidingDrawer mSlidingDrawer;
	private ArrayList<String> mList = null;
	/**
	 * Makes onResume parse the Schedule extra only once, so returning to the screen does not add
	 * the same dates to mList again.
	 */
	private boolean scheduleLoaded;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelauctiondate_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init() {
		mList = new ArrayList<String>();
		sp = getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName.setText("选择不出租日期");
		car_returnname.setText("返回");
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		showMonthView = (TextView) findViewById(R.id.show_month_view);
		showYearView = (TextView) findViewById(R.id.show_year_view);
		showWeekView = (TextView) findViewById(R.id.show_week_view);
		usersex_radiogroup = (RelativeLayout) findViewById(R.id.usersex_radiogroup);
		usersex_radio_nan = (CheckBox) findViewById(R.id.usersex_radio_nan);
		usersex_radio_nv = (CheckBox) findViewById(R.id.usersex_radio_nv);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		// createMassCalendarViews is given 3 as the count and this activity as the callback.
		views = builder.createMassCalendarViews(this, 3, this);
		mContentPager = findViewById(R.id.contentPager);
		for(int i =0;i<views.length;i++){
			views[i].setBoolbkd(true);
		}
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addcar_tv_baocun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dates from all views are concatenated as returned, without removing repeats.
				ArrayList<String> mLists = new ArrayList<String>();
				for(int i=0;i<views.length;i++){
					mLists.addAll(views[i].getSettingData());
				}
				RequestParams rq = new RequestParams();
				rq.put("carid",sp.getInt("carid", 0)+"");
				rq.put("memberid",sp.getInt("memberid", 0)+"");
				rq.put("access_token", sp.getString("access_token", ""));
				// Each date becomes a numbered pair. For example, two dates give
				// schedule[0][invalid_date], schedule[0][type]=0, schedule[1][invalid_date] and
				// schedule[1][type]=0. With no dates, only carid, memberid and access_token are
				// sent.
				for(int i =0;i<mLists.size();i++){
					rq.put("schedule["+i+"][invalid_date]",mLists.get(i).toString());
					rq.put("schedule["+i+"][type]","0");
				}
				NearHttpClientPostData("http://v4.api.example/v3/Car/setSchedule", rq, "保存日期成功");
			}
		});
		setViewPager();
		radioGroup();
	}
	private void radioGroup() {
		usersex_radio_nan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checking this box sets week_no_work whatever the other box shows. Unchecking it
				// falls back to workday_no_work if the other box is still checked, and to
				// default_work otherwise.
				if(isChecked){
					for(int i =0;i<views.length;i++){
						views[i].setmStateCheck(CalendarView.StateCheck.week_no_work);
					}
				}else{
					for(int i =0;i<views.length;i++){
						views[i].setmStateCheck(usersex_radio_nv.isChecked() ? CalendarView.StateCheck.workday_no_work : CalendarView.StateCheck.default_work);
					}
				}
			}
		});
		usersex_radio_nv.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Mirror of the listener above. For example, with both boxes checked, unchecking
				// this one switches every view to week_no_work.
				if(isChecked){
					for(int i =0;i<views.length;i++){
						views[i].setmStateCheck(CalendarView.StateCheck.workday_no_work);
					}
				}else{
					for(int i =0;i<views.length;i++){
						views[i].setmStateCheck(usersex_radio_nan.isChecked() ? CalendarView.StateCheck.week_no_work : CalendarView.StateCheck.default_work);
					}
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requires an extras bundle holding a non-null "Schedule" string; an empty string skips
		// the pre-fill.
		String schedule = getIntent().getExtras().getString("Schedule");
		if(!schedule.equals("") && !scheduleLoaded){
			scheduleLoaded = true;
			JSONArray array;
			try {
				array = new JSONArray(schedule);
				for(int i=0;i<array.length();i++){
					JSONObject json = new JSONObject(array.getString(i));
					mList.add(json.optString("invalid_date"));
				}
				// The same mList object is handed to every view. A parse error in the loop above
				// skips this step, so no view is filled.
				for(int j=0;j<views.length;j++){
					views[j].setSettingData(mList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		MobclickAgent.onPageStart("车主小后台档期"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台档期"); 
		MobclickAgent.onPause(YeelAuctionDate.this);
	}
	private void setViewPager() {
		CustomViewPagerAdapter<CalendarView> viewPagerAdapter = new CustomViewPagerAdapter<CalendarView>(views);
		viewPager.setAdapter(viewPagerAdapter);
		setadapter =true;
		viewPager.setOnPageChangeListener(new CalendarViewPagerLisenter(viewPagerAdapter));
	}
	@Override
	protected void onDestroy () {
		super.onDestroy();
	}
	public void setShowDateViewText(int year, int month) {
		showYearView.setText(year + "");
		showMonthView.setText(month + "月");
		// The week label comes from DateUtil.getWeekDay(), not from the year and month passed in,
		// and that value minus one must be a valid index into weekName.
		showWeekView.setText(DateUtil.weekName[DateUtil.getWeekDay() - 1]);
	}
	@Override
	public void onMesureCellHeight(int cellSpace) {}
	@Override
	public void clickDate(CustomDate date) {
		mClickDate = date;
	}
	@Override
	public void changeDate(CustomDate date) {
		// Calls that arrive before setViewPager has attached the adapter leave the labels
		// untouched.
		if (setadapter) {
			setShowDateViewText(date.year, date.month);
		}
	}
}
