/*
 * Edits the ID card number kept under "id_card" in the "identity" preferences. onResume fills the
 * field with any saved value. The right title button saves the trimmed input and closes, and the
 * left one closes without saving.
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

public class IdentityAddCard extends BaseActivity {
      private EditText identitiy_add_ed;
      /**
       * Shares the "identity" preferences file with the other identity screens. It is set only in
       * init, so onResume relies on onCreate having run first.
       */
      private SharedPreferences sp=null;
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identitiyaddcard);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init(){
		sp=getSharedPreferences("identity", MODE_PRIVATE);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return)
		.setLeftText("返回").setMiddleTitleText("身份证号")
		.setRightText("确定").setLeftTextOrImageListener(listener)
		.setRightTextOrImageListener(listeners);
	    identitiy_add_ed=(EditText) findViewById(R.id.identitiy_add_ed);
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
			String id_card=identitiy_add_ed.getText().toString().trim();
			// Input that is blank after trimming shows a prompt and keeps the screen open, and
			// nothing is written.
			if(StringUtils.isEmpty(id_card)){
				showToast("请输入真实身份证号码");
			}else{
				sp.edit().putString("id_card", id_card).commit();
				finish();
			}
			
		}
	};
        @Override
        protected void onResume() {
        	super.onResume();
        // Only a non-empty saved value replaces the field, so with nothing stored the layout's own
        // text stays.
        if(!StringUtils.isEmpty(sp.getString("id_card", ""))){
        	identitiy_add_ed.setText(sp.getString("id_card", "").toString());
        }
        }
}
