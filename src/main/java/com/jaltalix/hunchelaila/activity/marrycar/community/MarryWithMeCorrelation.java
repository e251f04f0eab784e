/*
 * Loads and lists the items related to the logged-in member, using the member id saved in the
 * "is_login" preferences. onCreate calls netData, which sends the request, and then init, which
 * binds the title bar and the list view. The list view gets its adapter only when a response with
 * code 200 arrives. The back label finishes the activity through onClick.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MarryWithMeBaseAdapter;
import com.jaltalix.hunchelaila.bean.MarryWithMeBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryWithMeCorrelation extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private SharedPreferences sp = null;
	private XListView marrywithmecorrelation_listview;
	private List<MarryWithMeBean> mList;
	private HashMap<String, List<MarryWithMeBean>> map=new HashMap<String, List<MarryWithMeBean>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrywithmecorrelation_main);
		ExitApplication.getInstance().addActivity(this);
		// netData runs before init, but the response callbacks arrive after onCreate returns, so
		// init has already assigned the list view that onSuccess fills.
		netData();
		init();
	}

	private void netData() {
		// Each call starts from a new empty list, so rows from an earlier request are not kept.
		mList=new ArrayList<MarryWithMeBean>();
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		RequestParams req = new RequestParams();
		// The member id is sent as text; with no saved id it is sent as "0".
		req.put("uid", "" + sp.getInt("memberid", 0));
		// The dialog is created before the request, and each callback calls isShowing first.
		ceartDialog();
		NearHttpClient.get("http://v4.api.service.example/v3/Community/getUserMessageByUid",req,new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				showToast();
				isShowing();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject json=new JSONObject(content.toString());
					// Only code 200 counts as success. If "data" is missing, optString gives "",
					// and new JSONArray("") throws the JSONException caught below.
					if(json.optInt("code")==200){
						JSONArray array=new JSONArray(json.optString("data"));
						List<MarryWithMeBean> list=new ArrayList<MarryWithMeBean>();
						MarryWithMeBean items;
						for(int i=0;i<array.length();i++){
							// Missing keys become "" through optString, so a row with no "avatar"
							// still gets a bean.
							JSONObject js=new JSONObject(array.optString(i));
							items=new MarryWithMeBean();
							items.setTheme(js.optString("theme"));
							items.setTheme_id(js.optString("theme_id"));
							items.setTheme_uid(js.optString("theme_uid"));
							items.setReply_id(js.optString("reply_id"));
							items.setReply_uid(js.optString("reply_uid"));
							items.setName(js.optString("name"));
							items.setAvatar(js.optString("avatar"));
							items.setReply_content(js.optString("reply_content"));
							items.setCreate_time(js.optString("create_time"));
							items.setPlContext("");
						   mList.add(items);
						}
						// A new adapter is set once, after every row has been added.
						marrywithmecorrelation_listview.setAdapter(new MarryWithMeBaseAdapter(MarryWithMeCorrelation.this, mList));
					}else{
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					// A parse error is only printed and no list is shown.
					e.printStackTrace();
				}
			}
		});
	}

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrywithmecorrelation_listview=(XListView) findViewById(R.id.marrywithmecorrdlation_activity_listview);
		marrywithmecorrelation_listview.setPullRefreshEnable(false);
		marrywithmecorrelation_listview.setPullLoadEnable(false);
		advancedserch_activity_tvName.setText("与我相关");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		}
	}
}
