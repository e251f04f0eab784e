/*
 * Lets the user pick a vehicle location on an AMap 2D map and stores it in the "price" shared
 * preferences. The map uses this activity as its location source, so an AMapLocationClient starts.
 * The first fix zooms in and pins a marker at the screen centre, and the map then slides under
 * that fixed pin. Each time the camera stops, the centre point is staged as latitude and longitude
 * and reverse-geocoded. The result becomes the marker's title and stages city and province. All of
 * these edits wait in one shared editor and are written only when the confirm button in the info
 * window commits them together with the address.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择车辆所属地
 */
public class AddCarMap extends BaseActivity implements LocationSource,
		AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
	private MapView mapView;
	private AMap aMap = null;
	/**
	 * The single centre pin. It is null until the first location fix, and every callback that
	 * touches it checks for that.
	 */
	Marker markers = null;
	private GeocodeSearch geocoderSearch;
	private TextView car_returnname, advancedserch_activity_tvName;
	private SharedPreferences sp = null;
	/**
	 * One editor for the whole screen. Values put by getAddress and onRegeocodeSearched stay
	 * pending until the commit in the info window's confirm handler.
	 */
	private SharedPreferences.Editor ed = null;
	/**
	 * Latitude and longitude of the first fix, written only in initMarker.
	 */
	private double x, y;

	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarmap_map);
		ExitApplication.getInstance().addActivity(this);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// init must run after mapView.onCreate so that getMap returns a map. It also creates the
		// editor that getAddress needs later.
		init();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		sp = getSharedPreferences("price", MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("车辆地点");

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.img_bg_mapview));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		// Setting this activity as the location source before enabling my-location makes the map
		// call activate, which starts the location client.
		aMap.setLocationSource(this);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnCameraChangeListener(this);
		aMap.setMyLocationEnabled(true);
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
	}

	// 以动画方式改变可视区域
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);

	}

	// 定位成功后回调函数
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		isShowing();
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			}
		}
		// Unlike the blue dot above, the marker is built from any non-null fix, whatever its error
		// code.
		if (amapLocation != null) {
			initMarker(amapLocation);
		}

	}

	private void initMarker(AMapLocation aLocation) {
		// Only the first fix builds the marker. Later fixes leave it alone, so the pin does not
		// follow the device after that.
		if (markers == null) {
			// Zoom level 19 is animated over 1000 ms. The camera movement hides the info window
			// through onCameraChange, and when the camera settles it triggers a reverse geocode of
			// the centre.
			CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(19);
			changeCamera(mCameraUpdate, null);
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			x = aLocation.getLatitude();
			y = aLocation.getLongitude();
			LatLng latLng = new LatLng(x, y);
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);
			markerOption.title(aLocation.getAddress()).snippet("");
			markerOption.draggable(false);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.img_bg_map));
			Marker marker = aMap.addMarker(markerOption);
			// Pinning by pixels to half the display size keeps the marker at the screen centre
			// while the map pans, so the camera target seen in onCameraChangeFinish is the point
			// under the pin. For example, a 1080 by 1920 display puts the pin at pixel 540, 960.
			marker.setPositionByPixels(width / 2, height / 2);// 设置初始位置
			marker.setDraggable(false);// 设置Marker不可拖动
			marker.showInfoWindow();
			markers = marker;
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The client is built only once, and a later activate call only replaces the listener.
		// After that, onResume and onPause start and stop it.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
			ceartDialog();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null is enough here because getInfoWindow supplies the whole window.
		return null;
	}

	/**
	 * 自定义infowindow窗口，点击确定后保存地址并返回
	 */
	@Override
	public View getInfoWindow(final Marker marker) {
		// The title is read when the window is built, so calling showInfoWindow after setTitle
		// displays the new address.
		View view = LayoutInflater.from(this).inflate(R.layout.addcarmap_main, null);
		TextView tvname = (TextView) view.findViewById(R.id.addcarmap_main_tvcity);
		TextView tvsubimg = (TextView) view.findViewById(R.id.addcarmap_main_qd);
		tvname.setText(" " + marker.getTitle());
		tvsubimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Commits the address along with every value staged earlier in the shared editor:
				// latitude and longitude, plus city and province if a geocode result has been
				// applied.
				ed.putString("address", marker.getTitle());
				ed.commit();
				finish();
			}
		});
		return view;
	}

	// 地图移动中，隐藏信息窗口
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// Hiding the window while the map moves also lets onRegeocodeSearched update the title,
		// since it only acts while the window is hidden.
		if (markers != null) {
			if (markers.isInfoWindowShown()) {
				markers.hideInfoWindow();
			}
		}
	}

	// 地图移动完成后调用
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LatLng target = cameraPosition.target;
		LatLonPoint latLonPoint = new LatLonPoint(target.latitude,target.longitude);
		getAddress(latLonPoint);
	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Coordinates are staged before the asynchronous query, so they stay pending even if the
		// geocode fails or finds no usable address.
		ed.putString("latitude", latLonPoint.getLatitude() + "");
		ed.putString("longitude", latLonPoint.getLongitude() + "");
		// Searches within a 10 metre radius, with the point given in AMap coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10,
				GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 0 is handled. Any other code leaves the title and the staged city and
		// province unchanged.
		if (rCode == 0) {
			if (result == null
					|| result.getRegeocodeAddress() == null
					|| result.getRegeocodeAddress().getFormatAddress() == null) {

			} else if (result != null
					&& result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String formatAddress = result.getRegeocodeAddress()
						.getFormatAddress();
				String citys = result.getRegeocodeAddress().getCity();
				String province = result.getRegeocodeAddress().getProvince();

				// Continues only when the formatted address is non-empty and at least one of city
				// and province is non-empty.
				if (!formatAddress.equals("") && !(citys.equals("") && province.equals(""))) {
					if (formatAddress.indexOf("市") > -1) {
						// Takes the text from the first 市 onward. For example, "A省B市C区D路" gives
						// "市C区D路", and substring(1) below drops the 市, leaving "C区D路" as the
						// title.
						String city = formatAddress.substring(formatAddress.indexOf("市"), formatAddress.length());
						if (markers != null) {
							// A result that arrives while the window is still showing is dropped,
							// and the pin keeps its earlier title.
							if (markers.isInfoWindowShown()) {
							} else {
								// For these four province names, the province name itself is
								// stored as the city. Every other province uses the geocoder's
								// city field.
								if (province.equals("北京市")) {
									ed.putString("city", "北京市");
								} else if (province.equals("天津市")) {
									ed.putString("city", "天津市");
								} else if (province.equals("上海市")) {
									ed.putString("city", "上海市");
								} else if (province.equals("重庆市")) {
									ed.putString("city", "重庆市");
								} else {
									ed.putString("city", citys);
								}
								ed.putString("province", province);
								markers.setTitle(city.substring(1, city.length()));
								markers.showInfoWindow();
							}
						}
					}
				}
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Restarts updates only once activate has created the client. Before that, the map's own
		// activation starts it.
		if (mlocationClient != null) {
			mlocationClient.startLocation();
		}
		MobclickAgent.onPageStart("添加车辆地点页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("添加车辆地点页面");
		MobclickAgent.onPause(this);
		// Stops updates while the screen is in the background. The client stays alive until
		// deactivate.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
		}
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
		// deactivate stops and releases the client and clears the listener.
		deactivate();
	}

}
