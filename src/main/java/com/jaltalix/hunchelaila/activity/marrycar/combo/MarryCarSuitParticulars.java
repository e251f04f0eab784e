/*
 * Shows one car package, with a lead car and a following car (image, name, colour and count for
 * each) and a price, and lets the user book it for a chosen date. onCreate records today's date
 * and then calls init. init binds the views and fetches the package through netSuitData, but only
 * when the launching intent has extras. That response fills the views and sets hour and km, which
 * submitOrderData later sends back together with login data from "is_login" and the city from
 * "map_xy". A successful booking stores the order id, order code and type in the login
 * preferences, then opens MarryComBoFreedom.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryCarSuitParticulars extends BaseActivity{

	private ImageLoader imageLoader = null;//图片异步加载
	/**
	 * Today's date is captured once in onCreate and used to seed the date dialog each time it
	 * opens, so the dialog starts on today rather than on the last picked date. monthOfYear is
	 * zero-based, as Calendar returns it.
	 */
	private int year, monthOfYear, dayOfMonth;
	//头部控件
	private TextView car_returnname,advancedserch_activity_tvName;
	//礼宾车控件
	private ImageView marrycarsuitparticulars_Iv_heacar;
	private TextView marrycarsuitparticulars_tv_carname,marrycarsuitparticulars_tv_carcolor,marrycarsuitparticulars_tv_carnumber;
	//跟随车控件
	private ImageView marrycarsuitparticulars_tv_gencarimg;
	private TextView marrycarsuitparticulars_tv_gencarname,marrycarsuitparticulars_tv_gencarcolor,marrycarsuitparticulars_tv_gencarnumber;
	//控件
	private TextView marrycarsuitparticulars_tv_carprice,marrycarsuitparticulars_tv_yd;

	//控件
	EditText marrycarsuit_datepicker;
	//私有成员变量	
	private int hour = 0;//小时
	/**
	 * hour and km stay 0 until a package fetch succeeds, so a booking made before that, or when
	 * there were no extras, sends "0" for both.
	 */
	private int km = 0;//公里
	private String suit_id = "";
	private String city = "";


	/**
	 * sp provides memberid and access_token for booking and receives the taocan_* order keys; edit
	 * is only assigned when a booking succeeds.
	 */
	private SharedPreferences sp = null;//获取登录成功后的用户信息
	private SharedPreferences sps = null;//城市
	private Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android window feature request must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrycarsuitparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		monthOfYear = calendar.get(Calendar.MONTH);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		init();
	}
	
	//初始化
	private void init(){
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		sps = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		// The extras are null when the activity is started without them; then nothing is fetched
		// and the views keep their layout text.
		Bundle mBundle = this.getIntent().getExtras();
		
		marrycarsuit_datepicker = (EditText)findViewById(R.id.marrycarsuit_datepicker);
		marrycarsuitparticulars_tv_yd = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_yd);
		
		// With no input type, the field's text can only come from the date dialog below.
		marrycarsuit_datepicker.setInputType(InputType.TYPE_NULL);//不能弹出软键盘
		
		car_returnname = (TextView)findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView)findViewById(R.id.advancedserch_activity_tvName);
		//礼宾车
		marrycarsuitparticulars_Iv_heacar = (ImageView)findViewById(R.id.marrycarsuitparticulars_Iv_heacar);
		
		
		marrycarsuitparticulars_tv_carname = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_carname);
		marrycarsuitparticulars_tv_carcolor = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_carcolor);
		marrycarsuitparticulars_tv_carnumber = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_carnumber);
		//跟随车
		marrycarsuitparticulars_tv_gencarimg = (ImageView)findViewById(R.id.marrycarsuitparticulars_tv_gencarimg);
		marrycarsuitparticulars_tv_gencarname = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_gencarname);
		marrycarsuitparticulars_tv_gencarcolor = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_gencarcolor);
		marrycarsuitparticulars_tv_gencarnumber = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_gencarnumber);
		//价格
		marrycarsuitparticulars_tv_carprice = (TextView)findViewById(R.id.marrycarsuitparticulars_tv_carprice);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("套餐详情");
		
		if (mBundle != null) {
			suit_id = mBundle.getString("suit_id");
			city = mBundle.getString("city");
			netSuitData();
		}
		
		car_returnname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		marrycarsuitparticulars_tv_yd.setOnClickListener(new OnClickListener() {//点击预订.

			@Override
			public void onClick(View v) {
				// An empty trimmed value means no date has been picked yet. A non-empty value is
				// sent unchanged as use_date.
				String data = marrycarsuit_datepicker.getText().toString().trim();
				if(!data.equals("")){
					submitOrderData(data);
				}else{
					showToast("请选择接亲日期!");
				}
			}
		});
		
		//显示日期
		marrycarsuit_datepicker.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final DatePickerDialog datePickerDialog = new DatePickerDialog(
						MarryCarSuitParticulars.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// The dialog's month is zero-based, so it is shifted by one: month
								// index 0 becomes "1". The joined string has the yyyy-M-d shape
								// and is converted to the yyyy-MM-dd pattern.
								String formatStr = "yyyy-M-d";
								String dateFromatStr = "yyyy-MM-dd";
								String date = StringToDate(year + "-"
										+ (monthOfYear + 1) + "-" + dayOfMonth, 
										formatStr, dateFromatStr);
								marrycarsuit_datepicker.setText(date);
							}
						}, year, monthOfYear, dayOfMonth);
				datePickerDialog.show();
			}
		});
	}
	
	//抢订套餐
	protected void submitOrderData(String data) {
		RequestParams req = new RequestParams();
		req.put("package_id", suit_id);
		// Without a stored login, uid is sent as "0" and access_token as an empty string.
		req.put("uid", sp.getInt("memberid", 0) + "");
		req.put("access_token", sp.getString("access_token", ""));
		req.put("use_date", data);
		req.put("hour", hour + "");
		req.put("km", km + "");
		// The booking city is read from the "map_xy" preferences, not from the intent city that
		// netSuitData used.
		req.put("city", sps.getString("map_city", ""));
		// Both callbacks below call isShowing, pairing with this ceartDialog call.
		ceartDialog();
		NearHttpClient.get("http://v4.api.carbooking.example/v3/PackageOrder/addOrder", req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();
				isShowing();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				try {
					JSONObject json = new JSONObject(arg0.toString());
					// Success is decided by the "code" field in the body, not by the HTTP status.
					// optInt gives 0 when "code" is missing, which routes to the message toast.
					if(json.optInt("code") == 200){
						// "data" is re-parsed from its string form. If it is missing, optString
						// gives "", the constructor throws JSONException, and the catch shows the
						// generic toast.
						JSONObject obje = new JSONObject(json.optString("data"));
						SuitOrderMessage suit = new SuitOrderMessage();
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
						edit = sp.edit();
						edit.putString("taocan_order_id", obje.optString("id"));
						edit.putString("taocan_order_code", obje.optString("order_code"));
						// commit writes synchronously, so the stored order keys are saved before
						// the next screen is opened.
						edit.putInt("taocan_type", 1);
						edit.commit();
						ActivityTools.goNextActivity(MarryCarSuitParticulars.this, MarryComBoFreedom.class);//跳转到自主支付界面
					}else{
						showToast(json.optString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				}
			}
		});
	}
	
	//获取套餐数据
	private void netSuitData(){
		RequestParams req = new RequestParams();
		req.put("id", suit_id);
		req.put("city", city);
		ceartDialog();
		NearHttpClient.get("http://v4.api.carbooking.example/v3/package/getInfoById", req, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				isShowing();
				try {
					JSONObject object = new JSONObject(arg0.toString());
					if(object.optInt("code") == 200){
						// The package's two cars sit under the keys "0" (lead car) and "1"
						// (following car). If either key is missing, parsing throws before any
						// view is changed.
						JSONObject json = new JSONObject(object.optString("data"));
						JSONObject js0 = new JSONObject(json.optString("0"));
						JSONObject js1 = new JSONObject(json.optString("1"));
						imageLoader.displayImage(js0.optString("img"), 
								marrycarsuitparticulars_Iv_heacar, 
								ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));//异步加载图片
						marrycarsuitparticulars_tv_carname.setText(js0.optString("name").toString());
						marrycarsuitparticulars_tv_carcolor.setText(js0.optString("color").toString());
						// The count is shown with the unit 辆 appended.
						marrycarsuitparticulars_tv_carnumber.setText(js0.optString("number").toString() + "辆");
						
						imageLoader.displayImage(js1.optString("img"),
								marrycarsuitparticulars_tv_gencarimg, 
								ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
						marrycarsuitparticulars_tv_gencarname.setText(js1.optString("name").toString());
						marrycarsuitparticulars_tv_gencarcolor.setText(js1.optString("color").toString());
						marrycarsuitparticulars_tv_gencarnumber.setText(js1.optString("number").toString() + "辆");
						// Price is shown as the raw string after ￥, while hour and km are read as
						// ints; optInt gives 0 when they are missing or not numeric.
						marrycarsuitparticulars_tv_carprice.setText("￥"+ json.optString("price"));
						hour = json.optInt("hour");
						km = json.optInt("km");
					}else{
						showToast(object.optString("message").toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showToast();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both image caches are cleared on every pause. Images already shown are not affected, but
		// any later displayImage call must fetch them again.
		imageLoader.clearDiscCache();//清空磁盘缓存
		imageLoader.clearMemoryCache();//清空内存缓存
	}

}
