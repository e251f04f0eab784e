/*
 * Edits two social account fields, filled from the "identity" preferences on resume and written
 * back under "wechat" and "qq" when the title bar's right action is tapped. The left action just
 * closes the screen. When the launching intent's extras carry "type" equal to 2, the QQ row and
 * the hint text are hidden, but the QQ field's value is still saved. An App Indexing
 * GoogleApiClient is built in onCreate.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

@SuppressLint("CommitPrefEdits")
public class IdentitySocial extends BaseActivity{
	private EditText identity_weixin,identity_qq;
	private LinearLayout lin_qq;
	private TextView hine_tv;
	private SharedPreferences sp = null;
	/**
	 * Client for the App Indexing API.
	 */
	private GoogleApiClient client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identitysocial_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	
	private OnClickListener listener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Saves both trimmed field values, including the hidden QQ field's value, then commits
	 * synchronously before closing.
	 */
	private OnClickListener listeners = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String wechat=identity_weixin.getText().toString().trim();
			String qq=identity_qq.getText().toString().trim();
			Editor ed = sp.edit();
			ed.putString("qq", qq);
			ed.putString("wechat", wechat);
			ed.commit();
			finish();
		}
	};
	private void init() {
		// The extras are read here and their "type" value decides below whether the QQ row is
		// shown.
		Bundle mBundle=getIntent().getExtras();
		new TitleBuilder(this).setLeftText("返回")
				.setLeftImageRes(R.drawable.img_return)
				.setLeftTextOrImageListener(listener)
				.setMiddleTitleText("社交账号")
				.setRightText("确定")
				.setRightTextOrImageListener(listeners);
		sp = getSharedPreferences("identity", Context.MODE_PRIVATE);
		identity_weixin=(EditText)findViewById(R.id.identity_weixin);
		identity_qq=(EditText)findViewById(R.id.identity_qq);
		lin_qq=(LinearLayout)findViewById(R.id.lin_qq);
		hine_tv=(TextView)findViewById(R.id.hine_tv);
		// Type 2 hides only the QQ row and the hint view; every other type value leaves both
		// visible.
		if(mBundle.getInt("type")==2){
			lin_qq.setVisibility(View.GONE);
			hine_tv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored values overwrite a field only when they are non-empty, so empty saved values
		// leave the layout's text in place.
		if (!StringUtils.isEmpty(sp.getString("wechat", ""))) {
			identity_weixin.setText(sp.getString("wechat", ""));
		}
		if (!StringUtils.isEmpty(sp.getString("qq", ""))) {
			identity_qq.setText(sp.getString("qq", ""));
		}
	}

}
