/*
 * Shows a help page in a WebView, chosen by the integer extra "html": 1 loads the process page, 2
 * the privacy page, 3 the rules page, and 4 the process page again under a different back label.
 * The titles are set to match, and the back label finishes the activity.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MyPlatformRule extends BaseActivity {

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private WebView myplatfrom_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myplatformrule_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帮助详情页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助详情页面");
		MobclickAgent.onPause(this);
	}

	/* 初始化布局 */
	private void init() {
		// The activity must be started with extras. If the "html" key is absent, the value is 0,
		// and no page is loaded.
		int html = this.getIntent().getExtras().getInt("html");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		myplatfrom_webview = (WebView)findViewById(R.id.myplatfrom_webview);
		
		// This title is the default. It is kept for 1 and 4 and replaced for 2 and 3.
		advancedserch_activity_tvName.setText("租车流程");
		if(html == 1){
			car_returnname.setText("帮助");
			myplatfrom_webview.loadUrl("http://v4.api.carhire.example/v3/help/process.html");
		}else if(html == 2){
			car_returnname.setText("帮助");
			advancedserch_activity_tvName.setText("隐私协议");
			myplatfrom_webview.loadUrl("http://v4.api.carhire.example/v3/help/privacy.html");
		}else if(html == 3){
			car_returnname.setText("帮助");
			advancedserch_activity_tvName.setText("平台服务规则");
			myplatfrom_webview.loadUrl("http://v4.api.carhire.example/v3/help/rules.html");
		}else if(html == 4){
			// Value 4 loads the same page as 1 but labels the back button for the trip screen it
			// returns to.
			car_returnname.setText("我的行程");
			myplatfrom_webview.loadUrl("http://v4.api.carhire.example/v3/help/process.html");
		}
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
