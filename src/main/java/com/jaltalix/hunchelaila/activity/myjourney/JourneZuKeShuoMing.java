/*
 * Host screen for the renter help pages, with two tabs, 秘籍 and 须知. Each tab is a fragment that
 * loads a web page into zuframeLayout. init reads the integer "html" from the "is_login"
 * preferences to choose the title and the first tab, then swaps the fragment whenever the checked
 * radio button changes. Each switch creates a new fragment, so the web page loads again on every
 * tab change.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.umeng.analytics.MobclickAgent;

/** 租客说明 */
public class JourneZuKeShuoMing extends FragmentActivity {
	/**
	 * Read only once, in init, for the "html" value.
	 */
	private SharedPreferences sp = null;
	private TextView zukeshuoming_name;
	private RadioGroup zukeshuoming_main_radio;
	private RadioButton zukeshuoming_radio_mj, zukeshuoming_radio_xz;
	FragmentTransaction beginTransaction;
	FragmentManager fragmentManager;
	JourneyOrderParticulars mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zukeshuoming_main);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		sp = getApplicationContext().getSharedPreferences("is_login", MODE_PRIVATE);
		fragmentManager = getSupportFragmentManager();
		zukeshuoming_name = (TextView) findViewById(R.id.zukeshuoming_name);
		zukeshuoming_main_radio = (RadioGroup) findViewById(R.id.zukeshuoming_main_radio);
		zukeshuoming_radio_mj = (RadioButton) findViewById(R.id.zukeshuoming_radio_mj);
		zukeshuoming_radio_xz = (RadioButton) findViewById(R.id.zukeshuoming_radio_xz);
		// html 3 sets the title 帮助 with 秘籍 shown. html 7 sets the title 我的行程 and pre-checks 须知.
		// Any other value, including the default 0, sets 我的行程 with 秘籍.
		if (sp.getInt("html", 0) == 3) {
			zukeshuoming_name.setText("帮助");
		} else if (sp.getInt("html", 0) == 7) {
			zukeshuoming_name.setText("我的行程");
			// The button is checked before the change listener is attached below, so no swap fires
			// here. The first transaction reads isChecked instead.
			zukeshuoming_radio_xz.setChecked(true);
		} else {
			zukeshuoming_name.setText("我的行程");
		}
		zukeshuoming_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title text also serves as the back control.
				JourneZuKeShuoMing.this.finish();

			}
		});
		// The checked tab's page (须知 for html 7, else 秘籍) is placed in zuframeLayout when the page is created.
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		beginTransaction.replace(R.id.zuframeLayout, zukeshuoming_radio_xz.isChecked()
				? new JourneZuKeXuZhiFragment() : new JourneZuKeMiJiFragment());
		beginTransaction.commit();
		zukeshuoming_main_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked id is matched against the two buttons. Any other id leaves
						// the shown fragment unchanged.
						if (R.id.zukeshuoming_radio_mj == checkedId) {
							FragmentTransaction beginTransaction = fragmentManager
									.beginTransaction();
							beginTransaction
									.replace(R.id.zuframeLayout,
											new JourneZuKeMiJiFragment());
							beginTransaction.commit();
						} else if (R.id.zukeshuoming_radio_xz == checkedId) {
							FragmentTransaction beginTransaction = fragmentManager
									.beginTransaction();
							beginTransaction
									.replace(R.id.zuframeLayout,
											new JourneZuKeXuZhiFragment());
							beginTransaction.commit();
						}
					}
				});
	}

	/**
	 * Created as an activity field, so it handles messages on the main thread. A message with what
	 * 1 shows a long toast, and any other value is ignored.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "11", Toast.LENGTH_LONG)
						.show();
				break;

			}
		}
	};
}
