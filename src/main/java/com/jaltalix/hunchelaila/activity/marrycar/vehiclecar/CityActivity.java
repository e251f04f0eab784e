/*
 * Lets the user pick a city and saves it as "map_city" in the "map_xy" preferences, then finishes.
 * netData fetches all cities; the hot-city group fills mList, the letter groups fill mLists, and a
 * successful parse calls initViews, which wires the list, the side bar and the item click handler.
 * SortAdapter puts a grid of hot cities in row 0 above the lettered rows and builds alphaIndexer,
 * which the side-bar listener uses to jump to a letter. The search box rebuilds names from exact
 * matches and swaps the adapter. Item clicks read from names or mLists depending on whether a
 * search is active.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.MyGridViewBaseAdapter;
import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.bean.SortModel;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.CharacterParser;
import com.jaltalix.hunchelaila.utils.MyLetterListView;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.view.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {
	private ListView mCityLit;
	private TextView marray_car_city_close;
	private ArrayList<CityModels> mCityNames;
	/**
	 * Hot cities from the "热门城市" group; they feed the grid in row 0, and grid click positions
	 * index straight into this list.
	 */
	private List<CityModels> mList = null;
	/**
	 * Every city from the letter groups, in the order of strs and then response order; it is the
	 * full list shown, and the source for item clicks when no search is active.
	 */
	private List<SortModel> mLists = null;
	private TextView marray_car_city_dfname;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor ed;
	private RelativeLayout marry_car_city_liear;
	private SortAdapter adapter;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private Handler handler;
	private EditText et;
	/** 显示字母的TextView */
	private TextView overlay;
	/** 快速索引右边按钮展示区域 */
	private MyLetterListView sideBar;

	/** ListView展示区域 */
	private MyLetterListView letterListView;

	/** 字符集合 */
	private String[] sections;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;

	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;

	/**
	 * JSON keys read from the "city" object: index 0 is the hot-city group and the rest are letter
	 * groups; keys not listed here are never read.
	 */
	String[] strs = { "热门城市", "B", "C", "D", "F", "G", "H", "J", "K", "L", "M",
			"N", "Q", "S", "T", "W", "X", "Y", "Z" };

	/**
	 * Current search matches, rebuilt on each text change and cleared when the box is empty; its
	 * size tells the item click handler which list is on screen.
	 */
	private ArrayList<SortModel> names = null;

	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Android头部title
		setContentView(R.layout.marry_car_city);
		ExitApplication.getInstance().addActivity(this); // 将Activity添加到activity列表里
		init();
		netData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored "map_citylocation" replaces the default city label; tapping that row saves the
		// label's text as "map_city".
		String city = sp.getString("map_citylocation", "");
		if (!city.equals("")) {
			marray_car_city_dfname.setText(city);
		}
		MobclickAgent.onPageStart("找婚车城市页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	/**
	 * 放用户离开界面的方法，切换窗口或退出程序
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("找婚车城市页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 控件初始化
	 * 
	 */
	private void init() {
		names = new ArrayList<SortModel>();
		// Every choice on this screen, whether from the default row, the grid or the list, is
		// saved under "map_city" in these preferences before the screen finishes.
		sp = getSharedPreferences("map_xy", MODE_PRIVATE);
		ed = sp.edit();
		marray_car_city_close = (TextView) findViewById(R.id.marray_car_city_close);
		marry_car_city_liear = (RelativeLayout) findViewById(R.id.marry_car_city_liear);
		marray_car_city_dfname = (TextView) findViewById(R.id.marray_car_city_dfname);
		marray_car_city_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		marry_car_city_liear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cityName = marray_car_city_dfname.getText().toString();
				ed.putString("map_city", cityName);
				ed.commit();
				finish();
			}
		});
		
		et = (EditText) findViewById(R.id.et);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = et.getText().toString().trim();
				if(content.equals("")) {
					// 清空搜索结果，点击时按完整列表取城市
					names.clear();
					setAdapter(mLists);
				}else {
					getSelectCityNames(content);
				}

			}
		});

	}
	
	
	/**
	 * Fills names with exact matches and shows them. Input made only of CJK ideographs (U+4E00 to
	 * U+9FA5) is compared with whole city names. Any other input is compared with the sort letter,
	 * so "B" lists every city whose fl is exactly "B". Matching is exact and case-sensitive, so a
	 * partial name matches nothing.
	 */
	private void getSelectCityNames(String con) {
		names.clear();
		// Before the city list has loaded, typing only clears names.
		if (mLists == null || mCityLit == null) {
			return;
		}
		Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
		Matcher m = p_str.matcher(con);
		// find plus the equality check means the whole input must be one run of ideographs; "上海a"
		// fails and falls through to the letter comparison.
		if(m.find()&&m.group(0).equals(con)) {
			for (int i = 0; i < mLists.size(); i++) {
				SortModel ySort = mLists.get(i);
				if(con.equals(ySort.getName())) {
					SortModel sort = new SortModel();
					sort.setName(ySort.getName());
					sort.setSortLetters(ySort.getSortLetters());
					names.add(sort);
				}
			}
		}else {
			for (int i = 0; i < mLists.size(); i++) {
				SortModel ySorts= mLists.get(i);
				if(con.equals(ySorts.getSortLetters())) {
					SortModel sort = new SortModel();
					sort.setName(ySorts.getName());
					sort.setSortLetters(ySorts.getSortLetters());
					names.add(sort);
				}
			}
		}
		
		// No matches gives an adapter with zero rows.
		setAdapter(names);
		
	}

	/**
	 * 城市列表请求
	 */
	private void netData() {
		// On failure only a toast is shown, and the list keeps no adapter.
		NearHttpClient.get("http://v4.api.appserver.example/v3/Utils/getAllCity", null,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						ActivityTools.toastShow(getApplicationContext());
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {

						super.onSuccess(content);
						if (!StringUtils.isEmpty(content)) {
							try {
								// Both lists are recreated, so a repeated response replaces the
								// earlier data instead of adding to it.
								mList = new ArrayList<CityModels>();
								mLists = new ArrayList<SortModel>();
								JSONObject json = new JSONObject(content);
								json.optString("counts");
								String city = json.optString("city");
								JSONObject object = new JSONObject(city);
								// Only the first key, the hot-city group, is read here, into
								// CityModels with id, name and ab.
								for (int j = 0; j < 1; j++) {
									JSONArray array = new JSONArray(
											object.optString(strs[j]));
									for (int i = 0; i < array.length(); i++) {
										String str = array.getString(i);
										JSONObject js = new JSONObject(str);
										CityModels mCity = new CityModels();
										mCity.setId(js.optInt("id"));
										mCity.setName(js.optString("name"));
										mCity.setAb(js.optString("ab"));
										mList.add(mCity);
									}
								}

								// The remaining keys are read into SortModel with the name and the
								// "fl" sort letter, group by group in the order of strs.
								for (int j = 1; j < strs.length; j++) {
									JSONArray array = new JSONArray(
											object.optString(strs[j]));
									for (int i = 0; i < array.length(); i++) {
										String str = array.getString(i);
										JSONObject js = new JSONObject(str);
										SortModel mCity = new SortModel();
										mCity.setName(js.optString("name"));
										mCity.setSortLetters(js
												.optString("fl"));
										mLists.add(mCity);
									}
								}
								// The views are wired only here, so mCityLit stays null until the
								// first successful parse.
								initViews(mLists);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Runs once per successful load: it binds the side bar and the list view, sets the item click
	 * handler and shows the given list.
	 */
	private void initViews(List<SortModel> list) {
		sideBar = (MyLetterListView) findViewById(R.id.sidrbar);
		LetterListViewListener lettler = new LetterListViewListener();
		sideBar.setOnTouchingLetterChangedListener(lettler);
		mCityLit = (ListView) findViewById(R.id.marry_car_city_listview);
		mCityLit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle dle = new Bundle();			
				String mContent = null;
				// A single match is shown without the grid header, so its only row is names[0].
				// With several matches row 0 is the grid, and list row p maps to names[p - 1].
				if(names.size() == 1){
					mContent = names.get(0).getName();
					ed.putString("map_city", mContent);
				}else if(names.size() >1){
					mContent = names.get(position -1).getName();
					ed.putString("map_city", mContent);
				}else{
					// With no active search the full list also has the grid at row 0, so tapping
					// row 3 picks mLists[2].
					mContent = mLists.get(position -1).getName();
					ed.putString("map_city", mContent);
				}
				
				ed.commit();
				finish();
			}
		});
		// Reset here and replaced again by each SortAdapter constructor, so the side bar indexes
		// the list currently shown.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		setAdapter(list);
	}

	/**
	 * A null list, such as mLists before it loads, leaves the current adapter in place.
	 */
	private void setAdapter(List<SortModel> list) {
			if(list != null){
				// A new adapter on every call rebuilds the letter index for the given list.
				adapter = new SortAdapter(this, list, mList);
				mCityLit.setAdapter(adapter);
			}
	}

	/**
	 * With more than one entry, row 0 is a grid of hot cities and row p shows list[p - 1]; with
	 * exactly one entry there is no grid and row 0 shows that entry.
	 */
	private class SortAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		private List<SortModel> list = null;
		private List<CityModels> lists;
		final int TYPE_SWITCH = 0;
		final int TYPE_SEEKBAR = 1;
		final int TYPE_THREE = 2;


		public SortAdapter(Context mContext, List<SortModel> list,List<CityModels> lists) {
			this.mContext = mContext;
			this.list = list;

			inflater = LayoutInflater.from(mContext);
			this.lists = lists;
			// The index maps each letter to the row of its first item; row 0 is the hot-city grid
			// (unless the list has one entry), so letters B,B,C give B→1 and C→3. Only those first
			// indexes get a sections entry; the others stay null.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String currentStr = list.get(i).getSortLetters();
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getSortLetters()
						: " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getSortLetters();
					alphaIndexer.put(name, list.size() == 1 ? i : i + 1);
					sections[i] = name;
				}
			}
		}


		/**
		 * Swaps the list and refreshes, but does not rebuild alphaIndexer or sections, which keep
		 * the values built in the constructor.
		 */
		public void updateListView(List<SortModel> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// row 0 is the hot-city grid when the list has more than one entry
			return this.list.size() > 1 ? this.list.size() + 1 : this.list.size();
		}
		
		@Override
		public int getItemViewType(int position) {
		    if (position == 0){
		    	if(list.size() == 1){
		    		return TYPE_THREE;		    		
		    	}else{		    		
		    		return TYPE_SWITCH;
		    	}
		    	
		    }
		    else{
		    	return TYPE_SEEKBAR;		    
		    }
		}
		
		@Override
		public int getViewTypeCount() {
		    return 3;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
	        switch (type) {
	        case TYPE_SWITCH:
	            // The grid and its adapter are built only when the header view is first inflated;
	            // a recycled header keeps them.
	            if (convertView == null) {	            	
	                convertView = inflater.inflate(R.layout.marry_city_mygridviews, null);
	                final ViewHolde viewHolder = new ViewHolde();
	                viewHolder.marry_car_city_listview_item_gridview = (MyGridView) convertView
							.findViewById(R.id.marry_car_city_listview_item_gridview);
	                MyGridViewBaseAdapter gridviewadapter = new MyGridViewBaseAdapter(
							mContext,lists);
					viewHolder.marry_car_city_listview_item_gridview
							.setAdapter(gridviewadapter);
					viewHolder.marry_car_city_listview_item_gridview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// Grid position arg2 indexes mList directly, the same list
									// that was passed in as lists.
									ed.putString("map_city", mList.get(arg2).getName());
									ed.commit();
									finish();
								}
							});
	                	                
	                convertView.setTag(viewHolder);
	            } else {
	                ViewHolde tag = (ViewHolde) convertView.getTag();
	               
	            }
	            break;
	        case TYPE_SEEKBAR:
	        	lastViewHolder last = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.marrycar_city_list_item, null);
					last = new lastViewHolder();
					last.alpha = (TextView) convertView.findViewById(R.id.alpha);
					last.name = (TextView) convertView.findViewById(R.id.name);
					convertView.setTag(last);
				} else {
					last = (lastViewHolder) convertView.getTag();
				}
				
								
				// Offset by one for the grid header. Letters B, C, C at rows 1 to 3 show a letter
				// header on rows 1 and 2 and hide it on row 3.
				last.name.setText(this.list.get(position-1).getName());
				// 根据position获取分类的首字母
				String currentStr = list.get(position-1).getSortLetters();
				// 上一个item的首字母，如果没有上一个首字母，那么赋值一个非法的字母
				String previewStr = (position - 2) >= 0 ? list.get(position - 2).getSortLetters(): " ";
				// 判断，上一个首字母是否和现在的首字母相同，如果相同则隐藏当前的首字母，否则显示
				if (!previewStr.equals(currentStr)) {
					last.alpha.setVisibility(View.VISIBLE);
					last.alpha.setText(currentStr);
				} else {
					last.alpha.setVisibility(View.GONE);
				}	            
	           
	        	
	            break;
	        case TYPE_THREE:	        
	        	lastViewHolder lasts = null;
	        	if (convertView == null) {
	        		convertView = LayoutInflater.from(mContext).inflate(R.layout.marrycar_city_list_item, null);
	        		lasts = new lastViewHolder();
	        		lasts.alpha = (TextView) convertView.findViewById(R.id.alpha);
	        		lasts.name = (TextView) convertView.findViewById(R.id.name);
	        		convertView.setTag(lasts);
	        	} else {
	        		lasts = (lastViewHolder) convertView.getTag();
	        	}


		        // Only reached at position 0, so position - 1 is negative, previewStrs becomes " "
		        // and the letter header is always shown.
		        lasts.name.setText(list.get(0).getName());
		        
		        // 根据position获取分类的首字母
		        String currentStrs = list.get(0).getSortLetters();
		        // 上一个item的首字母，如果没有上一个首字母，那么赋值一个非法的字母
		        String previewStrs = (position - 1) >= 0 ? list.get(position - 1).getSortLetters(): " ";
		        // 判断，上一个首字母是否和现在的首字母相同，如果相同则隐藏当前的首字母，否则显示
		        if (!previewStrs.equals(currentStrs)) {
		        	lasts.alpha.setVisibility(View.VISIBLE);
		        	lasts.alpha.setText(currentStrs);
		        } else {
		        	lasts.alpha.setVisibility(View.GONE);
		        }
	        
	            break;

	        }

			return convertView;
 
		}
		

		class ViewHolde {
			MyGridView marry_car_city_listview_item_gridview;
			int type;
		}
		
		class lastViewHolder {
			RelativeLayout item_linear;
			TextView name;
			TextView alpha;

		}

	}
	
	/**
	 * Implements both listener interfaces so one instance can be registered with MyLetterListView.
	 */
	private class LetterListViewListener implements
			SideBar.OnTouchingLetterChangedListener, MyLetterListView.OnTouchingLetterChangedListener {
		
		
		@Override
		public void onTouchingLetterChanged(String s) {

			// A letter with no city in the shown list maps to null and leaves the scroll position
			// unchanged. Otherwise the list jumps to that letter's first row, grid offset
			// included.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCityLit.setSelection(position);

			}
		}

	}
	
}
