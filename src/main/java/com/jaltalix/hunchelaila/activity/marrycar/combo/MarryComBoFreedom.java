/*
 * Payment page for an order just placed. It reads the order id, code and package type saved under
 * is_login, shows what it has, then asks the server for the order details. A reply with code 200
 * fills in the date, cars and price, counts the cars and enables the pay button. The button opens
 * the payment screen with the order code, that car count and type 1. The button stays disabled if
 * the lookup fails or returns any other code.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐、组合下单后的支付页：按 is_login 里的 taocan_order_id 查订单，支付订金（每台车100元）
 */
public class MarryComBoFreedom extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private TextView marrycombofreedom_tv_ordercode;// 订单号
	private TextView marrycombofreedom_tv_ordertype;// 订单类型
	private TextView marrycombofreedom_tv_usedate;// 用车日期
	private TextView marrycombofreedom_tv_type;// 用车时段
	private TextView marrycombofreedom_tv_heacar;// 头车
	private TextView marrycombofreedom_tv_foocar;// 跟车
	private TextView marrycombofreedom_tv_price;// 订单总价
	private TextView marrycombofreedom_tv_deposit;// 订金
	private Button marrycombofreedom_but_pay;// 支付订金
	private SharedPreferences sp = null;// 登录信息和刚下的订单
	private String order_id = "";// 订单id
	private String order_code = "";// 订单号
	/**
	 * Any stored value other than 2 is shown as a package.
	 */
	private int taocan_type = 1;// 1 套餐，2 组合
	/**
	 * Set only by a successful lookup, and the pay button is enabled only at that point, so the
	 * initial 0 is never sent.
	 */
	private int counts = 0;// 车辆数，订金按每台100元

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrycombofreedom_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		netData();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		// Both fall back to empty strings when nothing was saved, and the lookup then sends an
		// empty id.
		order_id = sp.getString("taocan_order_id", "");
		order_code = sp.getString("taocan_order_code", "");
		taocan_type = sp.getInt("taocan_type", 1);

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycombofreedom_tv_ordercode = (TextView) findViewById(R.id.marrycombofreedom_tv_ordercode);
		marrycombofreedom_tv_ordertype = (TextView) findViewById(R.id.marrycombofreedom_tv_ordertype);
		marrycombofreedom_tv_usedate = (TextView) findViewById(R.id.marrycombofreedom_tv_usedate);
		marrycombofreedom_tv_type = (TextView) findViewById(R.id.marrycombofreedom_tv_type);
		marrycombofreedom_tv_heacar = (TextView) findViewById(R.id.marrycombofreedom_tv_heacar);
		marrycombofreedom_tv_foocar = (TextView) findViewById(R.id.marrycombofreedom_tv_foocar);
		marrycombofreedom_tv_price = (TextView) findViewById(R.id.marrycombofreedom_tv_price);
		marrycombofreedom_tv_deposit = (TextView) findViewById(R.id.marrycombofreedom_tv_deposit);
		marrycombofreedom_but_pay = (Button) findViewById(R.id.marrycombofreedom_but_pay);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("订单支付");
		marrycombofreedom_tv_ordercode.setText(order_code);
		marrycombofreedom_tv_ordertype.setText(taocan_type == 2 ? "自由组合" : "婚车套餐");
		// 订单查到以后才能支付
		marrycombofreedom_but_pay.setEnabled(false);
		car_returnname.setOnClickListener(this);
		marrycombofreedom_but_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrycombofreedom_but_pay:// 支付订金
			Bundle mBundle = new Bundle();
			mBundle.putString("order_sn", order_code);
			// Passes the car count, not a money amount.
			mBundle.putInt("counts", counts);
			mBundle.putInt("type", 1);
			ActivityTools.goNextActivity(this, WXPayEntryActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 查刚下的订单
	 */
	private void netData() {
		RequestParams req = new RequestParams();
		req.put("id", order_id);
		// Opens the progress dialog; both callbacks close it with isShowing() before doing
		// anything else.
		ceartDialog();
		NearHttpClient.get(ConstantValue.SUITINFO, req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					JSONObject json = new JSONObject(content);
					if (json.optInt("code") == 200) {
						// data is parsed as a JSON object from its string form; if data is missing
						// or not an object this throws JSONException, which ends in the generic
						// toast.
						JSONObject obje = new JSONObject(json.optString("data"));
						// Overwrites the locally stored order code with the server's value.
						marrycombofreedom_tv_ordercode.setText(obje.optString("order_code"));
						marrycombofreedom_tv_usedate.setText(obje.optString("use_date"));
						marrycombofreedom_tv_type.setText(obje.optString("type"));
						// optInt reads a missing number as 0, so a missing hea_number shows as 0
						// cars.
						marrycombofreedom_tv_heacar.setText(obje.optString("hea_car") + "  "
								+ obje.optString("hea_color") + "  " + obje.optInt("hea_number") + "辆");
						marrycombofreedom_tv_foocar.setText(obje.optString("foo_car") + "  "
								+ obje.optString("foo_color") + "  " + obje.optInt("foo_number") + "辆");
						marrycombofreedom_tv_price.setText("￥" + obje.optInt("price"));
						// Deposit is 100 per car: with hea_number 1 and foo_number 4, counts is 5
						// and the label reads ￥500（5台车）.
						counts = obje.optInt("hea_number") + obje.optInt("foo_number");
						marrycombofreedom_tv_deposit.setText("￥" + counts * 100 + "（" + counts + "台车）");
						marrycombofreedom_but_pay.setEnabled(true);
					} else {
						// Any other code shows the server's message and leaves the pay button
						// disabled.
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("订单支付");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订单支付");
		MobclickAgent.onPause(this);
	}
}
