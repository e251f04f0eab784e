/*
 * Confirmation screen shown after an order is submitted. init reads an order number and a count
 * from the launching intent's extras, and the click handler passes those same two values on to the
 * WeChat payment screen. The back label goes to the main tab screen rather than the previous page,
 * and a third link opens a deposit-rules help page. onResume and onPause pair the analytics page
 * and session tracking.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class JourneOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView car_returnname, advancedserch_activity_tvName,order_main_tv_djgz;
	private Button order_main_submit;
	/**
	 * Never shown on this screen; it is only passed to the payment screen along with order_sn.
	 */
	private int counts;
	private String order_sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("提交订单成功页面"); // 手动统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("提交订单成功页面"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	private void init() {
		Bundle mBundle = getIntent().getExtras();
		// Both keys must be supplied by the screen that starts this one, since the payment step
		// resends them unchanged.
		order_sn = mBundle.getString("order_sn");
		counts = mBundle.getInt("counts");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		order_main_submit = (Button) findViewById(R.id.order_main_submit);
		order_main_tv_djgz = (TextView) findViewById(R.id.order_main_tv_djgz);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("订单提交成功");

		car_returnname.setOnClickListener(this);
		order_main_submit.setOnClickListener(this);
		order_main_tv_djgz.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			Bundle mBundles = new Bundle();
			// MainTabActivity receives the value 2 under "first", and this activity is then
			// finished so that back does not return to it.
			mBundles.putInt("first", 2);
			ActivityTools.goNextActivity(JourneOrderActivity.this,
					MainTabActivity.class, mBundles);
			finish();
			break;

		case R.id.order_main_submit://提交订单
									// 微信支付转向支付界面
									Bundle mBundle = new Bundle();
									mBundle.putString("order_sn", order_sn);
									mBundle.putInt("counts", counts);
									// The payment screen gets type 1 with the order data, and this
									// activity stays open beneath it, unlike on the back path.
									mBundle.putInt("type", 1);
									ActivityTools.goNextActivity(
											JourneOrderActivity.this,
											WXPayEntryActivity.class, mBundle);

						 break;
		case R.id.order_main_tv_djgz: 
			UrlData("http://v4.api.weddingcar.example/v3/help/dingjin.html");
	
		default:
			break;
		}
	}
}
