/*
 * Edits the dispatch price of the car team being added. It reads and writes the "team_carprice"
 * key of the "price" preferences that the team screen also reads. The left button closes without
 * saving, and the right "确定" button stores the field and closes.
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
 * 添加车队   --- 出车费用
 */
public class AddCarTreamDispatchPrice extends BaseActivity{
	private EditText addcarteam_ed_carprice;
	private SharedPreferences share=null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarteamdispatchprice);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		public void onClick(View v) {
			finish();
		}
	};

	private void init() {
		share=getSharedPreferences("price", MODE_PRIVATE);
		addcarteam_ed_carprice=(EditText) findViewById(R.id.addcarteam_ed_carprice);
		TitleBuilder builder = new TitleBuilder(this)
				.setLeftImageRes(R.drawable.img_return).setLeftText("返回")
				.setMiddleTitleText("出车价格")
				.setLeftTextOrImageListener(listener).setRightText("确定").setRightTextOrImageListener(listeners);
		  // Prefills the field with the stored price, which is the profile's value or the last one
		  // confirmed here.
		  addcarteam_ed_carprice.setText(share.getString("team_carprice", ""));
				
	}
	private View.OnClickListener listeners = new View.OnClickListener() {

		public void onClick(View v) {
			// The trimmed text is saved even when empty. The team screen then blanks its price
			// row, and the submit sends an empty price.
			String price=addcarteam_ed_carprice.getText().toString().trim();
			share.edit().putString("team_carprice", price).commit();			
			finish();
		}
	};
}
