/*
 * Puts the cars returned by CAR_MAP on an AMap 2D map, for the city and position saved in the
 * "map_xy" preferences. init installs this activity as the info-window adapter and click listener,
 * and it moves the camera to the saved position when both coordinates are present. netData
 * requests the cars, carModel turns each JSON entry into a CarModels, and addMarkers adds one
 * marker per car with the car stored as the marker's object. getInfoWindow and onInfoWindowClick
 * cast that object back, so every marker must carry a CarModels. The MapView receives the
 * activity's lifecycle calls.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图找车：当前城市的车辆标在地图上，点标记的信息窗进车辆详情
 */
public class MarryCarMapActivity extends BaseActivity implements AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener {

	private MapView mapView;
	private AMap aMap = null;
	private TextView car_returnname, advancedserch_activity_tvName, marrycarmap_main_count;
	// 定位的城市和经纬度（map_xy）
	private SharedPreferences sp = null;
	/**
	 * Filled only by netData's success handler; both the count text and addMarkers read it.
	 */
	private List<CarModels> mList = new ArrayList<CarModels>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrycarmapactivity_main);
		ExitApplication.getInstance().addActivity(this);

		mapView = (MapView) findViewById(R.id.marrycarmap_main_map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		netData();
	}

	private void init() {
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		marrycarmap_main_count = (TextView) findViewById(R.id.marrycarmap_main_count);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("地图找车");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setInfoWindowAdapter(this);
			aMap.setOnInfoWindowClickListener(this);
		}
		// 有定位就先移到定位的地方（location 纬度，longitude 经度）
		if (!StringUtils.isEmpty(sp.getString("location", "")) && !StringUtils.isEmpty(sp.getString("longitude", ""))) {
			// The stored strings must be numeric, because Double.parseDouble throws
			// NumberFormatException on anything else.
			LatLng latLng = new LatLng(Double.parseDouble(sp.getString("location", "")),
					Double.parseDouble(sp.getString("longitude", "")));
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
		}
	}

	// 获取地图上的车辆
	private void netData() {
		RequestParams rq = new RequestParams();
		// With nothing saved, city, latitude and longitude are all sent as empty strings.
		rq.put("city", sp.getString("map_city", ""));
		rq.put("latitude", sp.getString("location", ""));
		rq.put("longitude", sp.getString("longitude", ""));
		ceartDialog();
		NearHttpClient.get(ConstantValue.CAR_MAP, rq, new AsyncHttpResponseHandler() {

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
				if (StringUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					// Only status "yes" is treated as success; otherwise the server message is
					// toasted and no markers are added.
					if (json.optString("status").equals("yes")) {
						JSONArray array = new JSONArray(json.optString("cars"));
						for (int i = 0; i < array.length(); i++) {
							// Each entry goes through carModel, which replaces absent nested
							// objects with empty ones, so missing fields yield 0 or "" instead of
							// throwing.
							mList.add(carModel(array.getJSONObject(i)));
						}
						// The count reflects mList.size() after this response has been appended.
						marrycarmap_main_count.setText("附近共有" + mList.size() + "辆婚车，点标记查看详情");
						addMarkers();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 每辆车一个标记，车放在标记的 object 里
	 */
	private void addMarkers() {
		for (int i = 0; i < mList.size(); i++) {
			CarModels car = mList.get(i);
			MarkerOptions markerOption = new MarkerOptions();
			// The getter and the JSON key at the "longtitude" parse both use that spelling, so the
			// key must match the server's field exactly.
			markerOption.position(new LatLng(car.getLatitude(), car.getLongtitude()));
			markerOption.title(car.getCar_name()).snippet(car.getAddress());
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map));
			Marker marker = aMap.addMarker(markerOption);
			// The car object is what lets getInfoWindow and onInfoWindowClick recover the car from
			// a tapped marker.
			marker.setObject(car);
		}
		// 没有定位时移到第一辆车
		if (mList.size() > 0 && StringUtils.isEmpty(sp.getString("location", ""))) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(mList.get(0).getLatitude(), mList.get(0).getLongtitude()), 12));
		}
	}

	/**
	 * 车辆数据，字段同收藏列表（Favorite/lists）的车
	 */
	private CarModels carModel(JSONObject js) {
		CarModels car = new CarModels();
		car.setCar_id(js.optInt("car_id"));
		car.setCar_name(js.optString("car_name"));
		car.setAddress(js.optString("address"));
		car.setBasic_miles(js.optInt("basic_miles"));
		car.setBasic_time(js.optInt("basic_time"));
		// jsonObject never returns null, so with no "brand" the id reads as 0 and the name as "".
		JSONObject js_brand = jsonObject(js, "brand");
		car.setBrand_id(js_brand.optInt("id"));
		car.setBrand_name(js_brand.optString("name"));
		car.setCount(js.optString("count"));
		car.setGood_evaluate(js.optString("good_evaluate"));
		car.setGood_car_owners(js.optInt("good_car_owners"));
		car.setCity(js.optString("city"));
		car.setColor(js.optString("color"));
		car.setDay_rent(js.optInt("day_rent"));
		car.setDeposit(js.optInt("deposit"));
		car.setDescription(js.optString("description"));
		car.setDisplacement(js.optString("displacement"));
		JSONObject js_driver = jsonObject(js, "driver");
		car.setDriver_driverid(js_driver.optInt("driverid"));
		car.setDriver_name(js_driver.optString("name"));
		car.setDriver_mobile(js_driver.optString("mobile"));
		car.setDriver_license(js_driver.optString("license"));
		car.setHeader_price(js.optInt("header_price"));
		car.setIs_recommend(js.optInt("is_recommend"));
		car.setIsblock(js.optInt("isblock"));
		// org.json's optDouble returns NaN when the key is missing or not numeric.
		car.setLatitude(js.optDouble("latitude"));
		car.setLongtitude(js.optDouble("longtitude"));
		car.setMarket_price(js.optInt("market_price"));
		JSONObject js_memberid = jsonObject(js, "memberid");
		car.setMemberid_id(js_memberid.optInt("id"));
		car.setMemberid_gender(js_memberid.optString("gender"));
		car.setMemberid_realname(js_memberid.optString("realname"));
		car.setMemberid_mobile(js_memberid.optString("mobile"));
		car.setMemberid_avatar(js_memberid.optString("avatar"));
		car.setMemberid_orderRate(js_memberid.optString("orderRate"));
		car.setNumber(js.optString("number"));
		car.setOut_miles_price(js.optInt("out_miles_price"));
		car.setOut_time_price(js.optInt("out_time_price"));
		car.setPic(js.optString("pic"));
		// When "pic" is a non-empty array, its first element's img_url becomes the image URL;
		// otherwise img_url is left unset.
		JSONArray pics = js.optJSONArray("pic");
		if (pics != null && pics.length() > 0) {
			car.setImg_url(pics.optJSONObject(0).optString("img_url"));
		}
		car.setProvince(js.optString("province"));
		car.setRef_price(js.optInt("ref_price"));
		car.setRegistered_year(js.optInt("registered_year"));
		car.setRent(js.optInt("rent"));
		car.setSeat(js.optInt("seat"));
		JSONObject js_series = jsonObject(js, "series");
		car.setSeries_id(js_series.optInt("id"));
		car.setSeries_name(js_series.optString("name"));
		JSONObject js_skylight = jsonObject(js, "skylight");
		car.setSkylight_id(js_skylight.optInt("id"));
		car.setSkylight_name(js_skylight.optString("name"));
		car.setSchedule(js.optString("schedule"));
		car.setStatus(js.optInt("status"));
		car.setTown(js.optString("town"));
		car.setType(js.optString("type"));
		// Distance is always blank here; this response does not supply it.
		car.setDistance("");
		car.setThumb_url(js.optString("thumb_url"));
		JSONObject js_evaluate = jsonObject(js, "evaluate");
		car.setEvaluate_totalscore(js_evaluate.optInt("totalscore"));
		car.setEvaluate_num(js_evaluate.optInt("num"));
		car.setEvaluate_eva(js_evaluate.optString("eva"));
		return car;
	}

	// 取子对象，没有就是空对象
	private JSONObject jsonObject(JSONObject js, String name) {
		// optJSONObject gives null both when the key is absent and when its value is not an
		// object; both cases become an empty object.
		JSONObject object = js.optJSONObject(name);
		if (object == null) {
			object = new JSONObject();
		}
		return object;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// The cast depends on addMarkers having set a CarModels on every marker.
		CarModels car = (CarModels) marker.getObject();
		// A fresh view is inflated on each call, so nothing from a previously opened window
		// carries over.
		View view = LayoutInflater.from(this).inflate(R.layout.marrycarmapactivity_info, null);
		TextView name = (TextView) view.findViewById(R.id.marrycarmap_info_name);
		TextView price = (TextView) view.findViewById(R.id.marrycarmap_info_price);
		TextView address = (TextView) view.findViewById(R.id.marrycarmap_info_address);
		TextView more = (TextView) view.findViewById(R.id.marrycarmap_info_more);
		name.setText(car.getCar_name());
		// The price shown is the rent field, labelled per half day.
		price.setText("￥" + car.getRent() + "/半天");
		address.setText(car.getAddress());
		// The link and onInfoWindowClick use the same isEmptyInt test on car_id, so the link shows
		// exactly when a click would open details.
		more.setVisibility(StringUtils.isEmptyInt(car.getCar_id()) ? View.GONE : View.VISIBLE);
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returns null because getInfoWindow already supplies the whole window.
		return null;
	}

	/**
	 * 点信息窗：有车辆编号就进车辆详情
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		CarModels car = (CarModels) marker.getObject();
		if (!StringUtils.isEmptyInt(car.getCar_id())) {
			Bundle bundle = new Bundle();
			// The whole CarModels is passed as a Serializable under "car" rather than just its id.
			bundle.putSerializable("car", car);
			ActivityTools.goNextActivity(this, CarParticulars.class, bundle);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("地图找车页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("地图找车页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
