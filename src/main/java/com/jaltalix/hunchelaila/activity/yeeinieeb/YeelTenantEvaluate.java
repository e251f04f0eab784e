/*
 * Shows the renter reviews for the signed-in owner's car. onCreate binds the views in init, then
 * netData fetches the reviews once. netData reads the car id from the "is_login" preferences and
 * requests Comment/lists. On a "yes" status it fills the review count, the overall score and a
 * list adapter of TenantEvaluate items. onResume and onPause bracket the page for MobclickAgent
 * analytics.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.TenanevaluateAdapter;
import com.jaltalix.hunchelaila.bean.TenantEvaluate;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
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

public class YeelTenantEvaluate extends BaseActivity {
	private TextView car_returnname,advancedserch_activity_tvName,tenantevaluate_jnums,tenantevaluate_zhpjnums,tenantevaluate_journe;
	private XListView tenantevaluate_listview;
	private RatingBar tenantevaluate_ratingBar1;
	/**
	 * Assigned in netData, not at construction, so it is null until onCreate has run.
	 */
	private SharedPreferences sp = null;
	private List<TenantEvaluate> mList = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.tenantevaluate_main);
			ExitApplication.getInstance().addActivity(this);
			init();
			netData();
	}
	//从服务器得到数据
		private void netData() {
				// A fresh list on each call; the adapter built at the end of the response receives
				// this list.
				mList = new ArrayList<TenantEvaluate>();
				sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
				RequestParams rq = new RequestParams();
				// With no stored carid the default 0 is sent as the string "0".
				rq.put("carid", sp.getInt("carid", 0)+"");
				// ceartDialog is paired with isShowing, which both callbacks call first, so every
				// way out of the request passes through isShowing.
				ceartDialog();
				NearHttpClient.get("http://v4.api.example/v3/Comment/lists",rq,new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						isShowing();
						showToast();
					}
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						if (!StringUtils.isEmpty(arg0)) {
							JSONObject obj;
							try {
								obj = new JSONObject(arg0.toString());
								if (obj.optString("status").equals("yes")) {
									String counts = obj.optString("counts");
									// For example, counts "12" shows as "(12)"; a missing key
									// shows "()", because optString returns an empty string.
									tenantevaluate_jnums.setText("("+counts+")");
									// total arrives as a nested JSON object. If it is absent,
									// optString gives an empty string and new JSONObject throws,
									// so the catch skips the rest, leaving the count set but no
									// list.
									JSONObject jo = new JSONObject(obj.optString("total"));
									// optDouble falls back to 0 when score is missing or not
									// numeric, so the bar shows no stars, while the text on the
									// next line shows the raw string.
									tenantevaluate_ratingBar1.setRating((float) jo.optDouble("score", 0));
									tenantevaluate_zhpjnums.setText((new JSONObject(obj.optString("total"))).optString("score").toString());
									JSONArray ja = new JSONArray(obj.optString("comments"));
									// Each element is re-parsed from its string form. The
									// reviewer's fields come from its nested member object, and
									// the scores, content and time come from the element itself.
									for (int i = 0; i < ja.length(); i++) {
										String orderStr = ja.getString(i);
										JSONObject temp = new JSONObject(
												orderStr);
										TenantEvaluate tenant = new TenantEvaluate();
										JSONObject js = new JSONObject (temp.optString("member"));
											tenant.setMember_id(js.optString("id"));
											tenant.setMember_realname(js.optString("realname"));
											tenant.setMember_avatar(js.optString("avatar"));
											tenant.setMember_gender(js.optString("gender"));
										tenant.setScore(temp.optString("score"));
										tenant.setDes_score(temp.optString("des_score"));
										tenant.setTime_score(temp.optString("time_score"));
										tenant.setDrive_score(temp.optString("drive_score"));
										tenant.setClean_score(temp.optString("clean_score"));
										tenant.setContent(temp.optString("content"));
										tenant.setCreatetime(temp.optString("createtime"));
										mList.add(tenant);
									}
									// The adapter is attached only after every element has parsed,
									// so a JSONException on any one element leaves the list empty
									// on screen.
									tenantevaluate_listview.setAdapter(new TenanevaluateAdapter(YeelTenantEvaluate.this,mList));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
		}
	/**
	 * 初始化数据
	 */
	private void init() {
			car_returnname=(TextView)findViewById(R.id.car_returnname);
			advancedserch_activity_tvName=(TextView)findViewById(R.id.advancedserch_activity_tvName);
			car_returnname.setText("返回");
			tenantevaluate_jnums=(TextView)findViewById(R.id.tenantevaluate_jnums);
			tenantevaluate_listview=(XListView)findViewById(R.id.tenantevaluate_listview);
			tenantevaluate_ratingBar1=(RatingBar)findViewById(R.id.tenantevaluate_ratingBar1);
			tenantevaluate_zhpjnums=(TextView)findViewById(R.id.tenantevaluate_zhpjnums);
			tenantevaluate_journe=(TextView)findViewById(R.id.tenantevaluate_journe);
			// Both pull gestures are off because the reviews load only once, in netData.
			tenantevaluate_listview.setPullRefreshEnable(false);
	        tenantevaluate_listview.setPullLoadEnable(false);
			advancedserch_activity_tvName.setText("來自租客的评价");
			car_returnname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause, so that start and end
		// pair up.
		MobclickAgent.onPageStart("车主小后台车主租客评价页面");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台车主租客评价页面");
		MobclickAgent.onPause(this);
	}
}
