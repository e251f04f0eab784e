/*
 * Shows one car-team order's details and lets the user accept it or cancel it. onCreate calls
 * netdate, which reads the order id, stast, type_status and carid from the intent extras and
 * requests the order on a background thread. _handler parses the reply into a YellTeam and only
 * then calls init, which builds the title bar, binds every view and fills it. Accepting posts
 * status 200 through orderShow, and handler sends the reply on to WXPayEntryActivity or
 * AcceptOrder; cancelling posts 901 and closes the screen. For status 100, secToTime starts a
 * Timer whose ticks reach handlers, which counts minute and second down.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AcceptOrder;
import com.jaltalix.hunchelaila.bean.YellTeam;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the phone row, the service link and the main button; the title
 * bar's back and cancel actions use the separate listener and listeners fields.
 */
public class YeelTeamOrderParticulars extends BaseActivity implements
		View.OnClickListener {

	private TextView yeelteamorder_order;
	private Bundle extras;
	String id;
	private TextView yeelteamorder_tvname;
	private TextView yeelteamorder_tv_mobile;
	private TextView yeelteamorder_tv_date;
	private TextView yeelteam_tvtime;
	private TextView yeel_head_name;
	private TextView yeelteam_tv_color;
	private TextView yeelteamhead_count;
	private TextView yeelteam_tv_headprice;
	private TextView yeelfollow_tvname;
	private TextView yeelfollow_color;
	private TextView yeelteam_follow_tv_count;
	private TextView yeelteam_follow_price;
	private TextView yeelteam_price;
	private TextView yeelteam_tv_type;
	private TextView yeelteam_gather_address;
	private TextView yeelteam_way_points;
	private TextView yeelteam_car_end;
	private TextView yeelteam_about_km;
	private TextView yeelteam_about_hour;
	private TextView yeelteam_info_remarks;
	private LinearLayout yeelteam_main_phone;
	private Button idyeel_team_buttuichu;
	private TextView yeel_team_name;
	private TextView yeelteam_moblie;
	private TextView yeelteam_tv_time;
	/**
	 * Stays null until _handler parses the order. init and onClick read it without a null check.
	 * This holds because init runs only after team is set, and the click listeners are attached
	 * inside init.
	 */
	private YellTeam team = null;
	private SharedPreferences sp = null;
	private TextView freedom_tv_headn;
	private TextView yeelream_kef;
	private RelativeLayout yeelteanrl1;
	private RelativeLayout yeelteanrl2;
	private RelativeLayout yeelteanrl3;
	private RelativeLayout yeelteanrl4;
	/**
	 * Handles the order-detail reply requested by netdate. Only a reply that isCode accepts is
	 * parsed and shown.
	 */
	private HttpClientHandle _handler = new HttpClientHandle(this, true) {
		protected void succeed(String json) {
			super.succeed(json);
			if (isCode(json)) {
				try {
					JSONObject ob = new JSONObject(json);
					// The data member is read as a string and parsed again. Missing keys become ""
					// through optString and 0 through optInt, so an absent seconds or status reads
					// as 0.
					JSONObject js = new JSONObject(ob.optString("data"));
					team = new YellTeam();
					team.setId(js.optString("id"));
					team.setOrder_code(js.optString("order_code"));
					team.setSeconds(js.optInt("seconds"));
					team.setCarteam_name(js.optString("carteam_name"));
					team.setCarteam_mobile(js.optString("carteam_mobile"));
					team.setStatus(js.optInt("status"));
					team.setRealname(js.optString("realname"));
					team.setMobile(js.optString("mobile"));
					team.setUse_date(js.optString("use_date"));
					team.setUse_time(js.optString("use_time"));
					team.setHead_name(js.optString("head_name"));
					team.setHead_color(js.optString("head_color"));
					team.setHead_price(js.optString("head_price"));
					team.setHead_count(js.optString("head_count"));
					team.setFollow_name(js.optString("follow_name"));
					team.setFollow_color(js.optString("follow_color"));
					team.setFollow_price(js.optString("follow_price"));
					team.setFollow_count(js.optString("follow_count"));
					team.setTotal_price(js.optString("total_price"));
					team.setUse_type(js.optString("use_type"));
					team.setWay_points(js.optString("way_points"));
					team.setCar_end(js.optString("car_end"));
					team.setAbout_km(js.optString("about_km"));
					team.setAbout_hour(js.optString("about_hour"));
					team.setGather_address(js.optString("gather_address"));
					team.setInfo_remarks(js.optString("info_remarks"));
					// init runs only here. If isCode rejects the reply or the JSON fails to parse,
					// the title bar is never built and every view field stays null.
					init();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Countdown state of this screen instance. secToTime seeds these, and
	 * handlers counts them down once per tick.
	 */
	int minute = -1;
	int second = -1;
	private GoogleApiClient client2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeelteamorder);
		netdate();

		client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API)
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back action of the title bar; it closes the screen.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Set by secToTime. Cleared either by onDestroy or by handlers when the countdown reaches
	 * zero.
	 */
	private TimerTask timerTask;
	private Timer timer;

	/**
	 * Binds and fills the screen from team and the intent extras. It must run after team is set,
	 * and it is called once per order reply.
	 */
	protected void init() {
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("订单详情")
				.setRightText("取消订单").setLeftTextOrImageListener(listener)
				.setRightTextOrImageListener(listeners);
		yeelteamorder_order = (TextView) findViewById(R.id.yeelteamorder_order);
		yeelteamorder_tvname = (TextView) findViewById(R.id.yeelteamorder_tvname);
		yeelteamorder_tv_mobile = (TextView) findViewById(R.id.yeelteamorder_tv_mobile);
		yeelteamorder_tv_date = (TextView) findViewById(R.id.yeelteamorder_tv_date);
		yeelteam_tvtime = (TextView) findViewById(R.id.yeelteam_tvtime);
		yeel_head_name = (TextView) findViewById(R.id.yeel_head_name);
		yeelteam_tv_color = (TextView) findViewById(R.id.yeelteam_tv_color);
		yeelteamhead_count = (TextView) findViewById(R.id.yeelteamhead_count);
		yeelteam_tv_headprice = (TextView) findViewById(R.id.yeelteam_tv_headprice);
		yeelfollow_tvname = (TextView) findViewById(R.id.yeelfollow_tvname);
		yeelfollow_color = (TextView) findViewById(R.id.yeelfollow_color);
		yeelteam_follow_tv_count = (TextView) findViewById(R.id.yeelteam_follow_tv_count);
		yeelteam_follow_price = (TextView) findViewById(R.id.yeelteam_follow_price);
		yeelteam_price = (TextView) findViewById(R.id.yeelteam_price);
		yeelteam_tv_type = (TextView) findViewById(R.id.yeelteam_tv_type);
		yeelteam_gather_address = (TextView) findViewById(R.id.yeelteam_gather_address);
		yeelteam_way_points = (TextView) findViewById(R.id.yeelteam_way_points);
		yeelteam_car_end = (TextView) findViewById(R.id.yeelteam_car_end);
		yeelteam_about_km = (TextView) findViewById(R.id.yeelteam_about_km);
		yeelteam_about_hour = (TextView) findViewById(R.id.yeelteam_about_hour);
		yeelteam_info_remarks = (TextView) findViewById(R.id.yeelteam_info_remarks);
		yeelream_kef = (TextView) findViewById(R.id.yeelream_kef); // 客服联系
		idyeel_team_buttuichu = (Button) findViewById(R.id.idyeel_team_buttuichu);
		yeelteam_main_phone = (LinearLayout) findViewById(R.id.yeelteam_main_phone);
		yeel_team_name = (TextView) findViewById(R.id.yeel_team_name);
		yeelteam_moblie = (TextView) findViewById(R.id.yeelteam_moblie);
		yeelteam_tv_time = (TextView) findViewById(R.id.yeelteam_tv_time);
		freedom_tv_headn = (TextView) findViewById(R.id.freedom_tv_headn);
		yeelteanrl1 = (RelativeLayout) findViewById(R.id.yeelteanrl1); // 头车
		yeelteanrl2 = (RelativeLayout) findViewById(R.id.yeelteanrl2);
		yeelteanrl3 = (RelativeLayout) findViewById(R.id.yeelteanrl3); // 跟车
		yeelteanrl4 = (RelativeLayout) findViewById(R.id.yeelteanrl4); // 跟车
		// is_head_car must be in the extras, because equals is called on it directly. A value
		// other than "1" or "2" leaves the badge and the four rows as the layout defines them.
		is_head_car = extras.getString("is_head_car");
		if (is_head_car.equals("1")) { // 判断他是主车还是跟车
			freedom_tv_headn.setTextColor(getResources().getColor(R.color.red));
			freedom_tv_headn.setBackgroundResource(R.drawable.comboitem);
			freedom_tv_headn.setText("头车");
			yeelteanrl1.setVisibility(View.VISIBLE);
			yeelteanrl2.setVisibility(View.VISIBLE);
			yeelteanrl3.setVisibility(View.GONE);
			yeelteanrl4.setVisibility(View.GONE);
		} else if (is_head_car.equals("2")) {
			freedom_tv_headn
					.setBackgroundResource(R.drawable.combo_item_solids);
			freedom_tv_headn.setTextColor(getResources().getColor(
					R.color.qlanse));
			freedom_tv_headn.setText("跟车");
			yeelteanrl1.setVisibility(View.GONE);
			yeelteanrl2.setVisibility(View.GONE);
			yeelteanrl3.setVisibility(View.VISIBLE);
			yeelteanrl4.setVisibility(View.VISIBLE);
		}
		// The countdown only starts for status 100 with a seconds value. secToTime's return value
		// is ignored here; only the text view and the timer it sets up matter.
		if (!StringUtils.isEmptyInt(team.getSeconds())) {
			if (team.getStatus() == 100) {
				yeelteam_tv_time.setVisibility(View.VISIBLE);
				secToTime(team.getSeconds());
			}
		}
		if (!StringUtils.isEmpty(team.getOrder_code())) {
			yeelteamorder_order.setText("订单号：" + team.getOrder_code());
		}
		if (!StringUtils.isEmpty(team.getCarteam_name())) {
			yeel_team_name.setText("负责人：" + team.getCarteam_name());
		}
		if (!StringUtils.isEmpty(team.getCarteam_mobile())) {
			yeelteam_moblie.setText("电    话：" + team.getCarteam_mobile());
		}
		if (!StringUtils.isEmpty(team.getRealname())) {
			yeelteamorder_tvname.setText("租客：" + team.getRealname());
		} else {
			yeelteamorder_tvname.setText("租客：");
		}
		if (!StringUtils.isEmpty(team.getMobile())) {
			yeelteamorder_tv_mobile.setText("电话：" + team.getMobile());
		} else {
			yeelteamorder_tv_mobile.setText("电话：");
		}
		if (!StringUtils.isEmpty(team.getUse_date())) {
			yeelteamorder_tv_date.setText("接亲日期    " + team.getUse_date());
		}
		if (!StringUtils.isEmpty(team.getUse_time())) {
			yeelteam_tvtime.setText("集合时间   " + team.getUse_time());
		}
		if (!StringUtils.isEmpty(team.getHead_name())) {
			yeel_head_name.setText(team.getHead_name());
		}
		if (!StringUtils.isEmpty(team.getHead_color())) {
			yeelteam_tv_color.setText("颜色     " + team.getHead_color());
		}
		if (!StringUtils.isEmpty(team.getHead_count())) {
			yeelteamhead_count.setText("数量x" + team.getHead_count());
		}
		if (!StringUtils.isEmpty(team.getHead_price())) {
			yeelteam_tv_headprice.setText("租金      " + team.getHead_price()
					+ "元x1辆");
		}
		if (!StringUtils.isEmpty(team.getFollow_name())) {
			yeelfollow_tvname.setText(team.getFollow_name());
		}
		if (!StringUtils.isEmpty(team.getFollow_color())) {
			yeelfollow_color.setText("颜色     " + team.getFollow_color());
		}
		if (!StringUtils.isEmpty(team.getFollow_count())) {
			yeelteam_follow_tv_count.setText("数量x" + team.getFollow_count());
		}
		// The follow-car rent is shown per car times follow_count, whereas the head-car line
		// always reads times 1.
		if (!StringUtils.isEmpty(team.getFollow_price())) {
			yeelteam_follow_price.setText("租金      " + team.getFollow_price()
					+ "元x" + team.getFollow_count() + "辆");
		}
		if (!StringUtils.isEmpty(team.getTotal_price())) {
			yeelteam_price.setText(team.getTotal_price() + "元");
		}
		if (!StringUtils.isEmpty(team.getUse_type())) {
			yeelteam_tv_type.setText("基础里程    " + team.getUse_type());
		}
		if (!StringUtils.isEmpty(team.getGather_address())) {
			yeelteam_gather_address.setText(team.getGather_address());
		}
		if (!StringUtils.isEmpty(team.getWay_points())) {
			yeelteam_way_points.setText(team.getWay_points());
		}
		if (!StringUtils.isEmpty(team.getCar_end())) {
			yeelteam_car_end.setText(team.getCar_end());
		}
		if (!StringUtils.isEmpty(team.getAbout_hour())) {
			yeelteam_about_hour.setText("计划用时       " + team.getAbout_hour()
					+ "小时");
		}
		if (!StringUtils.isEmpty(team.getAbout_km())) {
			yeelteam_about_km.setText("计划公里      " + team.getAbout_km() + "公里");
		}
		if (!StringUtils.isEmpty(team.getInfo_remarks())) {
			yeelteam_info_remarks.setText(team.getInfo_remarks());
		}
		// The button state comes from stast in the extras, not from the status in the reply. Only
		// 100 leaves the button enabled as an accept action; 200, 500, 900 and 901 show a disabled
		// label, and any other value leaves the button as the layout has it.
		if (stast == 100) {
			idyeel_team_buttuichu.setText("接受订单");
			idyeel_team_buttuichu.setVisibility(View.VISIBLE);
		} else if (stast == 200) {
			idyeel_team_buttuichu.setText("等待出车");
			idyeel_team_buttuichu.setVisibility(View.VISIBLE);
			idyeel_team_buttuichu.setEnabled(false);
		} else if (stast == 500) {
			idyeel_team_buttuichu.setText("费用结算");
			idyeel_team_buttuichu.setVisibility(View.VISIBLE);
			idyeel_team_buttuichu.setEnabled(false);
		} else if (stast == 900) {
			idyeel_team_buttuichu.setText("已完成");
			idyeel_team_buttuichu.setVisibility(View.VISIBLE);
			idyeel_team_buttuichu.setEnabled(false);
		} else if (stast == 901) {
			idyeel_team_buttuichu.setText("已取消");
			idyeel_team_buttuichu.setVisibility(View.VISIBLE);
			idyeel_team_buttuichu.setEnabled(false);
		}
		// Listeners are attached only once the views are bound, so a click can never see a null
		// team.
		yeelteam_main_phone.setOnClickListener(this);
		idyeel_team_buttuichu.setOnClickListener(this);
		yeelream_kef.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Status 100 is the only case in which init starts a countdown. An uncancelled Timer would
		// go on posting ticks to handlers after the screen is gone.
		if (team != null && team.getStatus() == 100) {
			// the countdown may have ended or never started
			if (timer != null) {
				timer.cancel();
			}
			if (timerTask != null) {
				timerTask.cancel();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yeelteam_main_phone:
			// 电话
			if (!StringUtils.isEmpty(team.getCarteam_mobile())) {
				Quit(team.getCarteam_mobile());
			}
			break;
		case R.id.yeelream_kef: // 客服
			Bundle mBundle = new Bundle();
			// Opens WebViews with a fixed page address under the key "url".
			mBundle.putString("url", "http://m.app.example/m/page/h5?id=1");
			ActivityTools.goNextActivity(YeelTeamOrderParticulars.this,
					WebViews.class, mBundle);
			break;
		case R.id.idyeel_team_buttuichu:
			orderShow(200);// 200是订单的状态 （等待出站）
			break;
		}
	}

	/**
	 * Handles replies to orderShow. It reads the type field to tell which status was posted, so
	 * type must be set before the request starts. Rejected replies of either kind only show the
	 * server message.
	 */
	private HttpClientHandle handler = new HttpClientHandle(this, true) {
		protected void succeed(String json) {
			super.succeed(json);
			try {
				if (isCode(json)) {
					if (type != 901) {
						JSONObject jsons = new JSONObject(json.toString());
						JSONObject js = new JSONObject(jsons.optString("data"));
						// margin, total_price and total_margin are kept in fields so that handle3
						// can reuse them later.
						margin = js.optInt("margin");
						total_price = js.optString("total_price");
						total_margin = js.optString("total_margin");
						// margin decides the route. For example, margin 3 with type_status 0 opens
						// WXPayEntryActivity with type 2, counts 3 and carid. With type_status 1
						// it opens type 8 without carid. Any other type_status opens nothing.
						if (margin != 0) {
							if (type_status == 0) {
								Bundle mBundle = new Bundle();
								mBundle.putInt("type", 2);
								mBundle.putInt("counts", margin);
								mBundle.putString("order_sn",
										team.getOrder_code());
								mBundle.putString("carid", carid);
								mBundle.putString("total_price", total_price);
								mBundle.putString("total_margin", total_margin);
								ActivityTools.goNextActivity(
										YeelTeamOrderParticulars.this,
										WXPayEntryActivity.class, mBundle);
							} else if (type_status == 1) {
								Bundle mBundle = new Bundle();
								mBundle.putString("order_sn",
										team.getOrder_code());
								mBundle.putString("total_price", total_price);
								mBundle.putString("total_margin", total_margin);
								mBundle.putInt("counts", margin);
								mBundle.putInt("type", 8);
								ActivityTools.goNextActivity(
										YeelTeamOrderParticulars.this,
										WXPayEntryActivity.class, mBundle);
							}
						} else {
							// A margin of 0 skips payment and goes straight to AcceptOrder.
							ActivityTools.goNextActivity(YeelTeamOrderParticulars.this,
									AcceptOrder.class);
						}
					} else {
						// A status-901 reply carries no data that is used; its message is shown,
						// and the screen closes.
						JSONObject jsons = new JSONObject(json);
						showToast(jsons.optString("message"));
						idyeel_team_buttuichu.setVisibility(View.GONE);
						finish();
					}
				} else {
					JSONObject jsons = new JSONObject(json);
					showToast(jsons.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The status last sent by orderShow. It is shared with handler, so overlapping requests would
	 * be judged by the latest one.
	 */
	private int type = 0;

	/**
	 * Posts a status change for this order and car. handler receives the reply. Status 200 comes
	 * from the main button and 901 from the cancel dialog.
	 */
	private void orderShow(int status) {
		type = status;
		HttpClientUtils client = new HttpClientUtils(handler);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("id", id));
		data.add(new BasicNameValuePair("method",
				"app.carTeam.changeStatusById"));
		data.add(new BasicNameValuePair("status", status + ""));
		data.add(new BasicNameValuePair("v", "1"));
		data.add(new BasicNameValuePair("car_id", carid));
		client.post(data);
		// The configured client runs as a Runnable on its own thread, so the request does not
		// block the UI thread.
		Thread th = new Thread(client);
		th.start();
	}

	/**
	 * Requests a new order code for the logged-in member. memberid falls back to 0 when it is not
	 * stored.
	 */
	protected void getOrder_id() {
		HttpClientUtils client = new HttpClientUtils(handle3);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("uid", sp.getInt("memberid", 0) + ""));
		data.add(new BasicNameValuePair("method", "app.carTeam.makeordercode"));
		data.add(new BasicNameValuePair("v", "1"));
		client.post(data);
		Thread th = new Thread(client);
		th.start();
	}

	/**
	 * Opens WXPayEntryActivity with type 8 and the freshly made order code. The totals and margin
	 * come from the last handler reply, or are "" and 0 if none has arrived.
	 */
	HttpClientHandle handle3 = new HttpClientHandle(this, true) {
		protected void succeed(String json) {
			super.succeed(json);
			if (isCode(json)) {
				try {
					JSONObject js = new JSONObject(json);
					JSONObject ob = new JSONObject(js.optString("data"));
					Bundle mBundle = new Bundle();
					mBundle.putString("order_sn", ob.optString("order_code"));
					mBundle.putString("total_price", total_price);
					mBundle.putString("total_margin", total_margin);
					mBundle.putInt("counts", margin);
					mBundle.putInt("type", 8);
					ActivityTools.goNextActivity(YeelTeamOrderParticulars.this,
							WXPayEntryActivity.class, mBundle);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	};

	// -----------取消订单-------------------
	private View.OnClickListener listeners = new View.OnClickListener() {
		// At stast 100 a confirmation dialog leads to status 901. At stast 200 the call dialog is
		// shown instead. Any other stast does nothing.
		public void onClick(View v) {
			if (stast == 100) {
				dialogClean("提示", "确定取消订单吗？", "确定", "取消");
			} else if (stast == 200) {
				cancellationOrder();
			}
		}
	};
	/**
	 * Order status passed in the extras under "stast". It defaults to 0 and drives both the main
	 * button and the cancel action.
	 */
	int stast = 0;

	@Override
	public void cancellationOrder() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because AlertDialog installs its own layout when it
		// is first shown, which would replace a layout set earlier.
		dialog.show();
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:400-0000-000"));
						startActivity(intent);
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

	// 获取网上的数据
	private void netdate() {
		// getIntent().getExtras() must be non-null. Missing int extras read as 0, and a missing
		// carid becomes null.
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		extras = getIntent().getExtras();
		id = extras.getString("id");
		stast = extras.getInt("stast");
		type_status = extras.getInt("type_status");
		carid = extras.getString("carid");
		// Only the order id is sent. Every other value shown on screen comes from the reply.
		HttpClientUtils client = new HttpClientUtils(_handler);
		List<NameValuePair> date = new ArrayList<NameValuePair>();
		date.add(new BasicNameValuePair("method",
				"app.carTeam.getCarteamOrderInfo"));
		date.add(new BasicNameValuePair("id", id));
		date.add(new BasicNameValuePair("v", "1"));
		client.post(date);
		Thread th = new Thread(client);
		th.start();
	}

	// 弹出取消订单确认的Dialog
	public void dialogClean(String title, String context, String ok,
			String cenal) {
		// Shows a confirmation dialog built from the dialog_pic layout, with its image hidden.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_pic);
		dialog.setCanceledOnTouchOutside(true); // 空白地方可以取消
		Window w = dialog.getWindow();
		w.setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
		TextView dialog_context = (TextView) dialog
				.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog
				.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = dialog.findViewById(R.id.dialog_view);
		tv_title.setText(title.toString());
		dialog_context.setText(context.toString());
		iv.setVisibility(View.GONE);

		// An empty cancel label hides both the cancel button and its divider, and an empty ok
		// label hides the ok button. The single caller passes non-empty labels.
		if (!cenal.equals("")) {
			cancelbtn_cancel.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			cancelbtn_cancel.setText(cenal);
		} else {
			cancelbtn_cancel.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if (!ok.equals("")) {
			cancelbtn_ok.setVisibility(View.VISIBLE);
			cancelbtn_ok.setText(ok);
		} else {
			cancelbtn_ok.setVisibility(View.GONE);
		}
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// orderShow sets type to 901, so handler will show the message and finish
						// the screen.
						orderShow(901);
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

	/**
	 * Starts the payment countdown and returns the remaining time as text. Example: 125 seconds
	 * gives minute 2 and second 5, shown as 支付剩余时间：02分05秒. 3725 seconds takes the hour branch:
	 * minute 62, hour 1, second 5, shown as 01:02分05秒. Zero or less returns "00:00" and starts no timer.
	 */
	public String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		// minute and second are left untouched here, so handlers never runs for this case.
		if (time <= 0)
			timeStr = "00:00";
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
				yeelteam_tv_time.setText("支付剩余时间："
						+ unitFormat(minute) + "分" + unitFormat(second) + "秒");
				// TimerTask.run executes on the Timer's thread. The tick is therefore sent as a
				// Message to handlers, which updates views on the thread that created it.
				timerTask = new TimerTask() {
					public void run() {
						Message msg = new Message();
						msg.what = 0;

						handlers.sendMessage(msg);
					}
				};
				timer = new Timer();
				// A delay of 0 makes the first tick fire at once. For 125 seconds, the screen
				// shows 02分05秒 and then almost immediately 02分04秒.
				timer.schedule(timerTask, 0, 1000);
			} else {
				hour = minute / 60;
				// Beyond 99 hours the method returns at once and no timer starts, although minute
				// has already been set.
				if (hour > 99)
					return "99:59:59";
				// minute keeps every minute left, since the tick handler counts minutes and seconds
				// only; the first text splits off the hours.
				second = time % 60;
				yeelteam_tv_time.setText("支付剩余时间："
						+ unitFormat(hour) + ":" + unitFormat(minute % 60) + "分"
						+ unitFormat(second) + "秒");
				timerTask = new TimerTask() {
					public void run() {
						Message msg = new Message();
						msg.what = 0;

						handlers.sendMessage(msg);
					}
				};
				timer = new Timer();
				timer.schedule(timerTask, 0, 1000);
			}
		}
		// In the hour branch, timeStr is never assigned, so the method returns null there.
		return timeStr;
	}

	/**
	 * Pads 0 to 9 to two digits: 5 gives "05", 12 gives "12", and -1 gives "-1".
	 */
	public String unitFormat(int value) {
		String retStr = null;
		if (value >= 0 && value < 10) {
			retStr = "0" + Integer.toString(value);
		} else {
			retStr = "" + value;
		}
		return retStr;
	}

	/**
	 * Handles one tick per second from the Timer. It decrements second, borrows from minute when
	 * second is 0, and stops at 0:00.
	 */
	Handler handlers = new Handler() {
		public void handleMessage(Message msg) {
			System.out.println("handle!");
			// At 0:00 the countdown ends: the button and phone row are disabled and the timer is
			// cancelled and dropped. onDestroy then finds both fields null and has nothing left to
			// cancel.
			if (minute == 0) {
				if (second == 0) {
					yeelteam_tv_time.setText("倒计时结束，订单已取消");
					idyeel_team_buttuichu.setEnabled(false);
					yeelteam_main_phone.setEnabled(false);
					TitleBuilder title_Button = new TitleBuilder(
							YeelTeamOrderParticulars.this);
					title_Button.setTextViewChclick(true);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
				} else {
					second--;
					if (second < 10) {
						yeelteam_tv_time.setText("支付剩余时间：" + "0" + minute
								+ "分0" + second + "秒");
					} else {
						yeelteam_tv_time.setText("支付剩余时间：" + "0" + minute
								+ "分" + second + "秒");
					}
				}
			} else {
				// A borrow step, for example minute 1 and second 0, becomes minute 0 and second
				// 59, shown as 00分59秒. Since second is always 59 here, it needs no padding.
				if (second == 0) {
					second = 59;
					minute--;
					if (minute < 10) {
						yeelteam_tv_time.setText("支付剩余时间：" + "0" + minute
								+ "分" + second + "秒");
					} else {
						yeelteam_tv_time.setText("支付剩余时间：" + minute + "分"
								+ second + "秒");
					}
				} else {
					// Both parts are padded by hand. For example, minute 2 and second 10 becomes
					// 02分09秒, and minute 62 with second 5 becomes 62分04秒.
					second--;
					if (second >= 10) {
						if (minute < 10) {
							yeelteam_tv_time.setText("支付剩余时间：" + "0" + minute
									+ "分" + second + "秒");
						} else {
							yeelteam_tv_time.setText("支付剩余时间："  + minute + "分"
									+ second + "秒");
						}
					} else {
						if (minute < 10) {
							yeelteam_tv_time.setText("支付剩余时间：" + "0" + minute
									+ "分0" + second + "秒");
						} else {
							yeelteam_tv_time.setText("支付剩余时间："  + minute + "分0"
									+ second + "秒");
						}
					}
				}
			}
		}
	};
	/**
	 * Payment amount from the last status-change reply. A value of 0 sends the user to AcceptOrder
	 * instead of to payment.
	 */
	private int margin = 0;
	/**
	 * Car id from the extras. It is sent with each status change and passed to payment when
	 * type_status is 0.
	 */
	private String carid = "";
	private String is_head_car = "";
	private String total_price = "";
	private String total_margin = "";
	/**
	 * Chooses the payment variant in handler: 0 opens type 2, and 1 opens type 8.
	 */
	int type_status = 0;

}
