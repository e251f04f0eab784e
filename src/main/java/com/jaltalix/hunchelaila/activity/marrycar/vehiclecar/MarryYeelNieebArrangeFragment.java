/*
 * Shows and submits the arrangement for a booked wedding-car package order. Creating the view
 * binds the widgets and then requests the order by the id saved in the "is_login" preferences. A
 * successful reply builds the order and route beans and calls setData, which fills the screen and
 * locks it when the order is no longer editable. Route values are read from the "routes_myjourney"
 * preferences on resume and on submit, and they are sent with the form fields to the order update
 * endpoint.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.myjourney.JourneRidiculousMap;
import com.jaltalix.hunchelaila.activity.myjourney.ParticularsPageActivity;
import com.jaltalix.hunchelaila.adapter.MyJouneyReserveBooked;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.view.DurationTimePickDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已约单 安排（约车单詳情）
 * 
 */
public class MarryYeelNieebArrangeFragment extends Fragment implements
		View.OnClickListener {
	private Button marryyeelniee_my_main_buttuichu;
	private TextView marryyeelnieeb_tv_jieqinriqi, marryyeelnieeb_tv_ycsd,
			journeyparticulars_tv_jqlx;
	private EditText marryyeelnieeb_datepicker, marryyeelnieeb_datepicker_jhdd,
			marryonekeydrawcar_main_edit_address;
	/**
	 * Stays null until the order request succeeds, so onClick ignores the route row and the submit
	 * button before then.
	 */
	private SuitOrderMessage suit = null;
	private SharedPreferences sp = null;
	/**
	 * Route preferences read in onResume, onClick and subitData. The "context" key holds the
	 * waypoint string and also serves as the check that a route has been set.
	 */
	private SharedPreferences sps = null;
	private RelativeLayout marryyeelnieebar_jqlx;
	/**
	 * Route parsed from the order reply's "routh" object, passed as the "path" extra when the
	 * order is read-only.
	 */
	private MyJouneyReserveBooked book;
	/**
	 * Of these, only hourOfDay and minute are assigned, and they seed the time picker.
	 */
	private int year, monthOfYear, dayOfMonth, hourOfDay, minute;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater lf = LayoutInflater.from(getActivity());
		View view = lf.inflate(R.layout.marryyeelnieebarrangefragment_main,
				null);
		ExitApplication.getInstance().addActivity(getActivity());
		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		// init must run first, because the request callback's setData writes into the views found
		// there.
		init(view);
		submitOrderData();
		return view;
	}

	private void init(View view) {
		sps = getActivity().getSharedPreferences("routes_myjourney",
				Context.MODE_PRIVATE);
		marryyeelnieeb_tv_jieqinriqi = (TextView) view
				.findViewById(R.id.marryyeelnieeb_tv_jieqinriqi);
		marryyeelnieeb_tv_ycsd = (TextView) view
				.findViewById(R.id.marryyeelnieeb_tv_ycsd);
		marryyeelnieeb_datepicker = (EditText) view
				.findViewById(R.id.marryyeelnieeb_datepicker);
		marryyeelnieeb_datepicker_jhdd = (EditText) view
				.findViewById(R.id.marryyeelnieeb_datepicker_jhdd);
		marryonekeydrawcar_main_edit_address = (EditText) view
				.findViewById(R.id.marryonekeydrawcar_main_edit_address);
		// TYPE_NULL keeps the soft keyboard away, so the gather time can only be entered through
		// the picker dialog set up in setData.
		marryyeelnieeb_datepicker.setInputType(InputType.TYPE_NULL);
		marryyeelniee_my_main_buttuichu = (Button) view
				.findViewById(R.id.marryyeelniee_my_main_buttuichu);
		marryyeelnieebar_jqlx = (RelativeLayout) view
				.findViewById(R.id.marryyeelnieebar_jqlx);
		journeyparticulars_tv_jqlx = (TextView) view
				.findViewById(R.id.journeyparticulars_tv_jqlx);
		marryyeelnieebar_jqlx.setOnClickListener(this);
		marryyeelniee_my_main_buttuichu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.marryyeelnieebar_jqlx: // 接亲行程设置
			if (suit == null) {
				break;
			}
			// "Y" opens the route map for editing and "N" opens the read-only route details. Any
			// other value does nothing.
			if (suit.getIs_edit().equals("Y")) {
				ActivityTools.goNextActivity(getActivity(),
						JourneRidiculousMap.class);
			} else if (suit.getIs_edit().equals("N")) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("path", book);
				bundle.putString("type", "接亲路线");
				ActivityTools.goNextActivity(getActivity(),
						ParticularsPageActivity.class, bundle);
			}
			break;
		case R.id.marryyeelniee_my_main_buttuichu: // 提交安排
			String time = marryyeelnieeb_datepicker.getText().toString().trim();
			String jhdd = marryyeelnieeb_datepicker_jhdd.getText().toString()
					.trim();
			String adrss = marryonekeydrawcar_main_edit_address.getText()
					.toString().trim();
			// Checks run in order and only the first empty field is reported. Submission also
			// needs the order to be loaded; otherwise the click silently does nothing.
			if (time.equals("")) {
				ActivityTools.toastShow(getActivity(), "请填写集合时间！");
			} else if (jhdd.equals("")) {
				ActivityTools.toastShow(getActivity(), "请填写集合地点！");
			} else if (sps.getString("context", "").equals("")) {
				ActivityTools.toastShow(getActivity(), "请填写接亲路线！");
			} else if (adrss.equals("")) {
				ActivityTools.toastShow(getActivity(), "请填写合同邮寄地址！");
			} else if (suit != null) {
				subitData(time, jhdd, adrss);
			}
			break;
		}
	}

	// 路线设置修改後可从新返回
	@Override
	public void onResume() {
		super.onResume();
		// Shows the distance only once a route exists. For example, a "gls" value of "12.5" shows
		// "大约12.5公里".
		if (!sps.getString("context", "").equals("")) {
			journeyparticulars_tv_jqlx.setText("大约"
					+ sps.getString("gls", "") + "公里");
		}
	}

	// 接亲约车数据提交
	private void subitData(String time, String jhdd, String addrss) {
		// Combines the fetched order code and the three form fields with route values from
		// preferences. Missing preference keys are sent as "".
		RequestParams req = new RequestParams();
		req.put("order_code", suit.getOrder_code());
		req.put("gather_time", time);
		req.put("gather_address", jhdd);
		req.put("contract_address", addrss);
		req.put("way_points", sps.getString("context", ""));
		req.put("approach_point", sps.getString("tjd2", ""));
		req.put("car_end", sps.getString("yczd", ""));
		req.put("about_km", sps.getString("gls", ""));
		req.put("emergency_name", sps.getString("name", ""));
		req.put("emergency_mobile", sps.getString("name_phone", ""));
		req.put("info_remarks", sps.getString("bz", ""));
		// Sent as a GET, with the parameters in the query string.
		NearHttpClient.get(
				"http://v4.api.service.example/v3/packageOrder/updateOrderInfo",
				req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ActivityTools.toastShow(getActivity());
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// An empty body is ignored. Code 200 shows the server message and hides
						// the submit button so the arrangement is not sent twice. Other codes only
						// show the message, and unparsable JSON is only logged.
						if (!content.equals("")) {
							try {
								JSONObject json = new JSONObject(
										content.toString());
								if (json.optInt("code") == 200) {
									ActivityTools.toastShow(getActivity(),
											json.optString("message"));
									marryyeelniee_my_main_buttuichu
											.setVisibility(View.GONE);
								} else {
									ActivityTools.toastShow(getActivity(),
											json.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Called only after the order reply is parsed, because it reads suit without a null check.
	 */
	protected void setData() {
		// 初始化当前时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		marryyeelnieeb_tv_jieqinriqi.setText(suit.getUse_date().toString());
		marryyeelnieeb_tv_ycsd.setText(suit.getType().toString());
		// Each open resets the picker to the current hour and minute in 24-hour mode.
		marryyeelnieeb_datepicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
				minute = calendar.get(Calendar.MINUTE);
				DurationTimePickDialog timePickerDialog = new DurationTimePickDialog(
						getActivity(), new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hour,
									int minute) {
								// A zero minute is padded, so hour 14 and minute 0 give "14:00".
								// Other minutes are shown as given, so minute 5 gives "14:5".
								if (minute == 0) {
									marryyeelnieeb_datepicker.setText(hour
											+ ":" + "00");
								} else {
									marryyeelnieeb_datepicker.setText(hour
											+ ":" + minute);
								}
							}
						}, hourOfDay, minute, true, 10);
				timePickerDialog.show();
			}
		});
		// A locked order shows its saved time, place and address. All three inputs are disabled,
		// which also stops the picker listener from firing, and the submit button is hidden.
		if (suit.getIs_edit().equals("N")) { // 时间集合点已经设置完成（不能编辑）
			marryyeelnieeb_datepicker.setText(suit.getGather_time().toString());
			marryyeelnieeb_datepicker_jhdd.setText(suit.getGather_address()
					.toString());
			marryonekeydrawcar_main_edit_address.setText(suit
					.getContract_address().toString());
			marryyeelnieeb_datepicker.setClickable(false);
			marryyeelnieeb_datepicker.setEnabled(false);
			marryyeelnieeb_datepicker.setFocusable(false);
			marryyeelnieeb_datepicker.setFocusableInTouchMode(false);
			marryyeelnieeb_datepicker_jhdd.setEnabled(false);
			marryyeelnieeb_datepicker_jhdd.setFocusable(false);
			marryyeelnieeb_datepicker_jhdd.setFocusableInTouchMode(false);

			marryonekeydrawcar_main_edit_address.setEnabled(false);
			marryonekeydrawcar_main_edit_address.setFocusable(false);
			marryonekeydrawcar_main_edit_address
					.setFocusableInTouchMode(false);
			marryonekeydrawcar_main_edit_address.setClickable(false);
			marryyeelniee_my_main_buttuichu.setVisibility(View.GONE);
		}
	}

	/*
	 * 将按 dateFormatStr 解析的日期字符串转换为 formatStr 格式的字符串
	 * 
	 * @param dateStr
	 * 
	 * @param dateFormatStr
	 * 
	 * @param formatStr(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @return
	 */
	public static String StringToDate(String dateStr, String dateFormatStr,
			String formatStr) {
		// Parses dateStr with one pattern and formats the result with the other. For example,
		// "yyyyMMdd" input can be rewritten as "yyyy-MM-dd".
		DateFormat sdf = new SimpleDateFormat(dateFormatStr);
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat s = new SimpleDateFormat(formatStr);
		return s.format(date);
	}

	// 与后台通信get数据
	protected void submitOrderData() {
		// The order id comes from the "taocan_order_id" key and is sent as "" when it is missing.
		sp = getActivity().getSharedPreferences("is_login",
				Context.MODE_PRIVATE);
		RequestParams req = new RequestParams();
		req.put("id", sp.getString("taocan_order_id", ""));
		NearHttpClient.get(
				"http://v4.api.service.example/v3/PackageOrder/getOrderInfoById",
				req, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request shows nothing, so the screen stays empty and suit stays
						// null.
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject json = new JSONObject(content.toString());
							if (json.optInt("code") == 200) {
								book = new MyJouneyReserveBooked();
								// The "data" field is read as a string and parsed again as its own
								// JSON object.
								JSONObject obje = new JSONObject(
										json.optString("data"));
								suit = new SuitOrderMessage();
								suit.setOrder_code(obje
										.optString("order_code"));
								suit.setUse_date(obje.optString("use_date"));
								suit.setType(obje.optString("type"));
								suit.setPrice(obje.optInt("price"));
								suit.setDeposit_price(obje
										.optString("deposit_price"));
								suit.setUnpaid_price(obje
										.optString("unpaid_price"));
								suit.setStatus(obje.optString("status"));
								suit.setGather_time(obje
										.optString("gather_time"));
								suit.setGather_address(obje
										.optString("gather_address"));
								suit.setContract_address(obje
										.optString("contract_address"));
								suit.setIs_edit(obje.optString("is_edit"));

								// A "routh" value that is not a JSON object text is replaced by
								// "{}", so every route field then becomes "".
								String routh = obje.optString("routh");
								JSONObject jsons = new JSONObject(
										routh.startsWith("{") ? routh : "{}");
								book.setWay_points(jsons
										.optString("way_points"));
								book.setApproach_point(jsons
										.optString("approach_point"));
								book.setCar_end(jsons.optString("car_end"));
								book.setAbout_km(jsons.optString("about_km"));
								book.setEmergency_name(jsons
										.optString("emergency_name"));
								book.setEmergency_mobile(jsons
										.optString("emergency_mobile"));
								book.setInfo_remarks(jsons
										.optString("info_remarks"));

								suit.setHea_car(obje.optString("hea_car"));
								suit.setHea_color(obje.optString("hea_color"));
								suit.setHea_number(obje.optString("hea_number"));
								suit.setFoo_car(obje.optString("foo_car"));
								suit.setFoo_color(obje.optString("foo_color"));
								suit.setFoo_number(obje.optString("foo_number"));
								// Runs only after suit is fully populated, because setData reads
								// its fields directly.
								setData();
							} else {
								ActivityTools.toastShow(getActivity(),
										json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply leaves suit null, so clicks keep being ignored.
							ActivityTools.toastShow(getActivity());
						}
					}
				});
	}

}
