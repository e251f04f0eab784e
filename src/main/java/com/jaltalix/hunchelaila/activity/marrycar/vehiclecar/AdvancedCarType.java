/*
 * Lets the user pick one value for a search or car-profile field, stores the pick in the "price"
 * preferences and closes. Which field is offered depends on the integer car_xuan read from those
 * same preferences in onResume: 0 price band, 1 car type, 2 colour, 3 sunroof, 4 rating, 5 seat
 * count. Fixed options are appended to list and shown through MyAdvancedBaseAdapter, while colours
 * are fetched from the getColor endpoint into mLists and shown through the inner
 * MyCarColorBaseAdapter. Each option set writes its own preference key, so the caller reads the
 * key that matches the car_xuan value it stored.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyAdvancedBaseAdapter;
import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.ProgressDialogActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedCarType extends Activity {
	private TextView advancedserch_activity_tvName,car_returnname;
	private LinearLayout advancedserch_activity_return;
	private ListView advanced_car_listview;
	/**
	 * Fixed option strings for the current branch; refilled in each onResume and emptied in
	 * onPause so the entries are not doubled.
	 */
	private List<String> list;
	/**
	 * Colour models from the server, in row order, so a row position indexes straight into this
	 * list.
	 */
	private List<CityModels> mLists;
	/**
	 * The "price" preferences hold both the inputs (car_xuan, addcartype) and the outputs (txt,
	 * type, color, tianchuang, pingjia, zairen).
	 */
	private SharedPreferences shar ;
	private SharedPreferences.Editor edit;
	private ProgressDialogActivity dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.advanced_car_type);
		init();
	}

	/**
	 * Requests the colour list with no parameters and shows the progress dialog in onStart. The
	 * colour adapter and its click listener are installed only after a successful parse, so on
	 * failure or an empty body no colour rows are installed.
	 */
	private void colorData() {
		NearHttpClient.get("http://v4.api.carbooking.example/v3/car/getColor", null, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				dialog.isShowing();
				ActivityTools.toastShow(getApplicationContext());
			}
			@Override
			public void onFinish() {
				super.onFinish();
				
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				boolean isE = StringUtils.isEmpty(arg0);
				if(isE != true){
					try {
						final JSONObject object = new JSONObject(arg0);
						object.optInt("counts");
						// colors holds a JSON array of objects, each with an id and a name; only
						// the name is saved when a row is tapped.
						String color = object.optString("colors");
						JSONArray array = new JSONArray(color);
						// colors are fetched again on every resume
						mLists.clear();
						for(int i=0;i<array.length();i++){
							String colors = array.optString(i);
							JSONObject js = new JSONObject(colors);
							CityModels city = new CityModels();
							city.setColors_id(js.optInt("id"));
							city.setColors_color(js.optString("name"));
							mLists.add(city);
						}
						dialog.isShowing();
						MyCarColorBaseAdapter colors = new MyCarColorBaseAdapter();
						advanced_car_listview.setAdapter(colors);
						advanced_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// Reads mLists by row position because the adapter's getItem
								// returns the position, not the model.
								String str = mLists.get(arg2).getColors_color();
								edit = shar.edit();
								edit.putString("color", str).commit();
								finish();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.isShowing();
						ActivityTools.toastShow(getApplicationContext());
					}
				}
			}
			
		});
	}

	private void init() {
		dialog = new ProgressDialogActivity(AdvancedCarType.this);
		dialog.setMessage();
		mLists = new ArrayList<CityModels>();
		list=new ArrayList<String>();
		shar = getSharedPreferences("price", Activity.MODE_PRIVATE);
		
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		advancedserch_activity_return = (LinearLayout) findViewById(R.id.advancedserch_activity_return);
		advanced_car_listview = (ListView) findViewById(R.id.advanced_car_listview);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		car_returnname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageEnd("高级搜索");
	    MobclickAgent.onPause(AdvancedCarType.this);
		if(shar.getInt("car_xuan", 0) == 0){
			car_price();
			MyAdvancedBaseAdapter my = new MyAdvancedBaseAdapter(this,list);
			 advanced_car_listview.setAdapter(my);
		}else if(shar.getInt("car_xuan", 0) == 1){
			car_type();
			MyAdvancedBaseAdapter my = new MyAdvancedBaseAdapter(this,list);
			 advanced_car_listview.setAdapter(my);
		}else if(shar.getInt("car_xuan", 0) == 2){
			car_color();
		}else if(shar.getInt("car_xuan", 0) == 3){
			car_tianchuang();
			MyAdvancedBaseAdapter my = new MyAdvancedBaseAdapter(this,list);
			 advanced_car_listview.setAdapter(my);
		}else if(shar.getInt("car_xuan", 0) == 4){
			car_pingjia();
			MyAdvancedBaseAdapter my = new MyAdvancedBaseAdapter(this,list);
			 advanced_car_listview.setAdapter(my);
		}else if(shar.getInt("car_xuan", 0) == 5){
			car_zairen();
			MyAdvancedBaseAdapter my = new MyAdvancedBaseAdapter(this,list);
			 advanced_car_listview.setAdapter(my);
		}
	// With addcartype 1 only the back label changes and the branch's title stays; otherwise the
	// title set by the branch is replaced by the generic search title.
	if(shar.getInt("addcartype", 0) == 1){
		car_returnname.setText("车辆资料");
	}else{
		car_returnname.setText("高级搜索");
		advancedserch_activity_tvName.setText("高级搜索");
	}
	}
	/**
	 * Seat-count options; tapping the second row, for example, stores "5" under zairen and closes
	 * the screen.
	 */
	private void car_zairen() {
		advancedserch_activity_tvName.setText("车载人数");
		list.add("2");
		list.add("5");
		list.add("7");
		advanced_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// commit writes synchronously, so the value is saved before finish returns control
				// to the caller.
				String str = list.get(arg2);
				edit = shar.edit();
				edit.putString("zairen", str).commit();
				finish();
			}
		});
	}

	/**
	 * Rating options, saved as the displayed text under pingjia.
	 */
	private void car_pingjia() {
		advancedserch_activity_tvName.setText("评价");
		list.add("全部评价");
		list.add("五颗星");
		list.add("四颗星");
		list.add("三颗星");
		list.add("两颗星");
		list.add("一颗星");
		advanced_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String str = list.get(arg2);
				edit = shar.edit();
				edit.putString("pingjia", str).commit();
				finish();
			}
		});
	}

	/**
	 * Sunroof options, saved as the displayed text under tianchuang.
	 */
	private void car_tianchuang() {
		advancedserch_activity_tvName.setText("天窗");
		list.add("无天窗");
		list.add("标准天窗");
		list.add("全景天窗");
		list.add("敞篷");
		advanced_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String str = list.get(arg2);
				edit = shar.edit();
				edit.putString("tianchuang", str).commit();
				finish();
			}
		});
	}

	private void car_color() {
		advancedserch_activity_tvName.setText("颜色");
			colorData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Needed because onResume appends to list again; without clearing, a second resume would
		// show every option twice.
		list.clear();
		MobclickAgent.onPageEnd("高級搜索");
	    MobclickAgent.onPause(AdvancedCarType.this);
	}

	/**
	 * Car-type options, saved as the displayed text under type; the first row is the "all types"
	 * choice.
	 */
	private void car_type() {
		advancedserch_activity_tvName.setText("车型");
		list.add("全部车型");
		list.add("中档轿车");
		list.add("高档轿车");
		list.add("豪华轿车");
		list.add("SUV");
		list.add("加长");
		list.add("跑车");
		list.add("个性车");
		advanced_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String str = list.get(arg2);
				edit = shar.edit();
				edit.putString("type", str).commit();
				finish();
			}
		});
	}

	/**
	 * Price-band options saved as the displayed text under txt; tapping the second row, for
	 * example, stores "0-20万".
	 */
	private void car_price() {
		advancedserch_activity_tvName.setText("车辆价值");
		list.add("不限制");
		list.add("0-20万");
		list.add("20-40万");
		list.add("40-80万");
		list.add("80-150万");
		list.add("150-300万");
		list.add("300万以上");
		advanced_car_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					String str = list.get(arg2);
					edit = shar.edit();
					edit.putString("txt", str).commit();
					finish();
			}
		});
	}

	/**
	 * Adapter over mLists showing one colour name per row with the my_advancedcar_item layout.
	 */
	class MyCarColorBaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the model; click handlers read mLists themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			CityModels type = mLists.get(position);
			// Inflates and tags a holder only for a new row, and a recycled row reuses its stored
			// TextView.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.my_advancedcar_item, null);
				holder.tv = (TextView) convertView.findViewById(R.id.my_advancedcar_listview_tvname);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(type.getColors_color());
			return convertView;
		}
		 class ViewHolder {
			TextView tv;
		}
	}
}
