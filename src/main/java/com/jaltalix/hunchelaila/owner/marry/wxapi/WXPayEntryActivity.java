/*
 * Runs the payment page. init reads the payment kind and order values from the Intent extras,
 * setTypeData turns them into the label and amount shown, and the list lets the user pick WeChat
 * Pay or Alipay. On the pay button, pay hands the chosen method, order number and amount to
 * PayService. On success it reports the payment to the server through one of two callbacks, chosen
 * by type. A reply counted as success opens JourneyPaySuccess and closes this page. type, amount,
 * payType and the order numbers are shared state that init and the list listener set before pay
 * reads them.
 */
package com.jaltalix.hunchelaila.owner.marry.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.NewConstantValue;
import com.jaltalix.hunchelaila.activity.myjourney.JourneyPaySuccess;
import com.jaltalix.hunchelaila.adapter.JourneyPayAdapter;
import com.jaltalix.hunchelaila.bean.JourneyPay;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import billing.PayService;

/**
 * 支付页面：所有“支付”按钮都到这里。
 * type 1 订金，2/8 车主保证金，3 多台车租金，4 一台车租金，7 车队保证金。
 * 支付成功后把结果报给服务器，再到 JourneyPaySuccess。
 **/
public class WXPayEntryActivity extends BaseActivity {

	private TextView car_returnname, advancedserch_activity_tvName;
	private TextView wxpay_tv_type;// 支付内容
	private TextView wxpay_tv_order;// 订单号
	private TextView wxpay_tv_detail;// 说明
	private TextView wxpay_tv_price;// 金额
	private TextView wxpay_tv_result;// 未支付提示
	private ListView wxpay_listview;// 支付方式
	private Button wxpay_but_pay;// 确认支付
	private List<JourneyPay> mList;
	private JourneyPayAdapter adapter;
	private SharedPreferences sp = null;

