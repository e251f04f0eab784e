package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 车辆基本信息
 */
public class YeelShowMessage extends BaseActivity implements OnClickListener {
	private TextView yeeladdcar_main_carpai,yeeeladdcar_main_cartc, car_returnname,
			yeelcar_main_cartype_zhucenianfen,yeelcarparticulars_main_tv_call, yeeladdcar_main_carkzrs,
			yeeladdcar_main_cartype_color, yeeladdcar_main_tvprices, yeeladdcar_main_carpx,
			yeeladdcar_pailiang,advancedserch_activity_tvName;
	private RelativeLayout yeelcarparticulars_rela_call;
	private SharedPreferences share = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelshowmessage_main);
		ExitApplication.getInstance().addActivity(this);
		init();

	}
	private void init() {
		share = getSharedPreferences("price", MODE_PRIVATE);	
		yeelcarparticulars_rela_call = (RelativeLayout) findViewById(R.id.yeelcarparticulars_rela_call);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		yeelcarparticulars_main_tv_call = (TextView) findViewById(R.id.yeelcarparticulars_main_tv_call);
		yeeladdcar_main_carpx = (TextView) findViewById(R.id.yeeladdcar_main_carpx);
		yeeladdcar_main_cartype_color = (TextView) findViewById(R.id.yeeladdcar_main_cartype_color);
		yeeeladdcar_main_cartc = (TextView) findViewById(R.id.yeeeladdcar_main_cartc);
		yeeladdcar_main_carkzrs = (TextView) findViewById(R.id.yeeladdcar_main_carkzrs);
		yeelcar_main_cartype_zhucenianfen = (TextView) findViewById(R.id.yeelcar_main_cartype_zhucenianfen);
		yeeladdcar_main_carpai = (TextView) findViewById(R.id.yeeladdcar_main_carpai);
		yeeladdcar_main_tvprices = (TextView) findViewById(R.id.yeeladdcar_main_tvprices);
		yeeladdcar_pailiang = (TextView) findViewById(R.id.yeeladdcar_pailiang);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("车辆信息");

		car_returnname.setOnClickListener(this);
		yeelcarparticulars_rela_call.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		String carname = share.getString("mContent", "");
		String pailiang = share.getString("pailiang", "");
		int carpai_id = share.getInt("carpai_id", 0);
		String carpai = share.getString("carpai", "");
		int carxi_id = share.getInt("carxi_id", 0);
		String carxi = share.getString("carxi", "");
		String color = share.getString("color", "");
		String tianchuang = share.getString("tianchuang", "");
		String kongzhirens = share.getString("zairen", "");
		int year_id = share.getInt("year_id", 0);
		int year_name = share.getInt("year_name", 0);
		int market_price = share.getInt("market_price", 0);
		String number = share.getString("number", "");
		if (!StringUtils.isEmpty(pailiang)) {
			yeeladdcar_pailiang.setText(pailiang + "L");
		} else {
			yeeladdcar_pailiang.setText("");
		}
		if (!StringUtils.isEmpty(carpai)&&!StringUtils.isEmpty(carxi)) {
			yeeladdcar_main_carpx.setText(carpai+carxi);
		} else {
			yeeladdcar_main_carpx.setText("");
		}
		if (!StringUtils.isEmpty(color)) {
			yeeladdcar_main_cartype_color.setText(color);
		} else {
			yeeladdcar_main_cartype_color.setText("");
		}
		if (!StringUtils.isEmpty(tianchuang)) {
			yeeeladdcar_main_cartc.setText(tianchuang);
		} else {
			yeeeladdcar_main_cartc.setText("");
		}
		if (!StringUtils.isEmpty(kongzhirens)) {
			yeeladdcar_main_carkzrs.setText(kongzhirens+"人");
		} else {
			yeeladdcar_main_carkzrs.setText("");
		}
		if (!StringUtils.isEmptyInt(year_name)) {
			yeelcar_main_cartype_zhucenianfen.setText(year_name+"年");
		} else {
			yeelcar_main_cartype_zhucenianfen.setText("");
		}
		if (!StringUtils.isEmpty(number)) {
			yeeladdcar_main_carpai.setText(number);
		} else {
			yeeladdcar_main_carpai.setText("");
		}
		if (market_price != 0) {
			yeeladdcar_main_tvprices.setText(market_price + "万");
		} else {
			yeeladdcar_main_tvprices.setText("");
		}
		MobclickAgent.onPageStart("车主小后台车辆基本信息页面");  
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车主小后台车辆基本信息页面");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname: // 返回
			finish();
			break;
		case R.id.yeelcarparticulars_rela_call: // 拨打电话
			String tel = yeelcarparticulars_main_tv_call.getText().toString().trim();
			Quit(tel);
			break;
		default:
			break;
		}
	}
}
