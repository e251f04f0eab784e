/*
 * Lists the signed-in member's CarTeam records and lets the user act on one row or start a
 * payment. onCreate sends only the app.carTeam.getMarginList request; the list handler parses the
 * rows into mList and then calls init, so the list view, adapter and button listeners exist only
 * after a successful response. Pull-to-refresh clears mList and repeats the same request, and the
 * handler runs init again. A row's right-side action stores that row in carTeam2 and posts
 * app.carTeam.thawmargin, while the main button requests an order code and opens
 * WXPayEntryActivity with it. Each request runs an HttpClientUtils on a new thread, and its result
 * arrives at one of three HttpClientHandle fields.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyCarTeamAdapters;
import com.jaltalix.hunchelaila.bean.CarTeam;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarTeam extends BaseActivity implements XListView.IXListViewListener{
	MyCarTeamAdapters adapter;
	private XListView mycarteam_listview;
	private Button mycarteam_main_but;
	private SharedPreferences sp = null;
	private List<CarTeam> mList=new ArrayList<CarTeam>();
	/**
	 * The handle field below is built with the value this has at construction, which is true.
	 * Later changes only affect the stopRefresh check inside succeed.
	 */
	private Boolean bool=true;
	int nete=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycarteam_main);
		ExitApplication.getInstance().addActivity(this);
		netdate();
	}
	/**
	 * Runs after every successful list response, so each refresh looks up the views again and
	 * installs a new adapter over the same mList.
	 */
	private void init() {
		mycarteam_listview = (XListView)this.findViewById(R.id.mycarteam_listview);
		mycarteam_main_but=(Button) this.findViewById(R.id.mycarteam_main_but);
		
		mycarteam_listview.setPullRefreshEnable(true);
		// Loading more stays off and onLoadMore is empty, because the whole list arrives in one
		// response.
		mycarteam_listview.setPullLoadEnable(false);
		mycarteam_listview.setXListViewListener(this);
		
		adapter=new MyCarTeamAdapters(this, mList);
		mycarteam_listview.setAdapter(adapter);
		adapter.setOnRightItemClickListener(new MyCarTeamAdapters.onRightItemClickListener() {
			
			@Override
			public void onRightItemClick(View v, int position) {
				// The tapped row is kept so that handle2 can mark it after the server replies.
				carTeam2=mList.get(position);
				netPost();
			}
		});
		
		
		mycarteam_main_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getOrder_id();
			}
		});
		
	}
	/**
	 * This relies on sp, which netdate assigns. The button that calls it is wired in init, which
	 * only runs after netdate, so sp is set by then.
	 */
	protected void getOrder_id() {
		HttpClientUtils client=new HttpClientUtils(handle3);
		List<NameValuePair> date=new ArrayList<NameValuePair>();
		date.add(new BasicNameValuePair("uid", sp.getInt("memberid", 0)+""));
		date.add(new BasicNameValuePair("method", "app.carTeam.makeordercode"));
		date.add(new BasicNameValuePair("v", "1"));
		client.post(date);
		new Thread(client).start();
	}
	@Override
	public void onRefresh() {
		// The list handler appends to mList, so it is cleared first to keep rows from being
		// duplicated.
		mList.clear();
		adapter.notifyDataSetChanged();
		// Setting this to false makes the list handler stop the refresh animation when the
		// response arrives.
		bool=false;
		netdate();
		
	}
	@Override
	public void onLoadMore() {
	}
	
	/** 
	 * 网络请求
	 */
	private void netdate() {
		// sp is assigned here and reused by getOrder_id.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		HttpClientUtils client=new HttpClientUtils(handle);
		List<NameValuePair> date=new ArrayList<NameValuePair>();
		// If memberid is missing from the preferences, the request is sent with uid "0".
		date.add(new BasicNameValuePair("uid", sp.getInt("memberid", 0)+""));
		date.add(new BasicNameValuePair("method", "app.carTeam.getMarginList"));
		date.add(new BasicNameValuePair("v", "1"));
		client.post(date);
		new Thread(client).start();
	}
	private CarTeam carTeam2;
	private HttpClientHandle handle=new HttpClientHandle(this,bool) {
		protected void succeed(String json) {
			super.succeed(json);
			// On the first load bool is still true and init has not run, so the list view is not
			// yet found. Only a pull refresh reaches stopRefresh.
			if(!bool){
				mycarteam_listview.stopRefresh();
			}
			if(isCode(json)){
				try {
					JSONObject js=new JSONObject(json);
					// data is read as a string and parsed again as an array. If it is missing, the
					// empty string throws JSONException, which skips init, so the list is never
					// shown.
					JSONArray array=new JSONArray(js.optString("data"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject ob=new JSONObject(array.getString(i));
						CarTeam carTeam=new CarTeam();
						carTeam.setId(ob.optString("id"));
						carTeam.setUid(ob.optString("uid"));
						carTeam.setCity(ob.optString("city"));
						carTeam.setPrice(ob.optString("price"));
						carTeam.setCreate_time(ob.optString("create_time"));
						carTeam.setUpdate_time(ob.optString("update_time"));
						carTeam.setStatus(ob.optString("status"));
						mList.add(carTeam);
					}
					init();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	protected void netPost() {
		HttpClientUtils client=new HttpClientUtils(handle2);
		List<NameValuePair> date=new ArrayList<NameValuePair>();
		date.add(new BasicNameValuePair("uid", carTeam2.getUid()));
		date.add(new BasicNameValuePair("id", carTeam2.getId()));
		date.add(new BasicNameValuePair("method", "app.carTeam.thawmargin"));
		date.add(new BasicNameValuePair("v", "1"));
		client.post(date);
		new Thread(client).start();
	}
	HttpClientHandle handle2=new HttpClientHandle(this,true) {
		protected void succeed(String json) {
			super.succeed(json);
			try {
				JSONObject js=new JSONObject(json);
				// This checks code 200 directly on the response instead of calling isCode.
				if(js.optInt("code")==200){
					adapter.notifyDataSetChanged();
					// The row is marked "200" in memory. The list is not fetched again.
					carTeam2.setStatus("200");
					Utils.myaccount_Dialog(js.optString("message"), MyCarTeam.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};
	 HttpClientHandle handle3 =new HttpClientHandle(this, true) {
		@Override
		protected void succeed(String json) {
			super.succeed(json);
			if(isCode(json)){
				try {
					JSONObject js=new JSONObject(json);
					JSONObject ob=new JSONObject(js.optString("data"));
					 Bundle mBundle = new Bundle();
					 // order_code from the response's data object becomes order_sn for the next
					 // screen, together with the fixed counts and type values.
					 mBundle.putString("order_sn",ob.optString("order_code"));
					 mBundle.putInt("counts", 0);
					 mBundle.putInt("type", 7);
					ActivityTools.goNextActivity(MyCarTeam.this, WXPayEntryActivity.class,mBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
