/*
 * Shows one wedding-car rental order's details and lets the renter pay a deposit, settle checked
 * cars or cancel. onCreate binds the views, reads the order passed as the "book" extra and calls
 * initData, which posts to the order-detail service; its reply fills mList with one item per car,
 * and setTextData then builds a row per car and the summary bar. The first car's status is treated
 * as the whole order's state: status 1 routes the bottom button to deposit payment and the cancel
 * link to a confirmation dialog, while other states route to settlement of the checked cars.
 * Checkbox listeners keep num, the rent total of the checked cars, which the settlement step
 * passes on to WXPayEntryActivity.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyJouneyReserveBooked;
import com.jaltalix.hunchelaila.adapter.MyJourneyParticulars;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyParticulars extends BaseActivity implements
		OnClickListener {
	
	/**
	 * Cars of this order, one per entry of the reply's "sub" array. Entry 0's status drives
	 * order-wide choices, and each entry's bool flag records whether its row checkbox is ticked.
	 */
	private List<MyJourneyParticulars> mList=null;
	private String[] time={"4小时60公里","8小时120公里"};
	private  TextView journeyparticulars_main_tv_carnum,
					  journeyparticulars_main_tv_carprice,
					  journeyparticulars_main_tv_djhj,
					  car_returnname,
					  advancedserch_activity_tvName,
					  addcar_tv_quxiaodingdan,
					  journeyparticulars_tv_jieqinriqi,    //接亲日期
					  journeyparticulars_tv,               //预车时段
					  journeyparticulars_tv_jhsj,        //集合时间
					  journeyreserve_tv_jhdd,            //集合地点
	                  journeyparticulars_tv_jhdd,            //集合地点
					  journeyparticulars_tv_jqlx,        //接亲路线
					  journeyreservecar_ljyd;             //跳转去预定
	private LinearLayout   journeyreserve_activity_listview,
						   journeyparticulars_zhifudingj;          //支付订金
	private SharedPreferences sp=null;
	private Button journeyparticulars_but;
	private SharedPreferences sps=null;
	private String city=null;
	private Editor ed=null;
	private MyJouneyReserveBooked book=null;
	/**
	 * Rows for pickup period, meeting time, meeting place and pickup route; only the meeting-place
	 * and route rows get click listeners in init.
	 */
	private RelativeLayout journeyreserve_ycsd,       //预车时段
	                       journeyreserve_jhsj,       //集合时间
	                       journeyreserve_jhdd,       //集合地点
	                       journeyreserve_jqlx;	  //接亲路线
	private ImageLoader imageLoader=null;
	/**
	 * Value of "counts" from the order-detail reply, passed unchanged to WXPayEntryActivity when
	 * paying the deposit.
	 */
	private int counts=0;

	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeyparticulars_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init() {
		
		mList=new ArrayList<MyJourneyParticulars>();
		sp=getSharedPreferences("journeymap", MODE_PRIVATE);
		sps=getSharedPreferences("is_login", MODE_PRIVATE);
		car_returnname=(TextView) this.findViewById(R.id.car_returnname);
		advancedserch_activity_tvName=(TextView) this.findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_quxiaodingdan=(TextView) this.findViewById(R.id.addcar_tv_quxiaodingdan);
		journeyreserve_activity_listview=(LinearLayout) this.findViewById(R.id.journeyreserve_activity_listview);
		journeyreserve_ycsd=(RelativeLayout) this.findViewById(R.id.journeyreserve_ycsd);
		journeyreserve_jhsj=(RelativeLayout) this.findViewById(R.id.journeyreserve_jhsj);
		journeyreserve_jhdd=(RelativeLayout) this.findViewById(R.id.journeyreserve_jhdd);
		journeyreserve_tv_jhdd=(TextView) this.findViewById(R.id.journeyreserve_tv_jhdd);
		journeyreserve_jqlx=(RelativeLayout) this.findViewById(R.id.journeyreserve_jqlx);
		journeyreservecar_ljyd=(TextView) this.findViewById(R.id.journeyreservecar_ljyd);
		journeyparticulars_tv_jieqinriqi=(TextView) this.findViewById(R.id.journeyparticulars_tv_jieqinriqi);//接亲日期
		journeyparticulars_tv=(TextView) this.findViewById(R.id.journeyparticulars_tv_ycsd);//预车时段
		journeyparticulars_tv_jhsj=(TextView) this.findViewById(R.id.journeyparticulars_tv_jhsj);//集合时间
		journeyparticulars_tv_jhdd=(TextView) this.findViewById(R.id.journeyparticulars_tv_jhdd);//集合地点
		journeyparticulars_tv_jqlx=(TextView) this.findViewById(R.id.journeyparticulars_tv_jqlx);//接亲路线
		
		journeyparticulars_main_tv_carnum=(TextView) this.findViewById(R.id.journeyparticulars_main_tv_carnum);
		journeyparticulars_main_tv_carprice=(TextView) this.findViewById(R.id.journeyparticulars_main_tv_carprice);
		journeyparticulars_main_tv_djhj=(TextView) this.findViewById(R.id.journeyparticulars_main_tv_djhj);
		journeyparticulars_zhifudingj=(LinearLayout) this.findViewById(R.id.journeyparticulars_zhifudingj);
		journeyparticulars_but=(Button) this.findViewById(R.id.journeyparticulars_but);
		
		
		addcar_tv_quxiaodingdan.setVisibility(View.VISIBLE);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("行程详情");
		car_returnname.setOnClickListener(this);
		addcar_tv_quxiaodingdan.setOnClickListener(this);
		journeyparticulars_but.setOnClickListener(this);
		//集合地点
		journeyreserve_jhdd.setOnClickListener(this);
		//接亲路线
		journeyreserve_jqlx.setOnClickListener(this);
		
		// The order must arrive as the serializable "book" extra; initData and every later request
		// read its order id and number.
		book=(MyJouneyReserveBooked) this.getIntent().getExtras().getSerializable("book");
		initData();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// setTextData draws car images through this loader, so it relies on onResume having run
		// before the network reply is handled.
		imageLoader= ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Fills the header fields from book, then inflates and appends one row per entry of mList, and
	 * finally sets the bottom button text. It is called only from initData's success path, after
	 * mList has been filled.
	 */
	private void setTextData() {
		
		//接亲日期
		if(!StringUtils.isEmpty(book.getUse_date())){
			
			journeyparticulars_tv_jieqinriqi.setText(book.getUse_date());
		}
		//预车时段
		if(!StringUtils.isEmpty(book.getUse_selection())){
			
			journeyparticulars_tv.setText(book.getUse_selection());
		}
		//集合时间
		if(!StringUtils.isEmpty(book.getUse_time())){
			journeyparticulars_tv_jhsj.setText(book.getUse_time());
		}
		//集合地点
		String venue=book.getVenue();
		if(!StringUtils.isEmpty(venue)){
			// A venue longer than 10 characters is cut to its first 9; for example a 12-character
			// address shows only 9 characters.
			if(venue.length()>10){
				venue = venue.substring(0, 9);
			}
			journeyparticulars_tv_jhdd.setText(venue);
		}
		//接亲路线
		String route=book.getAbout_km();
		if(!StringUtils.isEmpty(route)){
			journeyparticulars_tv_jqlx.setText("大约" + route + "公里");
		}
		//listview Data 
		
		for (int i = 0; i < mList.size(); i++) {
			View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.journeyreserve_listview_item, null);
			ImageView item_img=(ImageView) view.findViewById(R.id.journeyreserve_listview_item_img);        //图片
			TextView item_tvName=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvCar_name);     //车名
			TextView item_tvnumb=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvCar_number);    //车牌号
			TextView item_Use_selection=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvCar_gongli);  //公里
			TextView item_carprice=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvCar_jia);       //价格
			TextView item_herader=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvCar_chedidian);     //头车费用
			TextView item_type=(TextView) view.findViewById(R.id.journeyreserve_listview_item_tvtype);                //订单状态
			CheckBox item_CheckBox=(CheckBox) view.findViewById(R.id.journey_listview_item_radiobuts);
			LinearLayout journeyreserve_listview_item_heard=(LinearLayout) view.findViewById(R.id.journeyreserve_listview_item_linearlay);
			final MyJourneyParticulars my=mList.get(i);
			
			//车辆图片
			imageLoader.displayImage(my.getImg_url(), item_img, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
			//车名
			item_tvName.setText(my.getCar_name());
			//车牌
			item_tvnumb.setText(my.getNumber());
			//公里数
			item_Use_selection.setText(book.getUse_selection());
			//车价
			item_carprice.setText("￥"+my.getTotal_price()+"/租金");
			
			//头车费用
			if (my.getIs_header_car()==0) {
				
				item_herader.setVisibility(View.GONE);
				journeyreserve_listview_item_heard.setVisibility(View.GONE);
				
			}else{
				
				item_herader.setVisibility(View.VISIBLE);
				journeyreserve_listview_item_heard.setVisibility(View.VISIBLE);
				item_herader.setText("头车费用￥"+my.getHeader_price());
				
			}
			//订单状态
			if (!StringUtils.isEmptyInt(my.getStatus())) {
				if (my.getStatus()==1) {
					
					item_type.setText("等待租客支付订金");
					journeyparticulars_main_tv_djhj.setText("订金合计");
					journeyparticulars_main_tv_carnum.setText(mList.size()+"x100");
					// The deposit is a flat 100 per car; with 3 cars the bar shows "3x100" and
					// "￥3".
					journeyparticulars_main_tv_carprice.setText("￥"+(mList.size()*100));
					
				}else if(my.getStatus()==2){
					
					item_type.setText("等待车主支付保证金");
					journeyparticulars_main_tv_djhj.setText("合计");
					item_CheckBox.setVisibility(View.INVISIBLE);//不可选
				}else if(my.getStatus()==4){
					
					item_type.setText("等待租客支付租金");
					journeyparticulars_main_tv_djhj.setText("合计");
					item_CheckBox.setVisibility(View.VISIBLE);//可选
				}else if(my.getStatus()==5){
					
					item_type.setText("等待用车");
					item_CheckBox.setVisibility(View.INVISIBLE);//不可选
				}else if(my.getStatus()==8){
					
					item_type.setText("费用结算");
					item_CheckBox.setVisibility(View.INVISIBLE);//不可选
				}else if(my.getStatus()==6){
					
					item_type.setText("待评价");
					item_CheckBox.setVisibility(View.INVISIBLE);//不可选
				}else if(my.getStatus()==9){
					
					item_type.setText("已完成");
					item_CheckBox.setVisibility(View.INVISIBLE);//不可选
					// Completed (9) hides the payment bar; cancelled (10) also hides the bottom
					// button.
					journeyparticulars_zhifudingj.setVisibility(View.GONE);
				}else if(my.getStatus()==10){
					
					item_type.setText("已取消");
					item_CheckBox.setVisibility(View.INVISIBLE);//不可选
					journeyparticulars_but.setVisibility(View.GONE);
					journeyparticulars_zhifudingj.setVisibility(View.GONE);
				}
				journeyreserve_activity_listview.addView(view);
			}
			
			//选中状态，合计所选车辆租金
			item_CheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					
					if(isChecked){
						
						my.setBool(true);
						
					}else{
						
						my.setBool(false);
						
					}
					// The total is rebuilt from scratch on each toggle: with checked cars priced
					// 800 and 1200 it becomes 2000, and unchecking one drops it to that car's
					// price alone.
					num=0;
					for (int j = 0; j < mList.size(); j++) {
						
						if(mList.get(j).isBool()){
							
							num+=mList.get(j).getTotal_price();
						}
					}
					
					journeyparticulars_main_tv_carnum.setText("");
					journeyparticulars_main_tv_carprice.setText("￥"+num);
				}
			});
			
			//跳转进入详情
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Details open only when the order is not waiting for its deposit, judged by
					// the first car's status, and carry both the order and the tapped car.
					if(StringUtils.isEmptyInt(mList.get(0).getStatus()) || mList.get(0).getStatus()!=1){
						Bundle mBundle=new Bundle();
						mBundle.putSerializable("book", book);		
						mBundle.putSerializable("mycar", my);	
						ActivityTools.goNextActivity(JourneyParticulars.this, JourneyOrderParticulars.class,mBundle);
					}
					
				}
			});
		}
		
		// The guard on isEmpty keeps get(0) from failing when the reply had no cars; status 1
		// labels the button "pay deposit", any other status "go to settlement".
		if(!mList.isEmpty() && !StringUtils.isEmptyInt(mList.get(0).getStatus())){
			if(mList.get(0).getStatus()==1){
				
				journeyparticulars_but.setText("支付订金");
			}else{
				

				journeyparticulars_but.setText("去结算");
			}
		}
	}
	
	//获取网络数据
	private void initData() {
		
		// The member id defaults to 0 and the token to an empty string when the login preferences
		// lack them.
		RequestParams rq=new RequestParams();
		rq.put("orderid", book.getOrderid());
		rq.put("memberid", sps.getInt("memberid", 0)+"");
		rq.put("access_token",sps.getString("access_token", ""));
		
		ceartDialog();
		NearHttpClient.post(getApplicationContext(), "http://api.weddingcar.example/v3/order/rentOrderDetail", rq, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				
				super.onFailure(arg0, arg1);
				// isShowing is called first in both callbacks, before any result handling.
				isShowing();
				showToast();
			}
			
			@Override
			public void onSuccess(String content) {
				
				super.onSuccess(content);
				isShowing();
				if(!StringUtils.isEmpty(content)){
					
					try {
						
						JSONObject object = new JSONObject(content.toString());
						if(object.optString("status").equals("yes")){
							
							counts=object.optInt("counts");
							// The server decides whether the bottom button is offered: select 1
							// shows it, anything else hides it.
							if(object.optInt("select")==1){
								
								journeyparticulars_but.setVisibility(View.VISIBLE);
							}else{
								
								journeyparticulars_but.setVisibility(View.GONE);
							}
							
							// The "sub" field holds the car array as a string, so it is parsed
							// again; each car starts unchecked so totals begin at zero.
							JSONArray array=new JSONArray(object.optString("sub"));
							
							for (int index = 0; index < array.length(); index++) {
								MyJourneyParticulars my=new MyJourneyParticulars();
								JSONObject json = new JSONObject(array.getString(index));
								my.setSex(json.optString("sex"));
								my.setRealname(json.optString("realname"));
								my.setMobile(json.optString("mobile"));
								my.setImg_url(json.optString("img_url"));
								my.setOrder_sn(json.optString("order_sn"));
								my.setOut_time_price(json.optInt("out_time_price"));
								my.setOut_miles_price(json.optInt("out_miles_price"));
								my.setIs_header_car(json.optInt("is_header_car"));
								my.setHeader_price(json.optInt("header_price"));
								my.setNumber(json.optString("number"));
								my.setTotal_price(json.optInt("total_price"));
								my.setStatus(json.optInt("status"));
								my.setCar_name(json.optString("car_name"));
								my.setCarid(json.optString("carid"));
								my.setBool(false);
								mList.add(my);
							}
						}
						// Runs whatever the reply's status, so the header fields are filled from
						// book even when no cars were parsed.
						setTextData();
					} catch (JSONException e) {
						// A malformed reply shows the generic toast and skips setTextData, leaving
						// the screen empty.
						showToast();

						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Rent total of the checked cars, written by the checkbox listeners and sent as "counts" in
	 * the settlement bundle.
	 */
	int  num=0;
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.car_returnname:
			
			finish();
			break;
		// With no cars loaded the tap does nothing; an order waiting for its deposit asks for
		// confirmation first, other states call cancellationOrder.
		case R.id.addcar_tv_quxiaodingdan:
			if(mList.isEmpty()){
				break;
			}
			if(mList.get(0).getStatus()==1){
				cencal_Dialog();
			}else{
				
				cancellationOrder();
			}
			break;
		case R.id.journeyreserve_jhdd:
			//集合地点
			Bundle mBundlev=new Bundle();
			mBundlev.putString("Venue", book.getVenue());
			ActivityTools.goNextActivity(JourneyParticulars.this, JourneyMapJhddds.class,mBundlev);
			break;
		case R.id.journeyreserve_jqlx:
			//接亲路线
			Bundle mBundles=new Bundle();
			mBundles.putSerializable("path", book);
			mBundles.putString("type", "接亲路线");
			ActivityTools.goNextActivity(JourneyParticulars.this, ParticularsPageActivity.class,mBundles);
			break;
		case R.id.journeyparticulars_but:
			
			// Status 1 sends the order number and the server's counts to WXPayEntryActivity with
			// type 1 for deposit payment.
			if(mList.get(0).getStatus()==1){
				Bundle mBundle=new Bundle();
				mBundle.putInt("type", 1);
				mBundle.putString("order_sn", book.getOrderno());
				mBundle.putInt("counts", counts);
				ActivityTools.goNextActivity(JourneyParticulars.this, WXPayEntryActivity.class,mBundle);
			}else{
				// Collects car ids of checked cars whose id is not empty; if none qualify the user
				// is asked to tick cars to settle.
				ArrayList<String> list=new ArrayList<String>();
				for (int j = 0; j < mList.size(); j++) {
					
					if(mList.get(j).isBool()){
						
						if(!mList.get(j).getCarid().equals("")){
							
							list.add(mList.get(j).getCarid());
						}
					}
				}
				
				if (list.size()==0) {
					
					showToast("请勾选结算车辆");
					
				}else{
					
					// Order numbers of every checked car are joined with commas and the trailing
					// comma is dropped, so "A1,B2," becomes "A1,B2".
					StringBuffer orderSns=new StringBuffer();
					for (int i = 0; i < mList.size(); i++) {
						if(mList.get(i).isBool()){
							
							orderSns.append(mList.get(i).getOrder_sn()+",");
						}
					}
					getOrder_sn_car(orderSns.substring(0, orderSns.length()-1),list);
				}
			}
			break;
		case R.id.journeyreservecar_ljyd:
			//跳转去预定
			ActivityTools.goNextActivity(JourneyParticulars.this, JourneOrderActivity.class);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 获取结算编码
	 * **/
	private void getOrder_sn_car(final String order_,final ArrayList<String> list) {
		
		RequestParams req=new RequestParams();
		req.put("order_code_small",order_);
		
		ceartDialog();
		NearHttpClient.get("http://api.weddingcar.example/v3/order/makerentordercode",req, new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				
				super.onFailure(arg0, arg1);
				isShowing();
				showToast();
			}
			
			@Override
			public void onSuccess(String arg0) {
				
				super.onSuccess(arg0);
				isShowing();
				if(!arg0.equals("")){
					
					try {
						
						JSONObject object=new JSONObject(arg0.toString());
						if(object.optInt("code")==200){
							
							// The "data" field is parsed again from its string form to read
							// order_code_rent.
							JSONObject json=new JSONObject(object.optString("data"));
							Bundle mBundle=new Bundle();
							mBundle.putInt("type", 3);
							mBundle.putStringArrayList("carid", list);
							mBundle.putInt("counts", num);
							mBundle.putString("order_sn", book.getOrderid());
							mBundle.putString("ordersn", book.getOrderno());
							mBundle.putString("order_sn_car", json.optString("order_code_rent"));
							ActivityTools.goNextActivity(JourneyParticulars.this, WXPayEntryActivity.class,mBundle);
						}else{
							
							showToast(object.optString("message"));
						}
						
					} catch (JSONException e) {
						
						e.printStackTrace();
						showToast();
					}
				}
				
			}
		});
	}

	/*** Dialog ***/
	public void cencal_Dialog(){
		
		final AlertDialog dialog=new AlertDialog.Builder(this).create();
		// show() runs before setContentView because an AlertDialog builds its own layout on first
		// show; setting the content afterwards keeps cancel_dialog as the visible view and lets
		// findViewById locate its buttons.
		dialog.show();
		dialog.setContentView(R.layout.cancel_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Confirming starts the cancel request and closes the dialog; the other button
				// only closes it.
				netDataCenal();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Sends the cancel request for this order with the stored member id and token. On a "yes"
	 * status it clears mList, reloads the order through initData, removes the existing rows and
	 * hides the bottom button and payment bar; otherwise it only shows the server's message.
	 */
	private void netDataCenal() {
		
		RequestParams rq=new RequestParams();
		rq.put("orderid", book.getOrderid());
		rq.put("memberid", sps.getInt("memberid", 0)+"");
		rq.put("access_token", sps.getString("access_token", ""));
		
		ceartDialog();
		NearHttpClient.get("http://api.weddingcar.example/v3/Order/orderCancel", rq,new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				
				super.onFailure(arg0, arg1);
				isShowing();
				showToast();
			}
			
			@Override
			public void onSuccess(String arg0) {
				
				super.onSuccess(arg0);
				isShowing();
				if (!arg0.equals("")) {
					
					try {
						
						JSONObject object=new JSONObject(arg0.toString());
						if(object.optString("status").equals("yes")){
							
							mList.clear();
							// initData is asynchronous, so removeAllViews below runs before the
							// reload's reply arrives and the reloaded rows land in an empty
							// container.
							initData();
							
							journeyreserve_activity_listview.removeAllViews();
							showToast(object.optString("message"));
							journeyparticulars_but.setVisibility(View.GONE);
							journeyparticulars_zhifudingj.setVisibility(View.GONE);
						}else{
							
							showToast(object.optString("message"));
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
			}
		});
	}
}
