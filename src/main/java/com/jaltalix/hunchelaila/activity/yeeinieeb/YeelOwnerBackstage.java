/*
 * Shows the owner's control page for one car. On each resume it fetches the car's details using
 * the carid, memberid and access_token kept in the "is_login" preferences, fills a My_Car, and
 * then setData copies that car into the views. The toggle posts a listing-state change and flips
 * itself back if the request fails or the server does not answer "yes". onCreate builds a row of
 * seven date cells starting today. The click handlers pass the fetched car data on to other
 * screens, either in a Bundle or by writing price fields back to the same preferences.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelOwnerBackstage extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private TextView car_returnname, advancedserch_activity_tvName;// 返回键
	private TextView yeelownerbackstage_item_tvCar_name, yeelownerbackstage_tvCar_gongli;// 车名
	private TextView yeelownerbackstage_item_tvCar_jia;// 价格
	private RadioGroup usersex_radiogroup;
	private RelativeLayout yeelownerbackstage_relative_dqgl, yeelownerbackstage_relative_jggl, yeelownerbackstage_relative_pjgl, yeelownerbackstage_relative_jsygl;// 按钮
	private LinearLayout yeelownerbackstage_linear_head;// 车头像
	private ToggleButton mToggleButton;// 上下架按钮
	private ImageLoader lmageLoader;// 图片
	private ImageView listview_item_img;// 车图
	/**
	 * netDatas replaces this with a new instance at the start of every call, and only a successful
	 * parse fills it, so the click handlers read whatever the latest response set.
	 */
	private My_Car my_car;
	/**
	 * init opens this from the "is_login" file. Both requests read carid, memberid and
	 * access_token from it, and send "0", "0" and "" when a key is absent.
	 */
	private SharedPreferences sp = null;// 本地保存用户的信息
	private SharedPreferences.Editor edit = null;// 修改本地的用户信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android throws if a window feature is
		// requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示titlebar
		setContentView(R.layout.yeelownerbackstage);
		ExitApplication.getInstance().addActivity(this);
		init();
		initDataView();
	}

	private void init() {
		lmageLoader = ImageLoader.getInstance();
		lmageLoader.init(ImageLoaderConfiguration.createDefault(this));
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		edit=sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView) findViewById(R.id.advancedserch_activity_tvName);
		yeelownerbackstage_item_tvCar_name = (TextView) findViewById(R.id.yeelownerbackstage_item_tvCar_name);
		yeelownerbackstage_item_tvCar_jia = (TextView) findViewById(R.id.yeelownerbackstage_item_tvCar_jia);
		usersex_radiogroup = (RadioGroup) findViewById(R.id.usersex_radiogroup);
		yeelownerbackstage_relative_dqgl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_dqgl);
		mToggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
		yeelownerbackstage_relative_jggl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_jggl);
		yeelownerbackstage_relative_pjgl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_pjgl);
		yeelownerbackstage_relative_jsygl = (RelativeLayout) findViewById(R.id.yeelownerbackstage_relative_jsygl);
		yeelownerbackstage_linear_head = (LinearLayout) findViewById(R.id.yeelownerbackstage_linear_head);
		listview_item_img = (ImageView) findViewById(R.id.listview_item_img);
		yeelownerbackstage_tvCar_gongli = (TextView) findViewById(R.id.yeelownerbackstage_tvCar_gongli);
		car_returnname.setText("接亲赚钱");
		car_returnname.setOnClickListener(this);
		usersex_radiogroup.setOnCheckedChangeListener(this);
		yeelownerbackstage_relative_dqgl.setOnClickListener(this);
		yeelownerbackstage_relative_jggl.setOnClickListener(this);
		yeelownerbackstage_relative_pjgl.setOnClickListener(this);
		yeelownerbackstage_relative_jsygl.setOnClickListener(this);
		yeelownerbackstage_linear_head.setOnClickListener(this);
		// By the time this runs the toggle has already flipped. Checked therefore means the new
		// state is 1 and unchecked means 0, and the callbacks undo the flip if the change is not
		// accepted.
		mToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mToggleButton.isChecked()) {
					netData(1);
				} else {
					netData(0);
				}
			}
		});

	}

	/**
	 * Sends isblock as "1" or "0" along with the stored car and member identity. The handler
	 * captures the same isblock, so its failure and refusal paths can restore the toggle to its
	 * state before the click.
	 */
	private void netData(final int isblock) {
		RequestParams rq = new RequestParams();
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		rq.put("isblock", isblock + "");
		ceartDialog();
		NearHttpClient.post(this, "http://v4.api.carhire.example/v3/car/setInvalid", rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				YeelOwnerBackstage.this.isShowing();
				YeelOwnerBackstage.this.showToast();
				// isblock != 1 restores the pre-click state. A click that checked the toggle sent
				// 1, so the toggle is set back to unchecked; a click that sent 0 makes it checked
				// again.
				mToggleButton.setChecked(isblock != 1);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				YeelOwnerBackstage.this.isShowing();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				if (!StringUtils.isEmpty(arg0)) {
					try {
						JSONObject json = new JSONObject(arg0);
						// Only a status of "yes" counts as success: 1 reports the car taken off
						// the listing (下架) and 0 reports it put back on (上架). Any other status
						// shows the server's message and reverts the toggle. A body that is not
						// JSON only prints the stack trace and leaves the toggle as clicked.
						if ("yes".equals(json.optString("status"))) {
							showToast(isblock == 1 ? "此车已成功下架" : "此车已成功上架");
						} else {
							showToast(json.optString("message"));
							mToggleButton.setChecked(isblock != 1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Builds cells for today and the next six days in the date_view row. Each step adds a fixed
	 * 86,400,000 ms to the start time, so for index 3 the cell shows the day of month and weekday
	 * of now plus 259,200,000 ms.
	 */
	private void initDataView() {
		LinearLayout dataview = (LinearLayout) findViewById(R.id.date_view);
		long mm = 24 * 60 * 60 * 1000;// 24小时
		long md = System.currentTimeMillis();// 初始时间
		Date date = new Date(md);
		for (int index = 0; index < 7; index++) {
			date.setTime((index * mm) + md);
			int week = date.getDay();
			int mday = date.getDate();
			View item = View.inflate(getApplication(), R.layout.view_czxht_date_item, null);
			TextView date_day = (TextView) item.findViewById(R.id.item_date_day);
			TextView date_weekday = (TextView) item.findViewById(R.id.item_date_weekday);
			date_day.setText("" + mday);
			date_weekday.setText("" + showDay(week));
			// A width of 0 with a weight of 1.0 makes the seven cells split the row evenly.
			dataview.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		}
	}

	// 设置星期框
	private String showDay(int num) {
		// Maps Date.getDay's range, 0 for Sunday through 6 for Saturday, onto the Chinese weekday
		// character. Any other value returns the empty string.
		String days = "";
		switch (num) {
		case 0:
			days = "日";
			break;
		case 1:
			days = "一";
			break;
		case 2:
			days = "二";
			break;
		case 3:
			days = "三";
			break;
		case 4:
			days = "四";
			break;
		case 5:
			days = "五";
			break;
		case 6:
			days = "六";
			break;
		default:
			break;
		}
		return days;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			YeelOwnerBackstage.this.finish();
			break;
		case R.id.yeelownerbackstage_linear_head:// 车头像--跳转到车辆管理
			Bundle bundle = new Bundle();
			bundle.putBoolean("data", true);
			ActivityTools.goNextActivity(YeelOwnerBackstage.this, YeelAddCarManage.class, bundle);
			break;
		case R.id.yeelownerbackstage_relative_dqgl:// --跳转到档期
			Bundle mBundle = new Bundle();
				// The schedule string from the last netDatas response is passed under the key
				// "Schedule".
				mBundle.putString("Schedule",my_car.getSchedule());

			ActivityTools.goNextActivity(YeelOwnerBackstage.this, YeelAuctionDate.class,mBundle);
			break;
		case R.id.yeelownerbackstage_relative_jggl:// --价格
			//编辑状态的是出租的价格！
			edit.putInt("market_price", my_car.getRef_price());
			edit.putString("price", my_car.getPrice());
			edit.putString("header_price", my_car.getHeader_price()+"");
			edit.putString("out_time_price",my_car.getOut_time_price()+"");
			edit.putString("out_miles_price", my_car.getOut_miles_price()+"");
			// commit writes synchronously before the next activity starts. The ref_price (stored
			// as market_price) and the four price strings are therefore already in "is_login" when
			// it opens, and the int fields become strings through +"".
			edit.commit();
			ActivityTools.goNextActivity(YeelOwnerBackstage.this, YeelAddCarChuZuPrice.class);
			break;
		case R.id.yeelownerbackstage_relative_pjgl:// --跳转到租客评价
			ActivityTools.goNextActivity(YeelOwnerBackstage.this, YeelTenantEvaluate.class);
			break;
		case R.id.yeelownerbackstage_relative_jsygl:// --跳转到司机管理
			ActivityTools.goNextActivity(YeelOwnerBackstage.this, YeelDriverManage.class);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to onPageStart matches the one in onPause, so the analytics page
		// timing pairs up.
		MobclickAgent.onPageStart("接亲赚钱页面");
		MobclickAgent.onResume(this);
		// Fetching again on every resume refreshes the page after the user returns from the
		// schedule, price or car screens.
		netDatas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("接亲赚钱页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts with a fresh My_Car and sends a GET with the stored identity. The car fields come
	 * from the nested car_info object, while the pictures, price, schedule, description, ident,
	 * error, status and info_status come from the top level of the response.
	 */
	private void netDatas() {
		my_car =new My_Car();
		RequestParams rq = new RequestParams();
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get("http://v4.api.carhire.example/v3/Car/identification", rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				YeelOwnerBackstage.this.isShowing();
				YeelOwnerBackstage.this.showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				YeelOwnerBackstage.this.isShowing();
			}

			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				YeelOwnerBackstage.this.isShowing();
				// car_info is read with optString and parsed again. If it is missing, optString
				// gives "" and new JSONObject("") throws, so the rest of the parse and setData are
				// skipped. brand, series, skylight and info_status fall back to an empty object.
				if (!StringUtils.isEmpty(arg0.toString())) {
					try {
						JSONObject jsons=new JSONObject(arg0);
						String car_info=jsons.optString("car_info");
						JSONObject json=new JSONObject(car_info);
						my_car.setId(json.optInt("id"));
						my_car.setTime(json.optInt("time"));
						my_car.setKm(json.optInt("km"));
						my_car.setName(json.optString("name"));
						my_car.setColor(json.optString("color"));
						my_car.setNumber(json.optString("number"));
						advancedserch_activity_tvName.setText(json.optString("number"));
						my_car.setType(json.optString("type"));
						JSONObject brand_json=optObject(json, "brand");
						my_car.setBrand_id(brand_json.optInt("id"));
						my_car.setBrand_name(brand_json.optString("name"));
						JSONObject series_json=optObject(json, "series");
						my_car.setSeries_id(series_json.optInt("id"));
						my_car.setSeries_name(series_json.optString("name"));
						JSONObject skylight_json=optObject(json, "skylight");
						
						if(skylight_json.length() > 0){
							my_car.setSkylight_id(skylight_json.optString("id"));
							my_car.setSkylight_name(skylight_json.optString("name"));
						}
						my_car.setMarket_price(json.optInt("market_price"));
						my_car.setDisplacement(json.optString("displacement"));
						my_car.setProvince(json.optString("province"));
						my_car.setCity(json.optString("city"));
						my_car.setTown(json.optString("town"));
						my_car.setAddress(json.optString("address"));
						my_car.setLatitude(json.optDouble("latitude"));
						my_car.setLongitude(json.optDouble("longitude"));
						my_car.setBasic_time(json.optInt("basic_time"));
						my_car.setBasic_miles(json.optInt("basic_miles"));
						my_car.setOut_time_price(json.optInt("out_time_price"));
						my_car.setOut_miles_price(json.optInt("out_miles_price"));
						my_car.setHeader_price(json.optInt("header_price"));
						my_car.setIsblock(json.optString("isblock"));
						my_car.setSeats(json.optString("seats"));
						my_car.setRegistered_year(json.optString("registered_year"));
						my_car.setRef_price(json.optInt("ref_price"));
						my_car.setPic(jsons.optString("pic"));
						// pic is parsed as an array, and each element is read as text and parsed
						// again as an object. The loop breaks after the first element, so only the
						// first picture's img_url is stored; an empty array leaves img_url unset.
						JSONArray array=new JSONArray(jsons.optString("pic"));
						if(array.length()>=0){
							for (int i = 0; i < array.length(); i++) {
								String pic=array.getString(i);
								JSONObject object_pic=new JSONObject(pic);
								my_car.setImg_url(object_pic.optString("img_url"));
								break;
							}
						}
						my_car.setPrice(jsons.optString("price"));
						my_car.setSchedule(jsons.optString("schedule"));
						my_car.setDescription(jsons.optString("description"));
						my_car.setIdent(jsons.optString("ident"));
						// parsed only to fail on a malformed "ident" array
						new JSONArray(jsons.optString("ident"));
						my_car.setError(jsons.optString("error"));
						my_car.setStatus(jsons.optString("status"));
						JSONObject ob=optObject(jsons, "info_status");
						my_car.setInfo_status_rent(ob.optString("rent"));
						my_car.setInfo_status_img(ob.optString("img"));
						my_car.setInfo_status_description(ob.optString("description"));
						my_car.setInfo_status_indentify(ob.optString("indentify"));
						my_car.setInfo_status_ident(ob.optString("ident"));
						// setData runs only when every parse step above has succeeded. A
						// JSONException at any point skips it, leaving the views unchanged apart
						// from the number text already set earlier in this method.
						setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	/**
	 * Accepts the key either as a nested JSON object or as a string that holds JSON. An absent or
	 * empty value gives an empty object. A non-empty string that is not a JSON object throws,
	 * which ends the whole parse in netDatas.
	 */
	private JSONObject optObject(JSONObject parent, String key) throws JSONException {
		JSONObject obj = parent.optJSONObject(key);
		if (obj != null) {
			return obj;
		}
		String s = parent.optString(key);
		return StringUtils.isEmpty(s) ? new JSONObject() : new JSONObject(s);
	}

	void setData() {
		// The first picture's URL is loaded into the car image, with car_placeholder2x as the
		// placeholder.
		lmageLoader.displayImage(my_car.getImg_url(), listview_item_img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		yeelownerbackstage_item_tvCar_name.setText(my_car.getName());
		advancedserch_activity_tvName.setText(my_car.getNumber());
		// The price is shown as a half-day rate, so a price of "800" reads ￥800/半天.
		yeelownerbackstage_item_tvCar_jia.setText("￥" + my_car.getPrice() + "/半天");
		// Only "1" and "0" move the toggle; any other isblock string leaves it where it was.
		if (my_car.getIsblock().equals("1")) {
			mToggleButton.setChecked(true);
		} else if (my_car.getIsblock().equals("0")) {
			mToggleButton.setChecked(false);
		}
		
		// The time-and-distance line is written only when StringUtils.isEmptyInt rejects neither
		// value. For a time of 4 and a km of 50 it reads 4小时50公里; otherwise the earlier text
		// stays.
		if (!StringUtils.isEmptyInt(my_car.getTime())&&!StringUtils.isEmptyInt(my_car.getKm())) {
			yeelownerbackstage_tvCar_gongli.setText(my_car.getTime() + "小时" + my_car.getKm() + "公里");
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		ActivityTools.goNextActivity(this, YeelDingDanGuanLi.class);
	}
}
