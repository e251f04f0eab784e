/*
 * Edits the real name kept under the "name" key of the "identity" preferences. Confirming saves
 * the trimmed input and finishes, and going back finishes without saving. onResume refills the
 * field from the stored value.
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

public class IdentityAddName extends BaseActivity {
     private EditText identity_ed_name;
     private SharedPreferences sp=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identityaddname_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init(){ 
		new TitleBuilder(this).setLeftText("返回") 
		.setMiddleTitleText("真实姓名")
		.setRightText("确定")
		.setLeftImageRes(R.drawable.img_return)
		.setLeftTextOrImageListener(listener)
		.setRightTextOrImageListener(listeners);
		// This is the same preferences file the other identity screens use, so "name" sits beside
		// their keys.
		sp=getSharedPreferences("identity", MODE_PRIVATE);
		identity_ed_name=(EditText) findViewById(R.id.identity_ed_name);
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
			String name=identity_ed_name.getText().toString().trim();
			// Input that is empty after trimming is rejected with a prompt. Nothing is written and
			// the screen stays open.
			if(StringUtils.isEmpty(name)){
				showToast("请输入真是姓名!");
			}else{
				sp.edit().putString("name", name).commit();
				finish();
			}
			
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
	// Only a non-empty stored name replaces the field's text.
	if(!StringUtils.isEmpty(sp.getString("name", ""))){
		identity_ed_name.setText(sp.getString("name", ""));
	}
	
	}
}
