/*
 * First-run guide that builds one full-screen page per title, tinted with the matching colour, and
 * shows them in a ViewPager. Only the last page shows an enter button. That button records that
 * the guide was seen, opens the main tabs and closes this screen.
 */
package com.jaltalix.hunchelaila;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.adapter.MyPagerAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 第一次启动的引导页：滑过几页说明，最后一页“进入”
 **/
public class NavigationActivity extends BaseActivity {

	private ViewPager navigation_viewpager;
	// 每页的标题
	private String[] titles = { "婚车抢单", "车辆管理", "收入到账" };
	// 每页的说明
	private String[] texts = { "周末节假日为新人提供接亲服务，在抢单大厅抢租客的订单",
			"发布车辆、设置租金和档期，组建车队一起接单",
			"订单完成后租金进入账户，可随时提现到银行卡" };
	// 每页的底色
	private int[] colors = { Color.rgb(229, 57, 53), Color.rgb(255, 112, 67), Color.rgb(67, 160, 71) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("引导页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("引导页");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		navigation_viewpager = (ViewPager) findViewById(R.id.navigation_viewpager);
		ArrayList<View> list = new ArrayList<View>();
		// titles, texts and colors are read by the same index, so texts and colors need at least
		// as many entries as titles; with three titles the pages are indices 0 to 2.
		for (int i = 0; i < titles.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.navigation_page, null);
			view.setBackgroundColor(colors[i]);
			TextView navigation_page_title = (TextView) view.findViewById(R.id.navigation_page_title);
			TextView navigation_page_text = (TextView) view.findViewById(R.id.navigation_page_text);
			navigation_page_title.setText(titles[i]);
			navigation_page_text.setText(texts[i]);
			// Only index titles.length - 1 (2 here) shows the enter button; the other pages keep
			// the layout's own visibility for it.
			if (i == titles.length - 1) {
				// 最后一页：进入
				Button navigation_page_enter = (Button) view.findViewById(R.id.navigation_page_enter);
				navigation_page_enter.setVisibility(View.VISIBLE);
				navigation_page_enter.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goMain();
					}
				});
			}
			list.add(view);
		}
		navigation_viewpager.setAdapter(new MyPagerAdapter(list));
	}

	/**
	 * 离开引导页：记下已看过，进入主页
	 */
	private void goMain() {
		// Writing "first" as false in the ConstantValue.ISFIRST preferences marks the guide as
		// seen, and commit writes it synchronously before leaving.
		SharedPreferences sp = getSharedPreferences(ConstantValue.ISFIRST, MODE_PRIVATE);
		sp.edit().putBoolean("first", false).commit();
		Bundle mBundle = new Bundle();
		mBundle.putInt("first", 0);
		ActivityTools.goNextActivity(NavigationActivity.this, MainTabActivity.class, mBundle);
		// Finishing takes the guide off the back stack, so Back from the main tabs doesn't return
		// here.
		finish();
	}
}
