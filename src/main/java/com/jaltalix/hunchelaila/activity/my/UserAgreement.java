/*
 * Shows the user agreement page in a WebView, with a back label that closes the screen and
 * analytics page tracking on resume and pause.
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

public class UserAgreement extends BaseActivity {
    private TextView car_returnname;
    private TextView advancedserch_activity_tvName;
    private WebView useragreement_wb_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.useragreement);
        ExitApplication.getInstance().addActivity(this);
        init();

    }

    private void init() {
        car_returnname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        useragreement_wb_view = (WebView) findViewById(R.id.useragreement_wb_view);
        // The back label reads "注册" and only finishes this activity.
        car_returnname.setText("注册");
        advancedserch_activity_tvName.setText("用户协议");
        car_returnname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The agreement is loaded from the server each time the screen is created, not from a
        // local copy.
        useragreement_wb_view.loadUrl("http://v4.api.weddingcars.example/v3/help/agreement.html");
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The onPageStart call here pairs with the onPageEnd in onPause using the same page name,
		// so time spent on this screen is recorded.
		MobclickAgent.onPageStart("我的用户协议页面");// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的用户协议页面");
		MobclickAgent.onPause(this);
	}
    

}
