/*
 * Shows the verification progress of one rental car and sends the owner to the screens that edit
 * each part of it. onResume calls netData, which requests the car's identification record using
 * carid, memberid and access_token from the is_login preferences and copies the JSON reply into
 * my_car. The int style_type in the price preferences picks the mode: with 1, each filled section
 * adds 20 to jdt and swaps its pending and done icons; with 2, the progress bar is hidden and the
 * location row is shown. Each click handler copies fields of my_car into preferences before
 * opening the matching screen, so it passes whatever the last reply set.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.MyProgressBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加车辆
 */
public class YeelAddCarManage extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout add_car_relativeLayout;
	private ImageView addcarmanage_add_car_img;
	private RelativeLayout addcarmanage_relative_clxx;
	private RelativeLayout addcarmanage_relative_cldd;
	private RelativeLayout addcarmanage_relative_clms;
	private RelativeLayout addcarmanage_rengzzl;
	private ImageView addcarmanage_main_imageview;// 车辆图片
	private LinearLayout addcarmanage_main_linearlayout;
	private ImageView add_car_main_renzhen;// 车辆认证
	private ImageView add_car_main_jbxxrenzhen;
	private ImageView add_car_main_price_renzhen;
	private ImageView add_car_main_clms_right;// 车辆描述认证
	private ImageView add_car_main_clms;// 车辆描述完成
	private ImageView add_car_main_clrz_right;// 认证资料认证
	private ImageView add_car_main_clrz;// 认证资料完成
	private ImageView add_car_main_price_right;// 出租价格认证
	private ImageView add_car_main_clxx_right;// 车辆信息
	private MyProgressBar pb;
	private TextView addcarmanage_main_tv_xx;
	private ImageLoader imageLodader;
	private TextView car_returnname;
	private TextView advancedserch_activity_tvName;// 车牌号
	/**
	 * Store is_login: netData reads carid, memberid and access_token from it, and several click
	 * cases write to it through ed.
	 */
	private SharedPreferences sp = null;
	/**
	 * Store price: its style_type selects the mode, and eds writes the car info fields into it.
	 */
	private SharedPreferences shar = null;
	/**
	 * Progress sum in steps of 20, reset at the start of each netData; up to five section checks
	 * add to it, so in mode 1 it peaks at 100.
	 */
	private int jdt = 0;
	private SharedPreferences.Editor ed = null;
	private SharedPreferences.Editor eds = null;
	/**
	 * Filled by onSuccess and read by every click handler; until a reply arrives the handlers read
	 * a freshly constructed My_Car.
	 */
	private My_Car my_car;
	private SharedPreferences sps;
	/**
	 * Editor for the is_bool store; the back button sets is_carauth to true through it.
	 */
	private SharedPreferences.Editor is_bool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarmanage_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * 实例化控件
	 */
	private void init() {
		sps = getSharedPreferences("is_bool", MODE_PRIVATE);
		is_bool = sps.edit();
		my_car = new My_Car();
		sp = this.getSharedPreferences("is_login", MODE_PRIVATE);
		shar = this.getSharedPreferences("price", MODE_PRIVATE);
		ed = sp.edit();
		eds = shar.edit();
		imageLodader = ImageLoader.getInstance();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcarmanage_add_car_img = (ImageView) findViewById(R.id.addcarmanage_add_car_img);
		addcarmanage_relative_clxx = (RelativeLayout) findViewById(R.id.addcarmanage_relative_clxx);
		add_car_relativeLayout = (RelativeLayout) findViewById(R.id.addcarmanage_cz_price);
		addcarmanage_rengzzl = (RelativeLayout) findViewById(R.id.addcarmanage_rengzzl);
		addcarmanage_relative_clms = (RelativeLayout) findViewById(R.id.addcarmanage_relative_clms);
		addcarmanage_main_imageview = (ImageView) findViewById(R.id.addcarmanage_main_imageview);
		addcarmanage_main_linearlayout = (LinearLayout) findViewById(R.id.addcarmanage_main_linearlayout);
		add_car_main_renzhen = (ImageView) findViewById(R.id.add_car_main_renzhen);// 认证中
		add_car_main_price_right = (ImageView) findViewById(R.id.add_car_main_price_right);
		pb = (MyProgressBar) findViewById(R.id.progressBar1);
		add_car_main_price_renzhen = (ImageView) findViewById(R.id.add_car_main_price_renzhen);
		add_car_main_clms_right = (ImageView) findViewById(R.id.add_car_main_clms_right);
		add_car_main_clms = (ImageView) findViewById(R.id.add_car_main_clms);
		add_car_main_clrz_right = (ImageView) findViewById(R.id.add_car_main_clrz_right);
		add_car_main_clrz = (ImageView) findViewById(R.id.add_car_main_clrz);
		addcarmanage_main_tv_xx = (TextView) findViewById(R.id.addcarmanage_main_tv_xx);
		add_car_main_clxx_right = (ImageView) findViewById(R.id.add_car_main_clxx_right);
		add_car_main_jbxxrenzhen = (ImageView) findViewById(R.id.add_car_main_jbxxrenzhen);
		addcarmanage_relative_cldd = (RelativeLayout) findViewById(R.id.addcarmanage_relative_cldd);

		car_returnname.setText("返回");
		car_returnname.setOnClickListener(this);
		addcarmanage_add_car_img.setOnClickListener(this);
		addcarmanage_relative_clxx.setOnClickListener(this);
		add_car_relativeLayout.setOnClickListener(this);
		addcarmanage_rengzzl.setOnClickListener(this);
		addcarmanage_relative_clms.setOnClickListener(this);
		addcarmanage_main_imageview.setOnClickListener(this);
		addcarmanage_relative_cldd.setOnClickListener(this);
	}

	/**
	 * 友盟统计启动
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆审核进度页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// netData only starts the request, so the mode 2 changes below are applied before its
		// reply arrives; calling it here reloads the car each time the screen comes back to the
		// front, such as after an editing screen closes.
		netData();
		// Mode 2 hides the progress bar and the pending label, shows the info check mark and makes
		// the location row visible.
		if (shar.getInt("style_type", 0) == 2) {
			pb.setVisibility(View.GONE);
			addcarmanage_main_tv_xx.setVisibility(View.GONE);
			add_car_main_clxx_right.setVisibility((View.VISIBLE));
			add_car_main_jbxxrenzhen.setVisibility(View.GONE);
			addcarmanage_relative_cldd.setVisibility((View.VISIBLE));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆审核进度页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The picture and the add button both open AddCarImg with the raw pic JSON array text.
		case R.id.addcarmanage_main_imageview:
			Bundle bundle = new Bundle();
			bundle.putString("pic", my_car.getPic());
			ActivityTools.goNextActivity(YeelAddCarManage.this,
					AddCarImg.class, bundle);
			break;
		case R.id.addcarmanage_add_car_img:
			Bundle bundles = new Bundle();
			bundles.putString("pic", my_car.getPic());
			ActivityTools.goNextActivity(YeelAddCarManage.this,
					AddCarImg.class, bundles);
			break;

		// The car id goes to the login store, and the other info fields go to the price store.
		case R.id.addcarmanage_relative_clxx:
			ed.putInt("carid", my_car.getId());
			eds.putString("pailiang", my_car.getDisplacement());
			eds.putInt("carpai_id", my_car.getBrand_id());
			eds.putString("carpai", my_car.getBrand_name());
			eds.putInt("carxi_id", my_car.getSeries_id());
			eds.putString("carxi", my_car.getSeries_name());
			eds.putString("color", my_car.getColor());
			eds.putInt("market_price", my_car.getMarket_price());
			eds.putString("tianchuang", my_car.getSkylight_name());
			eds.putString("zairen", my_car.getSeats());
			eds.putString("number", my_car.getNumber());
			// A registered_year that does not parse as an int leaves year_name unset.
			try {
				eds.putInt("year_name",
						Integer.parseInt(my_car.getRegistered_year()));
			} catch (NumberFormatException e) {
				eds.remove("year_name");
			}
			eds.putString("address", my_car.getAddress());
			// In mode 2 only eds is committed, so the carid put on ed stays pending in that editor
			// until a later ed.commit in another case. Otherwise both editors are committed and
			// style_type is set to 1 before AddCarActivity opens.
			if (shar.getInt("style_type", 0) == 2) {
				eds.commit();
				ActivityTools.goNextActivity(YeelAddCarManage.this,
						YeelShowMessage.class);
			} else {
				ed.commit();
				eds.putInt("style_type", 1);
				eds.commit();
				ActivityTools.goNextActivity(YeelAddCarManage.this,
						AddCarActivity.class);
			}
			break;
		case R.id.addcarmanage_cz_price:
			// Writes to the login store. Here market_price takes ref_price, while the info case
			// writes getMarket_price under the same key in the price store. Prices are turned into
			// strings by appending an empty string.
			ed.putInt("market_price", my_car.getRef_price());
			ed.putString("price", my_car.getPrice() + "");
			ed.putString("header_price", my_car.getHeader_price() + "");
			ed.putString("out_time_price", my_car.getOut_time_price() + "");
			ed.putString("out_miles_price", my_car.getOut_miles_price() + "");
			ed.putInt("time", my_car.getTime());
			ed.putInt("km", my_car.getKm());
			ed.commit();
			ActivityTools.goNextActivity(YeelAddCarManage.this,
					YeelAddCarChuZuPrice.class);
			break;
		case R.id.addcarmanage_rengzzl:
			// ident is passed as the raw JSON array text kept from the reply.
			ed.putString("ident", my_car.getIdent());
			ed.commit();
			ActivityTools.goNextActivity(YeelAddCarManage.this,
					YeelAddCarRenZhengZiLiao.class);
			break;
		case R.id.addcarmanage_relative_clms:
			ed.putString("clms", my_car.getDescription());
			ed.commit();
			ActivityTools.goNextActivity(YeelAddCarManage.this,
					YeelAddCarDescribe.class);
			break;
		case R.id.addcarmanage_relative_cldd:
			ActivityTools.goNextActivity(YeelAddCarManage.this,
					YeelSetCarMap.class);
			break;
		case R.id.car_returnname:
			// The flag is committed before either exit path below.
			is_bool.putBoolean("is_carauth", true);
			is_bool.commit();
			// A data extra of true just closes this screen. A missing bundle, or data that is
			// false or absent, opens YeelNieeCar instead.
			Bundle bundle2 = getIntent().getExtras();
			if (bundle2 != null) {
				boolean extra = bundle2.getBoolean("data", false);
				if (extra == true) {
					finish();
				} else {
					ActivityTools.goNextActivity(YeelAddCarManage.this,
							YeelNieeCar.class);
				}
			} else {
				ActivityTools.goNextActivity(YeelAddCarManage.this,
						YeelNieeCar.class);
			}
			break;
		}
	}

	/**
	 * 网络加载
	 */
	private void netData() {
		// Reset so that repeated resumes do not stack progress from earlier loads: with all five
		// sections filled, a second resume ends at 100, not 200.
		jdt = 0;
		RequestParams rq = new RequestParams();
		rq.put("carid", sp.getInt("carid", 0) + "");
		rq.put("memberid", sp.getInt("memberid", 0) + "");
		rq.put("access_token", sp.getString("access_token", ""));
		// The dialog opens before the request, and isShowing is called in onFailure, onFinish and
		// onSuccess.
		ceartDialog();
		NearHttpClient.get("http://v4.api.carrental.example/v3/Car/identification", rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isShowing();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// An empty body parses nothing, and my_car keeps the values from the previous
				// reply.
				if (!StringUtils.isEmpty(content.toString())) {
					JSONObject jsons;
					try {
						jsons = new JSONObject(content);
						// car_info is a nested object. optString returns its JSON text, which is
						// parsed again, and brand, series, skylight and info_status are handled
						// the same way. A missing key yields an empty string, new JSONObject
						// throws, and the catch at the end stops filling, leaving the remaining
						// fields unchanged.
						String car_info = jsons.optString("car_info");
						JSONObject json = new JSONObject(car_info);
						my_car.setId((int) json.optInt("id"));
						my_car.setName(json.optString("name"));
						my_car.setColor(json.optString("color"));
						my_car.setNumber(json.optString("number"));
						my_car.setTime(json.optInt("time"));
						my_car.setKm(json.optInt("km"));
						advancedserch_activity_tvName.setText(json
								.optString("number"));
						// Counts the number plate as the first section. Unlike the other checks,
						// this one runs in every mode.
						JdtCarMessage(json.optString("number"));
						my_car.setType(json.optString("type"));
						JSONObject brand_json = new JSONObject(""
								+ json.optString("brand"));
						my_car.setBrand_id(brand_json.optInt("id"));
						my_car.setBrand_name(brand_json.optString("name"));
						JSONObject series_json = new JSONObject(
								json.optString("series"));
						my_car.setSeries_id(series_json.optInt("id"));
						my_car.setSeries_name(series_json.optString("name"));
						JSONObject skylight_json = new JSONObject(
								json.optString("skylight"));
						my_car.setSkylight_id(skylight_json.optString("id"));
						my_car.setSkylight_name(skylight_json.optString("name"));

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
						my_car.setOut_miles_price(json
								.optInt("out_miles_price"));
						my_car.setHeader_price(json.optInt("header_price"));
						my_car.setIsblock(json.optString("isblock"));
						my_car.setSeats(json.optString("seats"));
						my_car.setRegistered_year(json
								.optString("registered_year"));
						my_car.setRef_price(json.optInt("ref_price"));

						// pic is stored as raw JSON array text for the image screen, then parsed
						// here to read its first entry.
						my_car.setPic(jsons.optString("pic"));
						JSONArray array = new JSONArray(jsons.optString("pic"));
						if (array.length() >= 0) {
							// only the first picture is shown
							int i = 0;
							// An empty array skips this block, so the image is not displayed and
							// in mode 1 no 20 is added for it.
							if (i < array.length()) {
								String pic = array.getString(i);
								JSONObject object_pic = new JSONObject(pic);
								my_car.setImg_url(object_pic.optString("img_url"));

									// Mode 1 runs the image check with its progress step. Mode 2
									// hides the placeholder and shows the picture without touching
									// jdt.
									if (shar.getInt("style_type", 0) == 1){
										JdtImgPicUrl(object_pic
												.optString("img_url"));
									}else
										if(shar.getInt("style_type", 0) == 2){
											addcarmanage_main_linearlayout
											.setVisibility(View.GONE);
											imageLodader.displayImage(object_pic
													.optString("img_url"),
													addcarmanage_main_imageview, ImageLoaderUtil
													.getDisplayImageOptions(R.drawable.add_car_bg));
													
									}
								
							}
						}
						my_car.setPrice(jsons.optString("price"));
						if (shar.getInt("style_type", 0) == 1){
							// Runs only in mode 1; in mode 2 the price is stored but no icon or
							// progress changes.
							JdtPrice(jsons.optString("price")); 
						}
					
						my_car.setSchedule(jsons.optString("schedule"));

						my_car.setDescription(jsons.optString("description"));
						if (shar.getInt("style_type", 0) == 1){
							JdtClms(jsons.optString("description"));
						}
					
						my_car.setIdent(jsons.optString("ident"));
						// ident is a JSON array of uploaded items, and at least two entries count
						// as complete: one entry calls JdtRzzl(false), and two or more call
						// JdtRzzl(true).
						JSONArray arrays = new JSONArray(
								jsons.optString("ident"));
						if (shar.getInt("style_type", 0) == 1){
							if (arrays.length() >= 2) {
								JdtRzzl(true);
							} else {
								JdtRzzl(false);
							}
						}
						
						my_car.setError(jsons.optString("error"));
						my_car.setStatus(jsons.optString("status"));

						// Parsed last, so if info_status is missing or malformed, the exception
						// skips only these five status fields.
						JSONObject ob = new JSONObject(
								jsons.optString("info_status"));
						my_car.setInfo_status_rent(ob.optString("rent"));
						my_car.setInfo_status_img(ob.optString("img"));
						my_car.setInfo_status_description(ob
								.optString("description"));
						my_car.setInfo_status_indentify(ob
								.optString("indentify"));
						my_car.setInfo_status_ident(ob.optString("ident"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 车辆信息进度条的加载 */
	void JdtCarMessage(String number) {
		// An empty plate adds nothing and schedules no update.
		if (StringUtils.isEmpty(number)) {

		} else {
			jdt += 20;
			// The task runs on the Timer's own thread 300 ms later and reads jdt at that moment.
			// Because every check for one reply runs synchronously in onSuccess, the bar shows
			// their total, for example 60 when the plate, image and price are set but the
			// description and ident are not.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
		}
	}

	/** 用于选中图像判断 */
	void JdtImgPicUrl(String img_url) {
		// Without an image, the placeholder layout stays visible and the verifying icon is hidden;
		// jdt is unchanged.
		if (StringUtils.isEmpty(img_url)) {
			addcarmanage_main_linearlayout.setVisibility(View.VISIBLE);
			add_car_main_renzhen.setVisibility(View.GONE);
		} else {
			jdt += 20;
			addcarmanage_main_linearlayout.setVisibility(View.GONE);
			add_car_main_renzhen.setVisibility(View.VISIBLE);
			imageLodader.displayImage(img_url, addcarmanage_main_imageview,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.add_car_bg));
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
		}
	}

	/** 出租价格认证加载 */
	void JdtPrice(String price) {
		// A price of "0" counts as unset, so it shows the pending arrow and adds nothing.
		if (StringUtils.isEmpty(price) || price.equals("0")) {
			add_car_main_price_right.setVisibility(View.VISIBLE);
			add_car_main_price_renzhen.setVisibility((View.GONE));
		} else {
			jdt += 20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
			// A set price swaps the pending arrow for the verifying icon after scheduling the bar
			// update.
			add_car_main_price_right.setVisibility(View.GONE);
			add_car_main_price_renzhen.setVisibility((View.VISIBLE));
		}
	}

	/** 车辆描述加载 */
	void JdtClms(String description) {
		// An empty description shows the pending arrow; a filled one adds 20 and shows the done
		// icon.
		if (StringUtils.isEmpty(description)) {
			add_car_main_clms_right.setVisibility(View.VISIBLE);
			add_car_main_clms.setVisibility((View.GONE));
		} else {
			jdt += 20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
			add_car_main_clms_right.setVisibility(View.GONE);
			add_car_main_clms.setVisibility((View.VISIBLE));
		}
	}

	/** 认证资料加载 */
	void JdtRzzl(boolean data) {
		// The caller passes true when ident has two or more entries; only then does this section
		// add 20 and swap to the done icon.
		if (data == true) {
			jdt += 20;
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					pb.setProgress(jdt);
				}
			}, 300);
			add_car_main_clrz_right.setVisibility(View.GONE);
			add_car_main_clrz.setVisibility((View.VISIBLE));
		} else {
			add_car_main_clrz_right.setVisibility(View.VISIBLE);
			add_car_main_clrz.setVisibility((View.GONE));
		}
	}
}
