package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelDingDanGuanLi extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeeldingdanguanli_main);
		//把当前的Activity添加的Activity管理栈中
		ExitApplication.getInstance().addActivity(this);
		{
			init ();
			}
		
	}

	// 初始化控件并显示待处理订单页
	private void init() {
		
			sp=getSharedPreferences("is_login", MODE_PRIVATE);
			imageLoder = ImageLoader. getInstance();
			imageLoder.init(ImageLoaderConfiguration.createDefault(this)) ;
			fragmentManager = getSupportFragmentManager();
			car_returnname=(TextView) findViewById(R.id. car_returnname);
			advancedserch_activity_tvName=(TextView) findViewById(R.id. advancedserch_activity_tvName);
			yeel_radio_dcl=(CheckBox) findViewById(R.id. yeel_radio_dcl);
			yeel_radio_jxz=(CheckBox) findViewById(R.id. yeel_radio_jxz);
			yeel_radio_ywc=(CheckBox) findViewById(R.id. yeel_radio_ywc);
			yeel_radio_yqx=(CheckBox) findViewById(R.id. yeel_radio_yqx);
			main_tab_unread_tv=(TextView) findViewById(R.id.main_tab_unread_tv_main_dcl);
			main_tab_unread_tv_process=(TextView) findViewById(R.id.main_tab_unread_tv_process);
			main_tab_unread_tv_finsh=(TextView) findViewById(R.id.main_tab_unread_tv_finsh);
			main_tab_unread_tv_cancel=(TextView) findViewById(R.id.main_tab_unread_tv_cancel);
			advancedserch_activity_tvName.setText("订单管理");
			car_returnname.setText("返回");
		
		car_returnname.setOnClickListener(this);
		yeel_radio_dcl.setOnClickListener(this);
		yeel_radio_jxz.setOnClickListener(this);
		yeel_radio_ywc.setOnClickListener(this);
		yeel_radio_yqx.setOnClickListener(this);
		yeel_radio_dcl.setTextColor(getResources().getColor(R.color. hongse));
		yeeldfragment=new YeelPendingFragment();
		beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(R.id. frameLayout, yeeldfragment);
		beginTransaction.commit();
		
	}
	private ImageLoader imageLoder;
	private SharedPreferences sp;
	private YeelPendingFragment yeeldfragment;

	private TextView car_returnname;

	private TextView advancedserch_activity_tvName;

	private CheckBox yeel_radio_dcl;
	
	private CheckBox yeel_radio_jxz;
	
	private CheckBox yeel_radio_ywc;
	
	private CheckBox yeel_radio_yqx;
	
	private FragmentTransaction beginTransaction;
	
	private FragmentManager fragmentManager ;
	private TextView main_tab_unread_tv;
	private TextView main_tab_unread_tv_process;
	private TextView main_tab_unread_tv_finsh;
	private TextView main_tab_unread_tv_cancel;

	@Override
    public void onClick(View v) {
	   switch (v.getId()) {
	case R.id. car_returnname://返回

		finish();
		
		break;
	case R.id. yeel_radio_dcl://待处理
		
		yeel_radio_dcl.setTextColor(getResources().getColor(R.color. hongse));
		yeel_radio_jxz.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_ywc.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_yqx.setTextColor(getResources().getColor(R.color. huise));
		yeeldfragment=new YeelPendingFragment();
		beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(R.id. frameLayout, yeeldfragment);
		beginTransaction.commit();
		
		break;
	case R.id. yeel_radio_jxz://进行中
		
		yeel_radio_dcl.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_jxz.setTextColor(getResources().getColor(R.color. hongse));
		yeel_radio_ywc.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_yqx.setTextColor(getResources().getColor(R.color. huise));
		
		YeelJxzFragment yeeljxz=new YeelJxzFragment();
		beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(R.id. frameLayout, yeeljxz);
		beginTransaction.commit();
		
		break;
	
	case R.id. yeel_radio_ywc://已完成
		
		yeel_radio_dcl.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_jxz.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_yqx.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_ywc.setTextColor(getResources().getColor(R.color. hongse));
		yeel_ywc=new YeelAccomplish();
		FragmentTransaction beginTransactions = fragmentManager.beginTransaction();
		beginTransactions.replace(R.id. frameLayout, yeel_ywc);
		beginTransactions.commit();
		
		break;
	case R.id. yeel_radio_yqx://已取消
		
		yeel_radio_dcl.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_jxz.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_ywc.setTextColor(getResources().getColor(R.color. huise));
		yeel_radio_yqx.setTextColor(getResources().getColor(R.color. hongse));
		yeelcel=new YeelCancelFragment();
		FragmentTransaction beginTransactions2 = fragmentManager.beginTransaction();
		beginTransactions2.replace(R.id. frameLayout, yeelcel);
		beginTransactions2.commit();
		
		break;

	default:
		break;
	}
    }
	private YeelAccomplish yeel_ywc;

	private YeelCancelFragment yeelcel;
	@Override
	protected void onResume() {
		super.onResume();
		netRead();
		MobclickAgent.onPageStart("车主小后台管理订单页面");
		MobclickAgent.onResume(this);
	}
	
	// 获取待处理和进行中订单的未读数
	public void netRead() {
		RequestParams rq=new RequestParams();
		rq.put("memberid", sp.getInt("memberid", 0)+"");
		rq.put("access_token", sp.getString("access_token", ""));
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/Car/orderRead", rq, new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
				
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				try {
					if(!content.equals("")){
						JSONObject object=new JSONObject(content.toString());
						if(object.optString("status").equals("yes")){
							JSONObject ob=new JSONObject(object.optString("order_read"));
							//其中status 为yes时表示获取数据成功反之失败。
							//todo为0时表示待处理订单为0，其他同理。
							String todo=ob.optString("todo");
							String process=ob.optString("process");
							if(todo.equals("0")){
								main_tab_unread_tv.setVisibility(View.GONE);
							}
							else{
								main_tab_unread_tv.setVisibility(View.VISIBLE);
								main_tab_unread_tv.setText(todo);
							}
							if(process.equals("0")){
								main_tab_unread_tv_process.setVisibility(View.GONE);
							}
							else{
								main_tab_unread_tv_process.setVisibility(View.VISIBLE);
								main_tab_unread_tv_process.setText(process);
							}
							
							
						}
						else{
							showToast(object.optString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台管理订单页面");
		MobclickAgent.onPause(this);
	}
}
