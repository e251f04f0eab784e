/*
 * Hosts a two-page ViewPager whose pages are the decor views of two embedded activities,
 * YeelNieebActivity and YeelNieeCarTeam, started through a LocalActivityManager. Two text tabs
 * switch pages and turn red or black to mark the current page, while a cursor image slides beneath
 * them by translate animation. The title bar's left action and the Back key both open
 * MainTabActivity with "first" set to 0, and the right action opens a web page in WebViews.
 * onCreate has to create the manager and dispatch its create before init, because initPagerViewer
 * starts the embedded activities through it.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.adapter.MyPagerAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class YeelNieeCar extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ImageLoader imageLoder = null;
	private SharedPreferences sp;
	private TextView bt_cart_all, bt_cart_low;
	private LocalActivityManager manager;
	private ViewPager pager;
	private ArrayList<View> list;
	private ImageView cursor;// 移动条图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeelnieecar);
		// The manager has to exist and receive the create call before init starts the embedded
		// activities through getView.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		init();
	}

	private void init() {
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setMiddleTitleText("车辆管理")
				.setLeftTextOrImageListener(listener).setRightText("在线客服")
				.setRightTextOrImageListener(listeners);
		initTextView();
		initPagerViewer();
		InitImageView();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is consumed, returning true, so the default Back handling
		// never finishes this activity; every other key goes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {// 监听按键的按下事件
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 监听是否是点击的返回键
				Bundle mBundle = new Bundle();
				mBundle.putInt("first", 0);
				ActivityTools.goNextActivity(YeelNieeCar.this,
						MainTabActivity.class, mBundle);
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void initTextView() {
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		imageLoder = ImageLoader.getInstance();
		// Initializes the shared ImageLoader singleton with a default configuration each time this
		// screen builds its views.
		imageLoder
				.init(ImageLoaderConfiguration.createDefault(YeelNieeCar.this));
		bt_cart_all = (TextView) findViewById(R.id.bt_cart_all);
		bt_cart_low = (TextView) findViewById(R.id.bt_cart_low);
		// Index 0 selects the YeelNieebActivity page and index 1 the YeelNieeCarTeam page,
		// matching the order in initPagerViewer.
		bt_cart_all.setOnClickListener(new MyOnClickListener(0));
		bt_cart_low.setOnClickListener(new MyOnClickListener(1));
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.journey_img_bg_titile_buttom).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor within one half of the screen: on a 1080 px screen with a 120 px
		// image, offset = (540 - 120) / 2 = 210.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// Sets the cursor's start position through its image matrix; the translate animations
		// below are then measured from that position.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Distance between the cursor spots of two neighbouring tabs: with offset 210 and width
		// 120, one = 540, half the screen, and two = 1080.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		Animation animation = null;
		// Tabs are recoloured first, while currIndex still holds the old page, which picks the
		// animation's starting point.
		setCurrentTabItem(arg0);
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
				// Leaving page 0 for page 1, the cursor runs from offset to one; after the 300 ms
				// run, setFillAfter keeps it at the end point.
				animation = new TranslateAnimation(offset, one, 0, 0);
			} else if (currIndex == 2) {
				animation = new TranslateAnimation(two, one, 0, 0);
			}
			break;
		default:
			break;
		}
		// The new page is stored only after the old one has chosen the animation.
		currIndex = arg0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Right title action: opens WebViews with a fixed chat page address passed as "url".
	 */
	private View.OnClickListener listeners = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle mBundles = new Bundle();
			mBundles.putString("url",
					"https://static.meiqia.com/dist/standalone.html?eid=YOUR_MEIQIA_EID");
			ActivityTools.goNextActivity(YeelNieeCar.this, WebViews.class,
					mBundles);
		}
	};

	/**
	 * Left title action, leading to the same place as the Back key.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("first", 0);
			ActivityTools.goNextActivity(YeelNieeCar.this,
					MainTabActivity.class, mBundle);
		}
	};

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.viewpagers);
		list = new ArrayList<View>();
		// The order in which pages enter the list fixes the tab indices: "A" is page 0 and "B" is
		// page 1; the strings are the manager's keys for the embedded activities.
		Intent intent = new Intent(this, YeelNieebActivity.class);
		list.add(getView("A", intent));
		Intent intent2 = new Intent(this, YeelNieeCarTeam.class);
		list.add(getView("B", intent2));
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		// Tab 0 is coloured directly because setCurrentItem(0) runs before the page listener is
		// attached, so onPageSelected never fires for it.
		setCurrentTabItem(0);
		pager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private View getView(String id, Intent intent) {
		// Starting an activity under an id yields its window, whose decor view becomes the page.
		return manager.startActivity(id, intent).getDecorView();
	}

	private void setCurrentTabItem(int id) {
		switch (id) {
		case 0:
			bt_cart_all.setTextColor(getResources().getColorStateList(R.color.red));
			bt_cart_low.setTextColor(getResources().getColorStateList(R.color.black));
			break;
		case 1:
			bt_cart_all.setTextColor(getResources().getColorStateList(R.color.black));
			bt_cart_low.setTextColor(getResources().getColorStateList(R.color.red));
			break;
		}
	}

	/**
	 * Only moves the pager; the tab colours and the cursor update through onPageSelected.
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	}
}
