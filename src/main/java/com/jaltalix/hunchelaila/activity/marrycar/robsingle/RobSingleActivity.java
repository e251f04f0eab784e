/*
 * Screen for grabbing orders: it starts repeated AMap location updates, sets up a title bar with a
 * city selector and a history link, and shows a ViewPager whose tab has a sliding cursor image.
 * The location listener writes the first located city and its coordinates into the map_xy
 * preferences, then clears its first-fix flag so later fixes leave them alone. onResume reads that
 * stored city. It may offer a switch-city dialog, shows the city in the title, and requests page 1
 * of the order list so the count can go into the tab label. onCreate runs mapViewinit, init and
 * viewPage in that order, and init creates the preferences that the listener and onResume read.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CityActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListView.IXListViewListener;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RobSingleActivity extends FragmentActivity implements OnClickListener, IXListViewListener {
	private TextView robsingleactivity_activity_maptitle_csname, car_returnname, addcar_tv_baocun, advancedserch_activity_tvName;
	private ImageView robsingleactivity_activity_maptitle_img, image;
	/**
	 * map_xy preferences: stored city, coordinates and the first-fix flag, written through edit.
	 */
	private SharedPreferences sp = null;
	/**
	 * is_login preferences: the login flag and the cityboolean flag that gates the switch-city
	 * prompt.
	 */
	private SharedPreferences share = null;
	private ActionBar actionBar;
	private XListViewFooter xListViewFooter = null;
	private LinearLayout robsingleactivity_activity_linear_map;
	private XListView mListview;
	List<AdvertisementModel> mLists_pic;

	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private Editor edit;
	private ViewPager viewPagers, mPager;
	private int currIndex;// 当前页卡编号
	/**
	 * Set in InitImage so the cursor sits centered within the first half of the screen.
	 */
	private int offset;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private ArrayList<Fragment> fragmentList;
	private TextView view1,view3;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.robsingleactivity_main);
		ExitApplication.getInstance().addActivity(this);
		mapViewinit();
		init();
		viewPage();
	}

	private void mapViewinit() {
		// 声明AMapLocationClient类对象
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位监听
		mLocationClient.setLocationListener(mLocationListener);
		// 声明AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// Together with setOnceLocation(false), the 2000 ms interval asks for a new fix every two
		// seconds until the client is destroyed in onDestroy.
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		// Mock locations are not accepted.
		mLocationOption.setMockEnable(false);
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();

	}

	private void viewPage() {
		InitTextView();
		// InitImage must run before InitViewPager, because MyOnPageChangeListener reads offset and
		// bmpW when it is constructed.
		InitImage();
		InitViewPager();

	}


	public void InitTextView() {
		
		view1 = (TextView)findViewById(R.id.tv_guid1);
		view1.setTextColor(Color.RED);
		view1.setOnClickListener(new txListener(0));
	}

	/**
	 * 初始化动画
	 */
	public void InitImage() {

		
		image = (ImageView)findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.myjourney_img_bg_titile_buttom).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;// 获取分辨率宽度
		// With a 1080 px screen and a 200 px bitmap, offset = (540 - 200) / 2 = 170, which centers
		// the cursor in the left half.
		offset = ((screenW / 2) - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		image.setImageMatrix(matrix);

	}

	/**
	 * 初始化ViewPager
	 */
	public void InitViewPager() {

		mPager = (ViewPager) findViewById(R.id.viewpagers);
		fragmentList = new ArrayList<Fragment>();

		Fragment btFragment = new RobSingleFirstFragment();

		fragmentList.add(btFragment);

		// The adapter holds a single fragment, so page 0 is the only page.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class txListener implements OnClickListener {

		private int index = 0;

		public txListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);

		}

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Distance between the cursor positions of adjacent tabs: with offset 170 and bmpW 200,
		 * one = 540 (half the screen) and two = 1080.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int arg0) {

			Animation animation = null;
			// Each animation starts at the x position of the tab in currIndex and ends at the
			// position of the newly selected tab.
			switch (arg0) {
			case 0:

				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);

				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);

				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			
			}
			// Stored before the next selection, where it gives the start position of the next
			// animation.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			image.startAnimation(animation);

			// i is the one-based tab number; the label is red while the first tab is selected and
			// grey otherwise.
			int i = currIndex + 1;
			if (i == 1) {
				view1.setTextColor(Color.RED);
				
			} else if (i == 2) {
				view1.setTextColor(Color.GRAY);
				
			}

		}

	}

	private void init() {
		xListViewFooter = new XListViewFooter(this);
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		share = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		edit = sp.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setVisibility(View.GONE);

		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		robsingleactivity_activity_linear_map = (LinearLayout) findViewById(R.id.robsingleactivity_activity_linear_map);

		robsingleactivity_activity_linear_map.setVisibility(View.VISIBLE);
		robsingleactivity_activity_maptitle_csname = (TextView) findViewById(R.id.robsingleactivity_activity_maptitle_csname);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);
		robsingleactivity_activity_maptitle_img = (ImageView) findViewById(R.id.robsingleactivity_activity_maptitle_img);
		advancedserch_activity_tvName.setText("抢单");
		robsingleactivity_activity_linear_map.setOnClickListener(this);
		robsingleactivity_activity_maptitle_csname.setOnClickListener(this);
		robsingleactivity_activity_maptitle_img.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The city layout, city name and arrow image all open the city picker; the history link
		// opens the record screen when the is_login flag is true (default false) and otherwise
		// opens registration.
		switch (v.getId()) {
		case R.id.robsingleactivity_activity_linear_map:
			// 选择城市
			cityMap();
			break;
		case R.id.robsingleactivity_activity_maptitle_csname:
			// 选择城市
			cityMap();
			break;
		case R.id.robsingleactivity_activity_maptitle_img:
			// 选择城市
			cityMap();
			break;
		case R.id.addcar_tv_baocun:
			// 抢单历史信息
			boolean b = share.getBoolean("login", false);
			if (b) {
				ActivityTools.goNextActivity(this, RobSingleRecordActivity.class);
			} else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		mListview.stopRefresh();

	}

	@Override
	public void onLoadMore() {
		mListview.stopLoadMore();
	}

	private void cityMap() {
		ActivityTools.goNextActivity(this, CityActivity.class);
	}

	public void cencal_Dialog(String city) {
		// Either button writes cityboolean = false and commits it, so the prompt shows once and
		// not on later onResume calls; the OK button opens the city picker first.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(R.layout.robsingledoilog);
		TextView textv = (TextView) dialog.findViewById(R.id.tv_tishi);
		textv.setText("定位到你所在的城市是" + city + "，是否切换城市");
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cityMap();
				dialog.dismiss();
				share.edit().putBoolean("cityboolean", false).commit();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				share.edit().putBoolean("cityboolean", false).commit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is loaded until map_city holds a non-empty city.
		if (!sp.getString("map_city", "").equals("")) {

			// The default is true, so the prompt appears on the first resume after a city is
			// stored.
			boolean isloss = share.getBoolean("cityboolean", true);
			if (isloss) {
				cencal_Dialog(sp.getString("map_city", ""));
			}
			robsingleactivity_activity_maptitle_csname.setText(sp.getString("map_city", ""));
			RequestParams req = new RequestParams();
			req.put("type", "1");
			req.put("page", "1");
			if (sp.getString("map_city", "").equals("")) {
				req.put("city", "北京");
			} else {
				req.put("city", sp.getString("map_city", ""));
			}
			// Asks for type 1, page 1 for the stored city; the reply's rob value goes into the tab
			// label, and the plain label is used when rob is missing or empty.
			NearHttpClient.get("http://v4.api.example/v3/RobList/index", req, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if (content != null) {
						try {
							JSONObject json = new JSONObject(content.toString());
							if (json.optInt("code") == 200) {
								if(json.optString("rob").equals("")){
									view1.setText("抢单");
								}else{
									view1.setText("抢单 ( "+json.optString("rob")+" )");
								}
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 定位回调监听
	 */

	AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {

			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					// frist defaults to true and is cleared only after a non-empty city is
					// written, so only the first such fix sets map_city and the coordinates.
					boolean b = sp.getBoolean("frist", true);
					if (b) {
						String cityname = amapLocation.getCity();
						if (!cityname.equals("")) {
							// Drops the last character of the reported city name; a
							// three-character name becomes two characters.
							String city = cityname.substring(0, cityname.length() - 1);
							edit.putString("map_city", city);
							edit.putString("map_citylocation", city);
							edit.putBoolean("frist", false);
							// 存放定位的经纬度
							edit.putString("location", amapLocation.getLatitude() + "");
							edit.putString("longitude", amapLocation.getLongitude() + "");
							edit.commit();
						} else {
							// An empty city name stores the fallback city but leaves frist true,
							// so a later fix can still replace it.
							edit.putString("map_city", "北京");

							edit.commit();
						}

					}

				}
			}
		}
	};

	// 停止定位服务
	private void onstop() {
		mLocationClient.stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client; the interval mode would otherwise keep producing fixes.
		mLocationClient.onDestroy();
	}

}
