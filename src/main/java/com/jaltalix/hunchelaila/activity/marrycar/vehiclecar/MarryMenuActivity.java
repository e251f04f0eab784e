/*
 * Builds the menu screen: a six-cell grid of entries, a banner carousel filled from the
 * "homeFocus" request, and header controls that open city selection, the map, a chat page and a
 * help page. onCreate runs viewPage (starts the banner request), then data (fills mList), then
 * init (binds views and hands mList to the grid adapter), so data must run before init. A
 * single-thread scheduler started in onStart and shut down in onStop posts an empty message every
 * two seconds. The main-thread handler then moves the carousel to its next page. onResume copies
 * the city stored under "map_city" into the city label, and netUsitData sends that label as its
 * city parameter.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarCombo;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarrySocialActivity;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar.MarryOneKeyDrawCar;
import com.jaltalix.hunchelaila.activity.my.MyEnshrineActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.MarryGridViewBaseAdapter;
import com.jaltalix.hunchelaila.adapter.MyAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.AdvertisementModel;
import com.jaltalix.hunchelaila.bean.Combo;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryMenuActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridview; /* 展示视图 */
	/**
	 * title, img and color are parallel arrays indexed by grid position. data() loops to
	 * color.length, so title and img need at least as many entries or it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] title = { "千款车型    婚车商务   淘车", "婚车套餐", "一键订车", "自由组合", "社区",
			"我的收藏" }; /* title */
	private int[] img = { R.drawable.marry_menu_a, R.drawable.marry_menu_b,
			R.drawable.marry_menu_c, R.drawable.marry_menu_d,
			R.drawable.marry_menu_e, R.drawable.marry_menu_f };/* title 图片 */
	private String[] color = { "#F98061", "#FC9E5E", "#46B4B5", "#E6A4C0",
			"#EC6C7B", "#7395D2" };/* title 颜色 */
	private List<Combo> mList; /* 数据 */
	private ImageView marrymenucar_activity_ditu, marrycar_activity_sousuo/* 客服 */,
			marrymenucar_activity_maptitle_img;/* 城市 */
	private LinearLayout marraycar_activity_linear_map, activity_main_lin_button;/* 按钮事件 */
	private TextView marrymenucar_activity_maptitle_csname;
	
