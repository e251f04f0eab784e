/*
 * Shows the signed-in member's car-owner verification state. It requests the member's car list
 * with the login id and token stored under "is_login", then switches the layout between three
 * states: no car yet ("添加车辆"), under review ("审核中"), or approved. The views are looked up only
 * after the server answers, and the reply also sets the `bool` and `statuss` fields that `onClick`
 * later reads to choose where the add-car row leads. The back, review and approved links all post
 * message 1 to `MainTabActivity.mhandler` and close the screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车主认证列表
 */
public class CarAuthentication extends BaseActivity implements View.OnClickListener {

	/**
	 * Page views and analytics hooks; the view fields stay null until `init()` runs inside the
	 * network callback.
	 */
	private LinearLayout car_my_main_tianjcl, car_my_main_linear_return;
	private TextView car_my_main_tv_x;
	private TextView car_my_main_tv_jqzq;
	private LinearLayout car_my_main_linear_carrenzheng;
	private TextView car_my_main_tv_clsh;
	private RelativeLayout car_my_main_relatvie_cheliangrenzhen;
	private TextView car_my_main_tianjiacheliang;
	private LinearLayout car_my_main_linearlayout;
	private TextView car_my_main_carname;
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;
	private SharedPreferences.Editor ed = null;
	/**
	 * Status string of the last car the list loop handled; read by `onClick`.
	 */
	private String statuss = null;
	/**
	 * True only when the server returned an empty car list, meaning the row should open the
	 * add-car screen.
	 */
	private boolean bool;
	/**
	 * The "price" preferences, used by `onClick` to record the `style_type` handed to the add-car
	 * flow.
	 */
	private SharedPreferences share = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_my_main);
		ExitApplication.getInstance().addActivity(this);
		// The car request starts straight away; view binding waits for its reply.
		carData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的车主认证页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		// Set here, not in `onCreate`, so `onClick` can only rely on `share` after a JSON reply
		// has arrived.
		share = getSharedPreferences("price", MODE_PRIVATE);
		car_my_main_linear_return = (LinearLayout) this
				.findViewById(R.id.car_my_main_linear_return);
		car_my_main_relatvie_cheliangrenzhen = (RelativeLayout) this
				.findViewById(R.id.car_my_main_relatvie_cheliangrenzhen);

		car_my_main_linearlayout = (LinearLayout) this
				.findViewById(R.id.car_my_main_linearlayout);
		car_my_main_carname = (TextView) this
				.findViewById(R.id.car_my_main_carname);
		car_my_main_linear_carrenzheng = (LinearLayout) this
				.findViewById(R.id.car_my_main_linear_carrenzheng);
		car_my_main_tianjcl = (LinearLayout) this
				.findViewById(R.id.car_my_main_tianjcl);
		car_my_main_tv_x = (TextView) findViewById(R.id.car_my_main_tv_x);
		car_my_main_tv_jqzq = (TextView) findViewById(R.id.car_my_main_tv_jqzq);
		car_my_main_tianjiacheliang = (TextView) this
				.findViewById(R.id.car_my_main_tianjiacheliang);
		car_my_main_tv_clsh = (TextView) this
				.findViewById(R.id.car_my_main_tv_clsh);

		car_my_main_carname.setText("车主认证");
		car_my_main_linearlayout.setVisibility(View.VISIBLE);
		car_my_main_linear_return.setOnClickListener(this);
		car_my_main_relatvie_cheliangrenzhen.setOnClickListener(this);
		car_my_main_tv_jqzq.setOnClickListener(this);
		car_my_main_tv_clsh.setOnClickListener(this);

	}

	/**
	 * Sends `memberid` and `access_token` from the login store; a missing id is sent as "0" and a
	 * missing token as an empty string.
	 */
	private void carData() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		RequestParams rq = new RequestParams();
		rq.put("memberid", "" + sp.getInt("memberid", 0));
		rq.put("access_token", sp.getString("access_token", ""));
		// `ceartDialog()` runs before the request and is matched by `isShowing()` in the failure,
		// success and finish callbacks.
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/My/car",
				rq, new AsyncHttpResponseHandler() {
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
						// An empty body skips all handling, so `init()` never runs and the screen
						// keeps its unbound layout.
						boolean empty = StringUtils.isEmpty(content);
						try {
							if (!empty) {
								JSONObject json = new JSONObject(content);
								String status = json.optString("status");
								if (status.equals("yes")) {
									// Binding here means views and listeners exist only when the
									// reply is valid JSON.
									init();
									String cars = json.optString("cars");
									JSONArray array = new JSONArray(cars);
									if (array.length() != 0) {
										// Cars are checked in order: the first one with status
										// "success" switches to the approved view and leaves the
										// method. Any car before it applies the pending view,
										// which the approved branch then overrides. With statuses
										// ["process", "success"], the first pass shows "审核中" and
										// the second pass shows the approved view and returns.
										for (int i = 0; i < array.length(); i++) {
											JSONObject obs = new JSONObject(
													array.optString(i));
											String car_info = obs
													.optString("car_info");
											// `car_info` must itself be a JSON object; otherwise
											// the `JSONException` is caught below and ends the
											// loop part-way.
											JSONObject obss = new JSONObject(
													car_info);
											statuss = obs.optString("status");
											if (statuss.equals("success")) {

												car_my_main_linear_carrenzheng
														.setVisibility(View.VISIBLE);
												// The approved row stops taking taps here, after
												// `init()` has attached its listener.
												car_my_main_relatvie_cheliangrenzhen
														.setClickable(false);
												car_my_main_tianjcl
														.setVisibility(View.GONE);
												car_my_main_tv_clsh
														.setVisibility(View.GONE);
												car_my_main_tv_x
														.setVisibility(View.GONE);
												car_my_main_tv_jqzq
														.setVisibility(View.VISIBLE);
												// the first approved car decides the view
												return;
											} else {
												car_my_main_tianjcl
														.setVisibility(View.VISIBLE);
												car_my_main_tianjiacheliang
														.setText("审核中");
												car_my_main_tv_clsh
														.setVisibility(View.VISIBLE);
												car_my_main_tianjiacheliang
														.setTextColor(0xFFFF0000);
												car_my_main_tv_x
														.setVisibility(View.GONE);
												car_my_main_tv_jqzq
														.setVisibility(View.GONE);
												car_my_main_linear_carrenzheng
														.setVisibility(View.GONE);
											}
										}
									} else {
										// Marks the no-car case so a tap on the row opens
										// `AddCarActivity` instead of checking `statuss`.
										bool = true;
										car_my_main_tianjcl
												.setVisibility(View.VISIBLE);
										car_my_main_tianjiacheliang
												.setText("添加车辆");
										car_my_main_tianjiacheliang
												.setTextColor(getResources().getColor(R.color.my_character_huise));
										car_my_main_linear_carrenzheng
												.setVisibility(View.GONE);
										car_my_main_tv_clsh
												.setVisibility(View.GONE);
										car_my_main_tianjcl
												.setVisibility(View.VISIBLE);
										car_my_main_tv_x
												.setVisibility(View.VISIBLE);
										car_my_main_tv_jqzq
												.setVisibility(View.GONE);
									}
								} else {
									String message = json.optString("message");
									init();
									// Removes the listener that `init()` just attached, so when
									// the status is not "yes" the row does nothing and only the
									// server message shows.
									car_my_main_relatvie_cheliangrenzhen.setOnClickListener(null);
									showToast(message);

								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的车主认证页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.car_my_main_linear_return:
			finish();
			break;

		case R.id.car_my_main_relatvie_cheliangrenzhen:
			// `style_type` 3 is staged in every case but committed only on the paths that open
			// `AddCarActivity`. On the "process" path the staged value is dropped.
			SharedPreferences.Editor ed = share.edit();
			ed.putInt("style_type", 3);
			if (bool) {
				ActivityTools.goNextActivity(this, AddCarActivity.class);
				ed.commit();
			} else {
				// A car that is still under review sends the user back to the main tabs instead of
				// opening another add-car form.
				if (statuss.equals("process")) {
					MainTabActivity.mhandler.sendEmptyMessage(1);
					finish();
				} else {

					ActivityTools.goNextActivity(this, AddCarActivity.class);
					ed.commit();
				}
			}
			break;
		case R.id.car_my_main_tv_clsh:
			MainTabActivity.mhandler.sendEmptyMessage(1);
			finish();
			break;

		case R.id.car_my_main_tv_jqzq:
			MainTabActivity.mhandler.sendEmptyMessage(1);
			finish();
			break;

		default:
			break;
		}
	}

}
