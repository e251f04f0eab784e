/*
 * Edits the home address kept under "address" in the shared "identity" preferences. Confirming
 * saves the trimmed input and finishes, and going back finishes without saving. onResume refills
 * the field from the stored value.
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

public class IdentityFamily extends BaseActivity {
	private EditText identity_ed_framinly;
	private SharedPreferences sp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identityframinly);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {

		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
				.setLeftText("返回").setLeftTextOrImageListener(listener)
				.setMiddleTitleText("家庭住址").setRightText("确定")
				.setRightTextOrImageListener(listeners);
		// This is the same preferences file the other identity screens write to, each under its
		// own key.
		sp = getSharedPreferences("identity", MODE_PRIVATE);
		identity_ed_framinly = (EditText) findViewById(R.id.identity_ed_framinly);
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
			String framinly = identity_ed_framinly.getText().toString().trim();
			// Blank input is not saved, and since no prompt is shown, the tap just leaves the
			// screen open.
			if (!StringUtils.isEmpty(framinly)) {
				sp.edit().putString("address", framinly).commit();
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Only a non-empty stored address replaces the field's text.
		if (!StringUtils.isEmpty(sp.getString("address", ""))) {
			identity_ed_framinly.setText(sp.getString("address", ""));
		}
	}
}
