/*
 * Edits a team count kept as text under "counts" in the "price" preferences. The field starts from
 * the stored value, the right title button saves the trimmed input and closes, and the left one
 * closes without saving.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

/**
 * 添加车辆数量
 * 
 *
 */
public class AddCarTeamCount extends BaseActivity {
	private EditText addcarteam_ed_count;
	private SharedPreferences share = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarteamcount);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		share = getSharedPreferences("price", MODE_PRIVATE);
		addcarteam_ed_count = (EditText) findViewById(R.id.addcarteam_ed_count);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setMiddleTitleText("车队数量")
				.setLeftTextOrImageListener(listener).setRightText("确定").setRightTextOrImageListener(listeners);
		addcarteam_ed_count.setText(share.getString("counts", ""));

	}

	private View.OnClickListener listeners = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The text is stored as typed after trimming, with no number check. Blank input stores
			// an empty string.
			String str = addcarteam_ed_count.getText().toString().trim();
			share.edit().putString("counts", str).commit();
			finish();
		}
	};

	/**
	 * Both listeners are field initializers, so they exist before init passes them to the title
	 * bar.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			finish();
		}
	};

}
