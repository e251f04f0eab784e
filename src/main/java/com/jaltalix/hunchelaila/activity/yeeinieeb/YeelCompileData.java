/*
 * Lets a signed-in owner review and resubmit one car's basic details. On creation, netData fetches
 * the car by the carid saved in "is_login", builds a My_Car, seeds the "price" preferences file
 * from it and fills the form through setdata. Picker screens are opened from onClick, and onResume
 * re-reads "price" into the views once the first load has succeeded. The submit button runs Data,
 * which checks the plate, brand, series, colour, year and location in that order, then hands the
 * request to NeearHttp, which posts it and closes the screen when the server answers "yes".
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.my.AddCarMap;
import com.jaltalix.hunchelaila.activity.my.AddPaiLiangActivity;
import com.jaltalix.hunchelaila.activity.my.AddYearActivity;
import com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter;
import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.WheelView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelCompileData extends BaseActivity implements View.OnClickListener {
	/**
	 * Preferences file "price" holds the draft form values (brand, series, colour, year,
	 * location). Data and setdata read it, and netData writes it.
	 */
	private SharedPreferences share = null;

	private RelativeLayout my_main_linear_brand;// 选择品牌车系
	/**
	 * Plate prefixes offered by the province wheel in showCityDialog; the wheel index is used
	 * directly as an index into this array.
	 */
	String[] array_provinces = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽",
			"黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
			"蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };

	/**
	 * The 26 capital letters for the second wheel; together with a province they form the
	 * two-character plate prefix.
	 */
	String[] array_letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private RelativeLayout my_main_relative_pail;// 排量
	private TextView advancedserch_activity_tvName;

	private LinearLayout addcar_linear;
	/**
	 * Request parameters for submission, created once in init and filled by Data before each post.
	 */
	private RequestParams rq;

	private TextView car_returnname, et;

	private Button style_but;
	private AutoCompleteTextView et_account_registers;
	private RelativeLayout my_main_relative_color, my_main_relative_cldd,
			my_main_relative_cltc, my_main_relative_kzrs;// 颜色，车辆地点，天窗，座位
	private TextView addcar_main_carpx, addcar_main_cartype_color,
			addcar_main_cartc, addcar_main_carkzrs;// 品牌车系，车辆颜色，天窗，座位
	private RelativeLayout my_main_relativezhucenianfen;// 注册年份
	private TextView addcar_main_cartype_zhucenianfen;

	private EditText advancedsearch_carprice;// 车辆原价

	private TextView edittext, addcar_main_cartype;// 车牌，车辆所在地
	private ImageView btn_select;
	private AlertDialog dialog;
	private RelativeLayout identity_social,img_addcar;
	/**
	 * sp is the "is_login" file (memberid, access_token, carid); sp_identity is the "identity"
	 * file, which carries the optional wechat value.
	 */
	private SharedPreferences sp_identity, sp;
	/**
	 * One editor kept open on "price"; values put into it are written only when a later commit()
	 * runs on this same editor.
	 */
	private SharedPreferences.Editor ed;
	private TextView identity_tv_social,addcar_item_tv;// 微信号识别码
    /**
     * Stays null until netData parses a response, so Data and the image and authentication clicks
     * do nothing before then.
     */
    private My_Car my_car;
    private RelativeLayout data_authentication;//车辆身份认证
    /**
     * Set to true only after netData has filled my_car, so onResume never calls setdata, which
     * dereferences my_car, too early.
     */
    private boolean bool;// 车辆数据是否已加载
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelcompiledata_main);
		ExitApplication.getInstance().addActivity(this);

		// Views must be bound in init before netData, whose callback writes into them.
		init();
		netData(); // 网络获取数据
	}

	SharedPreferences shar = null;

	/**
	 * 初始化ui
	 */
	private void init() {
		rq = new RequestParams();
		share = getSharedPreferences("price", MODE_PRIVATE);
		// A style_type of 3 wipes the whole "price" file so no earlier draft leaks into this form.
		int types = share.getInt("style_type", 0);
		if (types == 3) {
			share.edit().clear().commit();
		}

		sp = getSharedPreferences("is_login", MODE_PRIVATE);

		sp_identity = getSharedPreferences("identity", MODE_PRIVATE);
		ed = share.edit();

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setText("返回");

		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_tvName.setText("提交车辆资料");

		style_but = (Button) findViewById(R.id.style_but);
		style_but.setText("提交认证");

		et_account_registers = (AutoCompleteTextView) findViewById(R.id.et_account_registers);
		my_main_linear_brand = (RelativeLayout) findViewById(R.id.my_main_linear_brand);

		my_main_relative_pail = (RelativeLayout) findViewById(R.id.my_main_relative_pail);
		my_main_relative_color = (RelativeLayout) findViewById(R.id.my_main_relative_color);
		my_main_relative_cldd = (RelativeLayout) findViewById(R.id.my_main_relative_cldd);
		my_main_relative_cltc = (RelativeLayout) findViewById(R.id.my_main_relative_cltc);
		my_main_relative_kzrs = (RelativeLayout) findViewById(R.id.my_main_relative_kzrs);
		addcar_item_tv = (TextView) findViewById(R.id.addcar_pailiang);

		identity_social = (RelativeLayout) findViewById(R.id.identity_social);
		edittext = (TextView) findViewById(R.id.edittext);
		btn_select = (ImageView) findViewById(R.id.btn_select);

		addcar_main_carpx = (TextView) findViewById(R.id.addcar_main_carpx);
		addcar_main_cartype_color = (TextView) findViewById(R.id.addcar_main_cartype_color);
		addcar_main_cartc = (TextView) findViewById(R.id.addcar_main_cartc);
		addcar_main_carkzrs = (TextView) findViewById(R.id.addcar_main_carkzrs);

		my_main_relativezhucenianfen = (RelativeLayout) findViewById(R.id.my_main_relativezhucenianfen);
		addcar_main_cartype_zhucenianfen = (TextView) findViewById(R.id.addcar_main_cartype_zhucenianfen);

		advancedsearch_carprice = (EditText) findViewById(R.id.advancedsearch_carprice);
		addcar_main_cartype = (TextView) findViewById(R.id.addcar_main_cartype);
		img_addcar = (RelativeLayout) findViewById(R.id.img_addcar);
		data_authentication = (RelativeLayout) findViewById(R.id.data_authentication);
		identity_tv_social = (TextView) findViewById(R.id.identity_tv_social);
		car_returnname.setOnClickListener(this);
		style_but.setOnClickListener(this);
		my_main_linear_brand.setOnClickListener(this);
		my_main_relative_pail.setOnClickListener(this);
		my_main_relative_color.setOnClickListener(this);
		my_main_relative_cldd.setOnClickListener(this);
		my_main_relative_cltc.setOnClickListener(this);
		my_main_relative_kzrs.setOnClickListener(this);
		btn_select.setOnClickListener(this);
		img_addcar.setOnClickListener(this);
		data_authentication.setOnClickListener(this);
		/* 车注册时间 */
		my_main_relativezhucenianfen.setOnClickListener(this);
		identity_social.setOnClickListener(this);
		editUpper();
		// Not committed here; it reaches disk with the next commit on ed, for example when the
		// brand row is tapped.
		ed.putInt("addcartype", 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_main_relative_pail:// 排量
			ActivityTools.goNextActivity(YeelCompileData.this,
					AddPaiLiangActivity.class);
			break;
		case R.id.btn_select:// 车牌
			showCityDialog();
			break;
		case R.id.my_main_linear_brand:// 选择品牌
			// Flushes pending edits such as addcartype before BrandCarActivity starts, so that
			// screen sees them on disk.
			ed.commit();
			ActivityTools.goNextActivity(YeelCompileData.this,
					BrandCarActivity.class);
			break;
		case R.id.my_main_relative_color:// 颜色
			// car_xuan tells the shared AdvancedCarType screen which row was tapped: 2 for colour,
			// 3 for skylight, 5 for seats. It is committed before the screen starts.
			ed.putInt("car_xuan", 2).commit();
			ActivityTools.goNextActivity(YeelCompileData.this,
					AdvancedCarType.class);
			break;
		case R.id.my_main_relativezhucenianfen:// 注册年份选择

			ActivityTools.goNextActivity(YeelCompileData.this,
					AddYearActivity.class);
			break;
		case R.id.my_main_relative_kzrs:// 座位
			ed.putInt("car_xuan", 5).commit();
			ActivityTools.goNextActivity(YeelCompileData.this,
					AdvancedCarType.class);
			break;
		case R.id.my_main_relative_cltc:// 天窗
			ed.putInt("car_xuan", 3).commit();
			ActivityTools.goNextActivity(YeelCompileData.this,
					AdvancedCarType.class);
			break;
		case R.id.my_main_relative_cldd:// 车辆位置
			ActivityTools
					.goNextActivity(YeelCompileData.this, AddCarMap.class);
			break;
		case R.id.identity_social: {// 微信号
			Bundle mBundle = new Bundle();
			// Passes type 2 to IdentitySocial for the WeChat entry.
			mBundle.putInt("type", 2);// 微信id
			ActivityTools.goNextActivity(YeelCompileData.this,
					IdentitySocial.class, mBundle);
		}
			break;
		case R.id.car_returnname:// 返回
			// Leaving discards the identity file, including any wechat value entered or loaded for
			// this car.
			sp_identity.edit().clear().commit();
			finish();
			break;
		case R.id.style_but:
			/* 提交 */
			Data();
			break;
		case R.id.img_addcar:{
			// Needs the loaded car, because its pic string is what AddCarImg receives.
			if (my_car == null) break;
			Bundle bundles = new Bundle();
			bundles.putString("pic", my_car.getPic());
			ActivityTools.goNextActivity(YeelCompileData.this,
					AddCarImg.class,bundles);
		}
			break;
		case R.id.data_authentication:{//车辆身份认证
			// Forwards the raw ident string from the loaded car to the authentication screen.
			if (my_car == null) break;
			Bundle mBun = new Bundle();
			mBun.putString("ident", my_car.getIdent());
			ActivityTools.goNextActivity(YeelCompileData.this,
					EditYeelAddCarRenZhengZiLiao.class,mBun);	
		}
			break;

	
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */

	private void Data() {
		String car_p = edittext.getText().toString().trim();
		String car_hao = et_account_registers.getText().toString().trim();
		// Without a loaded car there is no carid, so the tap is silently ignored.
		if (my_car == null) {
			return;
		}
		rq.put("carid", "" + my_car.getId());
		
		rq.put("memberid", ""+sp.getInt("memberid", 0));
		rq.put("access_token", sp.getString("access_token", ""));
		if ((!StringUtils.isEmpty(car_p) && !StringUtils.isEmpty(car_hao))) {
			// The prefix view and the typed body are joined, so "京A" and "12345" become "京A12345".
			rq.put("number", car_p.trim() + car_hao.trim());

			// Both brand and series names must be non-empty. Their ids fall back to 0 if they are
			// missing.
			boolean bbb = (!share.getString("carpai", "").equals(""))
					& (!share.getString("carxi", "").equals(""));

			if (bbb) {
				rq.put("brand[id]", "" + share.getInt("carpai_id", 0));
				rq.put("brand[name]", share.getString("carpai", ""));
				rq.put("series[id]", "" + share.getInt("carxi_id", 0));
				rq.put("series[name]", share.getString("carxi", ""));
			} else {
				showToast("品牌与车系不能为空！");
				return;
			}

			if (!StringUtils.isEmpty(share.getString("color", ""))) {
				rq.put("color", share.getString("color", "")); // 车颜色

			} else {
				showToast("颜色不能为空！");
				return;
			}

			// year_name is an int; isEmptyInt decides whether it counts as unset, and netData
			// stores 0 for a non-numeric year.
			if (!StringUtils.isEmptyInt(share.getInt("year_name", 0))) {
				rq.put("registered_year", "" + share.getInt("year_name", 0));

			} else {
				showToast("注册年份不能为空！");
				return;

			}
			// Location counts as chosen when latitude and longitude are both non-empty strings.
			// Address, city and province are then sent as stored, even if they are empty.
			if (!share.getString("latitude", "").equals("")
					&& !share.getString("longitude", "").equals("")) {
				rq.put("address", share.getString("address", ""));
				rq.put("latitude", share.getString("latitude", ""));
				rq.put("longitude", share.getString("longitude", ""));
				rq.put("city", share.getString("city", ""));
				rq.put("province", share.getString("province", ""));

			} else {
				showToast("请选择车辆地点！");
				return;

			}
			// WeChat is optional and is added only when the identity file holds a non-empty value.
			if (!StringUtils.isEmpty(sp_identity.getString("wechat", ""))) {
				rq.put("wechat", sp_identity.getString("wechat", ""));
			}
			NeearHttp(rq);
		} else {
			showToast("车牌号不能为空！");

		}
	}

	/**
	 * 网络请求
	 */

	void NeearHttp(RequestParams rq) {
		ceartDialog();
		NearHttpClient.post(YeelCompileData.this,
				"http://v4.api.weddingcars.example/v3/Car/setInfo", rq, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String message) {
				super.onFailure(error, message);
				// On a network failure the screen stays open, so the user can correct the form and
				// submit again.
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				if (!StringUtils.isEmpty(content)) {
					try {
						System.out.println("" + content.toString());
						JSONObject json = new JSONObject(content);
						String states = json.optString("status");
						// On success the identity file is cleared and the carid the server returns
						// replaces the one in "is_login", which netData reads on the next load.
						// Both style_type branches finish.
						if (states.equals("yes")) {
							int ids = json.optInt("carid");
							sp_identity.edit().clear().commit();
							sp.edit().putInt("carid", ids).commit();

							if (share.getInt("style_type", 0) == 1) {
								finish();
							} else {
								finish();

							}

						} else {
							// Any other status shows the server's own message text.
							showToast(json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast();

					}
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {// 加载页面状态
		super.onResume();
		// Re-reads "price" on every return from a picker screen, but only after the first
		// successful load.
		if(bool){
			setdata();
		}
		
		
		MobclickAgent.onPageStart("上传车辆基本详情页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("上传车辆基本详情页面");
		MobclickAgent.onPause(this);

	}

	/**
	 * Shows the two-wheel plate-prefix picker at the bottom of the screen at full width. OK writes
	 * the selected pair into edittext, and close dismisses it without changes.
	 */
	private void showCityDialog() {
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The layout is installed after show(), and the wheels are then looked up in the dialog
		// rather than in the activity.
		dialog.setContentView(R.layout.chepai_layout);
		setFullAndBottom(dialog);
		TextView ib_ok = (TextView) dialog.findViewById(R.id.ib_ok);
		TextView ib_close = (TextView) dialog.findViewById(R.id.ib_close);

		final WheelView province = (WheelView) dialog
				.findViewById(R.id.province);
		final WheelView letter = (WheelView) dialog.findViewById(R.id.letter);

		province.setVisibleItems(3);
		letter.setVisibleItems(5);

		ArrayWheelAdapter<String> adapter_province = new ArrayWheelAdapter<String>(
				this, array_provinces);
		ArrayWheelAdapter<String> adapter_letter = new ArrayWheelAdapter<String>(
				this, array_letters);

		adapter_province.setTextSize(19);
		adapter_letter.setTextSize(19);

		adapter_province.setTextColor(getResources()
				.getColor(R.color.grey_text));
		adapter_letter.setTextColor(getResources()
				.getColor(R.color.grey_text));

		province.setViewAdapter(adapter_province);
		letter.setViewAdapter(adapter_letter);

		// Starts the province wheel at index 4, "冀". The letter wheel starts at its default
		// position.
		province.setCurrentItem(4);

		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ib_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The current index of each wheel picks from its array: province index 0 with
				// letter index 1 gives "京B".
				String province_name = array_provinces[province
						.getCurrentItem()];
				String letter_name = array_letters[letter.getCurrentItem()];
				String chepai = province_name + letter_name;
				edittext.setText(chepai);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Stretches the dialog window to the display width and pins it to the bottom edge.
	 */
	private void setFullAndBottom(AlertDialog dialog_birth) {
		WindowManager wManager = getWindowManager();
		Display display = wManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog_birth.getWindow()
				.getAttributes();
		lp.width = display.getWidth();
		dialog_birth.getWindow().setAttributes(lp);
		dialog_birth.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * 车牌号输入小写字母时延时转为大写
	 */
	private void editUpper() {
		et_account_registers.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				String temp = s.toString();
				if (temp.length() > 0) {
					// Only the last character is checked: codes 97 to 122 are 'a' to 'z'.
					String tem = temp.substring(temp.length() - 1, temp.length());

					char[] sb = tem.toCharArray();
					int mid=sb[0];
					if (mid>=97&&mid<=122) {

						final String temps=temp;
						// After a 300 ms delay the whole current text is upper-cased and the
						// cursor is moved to its end. The resulting setText fires the watcher
						// again, but the last character is then uppercase, so it stops.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								String current = et_account_registers.getText().toString();
								et_account_registers.setText(current.toUpperCase());
								et_account_registers.setSelection(current.length());

							}
						}, 300);
					}

				}
			}
		});

	}

	/**
	 * 网络请求
	 */

	private void netData() {
		RequestParams rq = new RequestParams();
		rq.put("carid",""+sp.getInt("carid", 0));
		rq.put("memberid", ""+sp.getInt("memberid", 0));
		rq.put("access_token", sp.getString("access_token", ""));
		
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcars.example/v3/Car/identification", rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String message) {
						super.onFailure(error, message);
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
						if (!StringUtils.isEmpty(content.toString())) {

							try {
								JSONObject jsons = new JSONObject(content);
								// car_info arrives as a nested JSON string and is parsed a second
								// time to get the car fields.
								String car_info=jsons.optString("car_info");
								JSONObject json = new JSONObject(car_info);
								my_car = new My_Car();
								my_car.setId(json.optInt("id"));
								my_car.setName(json.optString("name"));// 车型名称
								my_car.setColor(json.optString("color"));// 车辆颜色
								// The server's wechat value overwrites the identity file, so
								// setdata shows it.
								sp_identity.edit().putString("wechat", json.optString("wechat")).commit();
								my_car.setNumber(json.optString("number"));// 车牌号

								my_car.setTime(json.optInt("time"));
								my_car.setKm(json.optInt("km"));
								/*----------- 车牌号作截取 --------------*/
								String number = json.optString("number").trim();
								// A non-empty number fills the plate views from the separate
								// parts: plate_1 plus plate_2 form the prefix and plate_3 the
								// body.
								if (!number.equals("")) {
									edittext.setText(json.optString("plate_1")+json.optString("plate_2"));
									et_account_registers.setText(json.optString("plate_3"));
								}

								my_car.setType(json.optString("type"));// 车辆类型
								// brand, series and skylight are nested objects. If any of them is
								// missing or malformed, parsing throws and the whole load is
								// abandoned.
								JSONObject brand_json = new JSONObject(""
										+ json.optString("brand"));
								my_car.setBrand_id(brand_json.optInt("id"));// id
								my_car.setBrand_name(brand_json.optString("name")
										.trim());// 品牌
								JSONObject series_json = new JSONObject(
										json.optString("series"));
								my_car.setSeries_id(series_json.optInt("id"));// 车系id
								my_car.setSeries_name(series_json.optString("name")
										.trim());// 车系名称

								JSONObject skylight_json = new JSONObject(
										json.optString("skylight"));// 天窗
								my_car.setSkylight_id(skylight_json.optString("id"));// 车天窗
								my_car.setSkylight_name(skylight_json
										.optString("name"));// skylight_name
								my_car.setMarket_price(json.optInt("market_price"));// 车辆原价

								my_car.setDisplacement(json
										.optString("displacement"));// 排量
								my_car.setProvince(json.optString("province"));// 车辆所在省
								my_car.setCity(json.optString("city"));// 车辆所在市
								my_car.setTown(json.optString("town"));// 车辆所在镇
								my_car.setAddress(json.optString("address"));// 车辆地址
								my_car.setLatitude(json.optDouble("latitude"));// 车辆地址纬度
								my_car.setLongitude(json.optDouble("longitude"));// 车辆地址经度
								my_car.setBasic_time(json.optInt("basic_time"));
								my_car.setBasic_miles(json.optInt("basic_miles"));
								my_car.setOut_time_price(json
										.optInt("out_time_price"));// 时
								my_car.setOut_miles_price(json
										.optInt("out_miles_price"));// 公里
								my_car.setHeader_price(json.optInt("header_price"));// 头车

								my_car.setIsblock(json.optString("isblock"));
								my_car.setSeats(json.optString("seats"));// 座位

								my_car.setRegistered_year(json
										.optString("registered_year"));// 注册年份
								my_car.setRef_price(json.optInt("ref_price"));

								/*-----------图片状态---------------*/
								my_car.setPic(jsons.optString("pic"));// 图片
								// pic is also kept as its raw string for AddCarImg. Only the first
								// element's img_url is used, because the loop breaks after one
								// pass.
								JSONArray array = new JSONArray(jsons.optString("pic"));
								if (array.length() >= 0) {
									for (int i = 0; i < array.length(); i++) {
									
										String pic = array.getString(i);
										JSONObject object_pic = new JSONObject(pic);
										my_car.setImg_url(object_pic.optString("img_url"));//图片URL
										break;								
									}
								} 
								my_car.setPrice(jsons.optString("price"));
							
								my_car.setSchedule(jsons.optString("schedule"));// 进度状态
								my_car.setDescription(jsons.optString("description"));// 图片，视频描述
							
								my_car.setIdent(jsons.optString("ident"));
								new JSONArray(jsons.optString("ident"));//信息认证
							
							
								my_car.setError(jsons.optString("error"));// 错误信息
								my_car.setStatus(jsons.optString("status"));
							
								JSONObject ob = new JSONObject(jsons
										.optString("info_status"));
								my_car.setInfo_status_rent(ob.optString("rent"));// 出租
								my_car.setInfo_status_img(ob.optString("img"));// 图片
								my_car.setInfo_status_description(ob
										.optString("description"));// 图片描述
								my_car.setInfo_status_indentify(ob
										.optString("indentify"));// 信息认证
								my_car.setInfo_status_ident(ob.optString("ident"));// 车型认证
								
								// the server's values seed "price" once; later resumes keep new picks
								SharedPreferences.Editor ed = share.edit();
								ed.putString("carpai", my_car.getBrand_name());
								ed.putInt("carpai_id", my_car.getBrand_id());
								ed.putString("carxi", my_car.getSeries_name());
								ed.putInt("carxi_id", my_car.getSeries_id());
								ed.putString("color", my_car.getColor());
								// A registered year of only digits is stored as a number, for
								// example "2015" becomes 2015. Anything else, including an empty
								// string, stores 0, which Data then rejects.
								ed.putInt("year_name", my_car.getRegistered_year().matches("\\d+") ? Integer.parseInt(my_car.getRegistered_year()) : 0);
								ed.putString("address", my_car.getAddress());
								// Coordinates are stored as the response's strings rather than the
								// doubles kept in my_car, because Data tests them as strings.
								ed.putString("latitude", json.optString("latitude"));
								ed.putString("longitude", json.optString("longitude"));
								ed.putString("city", my_car.getCity());
								ed.putString("province", my_car.getProvince());
								ed.commit();
								bool=true;
								// The form is drawn here directly; later redraws happen in
								// onResume.
								setdata();

							} catch (JSONException e) {
								e.printStackTrace();

							}
						}
					}
				});
	}
    
	protected void setdata() {
		// Reads the form back from the "price" file, which netData seeded once from the server and
		// the pickers change. Tint, market price and address shown below come from the file, not
		// from my_car.
		/*--------- 车辆所在地 ------*/
		
		if (!my_car.getAddress().equals("")) {
			// An address of 10 or more characters is cut to its first 9, so 12 characters show 9
			// and a 9-character address shows whole. This is the same rule as the "price" address
			// applied below, which overwrites this text.
			if (my_car.getAddress().length() >= 10) {
				addcar_main_cartype.setText(my_car.getAddress().substring(0, 9));

			} else {
				addcar_main_cartype.setText(my_car.getAddress());

			}
		}
		
		// Each key falls back to an empty string or 0; those defaults leave the matching view
		// empty.
		String mContent = share.getString("mContent", "");
		int carpai_id = share.getInt("carpai_id", 0);
		int carxi_id = share.getInt("carxi_id", 0);
		String carpai = share.getString("carpai", "");
		String carxi = share.getString("carxi", "");
		String color = share.getString("color", "");
		String tc = share.getString("tianchuang", "");
		int year_id = share.getInt("year_id", 0);
		int year_name = share.getInt("year_name", 0);
		int market_price = share.getInt("market_price", 0);
		String number = share.getString("number", "");
		String address = share.getString("address", "");

		/* 品牌 车系 */
		if (!StringUtils.isEmpty(carpai) && !StringUtils.isEmpty(carxi)) {
			// Brand and series are shown joined only when both are set. Otherwise the row is
			// cleared.
			addcar_main_carpx.setText(carpai + carxi);
		} else {
			addcar_main_carpx.setText("");
		}
		if (!StringUtils.isEmpty(color)) {
			addcar_main_cartype_color.setText(color);
		} else {
			addcar_main_cartype_color.setText("");

		}
		if (!StringUtils.isEmpty(tc)) {
			addcar_main_cartc.setText(tc);
		} else {
			addcar_main_cartc.setText("");
		}
		if (!StringUtils.isEmptyInt(year_name)) {
			addcar_main_cartype_zhucenianfen.setText(year_name + "");// 注册年份
		} else {
			addcar_main_cartype_zhucenianfen.setText("");
		}

		// The stored number must have at least two characters for this split to work: "京A12345"
		// gives "京A" and "12345".
		if (!StringUtils.isEmpty(number)) {
			// The first two characters (province and letter) go to the prefix view and the rest to
			// the plate box.
			edittext.setText(number.substring(0, 2) + "");
			et_account_registers.setText(number.substring(2) + "");
		}
		// A market price of 0 counts as unset and leaves the field as it is. Otherwise the cursor
		// is moved to the end of the text.
		if (market_price != 0) {
			advancedsearch_carprice.setText(market_price + "");
			advancedsearch_carprice.setSelection(advancedsearch_carprice
					.getText().length());
		}
		/*--------- 车辆所在地 ------*/
		if (!address.equals("")) {
			if (address.length() >= 10) {
				addcar_main_cartype.setText(address.substring(0, 9));

			} else {
				addcar_main_cartype.setText(address);

			}
		} else {
			addcar_main_cartype.setText("");

		}
		
		// A blank wechat leaves whatever the view already shows.
		if (!StringUtils.isEmpty(sp_identity
				.getString("wechat",""))) {
			identity_tv_social.setText(sp_identity
					.getString("wechat", ""));
		}


	}
}
