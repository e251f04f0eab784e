/*
 * Screen for adding a car team. On creation it fetches the member's team info (city, hour and km
 * package, passport id and colour options) using the memberid from the is_login preferences. On
 * every resume it reads the current choices from the price preferences and shows them. Each row
 * opens its own picker screen. The submit button sends the fetched values plus the stored choices
 * as App.carTeam.addProfile; on a success code it opens AddCarTeamImg with the returned profile_id
 * and closes this screen. Submitting is refused until a fetch has set the passport id.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.my.AddYearActivity;
import com.jaltalix.hunchelaila.bean.AddCarTremBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package:      com.jaltalix.hunchelaila.activity.yeeinieeb
 * ClassName:    AddCarTeams
 * Description:  添加车队
 */
public class AddCarTeams extends BaseActivity implements OnClickListener{
	
	/** 品牌车型*/
	private RelativeLayout   addcartream_brund;
	/** 上牌年份*/
	private RelativeLayout   addcartream_tv_carentertain;
	/** 车身颜色*/
	private RelativeLayout   addcartream_tv_color;
	/***车辆数量*/
	private RelativeLayout   addcartream_carcounts;
	/***调度价格*/          
	private RelativeLayout   addcartream_price;
	/***其他说明*/
	private RelativeLayout   addcartream_qtsm;
	
	/***城市*/
	private TextView         addcartream_tv_city;
	/***小时公里*/
	private TextView         addcartream_hourkm;
	
	private TextView         addcarteram_remark;
	/***调度价格*/
	private TextView         addcartrem_tv_prices;
	/***提交按钮*/
	private Button           addcartream_but;
	
	/**
	 * Holds the values the fetch returned. netdate replaces it with an empty bean, so passport_id
	 * stays null until a fetch succeeds.
	 */
	private AddCarTremBean   bean=null;
	private TextView         addcartream_brandname;
	private TextView         addcartream_model;
	
	private TextView         addcartream_tv_count;
	private TextView         addcartream_tv_colors;
	
	/**
	 * Login preferences; memberid falls back to 0 when absent and is sent as the uid.
	 */
	private SharedPreferences sp;
	/**
	 * Colour options parsed from the fetch. It is null until the first successful fetch and is
	 * passed as is to the colour screen.
	 */
	private  ArrayList<String> mList;
	
	/**
	 * Preferences holding the chosen values. It is assigned in netdate, which onCreate runs before
	 * onResume reads it.
	 */
	private  SharedPreferences share=null;
	
	private String   carpai="";
	private String   carxi="";
	private int      year_name=0;
	private String    color="";
	private String   lang="";
	
	private String   carprice="";
	private String   remark="";
	
