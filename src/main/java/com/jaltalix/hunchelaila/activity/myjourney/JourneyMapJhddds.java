/*
 * Shows a meeting-place screen. onCreate registers the activity with ExitApplication, then init
 * reads the "Venue" string from the intent extras into textView1. It also sets the title and a
 * back button that finishes the activity.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;

/**
 * 集合地点
 */

public class JourneyMapJhddds extends BaseActivity {

	private TextView car_returnname,advancedserch_activity_tvName,textView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.journeymapjhddds_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}
	private void init(){
		Bundle mBundle = this.getIntent().getExtras();
		final String Venue =mBundle.getString("Venue");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		textView1 = (TextView) findViewById(R.id.textView1);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("集合地点");
		// An empty Venue leaves textView1 with whatever text the layout gives it; any other value,
		// including whitespace, replaces it.
		if (!Venue.equals("")) {
			textView1.setText(Venue.toString());
		}
		car_returnname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
