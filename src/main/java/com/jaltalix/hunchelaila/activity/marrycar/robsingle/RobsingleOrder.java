/*
 * Shows the details of one car-team order and lets the user act on it. onCreate calls netdate,
 * which reads the order id and flags from the launching intent and requests the order info. Only
 * when that reply arrives is a YellTeam filled and init called to find the views, fill them and
 * attach click handlers, so no view field and no team is usable before then. The main button posts
 * status 200 and the cancel confirmation posts 901 through orderShow; the shared handler uses the
 * stored type to send the user to a payment screen, AcceptOrder or MainTabActivity. When the order
 * carries remaining seconds, secToTime starts a one-second Timer whose ticks go through the
 * handlers Handler to count minutes and seconds down on the UI thread, until zero or onDestroy
 * stops it.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RobsingleOrder extends BaseActivity implements OnClickListener {

	private Bundle extras;
	private TextView yeelteamorder_order;
	/**
	 * Filled by _handler from the order-info reply and null until then; init and the click
	 * handlers dereference it, which is why they are only wired up from init.
	 */
	private YellTeam team = null;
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
	private TextView yeelream_kef;
	private Button idyeel_team_buttuichu;
	private LinearLayout yeelteam_main_phone;
	private TextView yeel_team_name;
	private TextView yeelteam_moblie;
	private TextView yeelteam_tv_time;
	/**
	 * Opened in netdate under the name "is_login"; getOrder_id reads memberid from it, so it must
	 * not run before netdate.
	 */
	private SharedPreferences sp = null;
	/**
	 * Receives the order-info reply. Only when isCode accepts the JSON is the data object copied
	 * field by field into a fresh YellTeam and init called; a rejected reply leaves the screen as
	 * the bare layout.
	 */
	private HttpClientHandle _handler = new HttpClientHandle(this, true) {

		@Override
		protected void succeed(String json) {
			super.succeed(json);

			if (isCode(json)) {
				try {
					JSONObject ob = new JSONObject(json);
					// data is read back through its string form; if the key is missing, optString
					// gives "" and new JSONObject("") throws, so the catch below skips init.
					JSONObject js = new JSONObject(ob.optString("data"));
					team = new YellTeam();
					team.setId(js.optString("id"));
					team.setOrder_code(js.optString("order_code"));
					// optInt yields 0 when seconds is absent or not numeric, and secToTime treats
					// 0 or less as no time left.
					team.setSeconds(js.optInt("seconds"));
					team.setCarteam_name(js.optString("carteam_name"));
					team.setCarteam_mobile(js.optString("carteam_mobile"));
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
					// Called only here, after team is set, because init reads team for every
					// field.
					init();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
	private RelativeLayout yeelteanrl1;
	private RelativeLayout yeelteanrl2;
	private RelativeLayout yeelteanrl3;
	private RelativeLayout yeelteanrl4;
	private TextView freedom_tv_headn;
	private TextView freedom_tv_headns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeelteamorder);
		ExitApplication.getInstance().addActivity(this);
		netdate();
	}

	/**
	 * Binds the order to the views and must run after team is filled. Each text is set only when
	 * its value is non-empty, so an empty field keeps whatever the layout shows.
	 */
	protected void init() {

		// Title bar: the left side goes back to the main tabs via listener, and the right side
		// (cancel order) runs listeners, whose effect depends on stast.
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
		freedom_tv_headn=(TextView) findViewById(R.id.freedom_tv_headn);
		freedom_tv_headns=(TextView) findViewById(R.id.freedom_tv_headns);
		yeelteam_car_end = (TextView) findViewById(R.id.yeelteam_car_end);
		yeelteam_about_km = (TextView) findViewById(R.id.yeelteam_about_km);
		yeelteam_about_hour = (TextView) findViewById(R.id.yeelteam_about_hour);
		yeelteam_info_remarks = (TextView) findViewById(R.id.yeelteam_info_remarks);
		yeelream_kef = (TextView) findViewById(R.id.yeelream_kef);
		idyeel_team_buttuichu = (Button) findViewById(R.id.idyeel_team_buttuichu);
		yeelteam_main_phone = (LinearLayout) findViewById(R.id.yeelteam_main_phone);
		yeel_team_name = (TextView) findViewById(R.id.yeel_team_name);
		yeelteam_moblie = (TextView) findViewById(R.id.yeelteam_moblie);
		yeelteam_tv_time = (TextView) findViewById(R.id.yeelteam_tv_time);
		yeelteanrl1 = (RelativeLayout) findViewById(R.id.yeelteanrl1);
		yeelteanrl2 = (RelativeLayout) findViewById(R.id.yeelteanrl2);
		yeelteanrl3= (RelativeLayout) findViewById(R.id.yeelteanrl3);
		yeelteanrl4 = (RelativeLayout) findViewById(R.id.yeelteanrl4);
		yeelteam_tv_time.setVisibility(View.VISIBLE);
		// task from the intent picks which pair of rows is shown: head car shows rl1 and rl2,
		// follow car shows rl3 and rl4. Any other value leaves all four as the layout defines
		// them, and a missing task makes this call throw.
		if(task.equals("头车")){
			freedom_tv_headn.setTextColor(getResources().getColor(R.color.red));
			freedom_tv_headn.setText("头车");
			yeelteanrl1.setVisibility(View.VISIBLE);
			yeelteanrl2.setVisibility(View.VISIBLE);
			yeelteanrl3.setVisibility(View.GONE);
			yeelteanrl4.setVisibility(View.GONE);
		}else if(task.equals("跟车")){
			freedom_tv_headns.setTextColor(getResources().getColor(R.color.qlanse));
			freedom_tv_headns.setText("跟车");
			yeelteanrl1.setVisibility(View.GONE);
			yeelteanrl2.setVisibility(View.GONE);
			yeelteanrl3.setVisibility(View.VISIBLE);
			yeelteanrl4.setVisibility(View.VISIBLE);
		}
		// Starts the countdown only when isEmptyInt rejects seconds; secToTime also writes the
		// first text into yeelteam_tv_time.
		if (!StringUtils.isEmptyInt(team.getSeconds())) {
			secToTime(team.getSeconds());
		}
		if (!StringUtils.isEmpty(team.getOrder_code())) {
			yeelteamorder_order.setText("订单号：" + team.getOrder_code());
		}
		if (!StringUtils.isEmpty(team.getCarteam_name())) {
			yeel_team_name.setText("队    长：" + team.getCarteam_name());
		}
		if (!StringUtils.isEmpty(team.getCarteam_mobile())) {
			yeelteam_moblie.setText("电    话：" + team.getCarteam_mobile());
		}
		if (!StringUtils.isEmpty(team.getRealname())) {
			yeelteamorder_tvname.setText("租客：" + team.getRealname());
		}
		if (!StringUtils.isEmpty(team.getMobile())) {
			yeelteamorder_tv_mobile.setText("电话：" + team.getMobile());
		}
		if (!StringUtils.isEmpty(team.getUse_date())) {
			yeelteamorder_tv_date.setText(team.getUse_date());
		}
		if (!StringUtils.isEmpty(team.getUse_time())) {
			yeelteam_tvtime.setText(team.getUse_time());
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
			// The head car is always priced as one unit, e.g. head_price 800 shows 租金      800元x1.
			yeelteam_tv_headprice.setText("租金      " + team.getHead_price()
					+ "元x1");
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
		if (!StringUtils.isEmpty(team.getFollow_price())) {
			// Unlike the head line, the multiplier here is follow_count, e.g. price 300 and count
			// 4 give 租金      300元x4. The line appears even if count is empty, and then ends in 元x.
			yeelteam_follow_price.setText("租金      " + team.getFollow_price()
					+ "元x" + team.getFollow_count());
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
			yeelteam_about_hour.setText("大约用时       " + team.getAbout_hour()
					+ "小时");
		}
		if (!StringUtils.isEmpty(team.getAbout_km())) {
			yeelteam_about_km.setText("大约公里      " + team.getAbout_km() + "公里");
		}
		if (!StringUtils.isEmpty(team.getInfo_remarks())) {
			yeelteam_info_remarks.setText(team.getInfo_remarks()); 
		}

		// Only stast 100 changes the main button text; pressing the button still sends status 200
		// whatever stast is.
		if (stast == 100) {
			idyeel_team_buttuichu.setText("等待接受订单");
		} else if (stast == 200) {
			
		} else if (stast == 900) {
			
		} else if (stast == 901) {
			
		}

		// Listeners are attached here rather than in onCreate, so no click can arrive before team
		// exists.
		yeelteam_main_phone.setOnClickListener(this);
		idyeel_team_buttuichu.setOnClickListener(this);
		yeelream_kef.setOnClickListener(this);
	}

	/**
	 * Title-bar back opens MainTabActivity with first = 0 and finishes this screen.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("first", 0);
			ActivityTools.goNextActivity(RobsingleOrder.this,
					MainTabActivity.class, mBundle);
			finish();
		}
	};

	// 取消订单
	private OnClickListener listeners = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// stast 100 asks for confirmation and then sends status 901; stast 200 only shows the
			// phone dialog from cancellationOrder; any other stast does nothing.
			if (stast == 100) {
				dialogClean("提示", "确定取消订单吗？", "确定", "取消");
			} else if (stast == 200) {
				cancellationOrder();
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Both phone entries hand a number to Quit; the team leader's number is used only when
		// present.
		case R.id.yeelteam_main_phone:
			if (!StringUtils.isEmpty(team.getCarteam_mobile())) {
				Quit(team.getCarteam_mobile());
			}
			
			break;
		case R.id.yeelream_kef:
			Quit("400-000-0000"); 
			break;
		// Sends status 200; the reply reaches handler with type 200.
		case R.id.idyeel_team_buttuichu:
			orderShow(200);
			break;
		default:
			break;
		}
	}



	/**
	 * Posts changeStatusById for this order with the given status and car_id. type is set first
	 * because the shared handler reads it to tell a cancellation (901) from any other status. The
	 * request runs on its own thread and answers through handler.
	 */
	private void orderShow(int status) {
		type = status;
		HttpClientUtils client = new HttpClientUtils(handler);
		List<NameValuePair> data = new ArrayList();
		data.add(new BasicNameValuePair("id", id));
		data.add(new BasicNameValuePair("method",
				"app.carTeam.changeStatusById"));
		data.add(new BasicNameValuePair("status", status + ""));
		data.add(new BasicNameValuePair("v", "1"));
		data.add(new BasicNameValuePair("car_id", carid));
		client.post(data);
		new Thread(client).start();
	}

	/**
	 * Last status sent by orderShow; 0 until then.
	 */
	private int type = 0;
	/**
	 * margin, total_price and total_margin are copied from the last non-901 status reply and are
	 * later reused by handle3; until then they are 0 and empty.
	 */
	private int margin=0;
	private String total_price="";
	private String total_margin="";
	private HttpClientHandle handler = new HttpClientHandle(this, true) {
		@Override
		protected void succeed(String json) {
			super.succeed(json);
			try {
				if (isCode(json)) {

					// Any status other than 901 expects data carrying margin and the totals.
					if (type != 901) {
						JSONObject jsons = new JSONObject(json.toString());
						JSONObject js = new JSONObject(jsons.optString("data"));
						margin=js.optInt("margin");
						total_price=js.optString("total_price");
						total_margin=js.optString("total_margin");
						// A non-zero margin opens WXPayEntryActivity, and type_status from the
						// intent chooses payment type 2, which also carries carid, or type 8. A
						// type_status other than 0 or 1 leads nowhere. With margin 0 AcceptOrder
						// opens instead, and this screen stays in the back stack.
						if (margin != 0) {
							if(type_status==0){
								Bundle mBundle = new Bundle();
								mBundle.putInt("type", 2);
								mBundle.putInt("counts", margin);
								mBundle.putString("order_sn", team.getOrder_code());
								mBundle.putString("carid", carid);
								mBundle.putString("total_price", total_price);
								mBundle.putString("total_margin", total_margin);
								ActivityTools.goNextActivity(RobsingleOrder.this,
										WXPayEntryActivity.class, mBundle);
							}else if(type_status==1){
								Bundle mBundle = new Bundle();
								mBundle.putString("order_sn", team.getOrder_code());
								mBundle.putString("total_price", total_price);
								mBundle.putString("total_margin", total_margin);
								mBundle.putInt("counts", margin);
								mBundle.putInt("type", 8);
								ActivityTools.goNextActivity(RobsingleOrder.this,
										WXPayEntryActivity.class, mBundle);
							}
						} else {
							ActivityTools
									.goNextActivity(RobsingleOrder.this, AcceptOrder.class);
						}

					} else {
						// After a 901 cancellation the server message is shown, and the user
						// returns to the main tabs with first = 0, closing this screen.
						showToast(new JSONObject(json).optString("message"));
						Bundle mBundle = new Bundle();
						mBundle.putInt("first", 0);
						ActivityTools
								.goNextActivity(RobsingleOrder.this, MainTabActivity.class, mBundle);
						RobsingleOrder.this.finish();
					}

				} else {
					
					// A rejected reply shows the server message and leaves the screen as it is.
					showToast(new JSONObject(json).optString("message"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Requests a new order code for the member stored in sp, using 0 if memberid is absent;
	 * handle3 handles the reply. Needs netdate to have opened sp.
	 */
	protected void getOrder_id() {

		HttpClientUtils client = new HttpClientUtils(handle3);
		List<NameValuePair> data = new ArrayList();
		data.add(new BasicNameValuePair("uid", sp
				.getInt("memberid", 0) + ""));
		data.add(new BasicNameValuePair("method",
				"app.carTeam.makeordercode"));
		data.add(new BasicNameValuePair("v", "1"));
		client.post(data);
		new Thread(client).start();
	}

	/**
	 * Opens the type 8 payment screen with the fresh order code, paired with the margin and totals
	 * cached by handler. If no status reply came first, it forwards 0 and empty strings.
	 */
	HttpClientHandle handle3 = new HttpClientHandle(this, true) {

		@Override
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
					ActivityTools.goNextActivity(RobsingleOrder.this,
							WXPayEntryActivity.class, mBundle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void cancellationOrder() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before setContentView because an AlertDialog builds its window content on
		// show, and the findViewById calls below need the custom layout in place.
		dialog.show();
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:400-000-0000"));  
						RobsingleOrder.this.startActivity(intent);
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back-key press opens MainTabActivity with first = 0 and consumes the event; unlike the
		// title-bar back, this path does not call finish().
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("first", 0);
				ActivityTools.goNextActivity(RobsingleOrder.this,
						MainTabActivity.class, mBundle);

				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Order id, status flag, payment variant, car id and task, all read from the launching intent
	 * in netdate.
	 */
	String id;
	int stast = 0;
	int type_status=0;
	private String carid="";
	private String task="";

	/**
	 * Must run first. It reads the intent extras, which must exist or this throws, and posts
	 * getCarteamOrderInfo for id; everything else on the screen waits for _handler.
	 */
	private void netdate() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		extras = getIntent().getExtras();
		id = extras.getString("id");
		stast = extras.getInt("stast");
		type_status=extras.getInt("type_status");
		carid=extras.getString("carid");
		task=extras.getString("task");
		HttpClientUtils client = new HttpClientUtils(_handler);
		List<NameValuePair> date = new ArrayList();
		date.add(new BasicNameValuePair("method",
				"app.carTeam.getCarteamOrderInfo"));
		date.add(new BasicNameValuePair("id", id));
		date.add(new BasicNameValuePair("v", "1"));

		client.post(date);
		new Thread(client).start();
	}

	/**
	 * Generic two-button dialog: an empty label hides that button, and for the cancel button also
	 * dialog_view. Confirming always sends status 901 through orderShow, whatever the labels.
	 */
	public void dialogClean(String title, String context, String ok, String cenal) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_pic);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_tishis_);
		ImageView iv = (ImageView) dialog.findViewById(R.id.iv);
		TextView dialog_context = (TextView) dialog
				.findViewById(R.id.dialog_context);
		Button cancelbtn_cancel = (Button) dialog
				.findViewById(R.id.cancelbtn_cancel);
		Button cancelbtn_ok = (Button) dialog.findViewById(R.id.cancelbtn_ok);
		View view = (View) dialog.findViewById(R.id.dialog_view);
		tv_title.setText(title.toString());
		dialog_context.setText(context.toString());
		iv.setVisibility(View.GONE);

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
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						orderShow(901);

						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Countdown state of this screen instance; -1 until secToTime sets it.
	 */
	int minute = -1;
	int second = -1;

	/**
	 * Pads 0 to 9 with a leading zero: 7 gives 07, while 12 stays 12 and -3 stays -3.
	 */
	public String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	/**
	 * 秒转换成!h:mm:ss
	 * 
	 * @param time
	 * @return String
	 */
	public String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		// Zero or negative time returns without setting text or starting a timer, so minute and
		// second keep their earlier values (-1 at first).
		if (time <= 0)
			return "00:00";
		else {
			minute = time / 60;
			// Under an hour, e.g. 125 s gives minute 2 and second 5, the text 02:05 and the return
			// value 02:05. This first text has no prefix, and the first tick replaces it.
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
				yeelteam_tv_time.setText(unitFormat(minute) + ":"
						+ unitFormat(second));
				// Ticks run on the Timer's own thread, so they only post a message; the views
				// change in handlers on the main thread.
				timerTask = new TimerTask() {
					@Override
					public void run() {

						Message msg = new Message();
						msg.what = 0;
						RobsingleOrder.this.handlers.sendMessage(msg);
					}
				};

				timer = new Timer();
				timer.schedule(timerTask, 0, 1000);

			} else {
				// From an hour up, e.g. 3725 s gives hour 1, minute 62, second 5. Beyond 99 hours
				// the method returns early with no text and no timer.
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				// minute keeps every minute left, since the tick handler counts minutes and seconds
				// only; the first text splits off the hours.
				second = time % 60;
				// With 3725 s this shows 支付剩余时间：01:02分05秒, and the first tick then switches to the
				// minutes-only format, 支付剩余时间：62分04秒.
				yeelteam_tv_time.setText("支付剩余时间："+unitFormat(hour) + ":"
						+ unitFormat(minute % 60)+"分"+unitFormat(second)+"秒");
				timerTask = new TimerTask() {
					@Override
					public void run() {

						Message msg = new Message();
						msg.what = 0;
						RobsingleOrder.this.handlers.sendMessage(msg);
					}
				};

				timer = new Timer();
				timer.schedule(timerTask, 0, 1000);

			}
		}
		// Null on the hour branch, since timeStr is only set below an hour.
		return timeStr;
	}

	/**
	 * Created on the main thread with no Looper argument, so it handles messages on that thread.
	 * Each message counts one second off the minute and second fields, borrowing 60 seconds from
	 * minute when second reaches 0, and zero-pads by hand.
	 */
	Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("handle!");
		

			// At 0:00 the countdown ends: the action button and the phone entry are disabled and
			// the timer is cancelled.
			if (minute == 0) {
				if (second == 0) {
					yeelteam_tv_time.setText("倒计时结束，订单已取消");
					idyeel_team_buttuichu.setEnabled(false);
					yeelteam_main_phone.setEnabled(false);
					TitleBuilder builder = new TitleBuilder(RobsingleOrder.this);
					builder.setTextViewChclick(true);
					if (timer != null) {// 关闭timer
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {// 关闭timerTask
						timerTask = null;
					}
				} else {
					// Under a minute the minute part is always written as 00, e.g. second 10
					// becomes 支付剩余时间：00分09秒.
					second--;
					if (second >= 10) {
						yeelteam_tv_time.setText("支付剩余时间：0"+ minute + "分" + second + "秒");
					}else{
						yeelteam_tv_time.setText("支付剩余时间：0"+ minute + "分0" + second + "秒");
					}
				}
			} else {
				// Borrowing turns 1:00 into 0:59, shown as 支付剩余时间：00分59秒.
				if(second == 0){
					second=59;
					minute--;
					if(minute >= 10){
						yeelteam_tv_time.setText("支付剩余时间：" + minute + "分" + second + "秒");
					}else {
						yeelteam_tv_time.setText("支付剩余时间：0" + minute + "分" + second + "秒");
					}
				}else{
					second--;
					if(second >= 10){
						if (minute >= 10) {
							yeelteam_tv_time.setText("支付剩余时间：" + minute + "分" + second+"秒");
						} else {
							yeelteam_tv_time.setText("支付剩余时间：0" + minute + "分" + second+"秒");
						}
					}else{
						if (minute >= 10) {
							yeelteam_tv_time.setText("支付剩余时间：" + minute + "分0" + second+"秒");
						} else {
							yeelteam_tv_time.setText("支付剩余时间：0" + minute + "分0" + second + "秒");
						}
					}
				}
			}
		}

	};
	/**
	 * timer is set by secToTime and is cancelled and nulled when the countdown ends and in
	 * onDestroy.
	 */
	private Timer timer;
	private TimerTask timerTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer and drops queued tick messages, so handlers does not write to views
		// after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handlers.removeMessages(0);
	}

}
