/*
 * Shows the signed-in member's grab-order history in a pull-to-refresh XListView, paging through
 * the getAllLog endpoint, and offers a button that asks the server to empty the history. onCreate
 * builds the views in init and then loads page 1 with netData(1); pulling down resets page to 1
 * and pulling up increments it, and both reload through netData(2). Parsed records are appended to
 * mList, which the adapter shares, so each change to mList is followed by notifyDataSetChanged
 * once the adapter exists. Whether mList is empty decides whether the list or the empty-state
 * layout is visible.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.RobSingleRecordAdapter;
import com.jaltalix.hunchelaila.bean.RobSingRecord;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RobSingleRecordActivity extends BaseActivity implements XListView.IXListViewListener{
	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_baocun;
	private XListView mListview;
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;
	/**
	 * Page number sent with each getAllLog request, starting at 1; onRefresh resets it, onLoadMore
	 * advances it and a failed load-more steps it back.
	 */
	private int page = 1;
	/**
	 * Backing list shared with the adapter; netData appends to it, while onRefresh and a
	 * successful clear empty it.
	 */
	private List<RobSingRecord> mList = new ArrayList<RobSingRecord>();
	/**
	 * Created on the first non-empty result and reused after that, so it stays null until
	 * something has loaded.
	 */
	private RobSingleRecordAdapter adater;
	private LinearLayout robsinglerecordactivity_linearlayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.robsinglerecordactivity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		netData(1);
	}
	/**
	 * t selects the mode: 1 is the first load, wrapped in ceartDialog and isShowing, and any other
	 * value comes from pull-to-refresh or load-more, which ends by stopping the XListView's
	 * refresh and load-more indicators instead. The member id comes from the is_login preferences,
	 * and 0 is sent when none is stored.
	 */
	private void netData(final int t) {
		RequestParams req = new RequestParams();
		req.put("uid", ""+sp.getInt("memberid", 0));
		req.put("page", ""+page);
		if(t==1){
			ceartDialog();
		}
		NearHttpClient.get("http://v4.api.carbooking.example/v3/RobList/getAllLog", req, new AsyncHttpResponseHandler(){
			@Override 
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				if(t==1){
					isShowing();
				}else{
					// Undoes the increment made by onLoadMore so the next pull asks for the same
					// page again; for example a failed request for page 3 leaves page at 2, and
					// the next load-more asks for 3 again. Page 1 is never lowered.
					if(page > 1){
						page--;
					}
					mListview.stopRefresh();
					mListview.stopLoadMore();
				}
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if(t==1){
					isShowing();
				}else{
					mListview.stopRefresh();
					mListview.stopLoadMore();
				}
				boolean isE = StringUtils.isEmpty(arg0);
				try {
					// A null or empty body is dropped without any message to the user.
					if(isE != true){
						JSONObject js = new JSONObject(arg0.toString());
						int code = js.optInt("code");
						if(code == 200){
							// Rows are appended rather than replaced, so a load-more adds its page
							// after the earlier ones; onRefresh empties mList first so page 1 is
							// not added twice.
							JSONArray array = new JSONArray(js.optString("data"));
							for(int i=0;i<array.length();i++){
								JSONObject json  = new JSONObject(array.optString(i));
								RobSingRecord rob= new RobSingRecord();
								rob.setId(json.optString("id"));
								rob.setCreate_time(json.optString("create_time"));
								rob.setBrand(json.optString("brand"));
								rob.setSeries(json.optString("series"));
								rob.setTotal_price(json.optString("total_price"));
								rob.setType(json.optInt("type"));
								rob.setStatus(json.optInt("status"));
								mList.add(rob);
							}
							// The test is on the whole accumulated list, so an empty later page
							// keeps the earlier rows on screen.
							if(mList.size() == 0){
								robsinglerecordactivity_linearlayout.setVisibility(View.VISIBLE);
								mListview.setVisibility(View.GONE);
							}else{
								mListview.setVisibility(View.VISIBLE);
								robsinglerecordactivity_linearlayout.setVisibility(View.GONE);
								if(adater == null){
									adater = new RobSingleRecordAdapter(RobSingleRecordActivity.this, mList);
									mListview.setAdapter(adater);
								}else{
									adater.notifyDataSetChanged();
								}
							}
						}else{
							showToast(js.optString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				}
			}
			
		});
	}
	/**
	 * Has to run before netData, because it loads sp, which netData reads for the member id.
	 */
	private void init() {
		sp = getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		new XListViewFooter(RobSingleRecordActivity.this);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		mListview = (XListView) findViewById(R.id.robsinglerecordactivity_main_listview);
		robsinglerecordactivity_linearlayout = (LinearLayout) findViewById(R.id.robsinglerecordactivity_linearlayout);
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setXListViewListener(this);
		car_returnname.setText("返回");
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		addcar_tv_baocun.setText("清空");
		advancedserch_activity_tvName.setText("抢单记录");
		car_returnname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only asks for confirmation here; the request is sent only from the dialog's OK
				// button.
				cencal_Dialog();
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				
			}
		});
	}
	
	public void cencal_Dialog(){
		final AlertDialog dialog = new AlertDialog.Builder(RobSingleRecordActivity.this).create();
		dialog.show();
		dialog.setContentView(R.layout.rob_daiog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						RobSingleRecordActivity.this.netDataColean();
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
											new View.OnClickListener() {
												
												@Override
												public void onClick(View v) {
													dialog.dismiss();
													
												}
											});
	}

	/**
	 * Sends empty_record for the current member. On success it empties mList locally instead of
	 * reloading and switches to the empty-state layout; any other code only shows the server's
	 * message.
	 */
	public void netDataColean(){
		RequestParams req = new RequestParams();
		req.put("uid", ""+sp.getInt("memberid", 0));
		ceartDialog();
		NearHttpClient.get("http://v4.api.carbooking.example/v3/RobList/empty_record", req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				isShowing();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				try {
					JSONObject js = new JSONObject(arg0.toString());
					// optString turns a numeric code into text, so both 200 and "200" in the JSON
					// match.
					if(js.optString("code").equals("200")){
						RobSingleRecordActivity.this.showToast(js.optString("message"));
						mList.clear();
						// the adapter only exists once records have been loaded
						if(adater != null){
							adater.notifyDataSetChanged();
						}
						robsinglerecordactivity_linearlayout.setVisibility(View.VISIBLE);
						mListview.setVisibility(View.GONE);
					}else{
						RobSingleRecordActivity.this.showToast(js.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				}
			}
		});
	}
	@Override
	public void onRefresh() {
		// Cleared before the request so old rows vanish while reloading and page 1 is not appended
		// after them.
		mList.clear();
		if(adater != null){
			adater.notifyDataSetChanged();
		}
		page=1;
		netData(2);
	}
	@Override
	public void onLoadMore() {
		// Advanced before the request goes out; the failure branch in netData reverts it.
		page=page+1;
		netData(2);
	}
}
