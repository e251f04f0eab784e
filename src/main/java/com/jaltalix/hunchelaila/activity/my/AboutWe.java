/*
 * Shows the app's "about" screen. onCreate removes the title bar, inflates the layout, registers
 * the activity with ExitApplication and calls init, which binds the views, shows the about
 * section, sets the title and wires the rows. The Weibo, website and hotline rows hand their
 * targets to the inherited UrlData and Quit helpers. The version label is filled from
 * getVersionName. onResume and onPause bracket the visit with paired Umeng page and session calls.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AboutWe extends BaseActivity implements View.OnClickListener {
	/** 返回键 */
	private LinearLayout car_my_main_linear_return;
	/** 标题 */
	private TextView car_my_main_carname;
	/** 关于我们相对布局 */
	private RelativeLayout car_my_main_guanyu_relative;
	/** 新浪微博 */
	private RelativeLayout car_my_main_weibo;
	/** 关于我们版本号 */
	private TextView car_my_main_banbenhao;
	/** 咨询热线 */
	private RelativeLayout car_my_main_relativel;
	/** 热线电话 */
	private TextView car_my_main_tvphone;
	/** 关于我们官方网站 */
	private RelativeLayout car_my_main_guanfwz;
	/** 关于我们官方网址 */
	private TextView car_my_mian_gfszs;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_my_main);
		ExitApplication.getInstance().addActivity(this);
		init();

	}

	private void init() {
		car_my_main_linear_return = (LinearLayout) findViewById(R.id.car_my_main_linear_return);
		car_my_main_carname = (TextView) findViewById(R.id.car_my_main_carname);
		car_my_main_banbenhao = (TextView) findViewById(R.id.car_my_main_banbenhao);
		car_my_main_guanyu_relative = (RelativeLayout) findViewById(R.id.car_my_main_guanyu_relative);
		car_my_main_weibo = (RelativeLayout) findViewById(R.id.car_my_main_weibo);
		car_my_main_relativel = (RelativeLayout) findViewById(R.id.car_my_main_relativel);
		car_my_main_tvphone = (TextView) findViewById(R.id.car_my_main_tvphone);
		car_my_main_guanfwz = (RelativeLayout) findViewById(R.id.car_my_main_guanfwz);
		car_my_mian_gfszs = (TextView) findViewById(R.id.car_my_mian_gfszs);

		// The shared layout keeps the about section hidden by default, so this screen has to make
		// it visible itself.
		car_my_main_guanyu_relative.setVisibility(View.VISIBLE);
		car_my_main_carname.setText("关于我们");

		car_my_main_linear_return.setOnClickListener(this);
		car_my_main_weibo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UrlData("http://weibo.com/u/1000000000");
			}
		});
		car_my_main_guanfwz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = car_my_mian_gfszs.getText().toString().trim();
				// The website row reads its own label when clicked and puts the scheme in front,
				// so the label must hold a host with no scheme.
				UrlData("http://"+url);
			}
		});
		car_my_main_relativel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone=car_my_main_tvphone.getText().toString().trim();
				Quit("400-0000-000");
			}
		});
		
		// If getVersionName throws, the exception is caught here, so init still completes and the
		// version label keeps its layout text.
		try {
			car_my_main_banbenhao.setText("版本号：v" + getVersionName());
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are matched by this name string, so it must stay identical to
		// the one in onPause.
		MobclickAgent.onPageStart("关于婚车来啦页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于婚车来啦页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * Only the return button routes through this method; the other rows have their own anonymous
	 * listeners.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_my_main_linear_return:
			finish();
			break;
			default:
				break;
		}
	}

}
