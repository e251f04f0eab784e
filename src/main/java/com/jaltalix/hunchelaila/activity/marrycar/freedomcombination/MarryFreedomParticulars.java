/*
 * Loads one free vehicle combination, shows its lead car and following cars with a running total,
 * and lets the user drop either car, change how many following cars to book, pick a date and place
 * an order. onCreate binds the views in init and then calls netData, which fills mList and price
 * from the server and hands off to setDatas to draw them. Clicks handled in onClick change loade
 * and price locally, call cleanCar to remove a car on the server, or call submitData. submitData
 * sends the order, stores its id and code in the login preferences and opens MarryComBoFreedom.
 * mList, price and loade are shared by all of these steps.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryComBoFreedom;
import com.jaltalix.hunchelaila.bean.FreedomBean;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由组合详情
 */

public class MarryFreedomParticulars extends BaseActivity implements
		OnClickListener {
	private TextView car_returnname, marryfreedomparticulars_colors,
			marryfreedompartion_but_up, marryfreedompartion_but_subtract,
			advancedserch_activity_tvName, marrycarsuitparticulars_tv_yd,
			marryfreedomparticulars_tv_nocarhorder,
			marryfreedomparticulars_tv_nocarwitth,
			marryfreedomparticularss_tv_carname,
			marryfreedomparticularss_tv_carcolor,
			marryfreedomparticularss_tv_with_carname,
			marryfreedomparticulars_tv_nocarhorder_color,
			marryfreedomparticularss_tv_carnumber,
			marrycarsuitparticulars_tv_carprices;
	/**
	 * Date text is only ever written by the picker dialog in setData; submitData sends it as
	 * use_date, and an empty value blocks the order.
	 */
	private EditText marryfreedomparticulars_datepicker;
	private EditText marryfreedompartion_edit_num;
	private ImageView marrycar_activity_sousuo, marrycarsuitparticulars_Iv_heacars,
			marrycarsuitparticulars_Iv_heacar;
	private RelativeLayout marryfreedomparticulars_rl_heard,
			marryfreedomparticulars_rl_withs;
	private LinearLayout marryfreedompartion_headercar,
			marryfreedompartion_with;
	private Button marrymakeuppay_buttuichu, marrymakeuppay_buttuichu_with;
	// 时间
	private int year;
	/**
	 * Zero-based month, as Calendar returns it. Together with year and dayOfMonth it only seeds
	 * the picker's start date, because onDateSet's parameters shadow these fields and leave them
	 * unchanged.
	 */
	private int monthOfYear;
	private int dayOfMonth;
	private int hour = 0;
	private int km = 0;
	/**
	 * Comes from the int extra freedom. setDatas treats 1 and 2 differently, and any other value
	 * leaves the blocks as the layout defines them.
	 */
	private int freedom_type;
	private SharedPreferences share;
	private Editor edit;
	private String[] cartype = { "奥迪", "德玛", "赵信", "卢锡安", "贾克斯" };
	/**
	 * Number of following cars. It starts at 1 and the two step buttons keep it between 1 and 20.
	 * It is multiplied by the following car's price when that car is removed and is sent as
	 * foo_car_count.
	 */
	int loade = 1;
	/**
	 * sp supplies map_city for requests. sps supplies memberid, defaulting to 0, and receives the
	 * saved order id and code.
	 */
	private SharedPreferences sp = null, sps = null;
	/**
	 * Cars of the combination: car_type "1" is the lead car and "2" the following car. netData
	 * only appends to it and cleanCar removes from it.
	 */
	private List<FreedomBean> mList = new ArrayList<FreedomBean>();
	private ImageLoader imageLoader = null;
	/**
	 * Total shown in the price label. It starts from the server's price and is then raised or
	 * lowered by the step buttons and cleanCar.
	 */
	private int price = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.marryfreedomparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		netData();
	}

	private void init() {
		sps = getSharedPreferences("is_login", MODE_PRIVATE);
		// getExtras() returns null when no extras were passed, so the caller must supply the
		// extras here. A missing freedom key reads as 0.
		freedom_type = this.getIntent().getExtras().getInt("freedom");
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(MarryFreedomParticulars.this);
		imageLoader.init(config);
		sp = this.getSharedPreferences("map_xy", MODE_PRIVATE);
		marryfreedomparticulars_tv_nocarhorder = (TextView) this
				.findViewById(R.id.marryfreedomparticulars_tv_nocarhorder);
		marryfreedomparticulars_tv_nocarwitth = (TextView) this
				.findViewById(R.id.marryfreedomparticulars_tv_nocarwitth);
		marryfreedompartion_headercar = (LinearLayout) this
				.findViewById(R.id.marryfreedompartion_headercar);
		marryfreedompartion_with = (LinearLayout) this
				.findViewById(R.id.marryfreedompartion_with);
		marrycarsuitparticulars_Iv_heacars = (ImageView) this
				.findViewById(R.id.marrycarsuitparticulars_Iv_heacars);
		marrycarsuitparticulars_Iv_heacar = (ImageView) this
				.findViewById(R.id.marrycarsuitparticulars_Iv_heacar);
		marryfreedomparticularss_tv_carname = (TextView) this
				.findViewById(R.id.marryfreedomparticularss_tv_carname);
		marryfreedomparticularss_tv_carcolor = (TextView) this
				.findViewById(R.id.marryfreedomparticularss_tv_carcolor);
		marryfreedomparticularss_tv_with_carname = (TextView) this
				.findViewById(R.id.marryfreedomparticularss_tv_with_carname);
		marryfreedomparticulars_tv_nocarhorder_color = (TextView) this
				.findViewById(R.id.marryfreedomparticulars_tv_nocarhorder_color);
		marryfreedomparticularss_tv_carnumber = (TextView) this
				.findViewById(R.id.marryfreedomparticularss_tv_carnumber);
		marryfreedomparticulars_rl_heard = (RelativeLayout) this
				.findViewById(R.id.marryfreedomparticulars_rl_heard);
		marryfreedomparticulars_rl_withs = (RelativeLayout) this
				.findViewById(R.id.marryfreedomparticulars_rl_withs);
		marrymakeuppay_buttuichu = (Button) this
				.findViewById(R.id.marrymakeuppay_buttuichu);
		marrymakeuppay_buttuichu_with = (Button) this
				.findViewById(R.id.marrymakeuppay_buttuichu_with);
		car_returnname = (TextView) this.findViewById(R.id.car_returnname);
		marryfreedomparticulars_colors = (TextView) this
				.findViewById(R.id.marryfreedomparticulars_colors);
		advancedserch_activity_tvName = (TextView) this
				.findViewById(R.id.advancedserch_activity_tvName);
		marrycarsuitparticulars_tv_yd = (TextView) this
				.findViewById(R.id.marrycarsuitparticulars_tv_yd);
		marrycarsuitparticulars_tv_carprices = (TextView) this
				.findViewById(R.id.marrycarsuitparticulars_tv_carprices);
		marryfreedomparticulars_datepicker = (EditText) this
				.findViewById(R.id.marryfreedomparticulars_datepicker);
		marrycar_activity_sousuo = (ImageView) this
				.findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);
		marryfreedompartion_but_up = (TextView) this
				.findViewById(R.id.marryfreedompartion_but_up);
		marryfreedompartion_but_subtract = (TextView) this
				.findViewById(R.id.marryfreedompartion_but_subtract);
		marryfreedompartion_edit_num = (EditText) this
				.findViewById(R.id.marryfreedompartion_edit_num);
		advancedserch_activity_tvName.setText("自由组合详情");
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		marryfreedomparticulars_datepicker.setOnClickListener(this);
		marryfreedompartion_but_up.setOnClickListener(this);
		marryfreedompartion_but_subtract.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarhorder.setOnClickListener(this);
		marryfreedomparticulars_tv_nocarwitth.setOnClickListener(this);
		marryfreedomparticulars_rl_heard.setOnClickListener(this);
		marryfreedomparticulars_rl_withs.setOnClickListener(this);
		marrymakeuppay_buttuichu.setOnClickListener(this);
		marrymakeuppay_buttuichu_with.setOnClickListener(this);
		marrycarsuitparticulars_tv_yd.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		// Input type 0 keeps the soft keyboard from opening, so the date can only be entered
		// through the picker opened on click.
		marryfreedomparticulars_datepicker.setInputType(0);
		

	}

	/**
	 * Called once, after netData has filled mList and price. It first chooses which blocks are
	 * visible, then copies each car's name, image, per-vehicle price and colour into the lead or
	 * following views.
	 */
	private void setDatas() {
		marrycarsuitparticulars_tv_carprices.setText("￥" + price);
		// With exactly one car, freedom_type picks which block to show. Type 2 also shows the lead
		// placeholder row in place of the missing lead car.
		if (mList.size() == 1) {
			if (freedom_type ==1) {
				marryfreedompartion_with.setVisibility(View.GONE);
				marryfreedompartion_headercar.setVisibility(View.VISIBLE);
			} else if (freedom_type == 2) {
				marryfreedompartion_headercar.setVisibility(View.GONE);
				marryfreedompartion_with.setVisibility(View.VISIBLE);
				marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
				marryfreedomparticulars_rl_heard.setVisibility(View.VISIBLE);
			}
		} else {
			// With no cars, or with two or more, both placeholder rows are hidden and both car
			// blocks keep their layout visibility.
			marryfreedomparticulars_rl_heard.setVisibility(View.GONE);
			marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
		}
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("1")) {
				marryfreedomparticularss_tv_carname.setText(mList.get(i)
						.getBrand_id() + " " + mList.get(i).getSeries_id());
				imageLoader.displayImage(mList.get(i).getImg(),
						marrycarsuitparticulars_Iv_heacars,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carcolor.setText("￥"
						+ mList.get(i).getTotal_price() + "/辆");
				marryfreedomparticulars_tv_nocarhorder_color.setText(mList.get(
						i).getColor());
			}
			if (mList.get(i).getCar_type().equals("2")) {
				marryfreedomparticularss_tv_with_carname.setText(mList.get(i)
						.getBrand_id() + " " + mList.get(i).getSeries_id());
				imageLoader.displayImage(mList.get(i).getImg(),
						marrycarsuitparticulars_Iv_heacar,
						ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
				marryfreedomparticularss_tv_carnumber.setText("￥"
						+ mList.get(i).getTotal_price() + "/辆");
				marryfreedomparticulars_colors.setText(mList.get(i).getColor());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.marrycar_activity_sousuo:
			UrlData("http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=COMPANY_ID&configID=CONFIG_ID&jid=JID");
		break;
		case R.id.marrycarsuitparticulars_tv_yd:
			// The order is only sent once at least one car is in mList and a date has been picked;
			// the empty-list check runs first.
			String date = marryfreedomparticulars_datepicker.getText().toString();
			if (mList.size() == 0) {
				showToast("您还没有选择车辆，请先选择车辆");
			}else if(date.equals("")){
				showToast("请选择日期");
			}  else{
				submitData(date);
			}
			break;
		case R.id.marryfreedomparticulars_datepicker:
			setData();
			break;
		case R.id.marryfreedomparticulars_tv_nocarhorder:
			// The block is hidden and the placeholder row shown right away, before the server
			// answers; cleanCar reverts this through showCar if the removal fails.
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("1")) {
					cleanCar(sps.getInt("memberid", 0) + "", mList.get(i).getId(), mList.get(i).getCar_type(),i);
					marryfreedompartion_headercar.setVisibility(View.GONE);
					marryfreedomparticulars_rl_heard.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.marrymakeuppay_buttuichu:
			finish();
			break;
		// Tapping a placeholder row or either exit button just closes this screen.
		case R.id.marryfreedomparticulars_rl_heard:
			finish();
			break;
		case R.id.marryfreedomparticulars_rl_withs:
			finish();
			break;
		case R.id.marryfreedomparticulars_tv_nocarwitth:
			for (int i = 0; i < mList.size(); i++) {
				if (mList.get(i).getCar_type().equals("2")) {
					cleanCar(sps.getInt("memberid", 0) + "", mList.get(i).getId(), mList.get(i).getCar_type(),i);
					marryfreedompartion_with.setVisibility(View.GONE);
					marryfreedomparticulars_rl_withs.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.marryfreedompartion_but_up:
			// This view lowers the count even though its name says up. For example, with loade 3,
			// a following price of 800 and a total of 5000, one tap gives loade 2 and a total of
			// 4200. At 1 it only shows a hint.
			if (loade <= 1) {
				showToast("请点击不选跟车");
			} else {
				loade--;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("2")) {
						price = price - mList.get(i).getTotal_price();
						marrycarsuitparticulars_tv_carprices
								.setText("￥" + price);
					}
				}
				marryfreedompartion_edit_num.setText(loade + "");
			}
			break;
		case R.id.marryfreedompartion_but_subtract:
			// Raises the count by one up to 20, adding the following car's price each time. If no
			// car_type "2" entry exists, loade still changes but the total does not.
			if (loade >= 20) {
				showToast("跟车不能超过20");
			} else {
				loade++;
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getCar_type().equals("2")) {
						price = price + mList.get(i).getTotal_price();
						marrycarsuitparticulars_tv_carprices
								.setText("￥" + price);
					}
				}
				marryfreedompartion_edit_num.setText(loade + "");
			}
			break;
		case R.id.marrymakeuppay_buttuichu_with:
			finish();
			break;
		default:
			break;
		}
	}



	/**
	 * The dialog opens at the date taken in init, not at the last pick. The chosen date is turned
	 * into text and written into the date field.
	 */
	private void setData() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				MarryFreedomParticulars.this,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String timevalue = "";
						String formatStr = "yyyy-M-d";
						String dateFromatStr = "yyyy-MM-dd";
						// DatePicker months are zero-based, so 1 is added. The text is built with
						// single-digit month and day and then passed to StringToDate with the
						// source pattern yyyy-M-d and the target pattern yyyy-MM-dd.
						String date = year + "-"
								+ (monthOfYear + 1) + "-"
								+ dayOfMonth;
						date = StringToDate(date, formatStr, dateFromatStr);
						timevalue += date;
						
						marryfreedomparticulars_datepicker.setText(timevalue);
					}
				}, year, monthOfYear, dayOfMonth);
		datePickerDialog.show();
	}

	/**
	 * 提交订单的方法
	 * @param date 预定日期
	 */
	public void submitData(String date) {
		// Sends the order for every car still in mList. The lead car always goes with count 1 and
		// the following car with loade; a car removed by cleanCar adds no parameters.
		RequestParams req = new RequestParams();
	    req.put("uid", sps.getInt("memberid", 0) + "");
		req.put("use_date", date);
		// Hours and kilometres are sent as the fixed strings 5 and 60.
		req.put("hour", "5");
		req.put("km", "60");
		req.put("city", sp.getString("map_city", ""));
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCar_type().equals("1")) {
				req.put("hea_car_id", mList.get(i).getId());
				req.put("hea_car_count", "1");
				req.put("hea_car_color", mList.get(i).getColor());
			}
			if (mList.get(i).getCar_type().equals("2")) {
				req.put("foo_car_id", mList.get(i).getId());
				req.put("foo_car_count", loade + "");
				req.put("foo_car_color", mList.get(i).getColor());
			}
		}
		// ceartDialog runs before the request, and isShowing is called in both the success and
		// failure callbacks.
		ceartDialog();
		NearHttpClient.get("http://v4.api.marrycar.example/v3/CombinationOrder/addOrder", req, new AsyncHttpResponseHandler() {
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				try {
					JSONObject json = new JSONObject(arg0.toString());
						// On code 200 the order id and code and taocan_type 1 are committed to the
						// is_login preferences before the next screen opens. Any other code shows
						// the server's message.
						if (json.optInt("code") == 200) {
							JSONObject obje = new JSONObject(json.optString("data"));
							edit = sps.edit();
							edit.putString("taocan_order_id", obje.optString("id"));
							final SuitOrderMessage suit = new SuitOrderMessage();
							suit.setOrder_code(obje.optString("order_code"));
							suit.setUse_date(obje.optString("use_date"));
							suit.setType(obje.optString("type"));
							suit.setHea_car(obje.optString("hea_car"));
							suit.setHea_color(obje.optString("hea_color"));
							suit.setHea_number(obje.optString("hea_number"));
							suit.setFoo_car(obje.optString("foo_car"));
							suit.setFoo_color(obje.optString("foo_color"));
							suit.setFoo_number(obje.optString("foo_number"));
							suit.setPrice(obje.optInt("price"));
							edit.putString("taocan_order_code", obje.optString("order_code"));
							edit.putInt("taocan_type", 1);
							edit.commit();
							ActivityTools.goNextActivity(MarryFreedomParticulars.this, MarryComBoFreedom.class);
						}  else {
							showToast(json.optString("message"));
						}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				} 
			}
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
                isShowing();
			};
		});
	}

	/**
	 * Requests the combination for the current member and city, sending map_city as province. Each
	 * element of data.data becomes a FreedomBean in mList, and data.price becomes the starting
	 * total.
	 */
	private void netData() {
		RequestParams req = new RequestParams();
		req.put("uid", sps.getInt("memberid", 0) + "");
		req.put("province", sp.getString("map_city", ""));
		NearHttpClient.get(
				"http://v4.api.marrycar.example/v3/combination/getdetails", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						// An empty body is ignored, leaving mList empty and the screen unfilled.
						if(!arg0.equals("")){
						try {
							JSONObject json = new JSONObject(arg0.toString());
							if (json.optInt("code") == 200) {
								JSONObject ob = new JSONObject(json.optString("data"));
								JSONArray array = new JSONArray(ob.optString("data"));
								for (int i = 0; i < array.length(); i++) {
									FreedomBean bean = new FreedomBean();
									JSONObject js = new JSONObject(array.optString(i));
									bean.setId(js.optString("id"));
									bean.setProvince(js.optString("province"));
									bean.setBrand_id(js.optString("brand_id"));
									bean.setSeries_id(js.optString("series_id"));
									bean.setCar_type(js.optString("car_type"));
									bean.setColor(js.optString("color"));
									bean.setTotal_price(js.optInt("total_price"));
									bean.setCar_genre(js.optString("car_genre"));
									bean.setImg(js.optString("img"));
									// Beans are appended without clearing mList; this method is
									// only called from onCreate.
									mList.add(bean);
								}
								price = ob.optInt("price");
								setDatas();
							}  else {
								// A non-200 reply shows the numeric code rather than a message.
								showToast(json.optString("code"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast();
						} 
					}
				}
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						showToast();
					};
				});
	}

	/**
	 * Asks the server to remove one car from the combination and, on code 200, deducts it from the
	 * total and drops it from mList. The bean is read up front by index, so the callback removes
	 * that same object even if the list has changed in the meantime.
	 */
	public void cleanCar(String uid, String combination_id,final String car_type,final int i){
		final FreedomBean bean = mList.get(i);
		RequestParams req = new RequestParams();
		req.put("uid",uid);
		req.put("combination_id",combination_id);
		req.put("car_type",car_type);
		NearHttpClient.get(
				"http://v4.api.marrycar.example/v3/combination/clean_car", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						try {
							JSONObject json = new JSONObject(arg0.toString());
							if (json.optInt("code") == 200) {
								// The lead car is deducted once and a following car once per
								// booked vehicle. For example, a price of 800 with loade 3 takes
								// 2400 off the total; loade itself keeps its value.
								if(car_type.equals("1")){
									price =price - bean.getTotal_price();
								}else{
									price = price - bean.getTotal_price() * loade;
								}
								mList.remove(bean);
								marrycarsuitparticulars_tv_carprices.setText("￥"+price);
							}  else {
								// On a non-200 reply or a network failure the hidden block is
								// shown again. A JSON parse error only prints the trace and leaves
								// the views hidden.
								showCar(car_type);
								showToast(json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						showCar(car_type);
					};
				});
	}

	/**
	 * Reverses the hiding done in onClick: shows the car block again and hides its placeholder
	 * row. Any car_type other than "1" is treated as a following car.
	 */
	private void showCar(String car_type) {
		if (car_type.equals("1")) {
			marryfreedompartion_headercar.setVisibility(View.VISIBLE);
			marryfreedomparticulars_rl_heard.setVisibility(View.GONE);
		} else {
			marryfreedompartion_with.setVisibility(View.VISIBLE);
			marryfreedomparticulars_rl_withs.setVisibility(View.GONE);
		}
	}
}
