/*
 * Shows the member's cart of wedding cars, lets the user pick one car as the header car, delete
 * cars, and go on to the reservation screen. Each resume calls netData, which clears the list,
 * fetches the cart and hands the parsed cars to initData; initData totals the prices and rebuilds
 * the adapter and its click listeners. Tapping an item posts the header choice for that car and
 * updates the shown total from the reply. Deleting asks for confirmation, then refetches the whole
 * cart. The list, the item price sum, the last tapped car and the pick-up date are shared by all
 * these callbacks.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.JourneyAdapter;
import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.ViewHolders;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 购物车选择
 * 
 */
public class JourneyShoppingCar extends BaseActivity implements View.OnClickListener {

	private TextView car_returnname, advancedserch_activity_tvName;
	private ListView journey_activity_listview;
	private TextView journeyshoppingcar_ljyd;
	private TextView journeyshoppingcar_price;
	private TextView journeyshoppingcar_tv_hearderprice;
	private TextView journeyshoppingcar_tv_jqrq;
	/**
	 * Cars from the last fetch; netData empties it before each request, and the adapter reads it
	 * directly.
	 */
	private ArrayList<MyMotorcade> list;
	private JourneyAdapter adapter;
	/**
	 * Car from the most recent item tap; netHeader copies it before posting so the reply updates
	 * that car.
	 */
	private MyMotorcade car;
	/**
	 * Holds the login values memberid and access_token that every request sends.
	 */
	private SharedPreferences sp = null;
	/**
	 * Cleared after a successful delete and when the fetched cart is empty.
	 */
	private SharedPreferences spare = null;
	/**
	 * Sum of item prices without any header fee, set by initData and reused by the header replies.
	 */
	int price = 0;
	/**
	 * Date string from the cart reply, parsed as yyyy-MM-dd before leaving for the reservation
	 * screen.
	 */
	private String usedate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.journeyshoppingcar);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Only wires views and listeners; the cart itself is loaded from onResume.
	 */
	private void init() {
		list = new ArrayList<MyMotorcade>();
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		spare = getSharedPreferences("jqrq", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		journey_activity_listview = (ListView) findViewById(R.id.journeyshoppingcar_activity_listview);
		journeyshoppingcar_ljyd = (TextView) findViewById(R.id.journeyshoppingcar_ljyd);
		journeyshoppingcar_price = (TextView) findViewById(R.id.journeyshoppingcar_price);
		journeyshoppingcar_tv_hearderprice = (TextView) findViewById(R.id.journeyshoppingcar_tv_hearderprice);
		journeyshoppingcar_tv_jqrq = (TextView) findViewById(R.id.journeyshoppingcar_tv_jqrq);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("婚车车队");
		journeyshoppingcar_ljyd.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
	}

	/**
	 * Sums prices and adds the header fee of the last item flagged "1"; for prices 800 and 600
	 * with a header fee of 200 the total shows 1600. With no header car, header stays 0 and the
	 * header label keeps its previous text.
	 */
	public void initData() {
		price = 0;
		int header = 0;
		for (int i = 0; i < list.size(); i++) {
			price = price + list.get(i).getPrice();
			if (list.get(i).getIs_header_car().equals("1")) {
				header = list.get(i).getHeader_car_price();
				journeyshoppingcar_tv_hearderprice.setText("包含头车费"
						+ header + "元");;
			}
		}
		journeyshoppingcar_price.setText(price + header + "");
		// A new adapter is made on every fetch, so both listeners below are set again each time.
		adapter = new JourneyAdapter(JourneyShoppingCar.this, list);
		journey_activity_listview.setAdapter(adapter);
		journey_activity_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg2) {
						ViewHolders holder = (ViewHolders) arg1.getTag();
						// The radio state after toggling decides the request: checked sends header
						// "1" (type 1), unchecked sends "0" (type 2).
						holder.journey_listview_item_radiobut.toggle();
						car = list.get(position);
						if (holder.journey_listview_item_radiobut.isChecked()) {
							net_head(car.getId(), 1, position);
						} else {
							net_head(car.getId(), 2, position);
						}
						// Other items are unmarked at once, while the tapped item's flag changes
						// only when the server replies.
						for (int i = 0; i < list.size(); i++) {
							if (i != position) {
								list.get(i).setBool(false);
							}
						}
						dataChanged();
					}
				});
		adapter.setOnRightItemClickListener(new JourneyAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, int position) {
				delete_Dialog(list.get(position).getId());
			}
		});
	}

	/**
	 * On success the cart is fetched again instead of removing the item locally, so totals and
	 * header state come from the server.
	 */
	private void deleteData(String carid) {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("carid", carid);
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get("http://v4.api.example/v3/cart/del", rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error) {
						super.onFailure(error);
						isShowing();
						showToast();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						isShowing();
						if (!response.equals("")) {
							try {
								JSONObject object = new JSONObject(response
										.toString());
								object.optString("status");
								showToast(object.optString("message"));
								spare.edit().clear().commit();
								// netData clears the list synchronously, so the following
								// dataChanged shows an empty list until the reply arrives.
								netData();
								dataChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Both branches build the same parameters except the header flag; type is passed on so
	 * netHeader picks the matching reply handling.
	 */
	private void net_head(String carid, int type, int position) {
		switch (type) {
		case 1: {
			RequestParams rq = new RequestParams();
			rq.put("carid", carid);
			rq.put("memberid", sp.getInt("memberid", 0) + "");
			rq.put("header", "1");
			rq.put("access_token", sp.getString("access_token", ""));
			netHeader(rq, type, position);
		}
			break;
		case 2: {
			RequestParams rqs = new RequestParams();
			rqs.put("carid", carid);
			rqs.put("memberid", sp.getInt("memberid", 0) + "");
			rqs.put("header", "0");
			rqs.put("access_token", sp.getString("access_token", ""));
			netHeader(rqs, type, position);
		}
			break;
		}
	}

	private void netHeader(RequestParams rq, int type, final int position) {
		// Captured now because car is replaced on each tap and a later tap could change it before
		// this reply arrives.
		final MyMotorcade target = car;
		switch (type) {
		case 1:
			ceartDialog();
			NearHttpClient.post(getApplicationContext(),
					"http://v4.api.example/v3/cart/header", rq,
					new AsyncHttpResponseHandler() {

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
							if (!response.equals("")) {
								// An empty reply leaves the flag unchanged, so the radio and the
								// model can differ until the next fetch.
								target.setBool(true);
								try {
									JSONObject object = new JSONObject(response
											.toString());
									int header_car_price = object
											.optInt("header_car_price");
									// The fee is stored only when setting a header car; the type 2
									// branch shows the returned fee without storing it.
									list.get(position).setHeader_car_price(header_car_price);
									// Total is the stored item sum plus the fee just returned, not
									// a fresh sum of the list.
									journeyshoppingcar_price.setText(price
											+ header_car_price + "");
									journeyshoppingcar_tv_hearderprice
											.setText("包含头车费"
													+ header_car_price + "元");
									dataChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		case 2:
			ceartDialog();
			NearHttpClient.post(getApplicationContext(),
					"http://v4.api.example/v3/cart/header", rq,
					new AsyncHttpResponseHandler() {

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
							if (!response.equals("")) {
								target.setBool(false);
								dataChanged();
								try {
									JSONObject object = new JSONObject(response
											.toString());
									int header_car_price = object
											.optInt("header_car_price");
									journeyshoppingcar_price.setText(price
											+ header_car_price + "");
									journeyshoppingcar_tv_hearderprice
											.setText("包含头车费"
													+ header_car_price + "元");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
			break;
		}
	}

	private void netData() {
		RequestParams rq = new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		NearHttpClientGetCar("http://v4.api.example/v3/cart", rq);
	}

	/**
	 * The adapter is null on the first load, hence the check before notifying.
	 */
	protected void NearHttpClientGetCar(String url, RequestParams rq) {
		ceartDialog();
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		NearHttpClient.get(url, rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The progress dialog is hidden both here and in onSuccess and onFailure, so any
				// outcome clears it.
				isShowing();
			}

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				isShowing();
				if (!response.equals("")) {
					try {
						JSONObject object = new JSONObject(response.toString());
						object.optString("status");
						object.optInt("counts");
						usedate = object.optString("usedate");
						journeyshoppingcar_tv_jqrq.setText("接亲日期："+usedate);
						String cars = object.optString("cars");
						// The cars field is read as a string and parsed again into an array; a
						// missing field throws JSONException and leaves the list empty.
						JSONArray array = new JSONArray(cars);
						for (int i = 0; i < array.length(); i++) {
							MyMotorcade mMy;
							mMy = new MyMotorcade();
							JSONObject json = new JSONObject(array.getString(i));
							mMy.setId(json.optString("id"));
							mMy.setName(json.optString("name"));
							mMy.setPic(json.optString("pic"));
							mMy.setColor(json.optString("color"));
							mMy.setType(json.optString("type"));
							mMy.setPrice(json.optInt("price"));
							mMy.setNumber(json.optString("number"));
							mMy.setAddress(json.optString("address"));
							mMy.setIs_header_car(json.optString("is_header_car"));
							mMy.setHeader_car_price(json.optInt("header_car_price"));
							// The item's selected flag mirrors the server's header car marker, so
							// a fresh fetch restores the radio state.
							if (json.optString("is_header_car").equals("1")) {
								mMy.setBool(true);
							} else {
								mMy.setBool(false);
							}
							list.add(mMy);
						}
						// Called before the empty check, so the adapter is set even when the
						// activity then finishes.
						initData();
						// An empty cart clears the saved preferences and closes this screen.
						if (list.size() == 0) {
							spare.edit().clear().commit();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.journeyshoppingcar_ljyd:
			// The first marked car decides the outcome and returns; if none is marked, the last
			// pass opens the confirmation dialog. An empty list does nothing.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isBool()) {
					try {
						Date nowdate = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.CHINA);
						// The parsed date is midnight of usedate, so a pick-up date of today
						// already counts as before now and is rejected.
						Date d = sdf.parse(usedate);
						boolean flag = d.before(nowdate);
						if (flag) {
							showToast("接亲日期已过");
							return;
						} else {
							ActivityTools.goNextActivity(
									JourneyShoppingCar.this, Journeyreserve.class);
							return;
						}
					} catch (ParseException e) {
						// A date that fails to parse stops silently, with no toast and no
						// navigation.
						e.printStackTrace();
						return;
					}
				}
				if (i == list.size() - 1) {
					popuWindow_Car();
				}
			}
			break;
		}
	}
	
	/**
	 * Asks the user to confirm going on without a header car, then applies the same date check as
	 * the reservation button.
	 */
	private void popuWindow_Car() {
		// 创建对话框
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set after show, and the buttons are looked up in it, so these calls
		// must stay in this order.
		dialog.show();
		// 加载对话框样式
		dialog.setContentView(R.layout.dialog_order);
		// 对话框内部点击事件
		dialog.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						try {
							Date nowdate = new Date();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd", Locale.CHINA);
							Date d = sdf.parse(usedate);
							boolean flag = d.before(nowdate);
							if (flag) {
								showToast("接亲日期已过");
								return;
							}else{
								ActivityTools.goNextActivity(
										JourneyShoppingCar.this,
										Journeyreserve.class);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cart on every resume, including right after onCreate, so changes made on
		// other screens appear when returning.
		netData();
		MobclickAgent.onPageStart("我的车队页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的车队页面"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	/**
	 * Relies on the adapter made in initData; each caller runs after a fetch has built it.
	 */
	private void dataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 删除对话框
	 */
	public void delete_Dialog(final String id) {
		// 创建对话框
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// 加载对话框样式
		dialog.setContentView(R.layout.delete_dialog);
		// 对话框内部点击事件
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request runs asynchronously, so the dialog closes before the reply
						// and the refetch.
						deleteData(id);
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
}
