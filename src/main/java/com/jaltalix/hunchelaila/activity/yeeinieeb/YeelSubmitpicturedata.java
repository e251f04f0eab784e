/*
 * Screen where the owner submits vehicle material. Two rows open the picture editor and the
 * authentication editor, and a button shows a confirmation dialog. Both the title-bar back control
 * and the hardware back key open YeelNieeCar and then close this screen. init must run after
 * setContentView, because it looks up views in that layout.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;
import com.jaltalix.hunchelaila.utils.Utils;

public class YeelSubmitpicturedata extends BaseActivity implements View.OnClickListener{
	private RelativeLayout img_addcar,data_authentication;
	private Button style_but;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yeelsubmitpicturedata_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init() {
		new TitleBuilder(this).setLeftText("返回")
				.setLeftImageRes(R.drawable.img_return)
				.setMiddleTitleText("提交车辆资料")
				.setLeftTextOrImageListener(listener);
		img_addcar=(RelativeLayout)findViewById(R.id.img_addcar);
		data_authentication=(RelativeLayout)findViewById(R.id.data_authentication);
		style_but=(Button)findViewById(R.id.style_but);
		style_but.setText("提交认证");
		img_addcar.setOnClickListener(this);
		data_authentication.setOnClickListener(this);
		style_but.setOnClickListener(this);
	}
	//标题栏左边按钮的响应
		private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityTools.goNextActivity(YeelSubmitpicturedata.this, YeelNieeCar.class);
				finish();
			}
		};
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.style_but:
					// The submit button only calls Utils.dialogShow; this class itself sends no
					// request.
					Utils.dialogShow(this, "", "车辆资料已提交成功，我们将尽快审核，审核通过后即可参与抢单", "我知道了", "", 2);
				break;
			case R.id.img_addcar:
				Bundle bundles = new Bundle();
				// AddCarImg receives a "pic" extra under this key.
				bundles.putString("pic", "");
				ActivityTools.goNextActivity(this, AddCarImg.class, bundles);
				break;
			case R.id.data_authentication:
				ActivityTools.goNextActivity(this, EditYeelAuthentication.class);
				break;
			}
		}
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {

			// Only the key-down of BACK is handled. Returning true stops the default back handling
			// from also running, and every other event goes to the superclass.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				ActivityTools
						.goNextActivity(this, YeelNieeCar.class);
				finish();
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}

		}
}