	/**
	 * Brand and series ids read from share on each resume; 0 when never stored.
	 */
	int     carpai_id;
	int     carxi_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarteams_main);
		ExitApplication.getInstance().addActivity(this);
		// Must run here, not later, because it assigns sp and share, which onResume uses right
		// after onCreate.
		netdate();
	}
	/**
	 * Binds the title bar, views and click handlers. It is called both from onResume and after a
	 * successful fetch, so repeat calls re-find the same views and set the same listeners again.
	 */
	private void init() {
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
		.setLeftText("返回").setLeftTextOrImageListener(listener)
		.setMiddleTitleText("添加车队");
		addcartream_brund = (RelativeLayout)findViewById(R.id.addcartream_brund);
		addcartream_tv_carentertain = (RelativeLayout)findViewById(R.id.addcartream_tv_carentertain);
		addcartream_tv_color = (RelativeLayout)findViewById(R.id.addcartream_tv_color);
		addcartream_carcounts = (RelativeLayout)findViewById(R.id.addcartream_carcounts);
		addcartream_price = (RelativeLayout)findViewById(R.id.addcartream_price);
		addcartream_qtsm = (RelativeLayout)findViewById(R.id.addcartream_qtsm);
		addcartream_tv_city = (TextView)findViewById(R.id.addcartream_tv_city);
		addcartream_hourkm = (TextView)findViewById(R.id.addcartream_hourkm);
		addcartrem_tv_prices = (TextView)findViewById(R.id.addcartrem_tv_prices);
		addcarteram_remark = (TextView)findViewById(R.id.addcarteram_remark);
		addcartream_but = (Button)findViewById(R.id.addcartream_but);
		addcartream_brandname = (TextView)findViewById(R.id.addcartream_brandname);
		addcartream_model = (TextView)findViewById(R.id.addcartream_model);
		addcartream_tv_colors = (TextView)findViewById(R.id.addcartream_tv_colors);
		addcartream_tv_count = (TextView)findViewById(R.id.addcartream_tv_count);
		
		addcartream_brund.setOnClickListener(this);
		addcartream_tv_carentertain.setOnClickListener(this);
		addcartream_tv_color.setOnClickListener(this);
		addcartream_carcounts.setOnClickListener(this);
		addcartream_price.setOnClickListener(this);
		addcartream_qtsm.setOnClickListener(this);
		addcartream_but.setOnClickListener(this);
	}

	/**
	 * The title bar's back control closes the form without submitting.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			AddCarTeams.this.finish();
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addcartream_brund://品牌车型
			ActivityTools.goNextActivity(this, BrandCarActivity.class);
			break;
		case R.id.addcartream_tv_carentertain://上牌年份
			ActivityTools.goNextActivity(this, AddYearActivity.class);
			break;
		case R.id.addcartream_tv_color://车身颜色
			// If the fetch has not succeeded yet, mList is still null here.
			Bundle mBundle=new Bundle();
			mBundle.putStringArrayList("list", mList);
			ActivityTools.goNextActivity(this, AddCarTeamColor.class,mBundle);
			break;
		case R.id.addcartream_carcounts://车辆数量
			ActivityTools.goNextActivity(this, AddCarTeamCount.class);
			break;
		case R.id.addcartream_price://调度价格
			ActivityTools.goNextActivity(this, AddCarTreamDispatchPrice.class);
			break;
		case R.id.addcartream_qtsm://车队备注
			ActivityTools.goNextActivity(this, AddCarTeamRemark.class);
			break;
		case R.id.addcartream_but://提交按钮
			// A null passport id means the latest fetch has not completed or failed. The fetch is
			// started again and nothing is sent.
			if (bean.getPassport_id()==null) {
				showToast("信息加载中，请稍后再试");
				netdate();
				break;
			}
			RequestParams   rq=new RequestParams();
			rq.put("method", "App.carTeam.addProfile");
			rq.put("uid", sp.getInt("memberid", 0)+"");
			rq.put("v", "1");
			rq.put("city", bean.getCity());//城市
			rq.put("passport_id", bean.getPassport_id());//通行证id
			// Ids are sent as text, so an unset choice goes out as "0".
			rq.put("brand_id", carpai_id+"");//车牌 id
			rq.put("series_id", carxi_id+"");//车系 id
			rq.put("car_count", lang);//数量
			// The model parameter carries the registration year, for example 2015; it is 0 when
			// none was chosen.
			rq.put("model", year_name+"");//  上牌年
			rq.put("color", color);//颜色
			rq.put("hour", bean.getHour());
			rq.put("km", bean.getKm());
			rq.put("remark", remark);//车队备注
			rq.put("price", carprice);
			// Failures only reach the superclass handler; the user gets no message.
			NearHttpClient.get(rq, new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					if (!StringUtils.isEmpty(response.toString())) {
						try {
							JSONObject ob=new JSONObject(response);
							// Any other code leaves the user on the form without feedback.
							if (isCode(ob.optInt("code"))) {
								JSONObject json=new JSONObject(ob.optString("data"));
								Bundle  mBundle=new Bundle();
								mBundle.putString("profile_id",json.optString("profile_id"));
								// The new profile_id goes to the image screen. Finishing here
								// keeps Back from returning to an already submitted form.
								ActivityTools.goNextActivity(AddCarTeams.this, AddCarTeamImg.class, mBundle);
								AddCarTeams.this.finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// The request was already sent when parsing failed, so the team may
							// exist; the toast asks the user to check later.
							showToast("提交结果未知，请稍后查看车队");
						}
					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs before any text is set, because onResume can come before the fetch has bound the
		// views.
		init();
		// All choices are re-read on every resume, so values stored while another screen was open
		// show up on return.
		carpai_id=share.getInt("carpai_id", 0);
		carxi_id=share.getInt("carxi_id", 0);
		// 车牌
		carpai=share.getString("carpai", "");
		// 车系
		carxi=share.getString("carxi", "");
		// 车型 —— 年份
		year_name=share.getInt("model", 0);
		
		// 车身颜色
		color=share.getString("color", "");
		
		// 车辆数量
		lang=share.getString("counts", "");
		//调度价格
		carprice=share.getString("team_carprice", "");
		
		remark=share.getString("remark", "");
		
		// The brand line shows only when both brand and series are set. They are joined with no
		// separator, so "A" and "B" display as "AB".
		if (!StringUtils.isEmpty(carpai)&&!StringUtils.isEmpty(carxi)) {
			addcartream_brandname.setText(carpai+carxi);
		}else {
			addcartream_brandname.setText("");
		}
		if (!StringUtils.isEmptyInt(year_name)) {
			// A stored year of 2015 displays as "2015款".
			addcartream_model.setText(year_name+"款");
		}else {
			addcartream_model.setText("");
		}
		if (!StringUtils.isEmpty(color)) {
			addcartream_tv_colors.setText(color);
		}else {
			addcartream_tv_colors.setText("");
		}
		if (!StringUtils.isEmpty(lang)) {
			// A count of "3" displays as "3辆".
			addcartream_tv_count.setText(lang+"辆");
		}else {
			addcartream_tv_count.setText("");
		}
		if (!StringUtils.isEmpty(carprice)) {
			// A price of "500" displays as "500元/辆".
			addcartrem_tv_prices.setText(carprice+"元/辆");
		}else {
			addcartrem_tv_prices.setText("");
		}
		if (!StringUtils.isEmpty(remark)) {
			addcarteram_remark.setText(remark);
		}else {
			addcarteram_remark.setText("");
		}
	}
	
	private void netdate() {
		// A fresh bean clears passport_id, so submit stays blocked until this request succeeds.
		bean=new AddCarTremBean();
		sp = AddCarTeams.this.getSharedPreferences("is_login", Context.MODE_PRIVATE);
		share=getSharedPreferences("price", Context.MODE_PRIVATE);
		RequestParams  req=new RequestParams();
		req.put("method", "App.carTeam.retInfo");
		req.put("uid", sp.getInt("memberid", 0)+"");
		req.put("v","1");
		NearHttpClient.get(req, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (response!=null) {
					try {
						JSONObject ob=new JSONObject(response.toString());
						if (isCode(ob.optInt("code"))) {
							JSONObject json=new JSONObject(ob.optString("data"));
							// The color field holds a JSON array as a string, so it is parsed a
							// second time.
							JSONArray array=new JSONArray(json.optString("color"));
							mList = new ArrayList<String>();
							for (int i = 0; i < array.length(); i++) {
								mList.add(array.optString(i));
							}
							// Ensures the views are bound before the fetched texts are written
							// into them.
							init();
							addcartream_tv_city.setText(json.optString("city"));
							bean.setCity(json.optString("city"));
							// An hour of "4" and km of "50" display as "4小时50公里".
							addcartream_hourkm.setText(json.optString("hour")+"小时"+json.optString("km")+"公里");
							bean.setHour(json.optString("hour"));
							bean.setKm(json.optString("km"));
							// Set last, and this is what unblocks submit. optString yields ""
							// rather than null for a missing key, so a reply without passport_id
							// still allows submitting.
							bean.setPassport_id(json.optString("passport_id"));
						}
					} catch (JSONException e) {
						// Parse errors are only logged; bean keeps a null passport id, so submit
						// keeps refusing and refetching.
						e.printStackTrace();
					}
				}
			}
		});
	}
}