//	广告位 
	private ViewPager viewPager;
	private ImageLoader imageLoader;
	private List<AdvertisementModel> mLists_pic;
	private List<ImageView> imageViews; /* 广告位动态数组 */
	private List<View> dots; /* 广告位指示点 */
	/**
	 * Written and read in handler on the main thread; ScrollTask only prints it.
	 */
	private int currentItem = 0; /* 广告位当前项 */
	private ScheduledExecutorService scheduledExecutorService; /* 广告位定时器 */

	/**
	 * Created during construction, so it handles messages on the main thread, where touching
	 * viewPager is allowed. Example with 3 images while page 2 is shown: (2 + 1) % 3 = 0, so it
	 * returns to the first image.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Wraps to the first image; starts from the page shown now, so a manual swipe is kept.
			currentItem = (viewPager.getCurrentItem() + 1) % imageViews.size();
			viewPager.setCurrentItem(currentItem);
		}

	};
	/**
	 * sp is the "map_xy" store read for "map_city" in onResume; share is the "is_login" store read
	 * for the "login" flag in onItemClick.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences share = null;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.marrymenu_main);
		ExitApplication.getInstance().addActivity(this);
//		广告位
		viewPage();
		data();
		// init passes mList to the grid adapter, so it must follow data().
		init();
	}

	/*** 初始化 ***/
	private void init() {
		// Assigned here in onCreate, which always runs before onResume reads sp.
		sp = this.getSharedPreferences("map_xy", Context.MODE_PRIVATE); /* 经纬度保存对象 */
		share = this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		edit = sp.edit();
		gridview = (GridView) findViewById(R.id.gridview);
		marrymenucar_activity_ditu = (ImageView) findViewById(R.id.marrymenucar_activity_ditu);
		marrymenucar_activity_maptitle_csname = (TextView) findViewById(R.id.marrymenucar_activity_maptitle_csname);
		marraycar_activity_linear_map = (LinearLayout) findViewById(R.id.marraymenucar_activity_linear_map);
		activity_main_lin_button = (LinearLayout) findViewById(R.id.activity_main_lin_button);
		marrymenucar_activity_maptitle_img = (ImageView) findViewById(R.id.marrymenucar_activity_maptitle_img);
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo
				.setImageResource(R.drawable.img_bg_kf);
		// 控件监听
		marrymenucar_activity_ditu.setOnClickListener(this);
		// The map row, the city name and the city icon all open CityActivity, so any of the three
		// can change the city.
		marraycar_activity_linear_map.setOnClickListener(this);
		marrymenucar_activity_maptitle_csname.setOnClickListener(this);
		activity_main_lin_button.setOnClickListener(this);
		marrymenucar_activity_maptitle_img.setOnClickListener(this);
		MarryGridViewBaseAdapter adapter = new MarryGridViewBaseAdapter(
				getApplicationContext(), mList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The chat icon hands a fixed chat URL to UrlData. The help row passes its page to
		// WebViews in a Bundle under the key "url".
		switch (v.getId()) {
		case R.id.marrycar_activity_sousuo:
			UrlData("http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
			break;
		case R.id.marraycar_activity_linear_map:
			/** 城市切换 **/
			ActivityTools.goNextActivity(this, CityActivity.class);
			break;
		case R.id.marrymenucar_activity_ditu:
			/** 地图 **/
			ActivityTools.goNextActivity(this, MarryCarMapActivity.class);
			break;
		case R.id.marrymenucar_activity_maptitle_csname:
			/** 城市切换 **/
			ActivityTools.goNextActivity(this, CityActivity.class);
			break;
		case R.id.marrymenucar_activity_maptitle_img:
			/** 城市切换 **/
			ActivityTools.goNextActivity(this, CityActivity.class);
			break;
		case R.id.activity_main_lin_button:
			Bundle mBundle = new Bundle();
			mBundle.putString("url", "http://v4.api.carservice.example/v3/help/service");
			ActivityTools.goNextActivity(this, WebViews.class,mBundle);
			break;
		default:
			break;
		}
	}

	/*** 网络请求 ***/
	private void netUsitData() {
		// Requests page 1 of packages for the city currently in the label. On code 200 with a
		// "data" field that parses as a JSON array, it opens MarryCarCombo without passing the
		// parsed list. Any other code shows the server's message.
		RequestParams req = new RequestParams();
		req.put("page", "1");
		req.put("city", marrymenucar_activity_maptitle_csname.getText().toString().trim());// city
		// ceartDialog is called before the request, and both callbacks call isShowing first,
		// whatever the outcome.
		ceartDialog();
		NearHttpClient.get("http://v4.api.carservice.example/v3/package/getlist", req,
				new AsyncHttpResponseHandler() {
					/*** 网络 失败回调方法 ***/
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						isShowing();
						showToast();
					}

					/*** 网络 成功回调方法 ***/
					public void onSuccess(String content) {
						super.onSuccess(content);
						isShowing();
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject json = new JSONObject(content
										.toString());
								if (json.optInt("code") == 200) {
									// If "data" is not array text, the constructor throws
									// JSONException, which is caught below, so no screen opens.
									JSONArray array = new JSONArray(
											json.optString("data"));
									if (array != null) {
										ActivityTools.goNextActivity(
												MarryMenuActivity.this,
												MarryCarCombo.class);
									}
								} else {
									showToast(json.optString("message"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The empty default means the label keeps its layout text until a city has been stored
		// under "map_city". Because this runs on every resume, a city saved while another screen
		// was open shows up on return.
		if (!sp.getString("map_city", "").equals("")) {
			marrymenucar_activity_maptitle_csname.setText(sp.getString(
					"map_city", ""));
		}
	}

	/*** 数据 ***/
	private void data() {
		mList = new ArrayList<Combo>();
		// With six colors this makes six Combo items, grid positions 0 to 5.
		for (int i = 0; i < color.length; i++) {
			Combo bo = new Combo();
			bo.setTitle(title[i]);
			bo.setImg(img[i]);
			bo.setBg_color(color[i]);
			mList.add(bo);
		}
	}
	
	
	
	private void viewPage() {
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader is set up with default options each time the screen is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mLists_pic=new ArrayList<AdvertisementModel>();
		imageViews=new ArrayList<ImageView>();
		NearHttpClient.get("http://v4.api.carservice.example/v3/package/homeFocus", null, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				ActivityTools.toastShow(getApplicationContext());
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!content.equals("")) {
					try {
						JSONObject jsObject=new JSONObject(content.toString());
						if (jsObject.optInt("code")==200) {
							JSONArray array =jsObject.optJSONArray("data");
							// Each element is read as a string and parsed again as an object
							// holding "title", "url" and "pic". A non-object element throws
							// JSONException, which ends the loop and skips viewPagers.
							for (int i = 0; array != null && i < array.length(); i++) {
								AdvertisementModel advertisement=new AdvertisementModel();
								String url=array.optString(i);
								JSONObject object=new JSONObject(url);
								advertisement.setTitle(object.optString("title"));
								advertisement.setUrl(object.optString("url"));
								advertisement.setPic(object.optString("pic"));
								mLists_pic.add(advertisement);
							}
						}else {
							showToast(jsObject.optString("message"));
						}
						// This also runs when code is not 200, so the carousel is built with no
						// images. ScrollTask then skips every tick because imageViews is empty.
						viewPagers();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * 初始化图片资源
	 */
	private void viewPagers() {
		// Replaces imageViews with one full-size ImageView per ad. car_placeholder2x is shown
		// until each picture loads.
		imageViews = new ArrayList<ImageView>();
		// 初始化图片资源
		for (int i = 0; i < mLists_pic.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageLoader.displayImage(mLists_pic.get(i).getPic(), imageView,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);
		}

		// The three indicator dots are fixed views from the layout, whatever the number of ads.
		dots = new ArrayList<View>();
		dots.add((View) findViewById(R.id.v_dot0));
		dots.add((View) findViewById(R.id.v_dot1));
		dots.add((View) findViewById(R.id.v_dot2));
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter(mLists_pic,imageViews));
		// currentItem is passed by value, so later changes made by the handler are not seen by the
		// listener.
		viewPager.setOnPageChangeListener(new MyPageChangeListener(currentItem,dots));
	}

	@Override
	protected void onStart() {
		// The first scroll comes 1 second after start, then one every 2 seconds. A new executor is
		// made on every onStart because onStop shuts the old one down, which also cancels its
		// periodic task.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Runs on the scheduler thread, so it never touches views itself; it only posts to handler.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// 广告位尚未加载完成时跳过本次滚动
			if (viewPager == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				// The next index is worked out in handler on the main thread; with 3 images it goes 0, 1, 2, 0.
				handler.obtainMessage().sendToTarget();
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears both the disk and memory image caches on every pause, so banner pictures must be
		// loaded again when next shown.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0, the first title, has no case, so tapping it does nothing. Position 1 opens
		// the package screen only after netUsitData's request succeeds.
		switch (position) {
		case 1:
			netUsitData();
			break;
		case 2:
			ActivityTools.goNextActivity(this,
					MarryOneKeyDrawCar.class);
			break;
		case 3:
			ActivityTools.goNextActivity(this, MarryMotorcadeType.class);
			break;
		case 4:
			Bundle mBundle = new Bundle();
			// MarrySocialActivity receives "type" = 1 in its Bundle.
			mBundle.putInt("type", 1);
			ActivityTools.goNextActivity(this, MarrySocialActivity.class,mBundle);
			break;
		case 5:/* 收藏 */
			// The "login" flag defaults to false, so with nothing stored the user is sent to
			// RegisterActivity instead of the favourites screen.
			if (share.getBoolean("login", false)) {
				ActivityTools.goNextActivity(this, MyEnshrineActivity.class);
			} else {
				ActivityTools.goNextActivity(this, RegisterActivity.class);
			}	
			break;
		}

	}

}
