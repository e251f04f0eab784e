/*
 * Shows the car series of one brand, given by the launch extras, and stores the chosen series in
 * the "price" preferences before closing. init looks up the views and the preference editor. Data
 * then reads the extras, puts a "全部车系" row first and fetches the brand's series over HTTP. The
 * success callback appends the parsed series, sets the adapter and installs the click handler, so
 * rows appear and can be picked only after a good response. A pick writes the brand id and name,
 * the series id and name, and the passed-through mContent in one commit.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.app.Activity;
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

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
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
 * 车系
 */
public class CarXiActivity extends Activity {
	/**
	 * Rows shown by the adapter: index 0 is the "全部车系" entry built in Data, followed by the
	 * server's series in response order.
	 */
	private List<CityModels> mList;

	private TextView car_returnname;
	private ListView carxi_main_listview;
	/**
	 * Read from the launch extras and written back unchanged to the preferences when a series is
	 * picked.
	 */
	private String mContent;
	/**
	 * Brand id from the "cartype" extra; it is sent as the "bid" query parameter and stored as
	 * "carpai_id".
	 */
	private int car_id;
	private ProgressDialogActivity dialog;
	private String name;

	// 共享参数

	private SharedPreferences shar;
	/**
	 * Editor on the "price" preferences, created in init; the click handler set up in Data writes
	 * through it.
	 */
	private SharedPreferences.Editor ed;
	private TextView advancedserch_activity_tvName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除Android头部title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carxi_main);
		ExitApplication.getInstance().addActivity(this); // 将Activity添加到activity列表里

		// init must come first because Data's callbacks use the list view and the editor that init
		// sets.
		init();
		Data();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("高級搜索车系页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	/**
	 * 放用户离开界面的方法，切换窗口或退出程序
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("高級搜索车系页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * getIntent().getExtras() returns null when the launching intent has no extras, so this screen
	 * must be started with "mContent", "cartype" and "carname".
	 */
	private void Data() {
		dialog = new ProgressDialogActivity(this);
		dialog.setMessage();

		mList = new ArrayList<CityModels>();
		// Placeholder kept at row 0; no series id is set on it here, so picking it stores whatever
		// CityModels returns for an unset id.
		CityModels city = new CityModels();
		city.setSeries_name("全部车系");
		mList.add(city);
		Bundle dle = getIntent().getExtras();
		mContent = dle.getString("mContent");
		car_id = dle.getInt("cartype");
		name = dle.getString("carname");

		// The request goes out only when StringUtils.isEmptyInt does not flag car_id; otherwise no
		// adapter is ever set and the list stays blank.
		if (!StringUtils.isEmptyInt(car_id)) {
			RequestParams rq = new RequestParams();
			rq.put("bid", car_id + "");
			NearHttpClient.get("http://v4.api.appserver.example/v3/Cars/getSeries", rq,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onFailure(Throwable throwable, String content) {
							super.onFailure(throwable, content);
							dialog.isShowing();
							ActivityTools.toastShow(getApplicationContext());
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// An empty body returns before any adapter is set, so not even the
							// placeholder row is shown.
							if (StringUtils.isEmpty(content)) {
								return;
							}
							try {
								JSONObject object = new JSONObject(content);
								object.optInt("counts");
								// optString returns "" for a missing "series" key, and new
								// JSONArray("") throws, which lands in the catch block.
								JSONArray array = new JSONArray(object
										.optString("series"));

								for (int i = 0; i < array.length(); i++) {
									CityModels city = new CityModels();
									JSONObject js = new JSONObject(array
											.getString(i));
									city.setSeries_id(js.optInt("id"));
									city.setSeries_name(js.optString("name"));
									// Appended after the placeholder, so server item i appears at
									// row i + 1.
									mList.add(city);
								}

								dialog.isShowing();
								// The adapter and the click listener are attached only after the
								// whole array has parsed.
								carxi_main_listview
										.setAdapter(new MyBaseCarXiAdapter());
								carxi_main_listview
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int location,
													long id) {
												// A tap saves nothing unless both the brand name
												// from the "carname" extra and the tapped row's
												// series name are non-empty.
												if (!StringUtils
														.isEmpty(name)
														&& !StringUtils
																.isEmpty(mList
																		.get(
																				location)
																		.getSeries_name())) {
													ed.putString("mContent",
															mContent);
													ed.putInt("carpai_id",
															car_id);
													ed.putString("carpai", name);
													ed.putInt("carxi_id",
															mList.get(location)
																	.getSeries_id());
													ed.putString(
															"carxi",
															mList.get(location)
																	.getSeries_name());
													// commit writes synchronously, so all five values
													// are stored before finish closes the screen.
													ed.commit();
													finish();
												}
											}
										});
							} catch (JSONException e) {
								// Rows appended before the failing element stay in mList, but no
								// adapter is set, so none are shown.
								e.printStackTrace();
								dialog.isShowing();
								ActivityTools.toastShow(getApplicationContext());
							}
						}
					});
		}
	}

	private void init() {
		shar = getSharedPreferences("price", MODE_PRIVATE);
		ed = shar.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		carxi_main_listview = (ListView) findViewById(R.id.carxi_main_listview);
		car_returnname.setVisibility(View.GONE);
		// 标题名字
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_tvName.setText("车系");
		// 标题返回按钮
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 车系的adapter
	 */

	class MyBaseCarXiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder is created only when a row view is inflated; recycled views reuse their
			// tagged TextView.
			ViewHolder holder;
			CityModels model = mList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.marry_car_city_listview_item, null);
				holder.mTv = (TextView) convertView
						.findViewById(R.id.marry_car_city_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (!StringUtils.isEmpty(model.getSeries_name())) {
				holder.mTv.setText(model.getSeries_name());
			}

			return convertView;
		}

		class ViewHolder {
			TextView mTv;
		}
	}
}
