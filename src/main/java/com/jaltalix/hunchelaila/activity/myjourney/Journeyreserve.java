/*
 * Wedding-car booking form. netData loads the cars of the user's fleet and the pickup date, and
 * initData turns them into one row per car plus rent and deposit totals. The user chooses a period
 * from a two-item dialog and a meeting time from a 24-hour picker, and types a venue. The route is
 * entered on JourneRidiculousMap and read back from the ROUTE preferences, both in onResume and in
 * submit. submit validates, posts every loaded car id with the form and route values, and on
 * success opens JourneOrderActivity with order_sn and counts, then closes.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定婚车：车队里的车，填预车时段、集合时间、集合地点、接亲路线后下单
 * */
public class Journeyreserve extends BaseActivity implements View.OnClickListener {

	private TextView car_returnname, advancedserch_activity_tvName;
	private LinearLayout journeyreserve_cars;// 车队里的车
	private TextView journeyreserve_tv_jqrq;// 接亲日期
	private RelativeLayout journeyreserve_ycsd,// 预车时段
			journeyreserve_jhsj,// 集合时间
			journeyreserve_jhdd,// 集合地点
			journeyreserve_jqlx;// 接亲路线
	private TextView journeyreserve_tv_ycsd, journeyreserve_tv_jhsj, journeyreserve_tv_jqlx;
	private EditText journeyreserve_et_jhdd;
	private TextView journeyreserve_tv_price;// 租金合计
	private TextView journeyreserve_tv_deposit;// 订金合计
	private TextView journeyreservecar_ljyd;// 预定
	/**
	 * These labels fill the period dialog, and the chosen label itself is sent as use_selection.
	 */
	private String[] time = { "4小时60公里", "8小时120公里" };
	/**
	 * Filled by netData and read by both initData and submit; every car in it is booked.
	 */
	private ArrayList<MyMotorcade> list;
	private SharedPreferences sp = null;// 登录
	/**
	 * Read-only here. Its "context" value decides whether a route counts as entered, and its other
	 * keys are copied into the order.
	 */
	private SharedPreferences route = null;// 接亲路线
	/**
	 * Comes from the car-list response and is both shown and sent as use_date.
	 */
	private String usedate = "";// 接亲日期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyreserve_form);
		ExitApplication.getInstance().addActivity(this);
		init();
		netData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从接亲路线页面回来，显示保存的路线
		if (!route.getString("context", "").equals("")) {
			journeyreserve_tv_jqlx.setText("大约" + route.getString("gls", "") + "公里");
		}
		MobclickAgent.onPageStart("预定婚车页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("预定婚车页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		list = new ArrayList<MyMotorcade>();
		sp = getSharedPreferences(ConstantValue.LOGIN, MODE_PRIVATE);
		route = getSharedPreferences(ConstantValue.ROUTE, MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		journeyreserve_cars = (LinearLayout) findViewById(R.id.journeyreserve_cars);
		journeyreserve_tv_jqrq = (TextView) findViewById(R.id.journeyreserve_tv_jqrq);
		journeyreserve_ycsd = (RelativeLayout) findViewById(R.id.journeyreserve_ycsd);
		journeyreserve_jhsj = (RelativeLayout) findViewById(R.id.journeyreserve_jhsj);
		journeyreserve_jhdd = (RelativeLayout) findViewById(R.id.journeyreserve_jhdd);
		journeyreserve_jqlx = (RelativeLayout) findViewById(R.id.journeyreserve_jqlx);
		journeyreserve_tv_ycsd = (TextView) findViewById(R.id.journeyreserve_tv_ycsd);
		journeyreserve_tv_jhsj = (TextView) findViewById(R.id.journeyreserve_tv_jhsj);
		journeyreserve_et_jhdd = (EditText) findViewById(R.id.journeyreserve_et_jhdd);
		journeyreserve_tv_jqlx = (TextView) findViewById(R.id.journeyreserve_tv_jqlx);
		journeyreserve_tv_price = (TextView) findViewById(R.id.journeyreserve_tv_price);
		journeyreserve_tv_deposit = (TextView) findViewById(R.id.journeyreserve_tv_deposit);
		journeyreservecar_ljyd = (TextView) findViewById(R.id.journeyreservecar_ljyd);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("预定婚车");
		car_returnname.setOnClickListener(this);
		journeyreserve_ycsd.setOnClickListener(this);
		journeyreserve_jhsj.setOnClickListener(this);
		journeyreserve_jqlx.setOnClickListener(this);
		journeyreservecar_ljyd.setOnClickListener(this);
	}

	/**
	 * 车队里的车
	 */
	private void netData() {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get(ConstantValue.Motorcade, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				// An empty body is skipped, which leaves the list and the rows unchanged.
				if (!response.equals("")) {
					try {
						JSONObject object = new JSONObject(response);
						usedate = object.optString("usedate");
						// "cars" is read as a string and parsed as an array. If it is missing, the
						// parse throws and the catch below skips the rest.
						JSONArray array = new JSONArray(object.optString("cars"));
						// Cleared before refilling so a repeated load does not duplicate cars.
						list.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							MyMotorcade mMy = new MyMotorcade();
							mMy.setId(json.optString("id"));
							mMy.setName(json.optString("name"));
							mMy.setColor(json.optString("color"));
							mMy.setNumber(json.optString("number"));
							mMy.setPrice(json.optInt("price"));
							mMy.setIs_header_car(json.optString("is_header_car"));
							mMy.setHeader_car_price(json.optInt("header_car_price"));
							// bool is true only for is_header_car "1", and initData uses it to
							// show the head-car fee.
							mMy.setBool(json.optString("is_header_car").equals("1"));
							list.add(mMy);
						}
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 显示车、接亲日期和合计
	 */
	private void initData() {
		journeyreserve_tv_jqrq.setText("接亲日期：" + usedate);
		// Clears the old rows so re-rendering does not stack them.
		journeyreserve_cars.removeAllViews();
		int price = 0;
		int header = 0;
		for (int i = 0; i < list.size(); i++) {
			MyMotorcade car = list.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.journeyreserve_car_item, null);
			TextView item_name = (TextView) view.findViewById(R.id.journeyreserve_car_item_name);
			TextView item_number = (TextView) view.findViewById(R.id.journeyreserve_car_item_number);
			TextView item_price = (TextView) view.findViewById(R.id.journeyreserve_car_item_price);
			TextView item_header = (TextView) view.findViewById(R.id.journeyreserve_car_item_header);
			item_name.setText(car.getName());
			item_number.setText(car.getColor() + "  " + car.getNumber());
			item_price.setText("￥" + car.getPrice() + "/租金");
			// For example, cars at 800 and 600 sum to 1400 here.
			price = price + car.getPrice();
			if (car.isBool()) {
				// The head-car fee is kept apart and added to the rent only once, in the total
				// below.
				header = car.getHeader_car_price();
				item_header.setText("头车  头车费" + header + "元");
				item_header.setVisibility(View.VISIBLE);
			}
			journeyreserve_cars.addView(view);
		}
		// With 1400 in rent and a 200 head-car fee this shows 1600, including 200.
		journeyreserve_tv_price.setText("租金合计：￥" + (price + header) + "（包含头车费" + header + "元）");
		// The deposit is a flat 100 per car, so two cars show "2x100 = ￥200".
		journeyreserve_tv_deposit.setText("订金合计：" + list.size() + "x100 = ￥" + (list.size() * 100));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.journeyreserve_ycsd:
			// 预车时段
			new AlertDialog.Builder(this).setTitle("预车时段")
					.setItems(time, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							journeyreserve_tv_ycsd.setText(time[which]);
						}
					}).show();
			break;
		case R.id.journeyreserve_jhsj:
			// 集合时间
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Zero-pads both parts, so 8 and 5 become "08:05".
					journeyreserve_tv_jhsj.setText(String.format("%02d:%02d", hourOfDay, minute));
				}
			}, 8, 0, true).show();
			break;
		case R.id.journeyreserve_jqlx:
			// 接亲路线
			ActivityTools.goNextActivity(Journeyreserve.this, JourneRidiculousMap.class);
			break;
		case R.id.journeyreservecar_ljyd:
			// 预定
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 下单
	 */
	private void submit() {
		String use_selection = journeyreserve_tv_ycsd.getText().toString();
		String use_time = journeyreserve_tv_jhsj.getText().toString();
		String venue = journeyreserve_et_jhdd.getText().toString().trim();
		// Checks run in form order and stop at the first gap. The route check reads the
		// preferences, not the text view.
		if (StringUtils.isEmpty(use_selection)) {
			showToast("请选择预车时段");
			return;
		}
		if (StringUtils.isEmpty(use_time)) {
			showToast("请选择集合时间");
			return;
		}
		if (StringUtils.isEmpty(venue)) {
			showToast("请填写集合地点");
			return;
		}
		if (route.getString("context", "").equals("")) {
			showToast("请填写接亲路线");
			return;
		}
		// Joins every car id with commas, for example "12,15,20". An empty list sends "".
		StringBuffer carid = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				carid.append(",");
			}
			carid.append(list.get(i).getId());
		}
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("carid", carid.toString());
		rq.put("use_date", usedate);
		rq.put("use_selection", use_selection);
		rq.put("use_time", use_time);
		rq.put("venue", venue);
		// Each route value comes from its own preference key, and any key that is missing is sent
		// as "".
		rq.put("way_points", route.getString("context", ""));
		rq.put("approach_point", route.getString("tjd2", ""));
		rq.put("car_end", route.getString("yczd", ""));
		rq.put("about_km", route.getString("gls", ""));
		rq.put("emergency_name", route.getString("name", ""));
		rq.put("emergency_mobile", route.getString("name_phone", ""));
		rq.put("info_remarks", route.getString("bz", ""));
		ceartDialog();
		NearHttpClient.post(this, ConstantValue.YDHC, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				try {
					JSONObject object = new JSONObject(response);
					if (object.optString("status").equals("yes")) {
						// 订单提交成功
						Bundle mBundle = new Bundle();
						mBundle.putString("order_sn", object.optString("order_sn"));
						// optInt gives 0 when "counts" is absent.
						mBundle.putInt("counts", object.optInt("counts"));
						ActivityTools.goNextActivity(Journeyreserve.this, JourneOrderActivity.class, mBundle);
						// Finishing removes the form from the back stack, so back from the order
						// page skips it.
						finish();
					} else {
						showToast(object.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
