/*
 * Top-up form that takes an order code and an amount and checks both. It reports the top-up to the
 * server with the logged-in member's uid and access token from is_login. Only a reply with code
 * 200 moves on to the payment screen, carrying the order code, the parsed amount and type 6, and
 * this form stays open underneath.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补差价：填订单号和金额，提交后去支付
 */
public class MarryMakeUpPayAcitivty extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private EditText marrymakeuppay_et_ordercode;// 订单号
	private EditText marrymakeuppay_et_price;// 补差价金额
	private Button marrymakeuppay_but_pay;// 去支付
	private SharedPreferences sp = null;// 登录信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrymakeuppay_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrymakeuppay_et_ordercode = (EditText) findViewById(R.id.marrymakeuppay_et_ordercode);
		marrymakeuppay_et_price = (EditText) findViewById(R.id.marrymakeuppay_et_price);
		marrymakeuppay_but_pay = (Button) findViewById(R.id.marrymakeuppay_but_pay);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("补差价");
		car_returnname.setOnClickListener(this);
		marrymakeuppay_but_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrymakeuppay_but_pay:
			String order_code = marrymakeuppay_et_ordercode.getText().toString().trim();
			String price = marrymakeuppay_et_price.getText().toString().trim();
			// Both fields are trimmed first, so whitespace-only input counts as empty.
			if (order_code.equals("")) {
				showToast("请输入订单号");
			} else if (price.equals("") || StringUtils.parseMoney(price) == 0) {
				showToast("请输入补差价金额");
			} else {
				submitData(order_code, StringUtils.parseMoney(price));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交补差价，成功后按订单号去支付
	 */
	private void submitData(final String order_code, final int price) {
		RequestParams req = new RequestParams();
		// Missing login data goes out as uid 0 and an empty token, and the server's reply decides
		// what follows.
		req.put("uid", sp.getInt("memberid", 0) + "");
		req.put("access_token", sp.getString("access_token", ""));
		req.put("order_code", order_code);
		// Sends the integer from parseMoney, not the text as typed.
		req.put("price", price + "");
		// The progress dialog opened here is closed by isShowing() in both callbacks.
		ceartDialog();
		NearHttpClient.get(ConstantValue.SUPPORDER, req, new AsyncHttpResponseHandler() {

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
						Bundle mBundle = new Bundle();
						mBundle.putString("order_sn", order_code);
						// The amount goes in the counts key, which MarryComBoFreedom fills with a
						// car count under type 1; here type is 6.
						mBundle.putInt("counts", price);
						mBundle.putInt("type", 6);// 车主补差价
						ActivityTools.goNextActivity(MarryMakeUpPayAcitivty.this, WXPayEntryActivity.class, mBundle);
					} else {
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
		MobclickAgent.onPageStart("补差价");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("补差价");
		MobclickAgent.onPause(this);
	}
}
