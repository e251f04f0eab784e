package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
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
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图添加车辆地点
 */
public class YeelSetCarMap extends BaseActivity implements OnGeocodeSearchListener, LocationSource,
						      OnCameraChangeListener, InfoWindowAdapter,AMapLocationListener{	
	private MapView mapView	= null;
	private AMap aMap=null;	
	Marker marker = null;	
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private double x;
	private double y;
	private TextView car_returnname, advancedserch_activity_tvName;
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;
	private Editor ed = null;
	private GeocodeSearch geocoderSearch;
	String City = "";
	String province = "";
	String address = "";
	String town = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addcarmap_map);
		ExitApplication.getInstance().addActivity(this);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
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
		sps = getSharedPreferences("is_login", MODE_PRIVATE);
		ed = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("车辆地点");
		car_returnname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();		
			}
		});
	}	
	private void setUpMap() {
		// 自定义系统定位蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// 自定义定位蓝点图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(
				R.drawable.img_bg_mapview));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.BLACK);
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(1);
		// 自定义精度范围的圆形填充颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setOnCameraChangeListener(this);// 移图监听
		// 显示定位层并触发定位
		aMap.setMyLocationEnabled(true);
		aMap.setInfoWindowAdapter(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);

	}
	/**
	 * 移动地图
	 */
	private void changeCamera(CameraUpdate update,
			AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 1000, callback);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (mlocationClient != null) {
			mlocationClient.startLocation();
		}
		MobclickAgent.onPageStart("添加车辆地点页面");
		MobclickAgent.onResume(this);
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		MobclickAgent.onPageEnd("添加车辆地点页面");
		MobclickAgent.onPause(this);
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
		}
	}	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		deactivate();
	}
	
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		isShowing();
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} 
		}
		if (amapLocation != null) {
			initMarker(amapLocation);
		}
	}
	private void initMarker(AMapLocation aLocation) {
		if (marker == null) {
			changeCamera(
					CameraUpdateFactory.zoomTo(19),
					null);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			x = aLocation.getLatitude();
			y = aLocation.getLongitude();
			LatLng latLng = new LatLng(x, y);
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);
			markerOption.title(aLocation.getAddress()).snippet("");
			markerOption.draggable(false);
			markerOption.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.img_bg_map));
			Marker marker = aMap.addMarker(markerOption);
			// 标记固定在屏幕中心
			marker.setPositionByPixels(width / 2, height / 2);
			marker.setDraggable(false);
			marker.showInfoWindow();

			this.marker = marker;
		}

	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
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
	public View getInfoContents(final Marker marker) {
		return null;
	}
	/**
	 * 点击标记覆盖
	 */
	@Override
	public View getInfoWindow(final Marker marker) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.addcarmap_main, null);
		TextView tvname = (TextView) view.findViewById(R.id.addcarmap_main_tvcity);
		TextView tvsubimg = (TextView) view.findViewById(R.id.addcarmap_main_qd);
		tvname.setText(" "+marker.getTitle());
		tvsubimg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ed.putString("address", marker.getTitle());
				ed.commit();
				NetData();

			}
		});
		return view;
	}
	protected void NetData() {
		RequestParams req = new RequestParams();
		req.put("memberid", "" + sps.getInt("memberid", 0));
		req.put("carid", "" + sps.getInt("carid", 0));
		req.put("access_token", sps.getString("access_token", ""));
		req.put("latitude", "" + latitude);
		req.put("longitude", "" + longitude);
		req.put("city", City);
		req.put("province", province);
		req.put("address", address);
		req.put("town", town);
		ceartDialog();
		NearHttpClient.post(
				getApplicationContext(),
				"http://v4.api.example/v3/Car/setLocation",
				req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String url) {
						super.onFailure(throwable, url);
						showToast();
						isShowing();
					}
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						isShowing();
						try {
							JSONObject json = new JSONObject(arg0);
							if (!json.optString("status").equals("yes")) {
								showToast(json.optString("message"));
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showToast();
							return;
						}
						showToast("修改成功");
						finish();
					}
				});
	}
	/**
	 * 地图刷新
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		if (this.marker != null && marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		LatLng target = cameraPosition.target;

		LatLonPoint latLonPoint = new LatLonPoint(target.latitude,
				target.longitude);
		latitude = target.latitude;
		longitude = target.longitude;
		getAddress(latLonPoint);

	}
	double latitude;
	double longitude;
	public void getAddress(final LatLonPoint latLonPoint) {
		ed.putString("latitude", "" + latLonPoint.getLatitude());
		ed.putString("longitude", "" + latLonPoint.getLongitude());
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);		
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}
	/**
	 * 根据经纬度获取地址
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress();
				String citys = result.getRegeocodeAddress().getCity();
				String provinces = result.getRegeocodeAddress().getProvince();
				int start = addressName.indexOf("市");
				if (start > -1) {
					String city = addressName.substring(
							addressName.indexOf("市"),
							addressName.length());
					if (marker != null && !marker.isInfoWindowShown()) {
						if (provinces.equals("北京市")) {
							ed.putString("city", "北京市");
						} else if (provinces.equals("天津市")) {
							ed.putString("city", "天津市");
						} else if (provinces.equals("上海市")) {
							ed.putString("city", "上海市");
						} else if (provinces.equals("重庆市")) {
							ed.putString("city", "重庆市");
						} else {
							ed.putString("city", citys);
						}
						province = provinces;
						address = addressName;
						if(citys.equals("")){
							City = provinces;
						}else{
							City = citys;
						}
						town = result.getRegeocodeAddress().getTownship();
						ed.putString("province", provinces);
						marker.setTitle(city.substring(1, city.length()));
						marker.showInfoWindow();
					}
				}
			} 
		} 
	}
}
