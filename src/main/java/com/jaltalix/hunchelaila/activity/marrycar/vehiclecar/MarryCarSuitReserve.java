/*
 * A fragment that shows one package order and offers the matching payment. onCreateView inflates
 * the layout. init reads the "is_login" preferences and shows the stored order code at once.
 * netData fetches the order by taocan_order_id, and its success handler fills suit, counts and
 * unpaid before calling setData. setData writes the fields, replaces the order code with the
 * server's, and decides whether the pay button appears and what it says. onClick reads suit and
 * those two numbers and opens WXPayEntryActivity with payment type 1 for the deposit or type 5 for
 * the remaining rent.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐订单详情（行程详情第一页）：按 is_login 里的 taocan_order_id 查订单，显示订单和剩余租金，
 * 待支付订金（100）时付订金，待支付剩余租金（200）时付剩余租金
 */
public class MarryCarSuitReserve extends Fragment implements View.OnClickListener {

	private TextView suitreserve_tv_status, suitreserve_tv_ordercode, suitreserve_tv_usedate, suitreserve_tv_type,
			suitreserve_tv_heacar, suitreserve_tv_foocar, suitreserve_tv_price, suitreserve_tv_deposit,
			suitreserve_tv_unpaid;
	private Button suitreserve_but_pay;// 支付
	private SharedPreferences sp = null;
	/**
	 * Stays null until a response with code 200 arrives; onClick and setData both read it.
	 */
	private SuitOrderMessage suit = null;
	private String order_code = "";// 订单号
	/**
	 * The number of cars (head plus follow), not an amount; the deposit is this times 100.
	 */
	private int counts = 0;// 车辆数（订金）
	/**
	 * The remaining rent as an integer; it is used for both the displayed amount and the payment.
	 */
	private int unpaid = 0;// 剩余租金

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.marrycarsuitreserve_main, container, false);
		init(view);
		netData();
		return view;
	}

	private void init(View view) {
		sp = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// Shown straight away from preferences; setData overwrites it with the server's order
		// code.
		order_code = sp.getString("taocan_order_code", "");
		suitreserve_tv_status = (TextView) view.findViewById(R.id.suitreserve_tv_status);
		suitreserve_tv_ordercode = (TextView) view.findViewById(R.id.suitreserve_tv_ordercode);
		suitreserve_tv_usedate = (TextView) view.findViewById(R.id.suitreserve_tv_usedate);
		suitreserve_tv_type = (TextView) view.findViewById(R.id.suitreserve_tv_type);
		suitreserve_tv_heacar = (TextView) view.findViewById(R.id.suitreserve_tv_heacar);
		suitreserve_tv_foocar = (TextView) view.findViewById(R.id.suitreserve_tv_foocar);
		suitreserve_tv_price = (TextView) view.findViewById(R.id.suitreserve_tv_price);
		suitreserve_tv_deposit = (TextView) view.findViewById(R.id.suitreserve_tv_deposit);
		suitreserve_tv_unpaid = (TextView) view.findViewById(R.id.suitreserve_tv_unpaid);
		suitreserve_but_pay = (Button) view.findViewById(R.id.suitreserve_but_pay);
		suitreserve_tv_ordercode.setText(order_code);
		suitreserve_but_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suitreserve_but_pay:
			Bundle mBundle = new Bundle();
			mBundle.putString("order_sn", order_code);
			// This relies on suit already being filled by netData's response. Every status other
			// than "100" takes the remaining-rent branch, but setData shows the button only for
			// "200" with unpaid above 0.
			if (suit.getStatus().equals("100")) {
				// 订金，每台车100元
				mBundle.putInt("type", 1);
				// For example, 2 head cars and 3 follow cars give counts 5, a button reading
				// "支付订金￥500", and counts 5 in the Bundle.
				mBundle.putInt("counts", counts);
			} else {
				// 剩余租金
				mBundle.putInt("type", 5);
				// Under the same key, type 5 carries the money amount instead of a car count.
				mBundle.putInt("counts", unpaid);
			}
			ActivityTools.goNextActivity(getActivity(), WXPayEntryActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

	// 查订单
	private void netData() {
		RequestParams req = new RequestParams();
		// Sends an empty id when no package order id has been saved.
		req.put("id", sp.getString("taocan_order_id", ""));
		NearHttpClient.get(ConstantValue.SUITINFO, req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShow(getActivity());
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Success here is numeric code 200, unlike the "status" string checked in the
					// activities.
					if (json.optInt("code") == 200) {
						// "data" is read as text and parsed again, so it must hold a JSON object.
						JSONObject obje = new JSONObject(json.optString("data"));
						suit = new SuitOrderMessage();
						suit.setOrder_code(obje.optString("order_code"));
						suit.setUse_date(obje.optString("use_date"));
						suit.setType(obje.optString("type"));
						suit.setPrice(obje.optInt("price"));
						suit.setDeposit_price(obje.optString("deposit_price"));
						suit.setUnpaid_price(obje.optString("unpaid_price"));
						suit.setStatus(obje.optString("status"));
						suit.setHea_car(obje.optString("hea_car"));
						suit.setHea_color(obje.optString("hea_color"));
						suit.setHea_number(obje.optString("hea_number"));
						suit.setFoo_car(obje.optString("foo_car"));
						suit.setFoo_color(obje.optString("foo_color"));
						suit.setFoo_number(obje.optString("foo_number"));
						// hea_number and foo_number are kept as strings for display and parsed as
						// ints for the car count; non-numeric values count as 0.
						counts = obje.optInt("hea_number") + obje.optInt("foo_number");
						// unpaid_price is also kept as both a string in suit and this int; only
						// the int is shown and paid.
						unpaid = obje.optInt("unpaid_price");
						setData();
					} else {
						ActivityTools.toastShow(getActivity(), json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setData() {
		order_code = suit.getOrder_code();
		suitreserve_tv_status.setText(statusText(suit.getStatus()));
		suitreserve_tv_ordercode.setText(order_code);
		suitreserve_tv_usedate.setText(suit.getUse_date());
		suitreserve_tv_type.setText(suit.getType());
		suitreserve_tv_heacar.setText(suit.getHea_car() + "  " + suit.getHea_color() + "  " + suit.getHea_number() + "辆");
		suitreserve_tv_foocar.setText(suit.getFoo_car() + "  " + suit.getFoo_color() + "  " + suit.getFoo_number() + "辆");
		suitreserve_tv_price.setText("￥" + suit.getPrice());
		suitreserve_tv_deposit.setText("￥" + suit.getDeposit_price());
		suitreserve_tv_unpaid.setText("￥" + unpaid);
		// Status "100" always shows the deposit button. Status "200" shows it only while unpaid is
		// above 0, so 200 with unpaid 0 hides it, and every other status hides it.
		if (suit.getStatus().equals("100")) {
			suitreserve_but_pay.setText("支付订金￥" + counts * 100);
			suitreserve_but_pay.setVisibility(View.VISIBLE);
		} else if (suit.getStatus().equals("200") && unpaid > 0) {
			suitreserve_but_pay.setText("支付剩余租金￥" + unpaid);
			suitreserve_but_pay.setVisibility(View.VISIBLE);
		} else {
			suitreserve_but_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * 订单状态，同套餐订单列表
	 */
	private String statusText(String status) {
		if (status.equals("100")) {
			return "等待租客支付租金";
		} else if (status.equals("200")) {
			return "等待支付剩余租金";
		} else if (status.equals("300")) {
			return "等待用车";
		} else if (status.equals("900")) {
			return "已完成";
		} else if (status.equals("901")) {
			return "已取消";
		}
		return "";
	}
}
