/*
 * Confirmation screen shown after an order is accepted: it sets its title through TitleBuilder,
 * and its single button opens MainTabActivity with "first" set to 0 in the extras bundle, then
 * finishes itself so that pressing back does not return here.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

public class AcceptOrder extends BaseActivity {
	private Button acceptorder_but;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acceptorder);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		new TitleBuilder(AcceptOrder.this).setMiddleTitleText("接单成功");
		acceptorder_but = (Button) findViewById(R.id.acceptorder_but);
		
		acceptorder_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle frist = new Bundle();
				frist.putInt("first", 0);
				ActivityTools.goNextActivity(AcceptOrder.this, MainTabActivity.class, frist);
				finish();
			}
		});
	}
}
