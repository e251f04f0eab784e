/*
 * Shows one pending order in detail and the renter tied to it. onCreate binds the views through
 * init(). Each onResume reads the order from the "pending" extra, fills the date, time slot,
 * venue, distance, rent and car-role labels from it, and calls getRenter to fetch the renter's
 * name and mobile over HTTP. getRenter sends the order number, so pending must be set before it
 * runs. The back label closes the screen, and the pickup-route row opens YeelPathParticulars with
 * the same order object.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarSiteActivity;
import com.jaltalix.hunchelaila.bean.Renter;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页面
 * 
 */
public class YeelParticulars extends BaseActivity implements OnClickListener {

	// 返回
	private TextView car_returnname;
	/**
	 * Shows the use date from pending.
	 */
	private TextView yeelparticulars_main_tvdata;
	/**
	 * Shows the use time from pending.
	 */
	private TextView yeelparticulars_main_tvTime;
	/**
	 * Shows the booked time slot (use_selection) from pending.
	 */
	private TextView yeelparticulars_main_tvycsd;
	// 接亲线路
	private TextView yeelparticulars_main_tvjqlx;
	/**
	 * Shows the venue, set even when empty.
	 */
	private TextView yeelparticulars_main_tvjhdd;
	// 婚车类型
	private TextView yeelparticulars_main_tvhine;
	/**
	 * Shows one of two fixed role labels, chosen by pending's is_header_car value.
	 */
	private TextView yeelparticulars_main_tv_heard;
	// 价格
	private TextView yeelparticulars_main_tvprice;
	// 手机号码
	private TextView yeelparticulars_main_tvmobile;
	/**
	 * Login preferences file "is_login", opened in getRenter for the member id and token.
	 */
	private SharedPreferences sp = null;
	// 租客名称
	private TextView yeelparticulars_main_tvzkname;
	/**
	 * Order handed in by the launching intent; replaced on every onResume.
	 */
	private YeelCarAdvocatePending pending;
	/**
	 * Filled field by field from the getRenter response; a new instance is made per request.
	 */
	private Renter renter;
	/**
	 * Title label in the shared header layout.
	 */
	private TextView advancedserch_activity_tvName;
	// 地图地址
	private RelativeLayout yeelparticulars_map_dd;
	// 接亲线路
	private RelativeLayout yeelparticulars_main_jqlx;

