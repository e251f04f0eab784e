/*
 * Withdrawal request screen. The available amount (price) and a pending flag (frozen_cash_status)
 * arrive as int extras on the launching intent and are shown at once. Submit checks, in order, the
 * pending flag, an empty or zero amount, and an amount above the available balance. Only then does
 * it post the trimmed text with the login values. On success it shows the server message and
 * closes; on a failed status it stays open so the user can retry.
 */
package com.jaltalix.hunchelaila.activity.my;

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
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现：extras price（可用金额）、frozen_cash_status（1 有提现在审核中）
 */
public class MyApplyCash extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private TextView myapplycash_tv_price;// 可提现金额
	private TextView myapplycash_tv_status;// 审核中提示
	private EditText myapplycash_et_price;// 提现金额
	private Button myapplycash_but_submit;// 申请提现
	private SharedPreferences sp = null;// 登录信息
	/**
	 * Whole units (shown as "N元") and the upper bound used in onClick.
	 */
	private int price = 0;// 可用金额
	/**
	 * 1 means a withdrawal is already under review; any other value allows a new request.
	 */
	private int frozen_cash_status = 0;// 提现状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myapplycash_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		Bundle mBundle = getIntent().getExtras();
		// getInt returns 0 for a missing key. With no price extra the screen shows "0元" and
		// rejects any positive amount.
		price = mBundle.getInt("price");
		frozen_cash_status = mBundle.getInt("frozen_cash_status");

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		myapplycash_tv_price = (TextView) findViewById(R.id.myapplycash_tv_price);
		myapplycash_tv_status = (TextView) findViewById(R.id.myapplycash_tv_status);
		myapplycash_et_price = (EditText) findViewById(R.id.myapplycash_et_price);
		myapplycash_but_submit = (Button) findViewById(R.id.myapplycash_but_submit);

		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("申请提现");
		myapplycash_tv_price.setText(price + "元");
		// Only ever made visible here, so for any other status the layout's own visibility stays.
		if (frozen_cash_status == 1) {
			myapplycash_tv_status.setVisibility(View.VISIBLE);
		}
		car_returnname.setOnClickListener(this);
		myapplycash_but_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.myapplycash_but_submit:
			String money = myapplycash_et_price.getText().toString().trim();
			// The pending check comes first, so even a valid amount is refused while a request is
			// under review.
			if (frozen_cash_status == 1) {
				showToast("您有一笔提现正在审核中，请审核后再申请");
			} else if (money.equals("") || StringUtils.parseMoney(money) == 0) {
				showToast("请输入提现金额");
			} else if (StringUtils.parseMoney(money) > price) {
				showToast("提现金额不能大于可提现金额");
			} else {
				submitData(money);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交提现申请
	 */
	private void submitData(String money) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// Sends the trimmed text as typed, not the parsed number.
		rq.put("money", money);
		ceartDialog();
		NearHttpClient.post(this, ConstantValue.TIXIAN, rq, new AsyncHttpResponseHandler() {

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
					if (json.optString("status").equals("yes")) {
						showToast(json.optString("message"));
						// Closing only on success leaves the form and its input in place after a
						// failed status.
						finish();
					} else {
						showToast(json.optString("message"));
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
		MobclickAgent.onPageStart("申请提现");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("申请提现");
		MobclickAgent.onPause(this);
	}
}
