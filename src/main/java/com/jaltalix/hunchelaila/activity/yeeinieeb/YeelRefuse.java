package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.YeelRefuserAdapter;
import com.jaltalix.hunchelaila.bean.RefuserViewHolder;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拒绝原因
 */
public class YeelRefuse extends BaseActivity implements OnClickListener {
	private TextView car_returnname, advancedserch_activity_tvName;
	private XListView yeelrefuse_activity_listview;
	private YeelRefuserAdapter adapter;
	private List<HashMap<String, String>> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelrefuse_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		initData();
	}

	private void initData() {

		mList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < 4; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			if (i == 0) {
				map.put("select", "true");
			} else {
				map.put("select", "false");
			}
			mList.add(map);
		}
		adapter = new YeelRefuserAdapter(getApplicationContext(), mList);
		yeelrefuse_activity_listview.setAdapter(adapter);
		yeelrefuse_activity_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RefuserViewHolder pay = (RefuserViewHolder) view.getTag();
				pay.yeel_listview_item_radiobut.toggle();
				HashMap<String, String> map = mList.get(position - 1);

				if (pay.yeel_listview_item_radiobut.isChecked()) {
					map.put("select", "true");
					adapter.netyfData();
				} else {
					map.put("select", "false");
					adapter.netyfData();
				}

				for (int i = 0; i < mList.size(); i++) {
					if (i != position - 1) {
						mList.get(i).put("select", "false");
					}
				}
				adapter.netyfData();
			}

		});
	}

	private void init() {
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		yeelrefuse_activity_listview = (XListView) findViewById(R.id.yeelrefuse_activity_listview);
		yeelrefuse_activity_listview.setPullRefreshEnable(false);
		yeelrefuse_activity_listview.setPullLoadEnable(false);
		car_returnname.setText("返回");

		car_returnname.setOnClickListener(this);

		advancedserch_activity_tvName.setText("拒绝原因");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname: // 返回
			finish();
			break;
		default:
			break;
		}
	}
}
