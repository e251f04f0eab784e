/*
 * Shows the driver list for the car saved in login preferences, with a back button and a button
 * that opens YeelAddDrivers. onCreate builds the screen and wires the buttons through init.
 * onResume calls Date every time the activity comes to the foreground, so drivers added on the
 * next screen appear on return. Date sends carid, parses the nested drivers JSON into Drivers
 * beans and gives a fresh list to a new DriverAdapter.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.DriverAdapter;
import com.jaltalix.hunchelaila.bean.Drivers;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelDriverManage extends BaseActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeldricermanage);
		//把当前的Activity添加的Activity管理栈中
		ExitApplication.getInstance().addActivity(this);
		init ();
		
	}
  
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车主小后台驾驶员信息页面");
        MobclickAgent.onResume(this);
        Date();
        
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台驾驶员信息页面");
        MobclickAgent.onPause(this);
	}
	// 初始化控件
	private void  init(){
		car_returnname=(TextView) findViewById(R.id. car_returnname);
		advancedserch_activity_tvName=(TextView) findViewById(R.id. advancedserch_activity_tvName);
		mListView=(XListView) findViewById(R.id. yeeinieeb_main_dricer_listview);
		driver_img=(TextView) findViewById(R.id. driver_img);
		driver_img.setVisibility(View. VISIBLE);
		// Both pull gestures are off, so the list reloads only through onResume.
		mListView.setPullLoadEnable( false);
		mListView.setPullRefreshEnable( false);
		//返回
		car_returnname.setText( "返回");
		advancedserch_activity_tvName.setText( "驾驶员管理");
		car_returnname.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		driver_img.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityTools.goNextActivity(YeelDriverManage.this,YeelAddDrivers.class);
			}
		});
		
	}
	private XListView mListView;
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private TextView driver_img;
	private List<Drivers> mList;
	private SharedPreferences sp=null;

	private void  Date(){

		// A new list on each call means repeated resumes replace the shown drivers instead of
		// appending duplicates.
		mList =new ArrayList<Drivers>();
		sp=getSharedPreferences("is_login", MODE_PRIVATE);
		RequestParams rq =new RequestParams();
		// carid falls back to 0 when the preference is absent and is sent as text, e.g. 17 becomes
		// "17".
		rq.put("carid", sp.getInt("carid", 0)+"");
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/Driver/lists", rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// Empty content leaves the list view untouched, so drivers from an earlier load
				// stay on screen.
				if(!StringUtils.isEmpty(content)){
					try {
						JSONObject json = new JSONObject(content);
						// This is parsed before the status check: if drivers is missing, optString
						// gives an empty string and this constructor throws, which lands in the
						// catch and shows the toast.
						JSONObject js = new JSONObject(json.optString("drivers"));
						// Any non-empty status passes; with an empty status the loop is skipped
						// and the adapter below is still set, with an empty list.
						if(!json.optString("status").equals("")){
							js.optInt("counts");
							JSONArray jr = new JSONArray(js.optString("drivers"));

							for (int i=0;i<jr.length();i++){
								Drivers drivers=new Drivers();
								// Each array element is read back as text and parsed again into
								// its own object; a missing isowner reads as 0.
								JSONObject ob = new JSONObject(jr.optString(i));
								drivers.setId(ob.optString("id"));
								drivers.setName(ob.optString("name"));
								drivers.setMobile(ob.optString("mobile"));
								drivers.setLicense(ob.optString("license"));
								drivers.setIsowner(ob.optInt("isowner"));
								mList.add(drivers);
							}
						}
						mListView.setAdapter( new DriverAdapter(mList,getApplicationContext()));
					} catch (JSONException e) {
						e.printStackTrace();  
						showToast();
					}                 

				}

			}

		});

	
	}
	
	
	
	
	

}
