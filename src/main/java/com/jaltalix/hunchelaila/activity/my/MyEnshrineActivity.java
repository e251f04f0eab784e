/*
 * Shows the member's favourite cars from Favorite/lists, opens a car's details when the user taps
 * it, and removes a favourite through the swipe action. init builds the request parameters from
 * the "is_login" preferences and calls GetData. GetData parses each car into a CarModels, fills
 * mLists, creates the SwipeAdapter and only then calls IntentActivity to attach the listeners.
 * Deleting sends Favorite/del for the row's car_id and, if the status is "yes", removes that index
 * from mLists. Each request calls ceartDialog first, and isShowing is called from the failure,
 * finish and success callbacks.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarParticulars;
import com.jaltalix.hunchelaila.adapter.SwipeAdapter;
import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.view.SwipeListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEnshrineActivity extends BaseActivity {

	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;
	private SwipeListView mycar_activity_listview;
	private List<CarModels> mLists;
	private SharedPreferences sp = null;
	private RequestParams rqs;
	private SwipeAdapter swipAdapter;
	private double x = 116.49868011, y = 40.00079397;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myenshrine_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This page name goes to the analytics session and is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("我的收藏页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏页面");
		MobclickAgent.onPause(this);
	}

	/* 初始化布局 */
	private void init() {
		mLists = new ArrayList<CarModels>();
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		mycar_activity_listview = (SwipeListView) findViewById(R.id.mycar_activity_listview);
		advancedserch_activity_tvName.setText("我的收藏");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rqs = new RequestParams();
		// If no memberid is stored, "0" is sent.
		rqs.put("memberid", "" + sp.getInt("memberid", 0)); // 用户编号
		rqs.put("access_token", sp.getString("access_token", ""));
		GetData("http://v4.api.carhire.example/v3/Favorite/lists", rqs);
	}

	/**
	 * 网络请求，获取数据
	 * 
	 * @param url
	 *            接口
	 * @param rq
	 *            参数
	 */
	protected void GetData(String url, RequestParams rq) {
		ceartDialog();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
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
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				// An empty body skips parsing and adapter creation, so the list stays without an
				// adapter.
				if (!response.equals("")) {
					try {
						JSONObject json = new JSONObject(response);
						String status = json.optString("status");
						if (status.equals("yes")) {
							json.optString("counts");
							JSONArray array = json.optJSONArray("cars");
							for (int i = 0; i < array.length(); i++) {
								CarModels car = new CarModels();
								// Each element is read as a string and parsed again as its own
								// object.
								String url = array.optString(i);
								JSONObject js = new JSONObject(url);
								car.setAddress(js.optString("address"));
								car.setBasic_miles(js.optInt("basic_miles"));
								car.setBasic_time(js.optInt("basic_time"));

								String brand = js.optString("brand");
								// brand must be a JSON object string. If it is missing, the empty
								// string throws JSONException, which aborts the rest of the loop,
								// and the catch below shows a toast without creating an adapter.
								JSONObject js_brand = new JSONObject(brand);
								car.setBrand_id(js_brand.optInt("id"));
								car.setBrand_name(js_brand.optString("name"));

								car.setCar_id(js.optInt("car_id"));
								car.setCount(js.optString("count"));
								car.setGood_evaluate(js
										.optString("good_evaluate"));
								car.setGood_car_owners(js
										.optInt("good_car_owners"));
								car.setCar_name(js.optString("car_name"));
								car.setCity(js.optString("city"));
								car.setColor(js.optString("color"));
								car.setDay_rent(js.optInt("day_rent"));
								car.setDeposit(js.optInt("deposit"));
								car.setDescription(js.optString("description"));
								car.setDisplacement(js.optString("displacement"));
								JSONObject js_driver = js.optJSONObject("driver");
								// driver is optional. An empty object gives 0 and "" for every
								// driver field instead of a null dereference.
								if (js_driver == null) {
									js_driver = new JSONObject();
								}
								car.setDriver_driverid(js_driver
										.optInt("driverid"));
								car.setDriver_name(js_driver.optString("name"));
								car.setDriver_mobile(js_driver
										.optString("mobile"));
								car.setDriver_license(js_driver
										.optString("license"));

								car.setError(js.optString("null"));
								car.setHeader_price(js.optInt("header_price"));
								car.setIs_recommend(js.optInt("is_recommend"));
								car.setIsblock(js.optInt("isblock"));
								car.setLatitude(js.optDouble("latitude"));
								car.setLongtitude(js.optDouble("longtitude"));
								car.setMarket_price(js.optInt("market_price"));
								String memberid = js.optString("memberid");
								JSONObject js_memberid = new JSONObject(
										memberid);
								car.setMemberid_id(js_memberid.optInt("id"));
								car.setMemberid_gender(js_memberid
										.optString("gender"));
								car.setMemberid_realname(js_memberid
										.optString("realname"));
								car.setMemberid_mobile(js_memberid
										.optString("mobile"));
								car.setMemberid_avatar(js_memberid
										.optString("avatar"));
								car.setMemberid_orderRate(js_memberid
										.optString("orderRate"));
								car.setNumber(js.optString("number"));
								car.setOut_miles_price(js
										.optInt("out_miles_price"));
								car.setOut_time_price(js
										.optInt("out_time_price"));
								// The raw pic string is stored as it is and also parsed as an
								// array to pick the image URL.
								car.setPic(js.optString("pic"));
								JSONArray arrays = new JSONArray(js
										.optString("pic"));
								// Math.min limits this to the first picture: with 3 pictures only
								// j = 0 runs, and with none img_url is never set.
								for (int j = 0; j < Math.min(1, arrays.length()); j++) {
									String url_pic = arrays.optString(j);
									JSONObject js_pic;
									js_pic = new JSONObject(url_pic);
									car.setImg_url(js_pic.optString("img_url"));
								}
								car.setProvince(js.optString("province"));
								car.setRef_price(js.optInt("ref_price"));
								car.setRegistered_year(js
										.optInt("registered_year"));
								car.setRent(js.optInt("rent"));
								car.setSeat(js.optInt("seat"));
								JSONObject js_series;
								// series, skylight, evaluate and memberid are also parsed as
								// objects, and a missing one throws like brand does.
								js_series = new JSONObject(js
										.optString("series"));
								car.setSeries_id(js_series.optInt("id"));
								car.setSeries_name(js_series.optString("name"));
								JSONObject js_skylight;
								js_skylight = new JSONObject(js
										.optString("skylight"));
								car.setSkylight_id(js_skylight.optInt("id"));
								car.setSkylight_name(js_skylight
										.optString("name"));
								car.setSchedule(js.optString("schedule"));
								car.setStatus(js.optInt("status"));
								car.setTown(js.optString("town"));
								car.setType(js.optString("type"));
								// Distance is set to an empty string instead of being computed for
								// favourites.
								car.setDistance("");
								car.setThumb_url(js.optString("thumb_url"));
								JSONObject js_evaluate;
								js_evaluate = new JSONObject(js
										.optString("evaluate"));
								car.setEvaluate_totalscore(js_evaluate
										.optInt("totalscore"));
								car.setEvaluate_num(js_evaluate.optInt("num"));
								car.setEvaluate_eva(js_evaluate.optString("eva"));
								mLists.add(car);
							}
						}
						// The adapter is built after the status check, so a status other than
						// "yes" still installs an adapter over an empty list. The list view's
						// right-side width is passed so the swipe area matches.
						swipAdapter = new SwipeAdapter(MyEnshrineActivity.this,
								mLists, mycar_activity_listview
										.getRightViewWidth());
						mycar_activity_listview.setAdapter(swipAdapter);
						// The listeners are attached only here because the right-item listener
						// needs swipAdapter to exist.
						IntentActivity();

					} catch (JSONException e) {
						e.printStackTrace();
						showToast();
					}
				}
			}

		});
	}

	/** 列表项的点击事件 以及删除 **/
	public void IntentActivity() {
		mycar_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// position indexes mLists directly, so the adapter and mLists must hold the same
				// rows in the same order.
				CarModels car = mLists.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("car", car);
				ActivityTools.goNextActivity(MyEnshrineActivity.this,
						CarParticulars.class, bundle);
			}
		});
		swipAdapter
				.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
					@Override
					public void onRightItemClick(View v, int position) {
						deleteCar(position);
					}
				});
	}

	/**
	 * The position is sent along so that the response handler can remove the same row.
	 */
	void deleteCar(int position) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", "" + sp.getInt("memberid", 0));
		rq.put("carid", "" + mLists.get(position).getCar_id());
		rq.put("access_token", sp.getString("access_token", ""));
		NearHttpClientGetData("http://v4.api.carhire.example/v3/Favorite/del", rq, position);
	}

	protected void NearHttpClientGetData(String url, RequestParams rq,
                                         final int position) {
		ceartDialog();
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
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
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				try {
					JSONObject json = new JSONObject(response);
					if (json.optString("status").equals("yes")) {
						// The index captured when the request was sent is removed. If mLists
						// changed in between, a different row would go.
						mLists.remove(position);
						swipAdapter.notifyDataSetChanged();
					} else {
						// If the status is not "yes", the list is left unchanged and the server's
						// message is shown.
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				}
			}

		});
	}
}
