/*
 * Shows a paged, pull-to-refresh list of car orders fetched over HTTP for the logged-in member,
 * whose id is read from the "is_login" preferences. onResume and onRefresh reset to page 1 and
 * clear the list, and onLoadMore moves to the next page. netData sends the request, and both of
 * its callbacks bind the views through init and stop the list's refresh or load-more indicator. A
 * successful response is parsed into YeelCarAdvocatePending beans appended to mList, and intiData
 * then rebuilds the adapter and toggles the empty-list text. Tapping a row opens
 * YeelTeamOrderParticulars with that order's id, status and car fields.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.YeelPendingAdapter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListView.IXListViewListener;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelAccomplish extends Fragment implements IXListViewListener {
	private View inflat;
	private ProgressDialogActivity dialog;// 进度圈
	private XListView xListview;
	private SharedPreferences sp = null;
	/**
	 * Holds the rows from every page loaded so far. It is cleared on refresh and resume, and each
	 * new adapter wraps this same list.
	 */
	private List<YeelCarAdvocatePending> mList = null;
	private YeelPendingAdapter mAdapter;
	/**
	 * The page number sent with each request; a value of 1 marks the request as a refresh rather
	 * than a load-more.
	 */
	private int page = 1;
	private TextView yeelaccomplish_tv_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/**
		 * 车队订单已完成
		 */
		inflat = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.yeelaccomplish, null);
		ExitApplication.getInstance().addActivity(getActivity());
		mList = new ArrayList<YeelCarAdvocatePending>();
		sp = getActivity().getSharedPreferences("is_login",
				Context.MODE_PRIVATE);
		return inflat;
	}

	/**
	 * Binds the views from inflat. It is called only from the network callbacks, so xListview and
	 * the empty-list text are first available once the first response arrives.
	 */
	private void init() {
		yeelaccomplish_tv_no=(TextView)inflat.findViewById(R.id.yeelaccomplish_tv_no);
		xListview = (XListView) inflat.findViewById(R.id.yeelaccomplish_fragment_listview);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(true);
		xListview.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		// Clears the rows and notifies the adapter before the request so the old rows disappear at
		// once.
		page = 1;
		mList.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		netData();
	}

	@Override
	public void onLoadMore() {
		// If this page fails, onFailure steps page back by one, so the next load-more asks for the
		// same page again. For example, page 3 fails, page returns to 2, and the next attempt
		// requests 3.
		page += 1;
		netData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1, so returning from the detail screen shows fresh data.
		page = 1;
		mList.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		netData();
		// Paired with onPageEnd in onPause to mark the page's visible time for analytics.
		MobclickAgent.onPageStart("车主小后台暂无待处理订单");
	}

	private void netData() {
		RequestParams rq = new RequestParams();
		// The member id defaults to 0 when no "memberid" is stored.
		rq.put("uid", "" + sp.getInt("memberid", 0));
		rq.put("page", "" + page);
		rq.put("method", "app.Carorder.index");
		rq.put("type", "3");
		rq.put("v", "1");
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		NearHttpClient.get("http://new.api.carservice.example/", rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ActivityTools.toastShow(getActivity());
						dialog.isShowing();
						init();
						// Page 1 means the request came from a refresh, so only the refresh
						// indicator is stopped.
						if (page == 1) {
							xListview.stopRefresh();
						} else {
							xListview.stopLoadMore();
							page--;
						}
					};

					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						dialog.isShowing();
						init();
						if (page == 1) {
							xListview.stopRefresh();
						} else {
							xListview.stopLoadMore();
						}
						// An empty body leaves mList untouched and intiData is not called, so the
						// list keeps showing what it had.
						if (!TextUtils.isEmpty(arg0)) {
							try {
								JSONObject jsonObj = new JSONObject(arg0.toString());
								// Rows are read only when "code" is "200". For any other code the
								// flow falls through to intiData, which redisplays the current
								// list.
								if (jsonObj.optString("code").equals("200")) {
									// An empty "data" string means no rows; intiData then shows
									// the empty-list text if mList is also empty.
									if (jsonObj.optString("data").equals("")) {
										intiData();
										return;
									}
									JSONArray jsonone = new JSONArray(jsonObj.optString("data"));
									for (int i = 0; i < jsonone.length(); i++) {
										YeelCarAdvocatePending yeel = new YeelCarAdvocatePending();
										// Each array element is read as a string and parsed again
										// into its own object.
										JSONObject json = new JSONObject(jsonone.optString(i));
										yeel.setOrder_sn(json.optString("order_sn"));
										yeel.setColor(json.optString("color"));
										yeel.setOrder_id(json.optString("order_id"));
										yeel.setUse_date(json.optString("use_date"));
										yeel.setUse_time(json.optString("use_time"));
										yeel.setBrandseries(json.optString("brandseries"));
										yeel.setBrandnumber(json.optString("brandnumber"));
										yeel.setTime(json.optInt("time"));
										yeel.setUse_selection(json.optString("use_selection"));
										yeel.setVenue(json.optString("venue"));
										yeel.setRoute(json.optString("route"));
										// The server key is "is_head_car"; it is stored through
										// setIs_header_car and sent under "is_head_car" again when
										// a row is tapped.
										yeel.setIs_header_car(json.optString("is_head_car"));
										yeel.setStatus(json.optInt("status"));
										yeel.setCreatetime(json.optString("createtime"));
										// A missing or null "order_detail" becomes an empty
										// object, so both overtime prices read as empty strings.
										JSONObject jsontwo = json.isNull("order_detail") ? new JSONObject()
												: new JSONObject(json.optString("order_detail"));
										yeel.setOrder_detail_out_time_price(jsontwo.optString("out_time_price"));
										yeel.setOrder_detail_out_miles_price(jsontwo.optString("out_miles_price"));
										yeel.setId(json.optString("id"));
										yeel.setWay_points(json.optString("way_points"));
										yeel.setApproach_point(json.optString("approach_point"));
										yeel.setCar_end(json.optString("car_end"));
										yeel.setAbout_km(json.optString("about_km"));
										yeel.setEmergency_name(json.optString("emergency_name"));
										yeel.setEmergency_mobile(json.optString("emergency_mobile"));
										yeel.setInfo_remarks(json.optString("info_remarks"));
										yeel.setRent(json.optInt("rent"));
										yeel.setDeposit_price(json.optInt("deposit_price"));

										yeel.setBrandseries(json.optString("brandseries"));
										yeel.setBrandnumber(json.optString("brandnumber"));
										yeel.setCarid(json.optString("car_id"));
										yeel.setFollow_brandseries(json.optString("follow_brandseries"));
										yeel.setCar_count(json.optString("car_count"));
										yeel.setAbout_hour(json.optString("about_hour"));
										yeel.setType_status(json.optInt("type_status"));
										mList.add(yeel);
									}
								}
								intiData();
							} catch (JSONException e) {
								e.printStackTrace();
								intiData();
							}
						}
					}
				});
	}

	/**
	 * Builds a new adapter and animation wrapper on every call instead of updating the old one.
	 * The empty-list text is visible exactly when mList has no rows.
	 */
	private void intiData() {
		if(mList.size()>0){
			yeelaccomplish_tv_no.setVisibility(View.GONE);
		}else{
			yeelaccomplish_tv_no.setVisibility(View.VISIBLE);
		}
		mAdapter = new YeelPendingAdapter(getActivity(),mList);
		SwingBottomInAnimationAdapter animAdapter2 = new SwingBottomInAnimationAdapter(mAdapter);
		animAdapter2.setListView(xListview);
		xListview.setAdapter(animAdapter2);
		mAdapter.notifyDataSetChanged();
		xListview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				Bundle mBundles = new Bundle();
				// Tapped positions are one higher than mList indices, so position 1 reads
				// mList.get(0).
				mBundles.putString("id",mList.get(position - 1).getId());
				mBundles.putInt("stast", mList.get(position - 1).getStatus());
				mBundles.putInt("type_status", mList.get(position - 1).getType_status());
				mBundles.putString("is_head_car", mList.get(position - 1).getIs_header_car());
				mBundles.putString("carid", mList.get(position - 1).getCarid());
				// The status is passed under the key "stast", which the detail screen has to read
				// by that exact name.
				ActivityTools.goNextActivity(getActivity(),YeelTeamOrderParticulars.class, mBundles);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台暂无待处理订单");
	}
}
