/*
 * Edits the text saved under the "city" key of the "identity" preferences. The right title button
 * saves the trimmed input and finishes, and the left one finishes without saving. onResume refills
 * the field from the stored value each time the screen shows.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

public class IdentityAddCity extends BaseActivity {
  private EditText identity_ed_city;
  private SharedPreferences sp=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identityaddcity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init(){
		
		new TitleBuilder(this).setLeftText("返回") 
		.setLeftImageRes(R.drawable.img_return)
		.setMiddleTitleText("车队名称")
		.setRightText("确定") 
		.setLeftTextOrImageListener(listener)
		.setRightTextOrImageListener(listeners);
		// This is the same preferences file the other identity screens write to, each under its
		// own key.
		sp=getSharedPreferences("identity", MODE_PRIVATE);
		identity_ed_city=(EditText) findViewById(R.id.identity_ed_city);
	}
	private View.OnClickListener listener = new View.OnClickListener() { // 返回
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener listeners = new View.OnClickListener() { // 确定
		@Override
		public void onClick(View v) {
			String city=identity_ed_city.getText().toString().trim();
			// Whitespace-only input trims to empty, so it is rejected with a prompt and the screen
			// stays open.
			if(StringUtils.isEmpty(city)){
				showToast("请输入城市!");
			}else{
				sp.edit().putString("city", city).commit();
				finish();
			}
			
			
		
		
		}
	    
	};
	@Override
	protected void onResume() {
		super.onResume();
	// Skips the empty default, so with no saved city the field keeps whatever the layout provides.
	if(!StringUtils.isEmpty(sp.getString("city",""))){
		identity_ed_city.setText(sp.getString("city", ""));
	}
	}
}
