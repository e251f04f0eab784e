/*
 * Edits a free-text remark kept under "remark" in the "price" preferences. The field starts from
 * the saved text, the right title button saves the trimmed input and closes, and the left one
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
 * 其他说明
 *
 */
public class AddCarTeamRemark extends BaseActivity {
	private EditText addcarteam_ed_remark;
	private SharedPreferences share=null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarteam_remark);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		share = getSharedPreferences("price", MODE_PRIVATE);
		addcarteam_ed_remark = (EditText) findViewById(R.id.addcarteam_ed_remark);
		 new TitleBuilder(this)
		 .setLeftImageRes(R.drawable.img_return)
		 .setLeftText("返回")
		 .setMiddleTitleText("其他说明")
		 .setLeftTextOrImageListener(listener)
		 .setRightText("确定")
		 .setRightTextOrImageListener(listeners);
		addcarteam_ed_remark.setText(share.getString("remark", ""));
	}

	private View.OnClickListener listeners = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Because of the trim, input of only spaces is saved as an empty string and replaces
			// any earlier remark.
			String str = addcarteam_ed_remark.getText().toString().trim();
			share.edit().putString("remark", str).commit();
			finish();
		}
	};

	/**
	 * Created with the object, before onCreate, so init can pass it to the title bar.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			finish();
		}
	};

}
