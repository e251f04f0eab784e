/*
 * Bank-card screen: on create it asks the server for the user's bound card and either shows that
 * card or a "no card" message, then reuses one form for both adding and editing. netData's
 * response sets hasCard and the labels, and submitData reads hasCard to pick the add or the edit
 * endpoint. After a successful save, netData runs again, which refreshes the display and hasCard.
 * Both requests send memberid and access_token from the "is_login" preferences. Each request opens
 * the base-class dialog with ceartDialog, and both callbacks call isShowing before anything else.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 我的银行卡：显示已绑定的卡，没有就添加，有就修改
 */
public class MyAccounts extends BaseActivity implements View.OnClickListener {
	private TextView car_returnname;// 返回
	private TextView advancedserch_activity_tvName;// 标题
	private TextView myaccounts_tv_nocard;// 没有银行卡
	private LinearLayout myaccounts_linear_card;// 已绑定的卡
	private TextView myaccounts_tv_bank, myaccounts_tv_name, myaccounts_tv_cardnumber;// 开户银行、持卡人、卡号
	private TextView myaccounts_tv_formtitle;// 添加或修改
	private EditText myaccounts_et_bank, myaccounts_et_name, myaccounts_et_cardnumber;
	private Button myaccounts_but_save;// 保存
	private SharedPreferences sp = null;// 登录信息
	/**
	 * Stays false until netData finds a card with a number, and is set back to false whenever a
	 * later load finds none.
	 */
	private boolean hasCard = false;// 是否已有银行卡

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myaccounts_main);
		ExitApplication.getInstance().addActivity(this);
		// init must run first, because netData reads sp and its callback writes to the views that
		// init looks up.
		init();
		netData();
	}

	private void init() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		myaccounts_tv_nocard = (TextView) findViewById(R.id.myaccounts_tv_nocard);
		myaccounts_linear_card = (LinearLayout) findViewById(R.id.myaccounts_linear_card);
		myaccounts_tv_bank = (TextView) findViewById(R.id.myaccounts_tv_bank);
		myaccounts_tv_name = (TextView) findViewById(R.id.myaccounts_tv_name);
		myaccounts_tv_cardnumber = (TextView) findViewById(R.id.myaccounts_tv_cardnumber);
		myaccounts_tv_formtitle = (TextView) findViewById(R.id.myaccounts_tv_formtitle);
		myaccounts_et_bank = (EditText) findViewById(R.id.myaccounts_et_bank);
		myaccounts_et_name = (EditText) findViewById(R.id.myaccounts_et_name);
		myaccounts_et_cardnumber = (EditText) findViewById(R.id.myaccounts_et_cardnumber);
		myaccounts_but_save = (Button) findViewById(R.id.myaccounts_but_save);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("我的银行卡");
		car_returnname.setOnClickListener(this);
		myaccounts_but_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.myaccounts_but_save:
			String bank = myaccounts_et_bank.getText().toString().trim();
			String name = myaccounts_et_name.getText().toString().trim();
			String card_number = myaccounts_et_cardnumber.getText().toString().trim();
			// Checks run in form order and only the first empty field is reported. Values are
			// trimmed, so a field holding only spaces counts as empty.
			if (bank.equals("")) {
				showToast("请输入开户银行");
			} else if (name.equals("")) {
				showToast("请输入持卡人姓名");
			} else if (card_number.equals("")) {
				showToast("请输入银行卡号");
			} else {
				submitData(bank, name, card_number);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 查已绑定的银行卡：status 为 yes 时 card {bank, name, card_number}
	 */
	private void netData() {
		RequestParams rq = new RequestParams();
		// memberid is stored as an int and sent as text. With no login data this sends "0" and an
		// empty token.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get(ConstantValue.MYBANK, rq, new AsyncHttpResponseHandler() {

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
					// optJSONObject gives null when "card" is absent or is not an object, which
					// the check below handles.
					JSONObject card = json.optJSONObject("card");
					// A card counts only when status is "yes", the card object exists and
					// card_number is non-empty. For example, status "yes" with an empty
					// card_number falls into add mode.
					if (json.optString("status").equals("yes") && card != null
							&& !StringUtils.isEmpty(card.optString("card_number"))) {
						setCard(card.optString("bank"), card.optString("name"), card.optString("card_number"));
					} else {
						// Also resets the form title and button, because this branch can run after
						// an earlier load showed a card.
						hasCard = false;
						myaccounts_tv_nocard.setVisibility(View.VISIBLE);
						myaccounts_linear_card.setVisibility(View.GONE);
						myaccounts_tv_formtitle.setText("添加银行卡");
						myaccounts_but_save.setText("添加银行卡");
					}
				} catch (JSONException e) {
					// A malformed response is only printed, and the screen keeps whatever state it
					// already had.
					e.printStackTrace();
				}
			}
		});
	}

	// 显示已绑定的卡，表单填上它以便修改
	private void setCard(String bank, String name, String card_number) {
		// Fills both the read-only display and the form, so editing starts from the saved values.
		hasCard = true;
		myaccounts_tv_nocard.setVisibility(View.GONE);
		myaccounts_linear_card.setVisibility(View.VISIBLE);
		myaccounts_tv_bank.setText(bank);
		myaccounts_tv_name.setText(name);
		myaccounts_tv_cardnumber.setText(card_number);
		myaccounts_et_bank.setText(bank);
		myaccounts_et_name.setText(name);
		myaccounts_et_cardnumber.setText(card_number);
		myaccounts_tv_formtitle.setText("修改银行卡");
		myaccounts_but_save.setText("保存修改");
	}

	/**
	 * 添加（Account/addBankCard）或修改（Account/editBankCard）银行卡
	 */
	private void submitData(String bank, String name, String card_number) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("bank", bank);
		rq.put("name", name);
		rq.put("card_number", card_number);
		ceartDialog();
		// hasCard decides the endpoint: MODIFICATION when a card was loaded, MYADDBANK otherwise.
		NearHttpClient.post(this, hasCard ? ConstantValue.MODIFICATION : ConstantValue.MYADDBANK, rq,
				new AsyncHttpResponseHandler() {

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
							// The server message is shown whether or not the save succeeded.
							showToast(json.optString("message"));
							if (json.optString("status").equals("yes")) {
								// Reloading after a successful add sets hasCard to true, so the
								// next save goes to the edit endpoint.
								netData();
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
		// Umeng page tracking: the page name here must match the one passed to onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("我的银行卡");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的银行卡");
		MobclickAgent.onPause(this);
	}
}