	private int type = 0;// 支付分类
	private int counts = 0;// 车辆数（订金）或金额
	/**
	 * Set only by setTypeData; pay and both callbacks send this value, so it must be worked out
	 * during init, before the pay button can be pressed.
	 */
	private int amount = 0;// 支付金额
	/**
	 * Defaults to WeChat Pay to match the first list row, which starts checked.
	 */
	private int payType = PayService.WEIXIN;// 支付方式
	private String order_sn;// 订单号（3、4 为订单id）
	private String ordersn;// 订单号（3、4）
	private String order_sn_car;// 租金支付单号（3、4）
	private String carid;// 车辆id（2、4），3 为逗号连起来的多台
	private ArrayList<String> carids;// 车辆id（3）
	private String total_price, total_margin;// 订单总价、保证金总额（2、8）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wxpayentry_main);
		ExitApplication.getInstance().addActivity(this);
		// init looks views up by id, so it has to follow setContentView.
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, so each visit is timed from
		// resume to pause.
		MobclickAgent.onPageStart("支付页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("支付页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = getSharedPreferences(ConstantValue.LOGIN, MODE_PRIVATE);
		// The starting Intent must carry extras, or the first getInt fails on a null Bundle;
		// missing ints read 0 and missing strings read null.
		Bundle mBundle = getIntent().getExtras();
		type = mBundle.getInt("type");
		counts = mBundle.getInt("counts");
		order_sn = mBundle.getString("order_sn");
		ordersn = mBundle.getString("ordersn");
		order_sn_car = mBundle.getString("order_sn_car");
		total_price = mBundle.getString("total_price");
		total_margin = mBundle.getString("total_margin");
		// Type 3 receives a list of car ids and joins them, e.g. [12, 15] becomes 12,15; the list
		// must be present, since the join and setTypeData's size() both read it.
		if (type == 3) {
			carids = mBundle.getStringArrayList("carid");
			carid = TextUtils.join(",", carids);
		} else {
			carid = mBundle.getString("carid");
		}

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		wxpay_tv_type = (TextView) findViewById(R.id.wxpay_tv_type);
		wxpay_tv_order = (TextView) findViewById(R.id.wxpay_tv_order);
		wxpay_tv_detail = (TextView) findViewById(R.id.wxpay_tv_detail);
		wxpay_tv_price = (TextView) findViewById(R.id.wxpay_tv_price);
		wxpay_tv_result = (TextView) findViewById(R.id.wxpay_tv_result);
		wxpay_listview = (ListView) findViewById(R.id.wxpay_listview);
		wxpay_but_pay = (Button) findViewById(R.id.wxpay_but_pay);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("支付");

		// Runs after the views are found and carids is set, because it writes to those views and
		// reads carids for type 3.
		setTypeData();

		// 支付方式
		mList = new ArrayList<JourneyPay>();
		// Row order matters: the click listener maps position 0 to WeChat Pay and any other
		// position to Alipay.
		JourneyPay wx = new JourneyPay();
		wx.setImg(R.drawable.pay_img_weixin);
		wx.setTypename("微信支付");
		wx.setTypecontext("推荐安装微信的用户使用");
		// Checked flags are the strings true and false, not booleans; only this first row starts
		// as true.
		wx.setIschecke("true");
		mList.add(wx);
		JourneyPay ali = new JourneyPay();
		ali.setImg(R.drawable.pay_img_zhifubao);
		ali.setTypename("支付宝支付");
		ali.setTypecontext("推荐有支付宝账号的用户使用");
		ali.setIschecke("false");
		mList.add(ali);
		adapter = new JourneyPayAdapter(this, mList);
		// Keeps row children such as the checkbox from taking focus, so taps reach the list's item
		// click listener.
		wxpay_listview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wxpay_listview.setAdapter(adapter);
		wxpay_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks only the tapped row as checked, so the list acts as a single choice.
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setIschecke(i == position ? "true" : "false");
				}
				payType = position == 0 ? PayService.WEIXIN : PayService.ALIPAY;
				adapter.notiyChanged();
			}
		});

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wxpay_but_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	/**
	 * 按分类显示支付内容和金额
	 */
	private void setTypeData() {
		switch (type) {
		case 1:// 订金：每台车100元
			// Example: counts 3 gives an amount of 300, shown as ￥300.
			amount = counts * 100;
			wxpay_tv_type.setText("支付订金");
			wxpay_tv_order.setText("订单号：" + order_sn);
			wxpay_tv_detail.setText("共" + counts + "台车，每台订金100元");
			break;
		// 2 and 8 fall through to the same branch, so both show the order total and the deposit
		// total.
		case 2:// 车主保证金
		case 8:
			amount = counts;
			wxpay_tv_type.setText("支付保证金");
			wxpay_tv_order.setText("订单号：" + order_sn);
			wxpay_tv_detail.setText("订单总价：" + total_price + "元，保证金总额：" + total_margin + "元");
			break;
		case 3:// 多台车租金
			amount = counts;
			wxpay_tv_type.setText("支付租金");
			wxpay_tv_order.setText("订单号：" + ordersn);
			// Needs carids, which init fills only for type 3.
			wxpay_tv_detail.setText("结算车辆：" + carids.size() + "台");
			break;
		case 4:// 一台车租金
			amount = counts;
			wxpay_tv_type.setText("支付租金");
			wxpay_tv_order.setText("订单号：" + ordersn);
			wxpay_tv_detail.setText("结算车辆：1台");
			break;
		case 7:// 车队保证金
			amount = counts;
			wxpay_tv_type.setText("支付车队保证金");
			wxpay_tv_order.setText("订单号：" + order_sn);
			wxpay_tv_detail.setText("组建车队需支付车队保证金");
			break;
		// Unknown types still get amount = counts but leave the label, order and detail views as
		// laid out.
		default:
			amount = counts;
			break;
		}
		wxpay_tv_price.setText("￥" + amount);
	}

	/**
	 * 支付：未支付就提示，订单不变；已支付就报给服务器
	 */
	private void pay() {
		// 租金用结算单号支付，其他用订单号
		String payOrder = (type == 3 || type == 4) ? order_sn_car : order_sn;
		// PayService.pay decides whether payment finished; on false nothing is sent to the server,
		// and the user can press pay again for the same order.
		if (PayService.pay(payType, payOrder, amount)) {
			wxpay_tv_result.setVisibility(View.GONE);
			// Deposit kinds 2, 7 and 8 go to the carTeam callback; 1, 3, 4 and any other type go
			// to the v3 callback.
			if (type == 2 || type == 7 || type == 8) {
				payCallbackTeam(payOrder);
			} else {
				payCallback(payOrder);
			}
		} else {
			wxpay_tv_result.setVisibility(View.VISIBLE);
			showToast("支付未完成，订单仍未支付");
		}
	}

	/**
	 * 订金、租金的支付回调（v3）：微信 CallBack/callback，支付宝 CallBack/alipay
	 */
	private void payCallback(String payOrder) {
		RequestParams rq = new RequestParams();
		// Missing login values are sent as 0 and an empty string.
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("type", type + "");
		rq.put("order_sn", payOrder);
		rq.put("total_fee", amount + "");
		// For rent, the order_sn field holds the order id, so it goes out as orderid while
		// order_sn carries the settlement number payOrder.
		if (type == 3 || type == 4) {
			rq.put("orderid", order_sn);
			rq.put("ordersn", ordersn);
			rq.put("carid", carid);
		}
		// The callback address follows the chosen pay method, not the type.
		String url = payType == PayService.WEIXIN ? ConstantValue.WX : ConstantValue.ALIPAY;
		// Both response handlers call isShowing first, before any toast or navigation.
		ceartDialog();
		NearHttpClient.post(this, url, rq, new AsyncHttpResponseHandler() {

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
					JSONObject js = new JSONObject(content);
					// Only the string yes counts as success; a missing status gives an empty
					// string and takes the message branch.
					if (js.optString("status").equals("yes")) {
						paySuccess();
					} else {
						showToast(js.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 车主、车队保证金的支付回调（新接口 app.carTeam.paycallback）
	 */
	private void payCallbackTeam(String payOrder) {
		RequestParams req = new RequestParams();
		req.put("method", NewConstantValue.PAYCALLBACK);
		req.put("v", NewConstantValue.V);
		// The same stored memberid as in payCallback, sent here under the name uid.
		req.put("uid", sp.getInt("memberid", 0) + "");
		req.put("order_code", payOrder);
		req.put("type", type + "");
		// The pay method goes out as a name here, not as the PayService constant.
		req.put("pay_type", payType == PayService.WEIXIN ? "wxpay" : "alipay");
		req.put("money", amount + "");
		// Only the owner deposit (type 2) sends a car id; types 7 and 8 leave it out.
		if (type == 2) {
			req.put("car_id", carid);
		}
		ceartDialog();
		// Unlike payCallback, no URL is passed; the request carries the method and v parameters
		// instead.
		NearHttpClient.post(this, req, new AsyncHttpResponseHandler() {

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
					JSONObject js = new JSONObject(content);
					// Success means code 200 through isCode; a missing code reads 0 and takes the
					// message branch.
					if (isCode(js.optInt("code"))) {
						paySuccess();
					} else {
						showToast(js.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 支付成功页面
	 */
	private void paySuccess() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("type", type);
		ActivityTools.goNextActivity(WXPayEntryActivity.this, JourneyPaySuccess.class, mBundle);
		// Finishing removes this page from the back stack, so Back from the success page does not
		// return to the paid form.
		finish();
	}
}
