package com.jaltalix.hunchelaila.activity.myjourney;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarSuitReserve;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryYeelNieebArrangeFragment;
import com.jaltalix.hunchelaila.adapter.MyFragmentPagerAdapter;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order detail screen for a package order, with a title row of tabs over a two-page pager. The
 * extras "status" and "order_code" must both be present, because each one is compared with equals.
 */
public class JourneyComboParticulars extends BaseActivity{

	

	private TextView car_returnname,advancedserch_activity_tvName,addcar_tv_quxiaodingdan;
	private String order_code;
	private TextView view1,view2,view3;//页面标题
	private int offset = 0;//动画图片偏移量
	private int currIndex = 0;//当前页卡编号
	private int bmpW;//动画图片宽度
	private ViewPager mPager;//页卡视图
	private ArrayList<Fragment> fragmentList;//Fragment列表
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeycomboparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		viewPage();
	}
	private void init(){
		Bundle mBundle = this.getIntent().getExtras();
		final String status = mBundle.getString("status");
		order_code = mBundle.getString("order_code");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan = (TextView) findViewById(R.id.addcar_tv_quxiaodingdan);
		advancedserch_activity_tvName.setText("行程详情");
		// The cancel button is shown for an order not yet finished (900) or cancelled (901). For
		// those it keeps the visibility set in the layout.
		if (!status.equals("901") && !status.equals("900")) {
			//901和900均可以打电话取消.
			addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		}
		car_returnname.setText("返回");
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addcar_tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status "100" goes to the phone-call dialog. Every other status goes to the
				// in-app cancel request.
				if (status.equals("100")) {
					//打电话
					cancellationOrder();
				}else{
					//自动取消，没必要打电话，只有一个取消按钮
					cencal_Dialog();
				}
			}
		});
	}
	/**
	 * 取消订单用的dialog
	 */
	public void cencal_Dialog(){
		final AlertDialog dialog = new AlertDialog.Builder(JourneyComboParticulars.this).create();
		// The layout is set after show(), so cancel_dialog replaces the dialog's default content
		// and the two buttons below can be found.
		dialog.show();
		dialog.setContentView(R.layout.cancel_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The request is asynchronous, so the dialog closes without waiting for the
					// reply.
					netDataCenal();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 取消订单
	 */
	private void netDataCenal() {
		RequestParams req = new RequestParams();
		req.put("order_code", order_code);
		// Cancels by order_code with a GET request. A failed request shows a failure toast.
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/PackageOrder/cancelOrder", req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				showToast("取消订单失败");
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = new JSONObject(content);
					// Success and error replies both show the server's message. A reply without
					// "message" shows an empty toast.
					if (json.optInt("code")==200) {
						showToast(json.optString("message"));
					}else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					// 返回内容不是合法的JSON,提示失败
					showToast("取消订单失败");
				}
			}
		});
	}
	/**
	 * 打电话
	 */
	@Override
	public void cancellationOrder() {
		final AlertDialog dialog=new AlertDialog.Builder(JourneyComboParticulars.this).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once, without the dialer screen, so the app needs the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"400-0000-000"));
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 页卡初始化
	 */
	private void viewPage(){
		
		// The tab views must be set up first, because the page listener colours view1 to view3.
		InitTextView();
		InitViewPager();
	}
	/**
	 * 初始化头标
	 */
	public void InitTextView(){
		view1= (TextView) findViewById(R.id.combotv_guid1);
		view2= (TextView) findViewById(R.id.combotv_guid2);
		view3= (TextView) findViewById(R.id.combotv_guid3);

		view1.setTextColor(Color.RED);

		view1.setOnClickListener(new txListener(0));
		view2.setOnClickListener(new txListener(1));
		view3.setOnClickListener(new txListener(2));
		
	}
	/**
	 * 头标点击监听
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * Each tab keeps the page index it was built with. ViewPager clamps an index past the last
		 * page to the last page.
		 */
		private int index=0;
		public txListener(int i){
			index=i;
		}
		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.combo_viewpagers);
		fragmentList = new ArrayList<Fragment>();
		Fragment marryCarfragment=new MarryCarSuitReserve();
		Fragment	secondFragment=new MarryYeelNieebArrangeFragment();
		// List order fixes page indexes: 0 is MarryCarSuitReserve and 1 is the arrange fragment,
		// matching view1 and view2.
		fragmentList.add(marryCarfragment);
		fragmentList.add(secondFragment);
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));
		mPager.setCurrentItem(0);
		// The listener is added after setCurrentItem(0), so the first page fires no selection
		// callback. view1 is coloured red in InitTextView instead.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
	}
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once, when the listener is built, from offset and bmpW at that moment. For
		 * example, offset 10 and bmpW 60 give 80. Later changes to either are not picked up.
		 */
		private int one = offset * 2 + bmpW;//页卡1 -> 页卡2 偏移量
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		called when the scroll state changes. 
		Useful for discovering when the user begins dragging,
		when the pager is automatically settling to the current page, 
		or when it is fully stopped/idle.*/
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageSelected(int arg0) {
			/**
			 * setTranslate(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) 
			 * Constructor to use when building a TranslateAnimation from code
			 * Parameters:
			 * fromXDelta Change in X coordinate to apply at the start of the animation 
			 * toXDelta Change in X coordinate to apply at the end of the animation 
			 * fromYDelta Change in Y coordinate to apply at the start of the animation 
			 * toYDelta Change in Y coordinate to apply at the end of the animation */
			
			Animation animation = new TranslateAnimation(currIndex*one, one*arg0, 0, 0);//从哪滚动到哪
			// The animation has already captured the old index, so it is safe to update it now.
			// With one = 80, moving from page 0 to page 1 slides from 0 to 80.
			currIndex = arg0;
			animation.setFillAfter(true);//True:图片停在动画结束位置（animation）
			animation.setDuration(200);//一次的滚动时间,两页卡之间滚动的时间
			// One-based page number, so case 1 matches view1.
			int mPageNo = currIndex + 1;
			switch (mPageNo) {
			case 1:
				view1.setTextColor(Color.RED);
				view2.setTextColor(Color.GRAY);
				view3.setTextColor(Color.GRAY);
				break;
			case 2:

				view1.setTextColor(Color.GRAY);
				view2.setTextColor(Color.RED);
				view3.setTextColor(Color.GRAY);

				break;
			case 3:
				
				view1.setTextColor(Color.GRAY);
				view2.setTextColor(Color.GRAY);
				view3.setTextColor(Color.RED);
				break;
			}
						
		}
		
	}
}
