/*
 * Shows one car's position on an AMap 2D map, taking latitude, longitude and address from the x, y
 * and location extras. onCreate forwards the saved state to the MapView before init runs. init
 * fills the header and calls setUpMap once, which places a fixed marker titled with the address,
 * opens its info window and centers the camera on it at zoom 16. The other lifecycle overrides
 * forward onResume, onPause, onSaveInstanceState and onDestroy to the MapView.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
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
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 车辆位置：地图上标出车辆所在地（extras x 纬度, y 经度, location 地址）
 */
public class CarSiteActivity extends BaseActivity {

	private MapView mapView;
	private AMap aMap = null;
	private TextView car_returnname, advancedserch_activity_tvName, carsite_main_address;
	// x 纬度，y 经度
	private double x, y;
	private String location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carsiteactivity_main);
		ExitApplication.getInstance().addActivity(this);

		mapView = (MapView) findViewById(R.id.carsite_main_map);
		// The MapView gets its saved state here, before init calls getMap on it.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
	}

	private void init() {
		Bundle mBundle = getIntent().getExtras();
		// getDouble returns 0.0 for a missing key, so missing extras put the marker at latitude 0,
		// longitude 0.
		x = mBundle.getDouble("x");
		y = mBundle.getDouble("y");
		location = mBundle.getString("location");

		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		carsite_main_address = (TextView) findViewById(R.id.carsite_main_address);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆位置");
		carsite_main_address.setText(location);
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// aMap starts null on every new instance, so on first run this always builds the map and
		// places the marker once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	/**
	 * 车辆位置放一个标记，显示地址，地图移到那里
	 */
	private void setUpMap() {
		// LatLng takes latitude first, which is why x is passed before y.
		LatLng latLng = new LatLng(x, y);
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latLng);
		markerOption.title(location).snippet("");
		markerOption.draggable(false);
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map));
		Marker marker = aMap.addMarker(markerOption);
		// Opening the info window shows the address title without a tap on the marker.
		marker.showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		MobclickAgent.onPageStart("车辆位置页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("车辆位置页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarding the saved state lets mapView.onCreate receive it again when the activity is
		// recreated.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
