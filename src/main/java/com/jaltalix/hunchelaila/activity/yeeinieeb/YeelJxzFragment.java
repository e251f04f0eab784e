/*
 * Lists the owner's in-progress orders page by page in a pull-to-refresh XListView and opens an
 * order's team detail screen on tap. netData requests one page using the stored member id. Its
 * success handler looks up views through init, parses each order into mList and calls intiData,
 * which binds or refreshes the adapter and toggles the empty-state text. onRefresh and onLoadMore
 * only move page and call netData, so page decides whether a response builds a new adapter or adds
 * to the current one. Umeng page tracking starts in onResume and ends in onPause under the same
 * name.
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
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.YeelPendingAdapter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelJxzFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Root view inflated in onCreateView; init looks up the list and the empty-state text inside
	 * it.
	 */
	private View inflat;
	private TextView yeeljxzfragment_tv;
	private SharedPreferences sp = null;
	/**
	 * The adapter shares this list: refresh clears it and load-more appends to it, so later pages
	 * need only notifyDataSetChanged.
	 */
	private List<YeelCarAdvocatePending> mList = null;
	private YeelPendingAdapter adapter;
	private ProgressDialogActivity dialog;
	private XListView xListview;
	/**
	 * Page number sent as "page", starting at 1; a failed load-more rolls it back.
	 */
	private int page = 1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflat = LayoutInflater.from(this.getActivity()
				.getApplicationContext()).inflate(R.layout.yeeljxzfragment,
				null);
		// The host activity, not the fragment, is registered with ExitApplication.
		ExitApplication.getInstance().addActivity(this.getActivity());
		sp = getActivity().getSharedPreferences("is_login",
				Context.MODE_PRIVATE);
		mList = new ArrayList<YeelCarAdvocatePending>();
		// The view is returned before any data arrives; the views inside it are looked up only
		// after a successful response.
		netData();
		return inflat;
	}

	/**
	 * Runs on every successful response and re-applies the pull-refresh and load-more settings and
	 * the listener each time.
	 */
	private void init() {
		yeeljxzfragment_tv = (TextView) inflat
				.findViewById(R.id.yeeljxzfragment_tv);
		xListview = (XListView) inflat.findViewById(R.id.yeeljxz_fragment_listview);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(true);
		xListview.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Clearing and notifying before the request removes stale rows while page 1 reloads.
		mList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		netData();
	}

	@Override
	public void onLoadMore() {
		// Going from page 2 to 3 requests page 3; if that request fails, page goes back to 2, so
		// the next load-more asks for 3 again.
		page += 1;
		netData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车主小后台暂无进行中订单");
	}

	/**
	 * Asks for one page of type 2 orders with method app.Carorder.index and v 1, keyed by the
	 * stored member id (0 when absent).
	 */
	private void netData() {
		RequestParams rq = new RequestParams();
		rq.put("uid", sp.getInt("memberid", 0) + "");
		rq.put("page", page + "");
		rq.put("method", "app.Carorder.index");
		rq.put("type", 2 + "");
		rq.put("v", "1");
		dialog = new ProgressDialogActivity(getActivity());
		dialog.setMessage();
		NearHttpClient.get("http://new.api.wedding-cars.example/", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShow(getActivity());
						dialog.isShowing();
						// Load-more failures undo the page increment; on a page-1 failure
						// xListview is still null until a response has succeeded, so it is checked
						// first.
						if (page > 1) {
							page -= 1;
							xListview.stopLoadMore();
						} else if (xListview != null) {
							xListview.stopRefresh();
						}
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						dialog.isShowing();
						// init runs before the stop calls because it is what assigns xListview.
						init();
						if (page == 1) {
							xListview.stopRefresh();
						} else {
							xListview.stopLoadMore();
						}
						if (!TextUtils.isEmpty(content)) {
							try {
								JSONObject object = new JSONObject(content
										.toString());
								if (object.optString("code").equals("200")) {
									// An empty "data" still runs intiData, so the empty-state text
									// shows when mList has no rows.
									if (object.optString("data").equals("")) {
										intiData();
										return;
									}
									JSONArray array = new JSONArray(object
											.optString("data"));
									for (int i = 0; i < array.length(); i++) {
										YeelCarAdvocatePending yeel = new YeelCarAdvocatePending();
										// Missing keys give "" through optString and 0 through
										// optInt, so a partial order still produces a row.
										JSONObject json = new JSONObject(array.optString(i));
										yeel.setOrder_sn(json.optString(
												"order_sn").toString());
										yeel.setColor(json.optString(
												"color").toString());
										yeel.setUse_date(json.optString(
												"use_date")
												.toString());
										yeel.setUse_time(json.optString(
												"use_time").toString());
										yeel.setBrandseries(json.optString(
												"brandseries").toString());
										yeel.setBrandnumber(json.optString(
												"brandnumber").toString());
										yeel.setUse_selection(json.optString(
												"use_selection").toString());
										yeel.setTime(json.optInt("time"));
										yeel.setVenue(json
												.optString("venue")
												.toString());
										yeel.setRoute(json
												.optString("route")
												.toString());
										yeel.setIs_header_car(json.optString(
												"is_head_car")
												.toString());
										yeel.setStatus(json.optInt("status"));
										yeel.setCreatetime(json.optString(
												"createtime").toString());
										// A null order_detail becomes an empty object, leaving
										// both extra-price fields as "".
										JSONObject js = json.isNull("order_detail") ? new JSONObject()
												: new JSONObject(json.optString("order_detail"));
										yeel.setOrder_detail_out_time_price(js
												.optString(
														"out_time_price")
												.toString());
										yeel.setOrder_detail_out_miles_price(js
												.optString(
														"out_miles_price")
												.toString());
										yeel.setId(json.optString("id").toString());
										yeel.setWay_points(json.optString(
												"way_points").toString());
										yeel.setApproach_point(json.optString(
												"approach_point").toString());
										yeel.setCar_end(json.optString(
												"car_end").toString());
										yeel.setAbout_km(json.optString(
												"about_km").toString());
										yeel.setEmergency_name(json
												.optString(
														"emergency_name")
												.toString());
										yeel.setEmergency_mobile(json.optString(
												"emergency_mobile")
												.toString());
										yeel.setInfo_remarks(json.optString(
												"info_remarks").toString());
										yeel.setRent(json.optInt("rent"));
										yeel.setDeposit_price(json.optInt("deposit_price"));
										yeel.setBrandseries(json.optString(
												"brandseries").toString());
										yeel.setBrandnumber(json.optString(
												"brandnumber").toString());
										yeel.setCarid(json.optString("car_id").toString());
										yeel.setFollow_brandseries(json
												.optString(
														"follow_brandseries")
												.toString());
										yeel.setCar_count(json.optString(
												"car_count").toString());
										yeel.setAbout_hour(json.optString(
												"about_hour").toString());
										yeel.setType_status(json.optInt("type_status"));
										mList.add(yeel);
									}
								}
								// Also reached when code is not "200", so the list and empty-state
								// text are redrawn without new rows.
								intiData();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	private void intiData() {
		// The empty-state text shows exactly when mList holds no orders.
		if (mList.size() > 0) {
			yeeljxzfragment_tv.setVisibility(View.GONE);
		} else {
			yeeljxzfragment_tv.setVisibility(View.VISIBLE);
		}
		// Page 1 builds a new adapter wrapped in the bottom-swing animation adapter; later pages
		// only refresh the existing one.
		if (page == 1) {
			adapter = new YeelPendingAdapter(getActivity(), mList);
			SwingBottomInAnimationAdapter swing = new SwingBottomInAnimationAdapter(
					adapter);
			swing.setListView(xListview);
			xListview.setAdapter(swing);
		} else {
			adapter.notifyDataSetChanged();
		}

		xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle mBundles = new Bundle();
				// List positions run one ahead of mList indexes, so tapping position 1 opens
				// mList.get(0).
				mBundles.putString("id", mList.get(position - 1).getId());
				mBundles.putInt("stast", mList.get(position - 1).getStatus());
				mBundles.putInt("type_status", mList.get(position - 1).getType_status());
				mBundles.putString("is_head_car", mList.get(position - 1).getIs_header_car());
				mBundles.putString("carid", mList.get(position - 1).getCarid());
				ActivityTools.goNextActivity(getActivity(),
						YeelTeamOrderParticulars.class, mBundles);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The name must match the one passed to onPageStart in onResume, or Umeng will not pair
		// the two calls.
		MobclickAgent.onPageEnd("车主小后台暂无进行中订单");
	}

}
