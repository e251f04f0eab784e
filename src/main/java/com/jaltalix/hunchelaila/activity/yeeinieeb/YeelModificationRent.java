/*
 * Lets the user change the rent amount for one order and send the change to the server. onCreate
 * builds the screen, init looks up the three views, and set reads the intent extras, fills the
 * price field and wires the back and save buttons. Saving opens a confirmation dialog whose OK
 * button builds the request from the "is_login" preferences and hands it to netData. netData posts
 * the request; when the reply's status is "yes" it stores the amount in the "carrent" preferences
 * as "total_rents" and closes the screen.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改租金
 */
public class YeelModificationRent extends BaseActivity {
	/**
	 * Holds the rent the user types; its trimmed text is the price that gets sent.
	 */
	private EditText yeelmodificarionrentadvancedsearch_carprice;
	private TextView car_returnnamel, addcar_tv_baocun;
	/**
	 * sp supplies the member id, car id and access token for the request, and sps receives the
	 * confirmed rent; both stay null until set runs.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelmodificationrent);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		car_returnnamel = (TextView) findViewById(R.id.car_returnname);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		yeelmodificarionrentadvancedsearch_carprice = (EditText) findViewById(R.id.yeelmodificarionrentadvancedsearch_carprice);
		set();
	}

	private void set() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		sps = getSharedPreferences("carrent", MODE_PRIVATE);
		final Bundle mBundle = getIntent().getExtras();
		// getInt returns 0 when "pending_price" is absent, and the branch below then shows "0".
		final int pending_price = mBundle.getInt("pending_price");
		final String Order_sn = mBundle.getString("Order_sn");
		car_returnnamel.setText("返回");
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		// Both branches show the same number: a pending price of 350 shows "350", and 0 shows "0".
		if (pending_price != 0) {
			yeelmodificarionrentadvancedsearch_carprice.setText(""
					+ pending_price);
		} else {
			yeelmodificarionrentadvancedsearch_carprice.setText("0");
		}
		// 退出
		car_returnnamel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 保存
		addcar_tv_baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String money = yeelmodificarionrentadvancedsearch_carprice
						.getText().toString().trim();
				// The typed text reaches the dialog unchecked, so it may be empty or not a number.
				dialogModificationRent(money, Order_sn);
			}
		});
	}

	/**
	 * 是否改租金
	 * 
	 * @param price
	 */
	public void dialogModificationRent(final String price, final String Order_sn) {
		// show comes before setContentView so the dialog's window exists when the custom layout is
		// set and its buttons are looked up.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_modificationrent);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams rq = new RequestParams();
						// memberid and carid fall back to 0, and the token to an empty string,
						// when the login preferences lack them.
						rq.put("memberid", "" + sp.getInt("memberid", 0));
						rq.put("carid", "" + sp.getInt("carid", 0));
						rq.put("access_token", sp.getString("access_token", ""));
						rq.put("car_money", price);
						rq.put("order_sn", Order_sn);
						rq.put("client_type", "android");
						netData(rq, price);
						// The dialog closes as soon as the request is queued; the reply arrives
						// later on the handler.
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	public void netData(RequestParams rq, final String price) {
		// Opens a progress dialog that both callbacks close through isShowing.
		ceartDialog();
		NearHttpClient.post(getApplicationContext(), "http://v4.api.rentalapp.example/v3/pay/changeZu",
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String message) {
						super.onFailure(error, message);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						// An empty reply is ignored, so the screen stays open and no message
						// appears.
						if (!content.equals("")) {
							JSONObject object;
							try {
								object = new JSONObject(content);
								if (object.optString("status").equals("yes")) {
									showToast(object.optString("message"));
									try {
										// The rent is stored only if it parses as an int: "350"
										// stores 350, while "35.5" throws, is logged, and the
										// screen still closes.
										sps.edit().putInt("total_rents",
												Integer.parseInt(price)).commit();
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									finish();
								} else {
									showToast(object.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToast();
							}

						}
					}
				});
	}
}
