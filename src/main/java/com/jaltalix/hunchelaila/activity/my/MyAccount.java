/*
 * Shows the signed-in member's account balances and a list menu, refreshing the figures every time
 * the screen resumes. init sets up the title bar, turns off the list's pull gestures and adds a
 * footer with two help links. onResume then calls initData, which requests the balances with the
 * stored memberid and access_token and writes them both to the labels and to the model my.
 * setInitData installs the menu adapter and item handler, and its withdrawal entry forwards values
 * taken from my.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyAccountAdapter;
import com.jaltalix.hunchelaila.bean.MyAccountMolde;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount extends BaseActivity implements View.OnClickListener{
	private TextView car_returnname,//返回
	                 advancedserch_activity_tvName,//标题
	                 addcar_tv_baocun,//点击事件
	                 my_account_kyje,//可用金额
	                 my_account_djje,//冻结金额
	                 my_account_djbzj;//冻结保证金
	
	private XListView my_account_activity_listview;
	private SharedPreferences sp=null;
	/**
	 * Holds the balances from the last successful response; replaced with a fresh instance on
	 * every initData call.
	 */
	private MyAccountMolde my;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.my_account);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate reloads the balances each time the screen comes
		// back to the front.
		initData();
	}
	/**
	 * 控件初始化
	 */
	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		my_account_activity_listview = (XListView) findViewById(R.id.my_account_activity_listview);
		my_account_kyje = (TextView) findViewById(R.id.my_account_kyje);
		my_account_djje = (TextView) findViewById(R.id.my_account_djje);
		my_account_djbzj = (TextView) findViewById(R.id.my_account_djbzj);
		addcar_tv_baocun = (TextView) findViewById(R.id.addcar_tv_baocun);

		// Both pull gestures are off, so the list acts as a fixed menu.
		my_account_activity_listview.setPullRefreshEnable(false);
		my_account_activity_listview.setPullLoadEnable(false);
		advancedserch_activity_tvName.setText("我的账户");
		addcar_tv_baocun.setText("交易记录");
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setText("返回");
		
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
		
		creatView();
	}

	/**
	 * 初始化尾布局
	 */
	private void creatView() {
		// Inflated without a parent; addFooterView below attaches it under the menu rows.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.my_account_view, null);
		TextView guaranteecash_main_zjjs = (TextView) view
				.findViewById(R.id.guaranteecash_main_zjjs);
		TextView guaranteecash_main_bzjsm = (TextView) view
				.findViewById(R.id.guaranteecash_main_bzjsm);

		guaranteecash_main_zjjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each help link passes a fixed page address to UrlData.
				UrlData("http://v4.api.carservice.example/v3/help/zujin.html");
			}
		});
		guaranteecash_main_bzjsm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UrlData("http://v4.api.carservice.example/v3/help/baozhengjin.html");
			}
		});
		my_account_activity_listview.addFooterView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			finish();
			break;
		case R.id.addcar_tv_baocun:
			ActivityTools.goNextActivity(MyAccount.this,MyTransactionRecordActivity.class);
			break;
		default:
			break;
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		my = new MyAccountMolde();
		sp = this.getSharedPreferences("is_login",Activity.MODE_PRIVATE);
		ceartDialog();
		// 请求参数
		RequestParams rq = new RequestParams();
		// memberid is sent as a string, "0" when none is stored; the token defaults to an empty
		// string.
		rq.put("memberid", ""+sp.getInt("memberid",0));
		rq.put("access_token", sp.getString("access_token", ""));
		NearHttpClient.get("http://v4.api.carservice.example/v3/Account/index/", rq,new AsyncHttpResponseHandler() {
			@Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isShowing();
                if(!content.equals("")){
                	JSONObject object;
					try {
						object = new JSONObject(content.toString());
						// Only status "yes" updates the screen; "account" is read as a string and
						// parsed again as its own JSON object, and optInt gives 0 for missing
						// keys, so absent amounts show as 0.
						if(object.optString("status").equals("yes")){
	                    	String account = object.optString("account");
	                    	JSONObject json = new JSONObject(account);
	                    	my_account_kyje.setText(json.optInt("useful_money")+"元");
	                    	// Frozen rent is shown without the 元 suffix that the other two amounts
	                    	// get.
	                    	my_account_djje.setText(json.optInt("frozen_rent")+"");
	                    	my_account_djbzj.setText(json.optInt("frozen_deposit")+"元");   
	                    	// These copies in my feed the withdrawal screen when its row is
	                    	// tapped.
	                    	my.setUseful_money(json.optInt("useful_money"));
	                    	my.setFrozen_rent(json.optInt("frozen_rent"));
	                    	my.setFrozen_deposit(json.optInt("frozen_deposit"));
	                    	my.setFrozen_deposit_status(json.optInt("frozen_deposit_status"));
	                    	my.setFrozen_cash_status(json.optInt("frozen_cash_status"));
	                    	
	                    }
					} catch (JSONException e1) {
						e1.printStackTrace();
					}                   
                }
            }
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				showToast();	
				isShowing();
			}
		});
		// Called right after the request is queued, not from the response, so the adapter and
		// listener are installed before the balances arrive, and again on every resume.
		setInitData();
	}
	/**
	 *listView配置适配器
	 */
	private void setInitData() {
		my_account_activity_listview.setAdapter(new MyAccountAdapter(this));
		my_account_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Bundle bundle = new Bundle();
				// Position 1 forwards useful_money and frozen_cash_status as my holds them at tap
				// time; position 2 opens MyAccounts with no extras; any other position does
				// nothing.
				if(position ==1){
					bundle.putInt("price", my.getUseful_money());
					bundle.putInt("frozen_cash_status", my.getFrozen_cash_status());					
					ActivityTools.goNextActivity(MyAccount.this,
							MyApplyCash.class, bundle);
				}else if(position == 2){
					ActivityTools.goNextActivity(MyAccount.this,
							MyAccounts.class);
				}
			}
		});
	}	
}
