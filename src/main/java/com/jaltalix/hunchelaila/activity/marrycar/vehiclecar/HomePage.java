/*
 * Shows the owner home screen: a four-entry grid whose adapter is built from an order count, and
 * an auto-rotating banner carousel above it. onCreate calls netRead(1), which reads the member id
 * from the "is_login" preferences and fetches the count. When the count arrives it rebuilds the
 * grid and starts the banner request through viewPage. The banner reply reaches handler, which
 * parses it and builds the pages and dots in viewPagers. A task started in onStart and shut down
 * in onStop posts to handlers every two seconds so the pager advances on the main thread, and the
 * static mhandler turns a message with what 0 into a count refresh.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.activity.marrycar.community.NewCommunity;
import com.jaltalix.hunchelaila.activity.my.MyAccount;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelDingDanGuanLi;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeCar;
import com.jaltalix.hunchelaila.adapter.HomePagerAdapter;
import com.jaltalix.hunchelaila.adapter.MyCarouselbannerAdapter;
import com.jaltalix.hunchelaila.adapter.MyPageChangeListener;
import com.jaltalix.hunchelaila.bean.Banner;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.Carouselbanner;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.view.MyGridView;
import com.jaltalix.hunchelaila.view.ScrollViewExtend;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage extends Activity {

	/**
	 * Banner entries parsed from the banner reply; its size sets how many pages and dots
	 * viewPagers builds.
	 */
	private List<Banner> mLists_pic;
	private HomePagerAdapter adapter;
	private MyGridView homepage_gridview;
	private ScrollViewExtend scrollview;

	private int currentItem = 0; // 当前图片的索引号
	private List<ImageView> imageViews; // 滑动的图片集合
	private List<View> dots; // 图片标题正文的那些点

	private LinearLayout lin;

	private ViewPager viewPager;

	/**
	 * Set by netRead, which onCreate calls, so it is already non-null when init reads the login
	 * flag during onResume.
	 */
	private SharedPreferences sp = null;

	/**
	 * Created anew in each onStart and shut down in each onStop, so the carousel rotates only
	 * while the activity is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	@SuppressLint("HandlerLeak")
	private Handler handlers = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// Wraps to the first image; starts from the page shown now, so a manual swipe is kept.
			currentItem = (viewPager.getCurrentItem() + 1) % (imageViews.size());
			viewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * Receives the reply to the banner request started in viewPage; an empty body is ignored and a
	 * body that is not valid JSON is only logged.
	 */
	private HttpClientHandle handler = new HttpClientHandle(this, true) {

		@Override
		protected void succeed(String json) {
			super.succeed(json);
			if (!TextUtils.isEmpty(json)) {
				try {
					JSONObject job = new JSONObject(json.toString());
					int code = job.optInt("code");
					if (code == 200) {
					}
					// The banner list must be replaced before viewPagers, which builds one image
					// and one dot per entry.
					mLists_pic = new Carouselbanner().analysisDates(json);
					viewPagers(json);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	};

	/**
	 * Right-hand title text handler: opens a fixed web page with a VIEW intent and leaves the
	 * choice of app to the system.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri
					.parse("https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID");
			intent.setData(content_url);
			startActivity(intent);

		}
	};
	private ImageLoader imageLoader;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		// Both types fetch the order count and rebuild the grid with it; type 1 then requests the
		// banners.
		netRead(1);
	};

	@Override
	public void onResume() {
		super.onResume();

		initHandler();
		setscrllow();
		init();
	}

	/**
	 * Order count as text from the last successful count request; it stays "0" until a count
	 * request succeeds.
	 */
	private String count = "0";

	private void setscrllow() {
		homepage_gridview = (MyGridView) findViewById(R.id.homepage_gridview);
		// Built with whatever count holds at this moment; netRead replaces this adapter when a new
		// count arrives.
		adapter = new HomePagerAdapter(HomePage.this, count);

		scrollview = (ScrollViewExtend) findViewById(R.id.scrollview);
		View linea_head = (View) findViewById(R.id.linea_head);
		homepage_gridview.setAdapter(adapter);
		Utils.scrollToBottom(scrollview, linea_head);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void viewPagers(final String json) {
		imageViews = new ArrayList<ImageView>();
		for (int index = 0; index < mLists_pic.size(); index++) {
			final ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

			imageLoader.displayImage(mLists_pic.get(index).getPic(), imageView,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			imageView.setScaleType(ScaleType.FIT_XY);
			imageViews.add(imageView);
			// Only the first four banners get a click handler, and each passes the raw json and
			// its own index to Carouselbanner; tapping the third page, for example, passes 2.
			// Pages from index 4 on do nothing when tapped.
			if (index == 0) {
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Carouselbanner(HomePage.this, json, 0);
					}
				});
			} else if (index == 1) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new Carouselbanner(HomePage.this, json, 1);
					}
				});

			} else if (index == 2) {
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Carouselbanner(HomePage.this, json, 2);
					}
				});
			} else if (index == 3) {
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Carouselbanner(HomePage.this, json, 3);
					}
				});
			}
		}

		lin = (LinearLayout) this.findViewById(R.id.lin);
		dots = new ArrayList<View>();
		for (int i = 0; i < mLists_pic.size(); i++) {
			View v = new View(this);
			v.setLayoutParams(new LayoutParams(20, 20));
			// The first dot starts focused to match page 0, and every other dot starts normal.
			if (i == 0) {
				v.setBackground(getResources().getDrawable(
						R.drawable.dot_focused));
            }else {
    			v.setBackground(getResources().getDrawable(R.drawable.dot_normal));
			}
			lin.addView(v);
			dots.add(v);
		}
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new MyCarouselbannerAdapter(mLists_pic, imageViews));
		// currentItem is an int, so its value at this moment is handed over, and later changes
		// made in handlers do not reach the listener.
		viewPager
				.setOnPageChangeListener(new MyPageChangeListener(currentItem,
						dots));
	}

	// 换行切换任务 每隔两秒切换一次
	private class ScrollTask implements Runnable {

		public void run() {
			// the banner may not be loaded yet
			if (viewPager == null || imageViews == null || imageViews.isEmpty()) {
				return;
			}
			synchronized (viewPager) {
				// The next index is worked out in handlers on the main thread, e.g. with 4 images item 3
				// goes to 0. The guard above keeps the size above zero, so the modulo cannot
				// divide by zero.
				// This runs on the executor thread, so the page change is posted to handlers and
				// setCurrentItem runs on the main thread.
				handlers.obtainMessage().sendToTarget();
			}
		}

	}

	public void onStart() {
		// The first tick comes one second after start, then one every two seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	public void onStop() {
		// shutdown stops further ticks, but a message already posted to handlers can still move
		// the pager once.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Static and replaced on every onResume. A message with what 0 refetches the order count
	 * without requesting banners again.
	 */
	public static Handler mhandler = null;

	private void initHandler() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					netRead(2);
					break;
				}
			}
		};
	}

	/**
	 * Type 1 also loads the banners after the count arrives, and any other type only refreshes the
	 * count. The image loader is set up here, before any banner reply, because viewPagers uses it.
	 * A member id missing from preferences is sent as "0".
	 */
	protected void netRead(final int type) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		sp = getSharedPreferences("is_login", Context.MODE_PRIVATE);
		RequestParams params = new RequestParams();
		params.put("memberid", "" + sp.getInt("memberid", 0));
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/Car/CountorderRead",
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String responses) {
						super.onSuccess(responses);
						if (!TextUtils.isEmpty(responses)) {
							try {
								JSONObject object = new JSONObject(
										responses);
								// Any status other than "yes" leaves count and the grid unchanged.
								// The data field is parsed as a second JSON object, so a data of
								// {"count":"3"} sets count to "3".
								if (object.optString("status").equals("yes")) {
									JSONObject	ob = new JSONObject(object.optString("data"));
									 count = ob.optString("count");
									if (type == 1) {
										viewPage();
									}
									// The count reaches the adapter only through its constructor,
									// so a fresh adapter is built and set for each new value.
									adapter = new HomePagerAdapter(HomePage.this, count);
									homepage_gridview.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	private void init() {
		new TitleBuilder(HomePage.this).setMiddleTitleText("婚车来啦车主")
				.setRightText("在线客服").setRightTextOrImageListener(listener);
		
		// Positions 0, 1 and 3 need the saved login flag and send a logged-out user to
		// RegisterActivity instead. Position 2 opens the community for anyone, and any other
		// position does nothing.
		homepage_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0: // 我的订单
					if (sp.getBoolean("login", false)) {
						
						ActivityTools.goNextActivity(HomePage.this,
								YeelDingDanGuanLi.class);
					} else {
						ActivityTools.goNextActivity(HomePage.this,
								RegisterActivity.class);
					}

					break;
				case 1: // 我的钱包
					if (sp.getBoolean("login", false)) {
						ActivityTools.goNextActivity(HomePage.this,
								MyAccount.class);

					} else {
						ActivityTools.goNextActivity(HomePage.this,
								RegisterActivity.class);
					}

					break;
				case 2: // 互动社区
						ActivityTools.goNextActivity(HomePage.this,
								NewCommunity.class);
					break;
				case 3: // 允尼车
					if (sp.getBoolean("login", false)) {
						ActivityTools.goNextActivity(HomePage.this,
								YeelNieeCar.class);

					} else {
						ActivityTools.goNextActivity(HomePage.this,
								RegisterActivity.class);
					}
					break;
				}
			}
		});

	}

	/**
	 * Sends the banner query on a new thread through HttpClientUtils, and the reply comes back
	 * through handler. The list is set to empty here and replaced when the reply succeeds.
	 */
	private void viewPage() {
		HttpClientUtils clien = new HttpClientUtils(handler);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("v", "1"));
		list.add(new BasicNameValuePair("product", "2"));
		list.add(new BasicNameValuePair("position", "1"));

		list.add(new BasicNameValuePair("method", "App.Resource.getSource"));
		clien.post(list);
		new Thread(clien).start();
		mLists_pic = new ArrayList<Banner>();
	}
}
