/*
 * Builds a three-tab screen: a ViewPager of three fragments with tappable header labels, a cursor
 * image that slides under the selected label, and a panel of info cards and buttons. Whether the
 * panel shows depends on the boolean "login" flag in the "is_login" preferences. onCreate wires
 * the views in init, builds the tabs in viewPage, then creates the static mHandler that lets other
 * code switch tabs by message. Each onResume rereads the login flag and calls goon or show, so the
 * panel follows the stored flag every time the screen comes back to the front.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyJourneyActivity extends BaseActivity implements OnClickListener {
	private LinearLayout my_journey_main_price,my_journey_main_cartype,
	my_journey_main_fangxinzuche,
	my_journey_main_dengl_linearlayout;
	private RelativeLayout my_journey_main_dengl_relate,my_journey_main_relative;
	private Button my_journey_main_lijizhaohunche,my_journey_main_zucheliucheng,
	my_journey_main_lianxikefu;
	/**
	 * Read in onResume for the "login" flag, so init must have assigned it first, which onCreate
	 * ensures.
	 */
	private SharedPreferences sp = null;
	/**
	 * Reassigned in initBook each time onCreate runs, so a newer instance replaces the handler of
	 * an older one.
	 */
	public static Handler mHandler;
	/**
	 * Editor on the same is_login preferences; its only use is storing "html" before the
	 * rental-process screen opens.
	 */
	private Editor ed;
	/**顶部返回按钮*/
	private TextView car_returnname;
	/**标题*/
	private TextView advancedserch_activity_tvName;
	/**可成为搜索按钮*/
	private ImageView marrycar_activity_sousuo;
	
	
	/**顶部table标签***/
	private TextView view1, view2, view3;
	/** 交互提示的小图片 */
	private ImageView image;
	/** 存放Fragment */
	private ArrayList<Fragment> fragmentList;
	/** 屏幕图片偏移量 */
	private int offset;
	/** 当前页卡编号 */
	private int currIndex;
	/** 动画图片宽度 */
	private int bmpW;
	/**
	 * Set in InitViewPager; the label listeners and mHandler both dereference it, so they depend
	 * on viewPage having run.
	 */
	private ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_journey_main);
		ExitApplication.getInstance().addActivity(this);
		// init must come before onResume reads sp. initBook runs last, so mHandler is created only
		// after mPager exists.
		init();
		viewPage();
		initBook();
	}

	/***
	 * 初始化页卡
	 */
	private void viewPage(){
		InitTextView();// 初始化按钮,并设置响应事件
		InitImage();// 初始化动画
		InitViewPager();// 初始化Fragment 和ViewPager.
	}
	
	/**
	 * 初始化 头标 并设置响应事件
	 * */
	public void InitTextView() {
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);

		// Only the first label starts highlighted, matching the first page selected in
		// InitViewPager.
		view1.setTextColor(Color.RED);

		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
	}


	/**
	 * view 标签的响应事件
	 * */
	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 初始化动画
	 * */
	public void InitImage() {
		image = (ImageView) findViewById(R.id.cursor);
		// The whole bitmap is decoded only to read its width. bmpW feeds both the start offset and
		// the per-page step in the page listener.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.journey_img_bg_titile_buttom).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Integer division. For example, 1080 / 3 = 360, then (360 - 60) / 2 = 150. If the image
		// is wider than a third of the screen, the offset goes negative.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		// The cursor's resting place under the first third. Later moves are TranslateAnimation
		// deltas measured from this start.
		matrix.postTranslate(offset, 0);

		image.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化ViewPager
	 * */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpagers);
		// 使用ViewPager分页的功能
		// 先找到每个想要分页显示的View
		fragmentList = new ArrayList<Fragment>();// 初始加载页面
		Fragment btFragment = new MyMotorcadeFragment();
		Fragment secondFragment = new JourneyReserveFragment();
		Fragment thirdFragment = new JourneyCanceledFragment();
		fragmentList.add(btFragment);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		// 为ViewPager绑定上Adapter
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);// 设置当前页
		// Attached after setCurrentItem(0), so that first selection does not pass through
		// onPageSelected. The listener is built here, after InitImage has set offset and bmpW.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 设置页面切换事件

	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

	    /**
	     * Evaluated once, when the listener is constructed, so InitImage must already have set
	     * offset and bmpW. That is why viewPage calls InitImage before InitViewPager. For example,
	     * screenW 1080 and bmpW 60 give offset (360 - 60) / 2 = 150, so one = 2 * 150 + 60 = 360
	     * pixels per page.
	     */
	    private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			

		}

		public void onPageSelected(int arg0) {
			// Moves from the old page's slot to the new one. With one = 360, going from page 0 to
			// page 2 animates x from 0 to 720. setFillAfter leaves the image there, so the next
			// start must be one * currIndex, which is why currIndex is updated only after the
			// animation is built.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0,0);
			currIndex = arg0;

			animation.setFillAfter(true);// True:设置之后图片停在动画结束的位置
			animation.setDuration(200);
			image.startAnimation(animation); // 移动图片
			// i is the 1-based page number. Any value other than 1 to 3 leaves the label colors as
			// they were.
			int i = currIndex + 1;
			if (i == 1) {
				view1.setTextColor(Color.RED);
				view2.setTextColor(Color.GRAY);
				view3.setTextColor(Color.GRAY);
			} else if (i == 2) {
				view1.setTextColor(Color.GRAY);
				view2.setTextColor(Color.RED);
				view3.setTextColor(Color.GRAY);
			} else if (i == 3) {
				view1.setTextColor(Color.GRAY);
				view2.setTextColor(Color.GRAY);
				view3.setTextColor(Color.RED);
			}

		}

	}
	

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume for the two calls to
		// pair up.
		MobclickAgent.onPageEnd("我的行程页面"); 
		MobclickAgent.onPause(this);
	}

	private void init() {
		// Opens the is_login preferences in private mode. The editor is created once here and
		// reused for every write.
		sp = MyJourneyActivity.this.getSharedPreferences("is_login",MODE_PRIVATE);
		ed = sp.edit();//用edtor将数据传入sp中
		my_journey_main_price = (LinearLayout) findViewById(R.id.my_journey_main_price);
		my_journey_main_cartype = (LinearLayout) findViewById(R.id.my_journey_main_cartype);
		my_journey_main_fangxinzuche = (LinearLayout) findViewById(R.id.my_journey_main_fangxinzuche);
		my_journey_main_lijizhaohunche = (Button) findViewById(R.id.my_journey_main_lijizhaohunche);
		my_journey_main_zucheliucheng = (Button) findViewById(R.id.my_journey_main_zucheliucheng);
		my_journey_main_lianxikefu = (Button) findViewById(R.id.my_journey_main_lianxikefu);
		my_journey_main_relative = (RelativeLayout) findViewById(R.id.my_journey_main_relative);
		my_journey_main_dengl_relate = (RelativeLayout) findViewById(R.id.my_journey_main_dengl_relate);
		// The dengl views start hidden, and onResume then sets the final visibility.
		my_journey_main_dengl_relate.setVisibility(View.GONE);
		my_journey_main_dengl_linearlayout = (LinearLayout) findViewById(R.id.my_journey_main_dengl_linearlayout);
		my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
		
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setVisibility(View.VISIBLE);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("我的行程");
		marrycar_activity_sousuo = (ImageView) findViewById(R.id.marrycar_activity_sousuo);
		marrycar_activity_sousuo.setVisibility(View.VISIBLE);
		marrycar_activity_sousuo.setImageResource(R.drawable.img_bg_kf);

		my_journey_main_price.setOnClickListener(this);
		my_journey_main_cartype.setOnClickListener(this);
		my_journey_main_fangxinzuche.setOnClickListener(this);
		my_journey_main_lijizhaohunche.setOnClickListener(this);
		my_journey_main_zucheliucheng.setOnClickListener(this);
		my_journey_main_lianxikefu.setOnClickListener(this);
		marrycar_activity_sousuo.setOnClickListener(this);
		car_returnname.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的行程页面"); 
		MobclickAgent.onResume(this);
		// 判断sp中是否以登陆
		if (sp.getBoolean("login", false)) {
			goon();
		} else {
			show();
		}
	}

	/**
	 * 隐藏获取的数据
	 */
	private void goon() {
		// Hides the relative layout, the three cards and the three buttons, and shows
		// my_journey_main_dengl_relate. The dengl linear layout stays hidden.
		my_journey_main_relative.setVisibility(View.GONE);
		my_journey_main_price.setVisibility(View.GONE);
		my_journey_main_cartype.setVisibility(View.GONE);
		my_journey_main_fangxinzuche.setVisibility(View.GONE);
		my_journey_main_lijizhaohunche.setVisibility(View.GONE);
		my_journey_main_zucheliucheng.setVisibility(View.GONE);
		my_journey_main_lianxikefu.setVisibility(View.GONE);
		my_journey_main_dengl_relate.setVisibility(View.VISIBLE);
		my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
	}
	
	/**
	 *未登录信息的隐藏 
	 *
	 */
	public void conceal(){
		// Same as goon, except my_journey_main_dengl_linearlayout becomes visible too.
		my_journey_main_relative.setVisibility(View.GONE);
		my_journey_main_price.setVisibility(View.GONE);
		my_journey_main_cartype.setVisibility(View.GONE);
		my_journey_main_fangxinzuche.setVisibility(View.GONE);
		my_journey_main_lijizhaohunche.setVisibility(View.GONE);
		my_journey_main_zucheliucheng.setVisibility(View.GONE);
		my_journey_main_lianxikefu.setVisibility(View.GONE);
		my_journey_main_dengl_relate.setVisibility(View.VISIBLE);
		my_journey_main_dengl_linearlayout.setVisibility(View.VISIBLE);				
	}

	/**
	 * 显示界面上获取的数据
	 */
	public void show() {
		// Reverses goon for the first eight views, while the dengl linear layout stays hidden here
		// as well. This lets onResume switch between the two states in either order.
		my_journey_main_relative.setVisibility(View.VISIBLE);
		my_journey_main_price.setVisibility(View.VISIBLE);
		my_journey_main_cartype.setVisibility(View.VISIBLE);
		my_journey_main_fangxinzuche.setVisibility(View.VISIBLE);
		my_journey_main_lijizhaohunche.setVisibility(View.VISIBLE);
		my_journey_main_zucheliucheng.setVisibility(View.VISIBLE);
		my_journey_main_lianxikefu.setVisibility(View.VISIBLE);
		my_journey_main_dengl_relate.setVisibility(View.GONE);
		my_journey_main_dengl_linearlayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The price, car type and fangxinzuche cards open JourneZuKeShuoMing without writing to
		// ed. Any "html" value stored earlier stays in the preferences.
		switch (v.getId()) {
		case R.id.car_returnname:
			this.finish();
			break;
		case R.id.marrycar_activity_sousuo:
			// Hands this address to UrlData, which is inherited from the base activity.
			UrlData("http://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
			break;
		case R.id.my_journey_main_price:
			ActivityTools.goNextActivity(MyJourneyActivity.this,JourneZuKeShuoMing.class);
			break;
			case R.id.my_journey_main_cartype:
				ActivityTools.goNextActivity(MyJourneyActivity.this,JourneZuKeShuoMing.class);
			break;
			case R.id.my_journey_main_fangxinzuche:
				ActivityTools.goNextActivity(MyJourneyActivity.this,JourneZuKeShuoMing.class);
			break;
			case R.id.my_journey_main_lijizhaohunche://立即找婚车
				// Sends what=2 to MainTabActivity's static handler, which must already be assigned
				// or this call throws. This screen stays open.
				MainTabActivity.mhandler.sendEmptyMessage(2);
			break;
			case R.id.my_journey_main_zucheliucheng://租车流程
				ed.putInt("html",3);
				// commit writes synchronously, so the value is stored before the next activity
				// starts.
				ed.commit();
				ActivityTools.goNextActivity(MyJourneyActivity.this,JourneZuKeShuoMing.class);
			break;
			case R.id.my_journey_main_lianxikefu://联系客服
				// Quit is inherited from the base activity.
				Quit("4000000000");  //自定义拨打电话的对话框				
			break;

		}
	}
	
	private void initBook() {
		  // Created on the main thread during onCreate, so the handler runs on that thread's
		  // looper. Message 1 selects the second page and 2 the third, and unmatched codes are
		  // ignored.
		  mHandler = new Handler() {
		   @Override
		   public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    switch (msg.what) {
		    case 1:
		    	mPager.setCurrentItem(1);
		     break;
		    case 2:
			    mPager.setCurrentItem(2);
		     break;
		    case 4:
		    	mPager.setCurrentItem(3);
		    	break;
		    }
		   }
		  };
	}


}
