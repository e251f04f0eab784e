/*
 * Brand picker that loads the brand list from the server into a ListView; tapping a brand opens
 * CarXiActivity with the brand's id and name. The two pages share the "price" preferences:
 * mContent is removed before CarXiActivity opens. When it returns, this page closes only if
 * mContent is present again, which means a series was chosen. Returning without a choice leaves
 * the brand list open.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆品牌。选一个品牌进车系页面（CarXiActivity），车系选好后本页面也关掉，
 * 回到添加车辆/车队的页面，那边从 "price" 里读品牌车系。
 */
public class BrandCarActivity extends BaseActivity {

	/**
	 * Request code for CarXiActivity; onActivityResult ignores results for any other code.
	 */
	private static final int REQUEST_CARXI = 1;

	private TextView car_returnname, advancedserch_activity_tvName;
	private ListView brandcar_main_listview;
	// 品牌（id, name）
	private List<CityModels> mList;
	// 共享参数
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brandcaractivity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		Data();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆品牌页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆品牌页面");
		MobclickAgent.onPause(this);
	}

	private void init() {
		mList = new ArrayList<CityModels>();
		share = getSharedPreferences("price", MODE_PRIVATE);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		brandcar_main_listview = (ListView) findViewById(R.id.brandcar_main_listview);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("品牌");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		brandcar_main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityModels brand = mList.get(position);
				// CarXiActivity 选好车系时才写 mContent，先去掉它，回来时有它就说明选好了
				share.edit().remove("mContent").commit();
				Intent intent = new Intent(BrandCarActivity.this, CarXiActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("mContent", brand.getName());
				bundle.putInt("cartype", brand.getId());
				bundle.putString("carname", brand.getName());
				intent.putExtras(bundle);
				// Started for a result only so that onActivityResult runs on return; the outcome
				// is read from preferences, not from resultCode or data.
				startActivityForResult(intent, REQUEST_CARXI);
			}
		});
	}

	/**
	 * CarXiActivity 不回传结果，选好车系时它把 mContent 等写进 "price" 再关掉
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: pick a brand and back out of the series page without choosing, and mContent is
		// still absent, so the list stays. Choosing a series writes mContent, and this page
		// finishes too.
		if (requestCode == REQUEST_CARXI && share.contains("mContent")) {
			finish();
		}
	}

	// 获取品牌
	private void Data() {
		ceartDialog();
		NearHttpClient.get(ConstantValue.CAR_BAABD, new RequestParams(), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String content) {
				super.onFailure(throwable, content);
				isShowing();
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				// An empty reply leaves the list empty with no message, and the dialog has already
				// been closed.
				if (StringUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject object = new JSONObject(content);
					// A missing brands key gives an empty string, which JSONArray rejects, so
					// nothing is listed and the exception is only logged.
					JSONArray array = new JSONArray(object.optString("brands"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject js = array.getJSONObject(i);
						CityModels brand = new CityModels();
						brand.setId(js.optInt("id"));
						brand.setName(js.optString("name"));
						// mList is filled in reply order, and list positions map straight onto it
						// in onItemClick and in the adapter.
						mList.add(brand);
					}
					// The adapter is set only after the list is filled; before that the ListView
					// has no rows and can't be clicked.
					brandcar_main_listview.setAdapter(new MyBrandAdapter());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 品牌的adapter
	 */
	class MyBrandAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a new row is inflated and its TextView cached in a ViewHolder tag,
			// while a recycled row gets its holder back and only the text changes.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BrandCarActivity.this).inflate(R.layout.brandcaractivity_item, null);
				holder.mTv = (TextView) convertView.findViewById(R.id.brandcar_item_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTv.setText(mList.get(position).getName());
			return convertView;
		}

		class ViewHolder {
			TextView mTv;
		}
	}
}
