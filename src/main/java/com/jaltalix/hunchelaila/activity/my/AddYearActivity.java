/*
 * Loads registration years from a remote endpoint into an XListView with pull actions turned off.
 * When a year is tapped, its id and name are stored in the "price" shared preferences and the
 * screen closes. init wires the views and the click handler first. netDate then fetches the data,
 * fills mList and only afterwards attaches the adapter, so the list stays empty on screen until
 * the response is parsed.
 */
package com.jaltalix.hunchelaila.activity.my;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.YearsModel;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddYearActivity extends BaseActivity {

	private TextView car_returnname, advancedserch_activity_tvName;
	private XListView addyer_main_listview;
	/**
	 * Filled only by netDate's success handler. Both the adapter and the click handler read it.
	 */
	private List<YearsModel> mList = null;
	private SharedPreferences.Editor edit;
	private SharedPreferences shar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addyear_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		netDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加车辆注册年份页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加车辆注册年份页面");
		MobclickAgent.onPause(this);
	}
	private void init() {
		shar = getSharedPreferences("price", MODE_PRIVATE);
		edit = shar.edit();
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addyer_main_listview = (XListView) findViewById(R.id.addyer_main_listview);
		car_returnname.setText("车辆资料");
		advancedserch_activity_tvName.setText("注册年份");
		// Pull-to-refresh and load-more are off, leaving a plain list that still has its header
		// row.
		addyer_main_listview.setPullRefreshEnable(false);
		addyer_main_listview.setPullLoadEnable(false);

		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addyer_main_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int location, long id) {
				// 列表头部占一个位置，故减一
				edit.putInt("year_id", mList.get(location - 1).getId());
				// The name is an int, the same value the adapter shows as text.
				edit.putInt("year_name", mList.get(location - 1).getName());
				edit.putInt("model", mList.get(location - 1).getName());
				edit.commit();
				finish();
			}
		});
	}

	private void netDate() {
		// A fresh list is made each time this runs, before the request is sent.
		mList = new ArrayList<YearsModel>();
		String path = "http://v4.api.hunchelaila.com/v3/car/getYear";
		ceartDialog();
		NearHttpClient.get(path, null, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				showToast();
			}

			@Override
			public void onFinish() {
				super.onFinish();

			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// An empty body adds nothing and sets no adapter.
				if (!StringUtils.isEmpty(content)) {
					JSONObject json;
					try {
						isShowing();
						json = new JSONObject(content);
						json.optInt("counts");
						// The array is read back as text and parsed again. Each element is
						// likewise read as a string and parsed as an object whose int fields are
						// id and name. optInt turns a missing field into 0.
						String years = json.optString("years");
						JSONArray array = new JSONArray(years);
						for (int i = 0; i < array.length(); i++) {
							YearsModel yeas = new YearsModel();
							String yea = array.getString(i);
							JSONObject js = new JSONObject(yea);
							yeas.setId(js.optInt("id"));
							yeas.setName(js.optInt("name"));
							mList.add(yeas);
						}
						// The adapter is attached only after the whole array parses. A
						// JSONException on any element skips this line, so earlier items stay in
						// mList but nothing is shown.
						AddYearAdapter adapter = new AddYearAdapter();
						addyer_main_listview.setAdapter(adapter);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}

	class AddYearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the model, so the click handler reads mList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHodler viewHodler = null;
			YearsModel year = mList.get(position);
			// A recycled row reuses its holder from the view tag. Only new rows inflate the
			// layout.
			if (convertView == null) {
				viewHodler = new ViewHodler();
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.addcar_item, null);
				viewHodler.addcar_item_tvName = (TextView) view.findViewById(R.id.addcar_item_tvName);
				view.setTag(viewHodler);
			} else {
				view = convertView;
				viewHodler = (ViewHodler) convertView.getTag();
			}
			// The empty-string prefix turns the int name into text, because setText with an int
			// would be read as a resource id.
			viewHodler.addcar_item_tvName.setText("" + year.getName());
			return view;
		}

		class ViewHodler {
			TextView addcar_item_tvName;
		}

	}

}
