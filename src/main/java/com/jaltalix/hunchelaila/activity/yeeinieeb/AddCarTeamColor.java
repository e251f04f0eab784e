/*
 * Shows the string list passed in the "list" extra, saves the tapped entry as "color" in the
 * "price" preferences, and then closes. The back control closes without writing, so the color
 * saved earlier stays.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyCarTeamAdapter;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.TitleBuilder;

import java.util.ArrayList;

public class AddCarTeamColor extends BaseActivity {
	private SharedPreferences shar;
	private ArrayList<String> mList;// 数据
	private ListView addcarteamcolor_lv;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarteamcolor);
		ExitApplication.getInstance().addActivity(this);
		init();
	}

	private void init() {
		shar = getSharedPreferences("price", MODE_PRIVATE);
		new TitleBuilder(this).setLeftImageRes(R.drawable.img_return).setLeftText("返回").setLeftTextOrImageListener(listener);
		mList = this.getIntent().getExtras().getStringArrayList("list");
		addcarteamcolor_lv = (ListView) findViewById(R.id.addcarteamcolor_lv);
		MyCarTeamAdapter adapter = new MyCarTeamAdapter(this, mList);
		addcarteamcolor_lv.setAdapter(adapter);
		addcarteamcolor_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edit = shar.edit();
				// position indexes mList directly. This holds because the adapter is built on the
				// same list in the same order.
				edit.putString("color", mList.get(position)).commit();
				finish();
			}

		});
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when init hands it
	 * to the title bar.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
