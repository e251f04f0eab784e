/*
 * Shows a fixed list of five engine displacement ranges. When one is tapped, its label is saved
 * under "pailiang" in the "price" shared preferences and the screen closes. Data must build the
 * list before init hands it to the adapter.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.AddCarAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 车辆排量
public class AddPaiLiangActivity extends Activity {

	private TextView car_returnname, advancedserch_activity_tvName;
	private ListView add_listview;
	private List<String> list = null;
	private AddCarAdapter adapter = null;
	private SharedPreferences.Editor edit;
	private SharedPreferences shar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addpailiang_main);
		ExitApplication.getInstance().addActivity(this);
		Data();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加车辆排量页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加车辆排量页面");
		MobclickAgent.onPause(this);
	}
	/**
	 * Labels are saved exactly as shown. Their order here is their order on screen and the index
	 * the click handler uses.
	 */
	private void Data() {
		list = new ArrayList<String>();
		list.add("2.0以下");
		list.add("2.1-2.5");
		list.add("2.5-3.0");
		list.add("3.0-5.0");
		list.add("5.0以上");
	}

	private void init() {
		shar = getSharedPreferences("price", MODE_PRIVATE);
		edit = shar.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("排量");

		add_listview = (ListView) findViewById(R.id.add_listview);
		adapter = new AddCarAdapter(AddPaiLiangActivity.this, list);
		add_listview.setAdapter(adapter);

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		add_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This plain ListView has no header, so the tapped position indexes the list
				// directly. For example, position 2 saves "2.5-3.0".
				String paiLiang = list.get(position);
				edit = shar.edit();
				// commit writes the value synchronously before finish closes the screen.
				edit.putString("pailiang", paiLiang).commit();
				finish();
			}
		});
	}
}
