/*
 * Hosts the app's three bottom tabs (home, grab orders, mine), each of which launches its own
 * activity as tab content. On creation it checks for an app update over HTTP, and it registers
 * push aliases built from the stored member id on background tasks. It then builds the tab
 * indicators and opens the tab chosen by the "first" intent extra. Any tab change recolours the
 * indicators through selectTabBottom. A static handler lets messages switch tabs from outside this
 * instance, and two back presses within two seconds exit the app.
 */
package com.jaltalix.hunchelaila.activity.mainActivity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.marrycar.robsingle.RobSingleActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.activity.my.MyActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivitys;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.UpdateManager;
import com.jaltalix.hunchelaila.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;

import net.tsz.afinal.core.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class MainTabActivity extends TabActivity {
	protected static final String TAG = MainTabActivity.class.getSimpleName();
	private ImageView imageView;
	/**
	 * Public and static so code without a reference to this activity can send it tab-switch
	 * messages; onDestroy clears it only while it still holds this instance's handler.
	 */
	public static Handler mhandler = null;
	/**
	 * Records the handler this instance created, so onDestroy can tell whether mhandler still
	 * belongs to it.
	 */
	private Handler ownHandler;
	PushAgent mPushAgent;
	private TextView listview_tab_unread_tv;
	private TabHost tab;
	private LinearLayout tabitem_linearlayout_yzjb;
	/**
	 * titles, objects, res and ress are parallel arrays indexed by tab position; res holds the
	 * selected icons and ress the unselected ones.
	 */
	private String titles[] = { "首页", "抢单", "我的" };
	private Object objects[] = { HomePage.class, RobSingleActivity.class,
			MyActivity.class , };
	private int res[] = { R.drawable.img_tab_zhcs, R.drawable.img_tab_qd,
			R.drawable.img_tab_wds };
	private int ress[] = { R.drawable.img_tab_zhc, R.drawable.img_tab_qds,
			R.drawable.img_tab_wd };

	/**
	 * Time of the last back press; starting at 0 makes the first press always show the toast,
	 * because the difference is far above 2000.
	 */
	private long mkeyTime = 0;
	/**
	 * sp holds the "map_xy" preferences that onDestroy wipes; sps holds "is_login", which stores
	 * memberid and the login flag.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maintab_activity);
		// Registers with the object whose exit() is called on a double back press.
		ExitApplication.getInstance().addActivity(this);
		UpdateApp();
		sps = getSharedPreferences("is_login", MODE_PRIVATE);

		// The launching intent must carry extras; a bundle without "first" gives 0, which opens
		// the home tab.
		int frist = getIntent().getExtras().getInt("first");

		mPushAgent = PushAgent.getInstance(this);
		PushAgent.getInstance(this).onAppStart();
		mPushAgent.enable();
		// The alias is the stored member id as text, or "0" when none is stored; both alias tasks
		// run off the main thread.
		new AddAliasTask("" + sps.getInt("memberid", 0), "hunchelailachezhu")
				.execute();
		new AddExclusiveAliasTask("" + sps.getInt("memberid", 0),
				"hunchelailachezhu").execute();
		
		
		sp = getSharedPreferences("map_xy", Context.MODE_PRIVATE);

		tab = getTabHost();
		// Each tab's tag is its index as a string, which the change listener and selectTabBottom
		// parse back into an int.
		for (int i = 0; i < titles.length; i++) {
			TabSpec ts = tab.newTabSpec(i + "");
			View view = LayoutInflater.from(this).inflate(R.layout.tabitem,
					null);
			TextView tv = (TextView) view.findViewById(R.id.tabTextView);
			// These fields are overwritten on every pass, so after the loop they hold the last
			// tab's views.
			imageView = (ImageView) view.findViewById(R.id.tabImageView);
			listview_tab_unread_tv = (TextView) view
					.findViewById(R.id.listview_tab_unread_tv);
			tabitem_linearlayout_yzjb = (LinearLayout) view
					.findViewById(R.id.tabitem_linearlayout_yzjb);
			tv.setText(titles[i]);
			
			tv.setTextColor(Color.parseColor("#888888"));
			// Draws the first tab as selected before any tab change has happened.
			if (i == 0) {
				tv.setTextColor(Color.RED);
				imageView.setImageResource(res[i]);
			} else {
				imageView.setImageResource(ress[i]);
			}
			ts.setIndicator(view);
			ts.setContent(new Intent(this, (Class<?>) objects[i]));
			tab.addTab(ts);
		}

		tab.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				selectTabBottom(tabId);

				if (new Integer(tabId) == 0) {
					HomePage.mhandler.sendEmptyMessage(0);
				} else if (new Integer(tabId) == 1) {
					// The grab tab needs the login flag; without it, the "long" key is set in sps
					// and the registration screen opens instead.
					if (sps.getBoolean("login", false)) {
						HomePage.mhandler.sendEmptyMessage(0);
					} else {
						sps.edit().putBoolean("long", true).commit();
						ActivityTools.goNextActivity(MainTabActivity.this,
								RegisterActivitys.class);
					}
				} else if (new Integer(tabId) == 2) {
					HomePage.mhandler.sendEmptyMessage(0);
				}
			}
		});

		initHandler();
		// Maps the extra to a tab index: 0 and 1 select those indexes, 3 selects index 3, and any
		// other value, for example 5, selects tab 2.
		if (frist == 0) {
			tab.setCurrentTab(0);
			selectTabBottom("0");
		} else if (frist == 1) {
			tab.setCurrentTab(1);
			selectTabBottom("1");
		} else if (frist == 3){
			tab.setCurrentTab(3);
			selectTabBottom("3");
		}else {
			

			tab.setCurrentTab(2);
			selectTabBottom("2");
		}
	}

	/**
	 * 软件更新检查
	 */
	private void UpdateApp() {
		RequestParams req = new RequestParams();
		// The request fields are fixed, and "version" is the app version sent to the update
		// service.
		req.put("method", "App.Update.update");
		req.put("product", "2");
		req.put("platform", "2");
		req.put("v", "1");
		req.put("version", "1.3.6");
		NearHttpClient.get("http://api.example/", req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				JSONObject json;
				try {
					json = new JSONObject(content);
					// The nested "data" field is parsed only when Utils.isCode accepts the raw
					// response; its version, info and url go to the update dialog.
					if (Utils.isCode(content)) {
						json = new JSONObject(json.optString("data"));
						UpdateManager update = new UpdateManager(
								MainTabActivity.this,
								json.optString("version"),
								json.optString("info"), json.optString("url"));
						update.showNoticeDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wipes the "map_xy" preferences every time this activity is destroyed.
		sp.edit().clear().commit();
		// A newer MainTabActivity may have put its own handler here; only this one's is released.
		if (mhandler != null && mhandler == ownHandler) {
			mhandler.removeCallbacksAndMessages(null);
			mhandler = null;
		}
	}

	private void initHandler() {
		// Created on the main thread in onCreate, so messages run there: code 1 selects tab 2,
		// codes 2 to 4 select index 3, and other codes are ignored.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					tab.setCurrentTab(2);
					selectTabBottom("2");
					break;
				case 2:
					tab.setCurrentTab(3);
					selectTabBottom("3");
					break;
				case 3:
					tab.setCurrentTab(3);
					selectTabBottom("3");
					break;
				case 4:
					tab.setCurrentTab(3);
					selectTabBottom("3");
					break;
				default:
					break;
				}
			}
		};
		ownHandler = mhandler;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Walks every indicator: the one whose index equals tabId turns red and gets its res icon, the
	 * rest turn grey with their ress icon; tabId must be a numeric string.
	 */
	private void selectTabBottom(String tabId) {
		TabWidget tw = tab.getTabWidget();
		for (int i = 0; i < tw.getChildCount(); i++) {
			View child = (View) tw.getChildAt(i);
			TextView textView = (TextView) child.findViewById(R.id.tabTextView);
			ImageView imgv = (ImageView) child.findViewById(R.id.tabImageView);
			if (new Integer(tabId) == i) {
				textView.setTextColor(Color.RED);
				imgv.setImageResource(res[new Integer(tabId)]);
			} else {
				textView.setTextColor(Color.parseColor("#888888"));
				imgv.setImageResource(ress[i]);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms records the time, and a second press at 11500 ms gives
			// a gap of 1500, at most 2000, so the app exits.
			if ((System.currentTimeMillis() - mkeyTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				mkeyTime = System.currentTimeMillis();
			} else {
				ExitApplication.getInstance().exit();
			}
			// Consumes every back press, so the default back handling never runs.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Binds the member alias to the push agent in the background; any exception yields false, and
	 * the result is not used.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			this.alias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return mPushAgent.addAlias(alias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Same as AddAliasTask, but calls addExclusiveAlias and logs when it succeeds.
	 */
	class AddExclusiveAliasTask extends AsyncTask<Void, Void, Boolean> {
		String exclusiveAlias;
		String aliasType;

		public AddExclusiveAliasTask(String aliasString,
				String aliasTypeString) {
			this.exclusiveAlias = aliasString;
			this.aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return mPushAgent.addExclusiveAlias(exclusiveAlias, aliasType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Comparing against Boolean.TRUE also treats a null result as failure.
			if (Boolean.TRUE.equals(result)) {
				Log.i(TAG, "exclusive alias was set successfully.");
			}
		}
	}
}
