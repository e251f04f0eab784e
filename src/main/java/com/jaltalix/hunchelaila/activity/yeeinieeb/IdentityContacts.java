/*
 * Edits an emergency contact's name and mobile number, stored as emergency_name and
 * emergency_mobile in the shared "identity" preferences. Confirming writes both values in one
 * commit and finishes, and going back finishes without writing. onResume refills each field from
 * its own key.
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

public class IdentityContacts extends BaseActivity {
	private EditText identity_ed_name, identity_ed_phones;
	private SharedPreferences sp = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identitycontact);
	     ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		new TitleBuilder(this).setLeftText("返回")
				.setLeftImageRes(R.drawable.img_return).setMiddleTitleText("紧急联系人")
				.setRightText("确定").setLeftTextOrImageListener(listener)
				.setRightTextOrImageListener(listeners);
		sp = getSharedPreferences("identity", MODE_PRIVATE);
		identity_ed_name = (EditText) findViewById(R.id.identity_ed_name);
		identity_ed_phones = (EditText) findViewById(R.id.identity_ed_phones);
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
			// There is no empty check here. Blank fields are saved as empty strings, and onResume
			// then skips them when refilling.
			String emergency_name=identity_ed_name.getText().toString().trim();
			String emergency_mobile=identity_ed_phones.getText().toString().trim();
			// Both keys go through one editor, so they are committed together.
			SharedPreferences.Editor ed=sp.edit();
			ed.putString("emergency_name", emergency_name);
			ed.putString("emergency_mobile", emergency_mobile);
			ed.commit();
			finish();
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
	 // Each field is refilled on its own, so a saved name with no saved number fills only the name
	 // field.
	 if(!StringUtils.isEmpty(sp.getString("emergency_name", ""))){
		 identity_ed_name.setText(sp.getString("emergency_name",""));
	 
	 }
	 if(!StringUtils.isEmpty(sp.getString("emergency_mobile", ""))){
		 identity_ed_phones.setText(sp.getString("emergency_mobile",""));
	 }
	}
}