	/**
	 * Window setup and view binding happen once here; the data is filled in onResume so it is
	 * reloaded each time the screen returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		// init() calls findViewById, so it has to follow setContentView.
		init();
	}

	/**
	 * Requests the renter for pending's order number and writes the realname and mobile into their
	 * text views when the response status is "yes".
	 */
	private void getRenter() {
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		renter = new Renter();
		RequestParams rq = new RequestParams();
		// With no login saved, memberid is sent as "0" and access_token as an empty string.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("ordersn", pending.getOrder_sn());
		// ceartDialog is opened before the request, and each callback calls isShowing() first.
		ceartDialog();
		NearHttpClient.get("http://v4.api.carrental.example/v3/car/getRenter", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						// An empty body is ignored and the renter views keep their current text.
						if (!content.equals("")) {
							JSONObject object;
							try {
								object = new JSONObject(content.toString());
								// Only status "yes" copies fields; any other status leaves renter
								// as newly constructed, and the checks below then decide whether
								// the views change.
								if (object.optString("status").equals("yes")) {
									// optString returns the nested "renter" object as JSON text,
									// which is parsed again here; if the key is missing the empty
									// string throws JSONException, which is caught below.
									JSONObject json = new JSONObject(object
											.optString("renter"));
									renter.setRenter_id(json.optString("id"));
									renter.setRenter_realname(json
											.optString("realname"));
									renter.setRenter_mobile(json
											.optString("mobile"));
									renter.setRenter_gender(json
											.optString("gender"));
									renter.setRenter_avatar(json
											.optString("avatar"));
								}
								if (!StringUtils.isEmpty(renter
										.getRenter_realname())) {
									yeelparticulars_main_tvzkname
											.setText(renter.getRenter_realname()
													.toString());
								}
								if (!StringUtils.isEmpty(renter
										.getRenter_mobile())) {
									yeelparticulars_main_tvmobile
											.setText(renter.getRenter_mobile()
													.toString());
								}
							} catch (JSONException e) {
								// Parse errors are only logged, so the name and mobile views keep
								// whatever they showed.
								e.printStackTrace();
							}

						}
					}

				});
	}

	/**
	 * Runs on first show and again after returning from the route screen, so the renter is fetched
	 * again each time.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Precondition: the launching intent carries a YeelCarAdvocatePending under "pending"; the
		// code calls its getters without a null check.
		pending = (YeelCarAdvocatePending) getIntent().getExtras()
				.getSerializable("pending");
		// The request is asynchronous, so the order fields below are shown before the renter
		// response arrives.
		getRenter();
		// 日期
		if (!StringUtils.isEmpty(pending.getUse_date())) {
			yeelparticulars_main_tvdata.setText(pending.getUse_date()
					.toString());
		}
		// 预约时段
		if (!StringUtils.isEmpty(pending.getUse_selection())) {
			yeelparticulars_main_tvycsd.setText(pending.getUse_selection()
					.toString());
		}
		// 预约时间
		if (!StringUtils.isEmpty(pending.getUse_time())) {
			yeelparticulars_main_tvTime
					.setText(pending.getUse_time().toString());
		}
		String Venue = pending.getVenue();

		// There is no empty check here, so an empty venue clears the view.
		yeelparticulars_main_tvjhdd.setText(Venue);
		// 接亲线路
		String rount = pending.getAbout_km().toString();
		if (!StringUtils.isEmpty(rount)) {
			yeelparticulars_main_tvjqlx.setText("大约" + rount + "公里");
		}
		// 价格
		if (!StringUtils.isEmptyInt(pending.getRent())) {
			yeelparticulars_main_tvprice.setText(pending.getRent() + "元");
		}

		if (!StringUtils.isEmpty(pending.getIs_header_car())) {
			// A value of "1" shows the extra hull label and red role text; any other non-empty
			// value hides that label and shows the other role text.
			if (pending.getIs_header_car().equals("1")) {
				yeelparticulars_main_tvhine.setVisibility(View.VISIBLE);
				yeelparticulars_main_tv_heard.setText("头车");
				yeelparticulars_main_tv_heard.setTextColor(getResources().getColor(R.color.hongse));
			} else {
				yeelparticulars_main_tv_heard.setText("跟车");
				yeelparticulars_main_tvhine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Looks up every view in the yeelparticulars_main layout and sets up the header's back label
	 * and title.
	 */
	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		yeelparticulars_map_dd = (RelativeLayout) findViewById(R.id.yeelparticulars_map_dd);
		yeelparticulars_main_tvdata = (TextView) findViewById(R.id.yeelparticulars_main_tvdata);
		yeelparticulars_main_tvycsd = (TextView) findViewById(R.id.yeelparticulars_main_tvycsd);
		yeelparticulars_main_tvTime = (TextView) findViewById(R.id.yeelparticulars_main_tvTime);
		yeelparticulars_main_tvjhdd = (TextView) findViewById(R.id.yeelparticulars_main_tvjhdd);
		yeelparticulars_main_tvjqlx = (TextView) findViewById(R.id.yeelparticulars_main_tvjqlx);
		yeelparticulars_main_tvprice = (TextView) findViewById(R.id.yeelparticulars_main_tvprice);
		yeelparticulars_main_tvmobile = (TextView) findViewById(R.id.yeelparticulars_main_tvmobile);
		yeelparticulars_main_tvhine = (TextView) findViewById(R.id.yeelparticulars_main_tvhine);
		yeelparticulars_main_tv_heard = (TextView) findViewById(R.id.yeelparticulars_main_tv_heard);
		yeelparticulars_main_tvzkname = (TextView) findViewById(R.id.yeelparticulars_main_tvzkname);
		yeelparticulars_main_jqlx = (RelativeLayout) findViewById(R.id.yeelparticulars_main_jqlx);

		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		advancedserch_activity_tvName.setText("详情");
		// The pickup-route row opens the route screen through onClick.
		yeelparticulars_main_jqlx.setOnClickListener(this);

	}

	/**
	 * Dispatches on the clicked view's id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.yeelparticulars_map_dd:

			// Passes a fixed coordinate pair under "x" and "y" and a fixed place name to
			// CarSiteActivity, not values taken from pending.
			Bundle bundle = new Bundle();
			bundle.putDouble("x", 39.685898);
			bundle.putDouble("y", 116.595741);
			bundle.putString("location", "大兴区");
			ActivityTools.goNextActivity(this, CarSiteActivity.class, bundle);
			break;

		case R.id.yeelparticulars_main_jqlx:
			// YeelPathParticulars reads the order from "rount" and uses "type" as its title text.
			Bundle mBundles = new Bundle();
			mBundles.putSerializable("rount", pending);
			mBundles.putString("type", "接亲路线");
			ActivityTools.goNextActivity(this, YeelPathParticulars.class,
					mBundles);
			break;
		}
	}
}
