/*
 * Shows the route details of one order: the waypoints, pickup and drop-off points, distance,
 * remarks and emergency contact. All of this is read once in init() from a YeelCarAdvocatePending
 * passed under "rount", with a title passed under "type". Empty route fields are shown blank, and
 * empty contact fields show "无". The back label finishes the activity.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;

/**
 * 路线详情
 * 
 */
public class YeelPathParticulars extends BaseActivity {

	// 名称
	private TextView advancedserch_activity_tvName;
	// 返回
	private TextView car_returnname;
	// 途径点
	private TextView particularspage_tv_context;
	// 接车地点
	private TextView particularspage_tv_approach_point;
	// 送车地点
	private TextView particularspage_tv_car_end;
	// 公里数
	private TextView particularspage_tv_gls;

	/**
	 * Shows the order's info_remarks.
	 */
	private TextView particularspage_tv_bz;

	/**
	 * Shows the emergency contact name, or "无" when it is empty.
	 */
	private TextView particularspage_tv_jjlxr_name;

	/**
	 * Shows the emergency contact mobile, or "无" when it is empty.
	 */
	private TextView particularspage_tv_jjlxr_phone;

	/**
	 * Order read from the intent once, in init().
	 */
	private YeelCarAdvocatePending book = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView for Android to accept the window feature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.particularspage_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		// Precondition: the intent has extras and a YeelCarAdvocatePending under "rount"; book is
		// dereferenced below without a null check.
		Bundle mBundle = getIntent().getExtras();
		book = (YeelCarAdvocatePending) mBundle.getSerializable("rount");
		String type = mBundle.getString("type");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		particularspage_tv_context = (TextView) findViewById(R.id.particularspage_tv_context);
		particularspage_tv_approach_point = (TextView) findViewById(R.id.particularspage_tv_approach_point);
		particularspage_tv_car_end = (TextView) findViewById(R.id.particularspage_tv_car_end);
		particularspage_tv_gls = (TextView) findViewById(R.id.particularspage_tv_gls);
		particularspage_tv_bz = (TextView) findViewById(R.id.particularspage_tv_bz);
		particularspage_tv_jjlxr_name = (TextView) findViewById(R.id.particularspage_tv_jjlxr_name);
		particularspage_tv_jjlxr_phone = (TextView) findViewById(R.id.particularspage_tv_jjlxr_phone);

		car_returnname.setText("返回");
		// When "type" is empty or absent, the title keeps the layout's own text.
		if (!StringUtils.isEmpty(type)) {
			advancedserch_activity_tvName.setText(type);
		}
		// Each field either shows the value or is set to "", which clears any placeholder text
		// from the layout.
		if (!StringUtils.isEmpty(book.getWay_points())) {
			particularspage_tv_context.setText(book.getWay_points());
		} else {
			particularspage_tv_context.setText("");
		}
		if (!StringUtils.isEmpty(book.getApproach_point())) {
			particularspage_tv_approach_point.setText(book.getApproach_point());
		} else {
			particularspage_tv_approach_point.setText("");
		}
		if (!StringUtils.isEmpty(book.getCar_end())) {
			particularspage_tv_car_end.setText(book.getCar_end());
		} else {
			particularspage_tv_car_end.setText("");
		}
		// A distance of "8" is shown as "8公里".
		if (!StringUtils.isEmpty(book.getAbout_km())) {
			particularspage_tv_gls.setText(book.getAbout_km() + "公里");
		} else {
			particularspage_tv_gls.setText("");
		}
		if (!StringUtils.isEmpty(book.getInfo_remarks())) {
			particularspage_tv_bz.setText(book.getInfo_remarks());
		} else {
			particularspage_tv_bz.setText("");
		}
		// Unlike the route fields above, the contact fields fall back to "无" rather than to blank.
		if (!StringUtils.isEmpty(book.getEmergency_name())) {
			particularspage_tv_jjlxr_name.setText(book.getEmergency_name());
		} else {
			particularspage_tv_jjlxr_name.setText("无");
		}
		if (!StringUtils.isEmpty(book.getEmergency_mobile())) {
			particularspage_tv_jjlxr_phone.setText(book.getEmergency_mobile());
		} else {
			particularspage_tv_jjlxr_phone.setText("无");
		}
		// The back label only finishes this activity, returning to YeelParticulars.
		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YeelPathParticulars.this.finish();

			}
		});
	}
}
