/*
 * Help menu that shows a fixed list of entries in an XListView with pull refresh and load turned
 * off. Tapping an entry opens a detail screen chosen by comparing the entry's text. Most entries
 * pass their choice as an "html" bundle extra. "车主说明" instead writes it to the "is_login"
 * preferences before opening its screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelCarZhuActivity;
import com.jaltalix.hunchelaila.adapter.UserHelpAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserHelp extends Activity {
    private TextView car_my_main_carname;
    private TextView advancedserch_activity_tvName;
    private XListView myuserhelp_activity_listview;
    /**
     * The order of these labels sets the list order, and the click handler matches on this exact
     * text.
     */
    private String[] str = {"车主说明","隐私协议"};
    private List<String> mList;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myuserhelp_main);
        ExitApplication.getInstance().addActivity(this);
        init();
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的用户帮助页面");// 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的用户帮助页面");
		MobclickAgent.onPause(this);
	}
	
	
	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		
		// mList is the one list both the adapter and the click handler read, so the two stay
		// aligned.
		mList = new ArrayList<String>();
		for (int i = 0; i < str.length; i++) {
			mList.add(str[i]);
		}
        car_my_main_carname = (TextView) findViewById(R.id.car_returnname);
        advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
        myuserhelp_activity_listview = (XListView) findViewById(R.id.myuserhelp_activity_listview);
        
        car_my_main_carname.setText("返回");
        advancedserch_activity_tvName.setText("用户帮助");
        
        // Both pull gestures are turned off because the list is static.
        myuserhelp_activity_listview.setPullRefreshEnable(false);
        myuserhelp_activity_listview.setPullLoadEnable(false);

		car_my_main_carname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		myuserhelp_activity_listview
				.setAdapter(new UserHelpAdapter(getApplicationContext(), mList));
		myuserhelp_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Bundle bundle = new Bundle();
				// The code treats list positions as one ahead of mList indexes. For example, a tap
				// at position 1 reads mList.get(0), "车主说明", and position 2 reads "隐私协议".
				if (mList.get(arg2 - 1).equals("租车流程")) {
					bundle.putInt("html", 1);
					ActivityTools.goNextActivity(UserHelp.this, MyPlatformRule.class, bundle);
				} else if (mList.get(arg2 - 1).equals("隐私协议")) {
					bundle.putInt("html", 2);
					ActivityTools.goNextActivity(UserHelp.this, MyPlatformRule.class, bundle);
				} else if (mList.get(arg2 - 1).equals("平台服务规则")) {
					bundle.putInt("html", 3);
					ActivityTools.goNextActivity(UserHelp.this, MyPlatformRule.class, bundle);
				} else if (mList.get(arg2 - 1).equals("车主说明")) {
					// This entry passes "html" = 4 through preferences instead of a bundle, and
					// commits before launching so the next screen can read it.
					ed.putInt("html", 4);
					ed.commit();
					ActivityTools.goNextActivity(UserHelp.this, YeelCarZhuActivity.class);
				}
			}
		});
	}
}
