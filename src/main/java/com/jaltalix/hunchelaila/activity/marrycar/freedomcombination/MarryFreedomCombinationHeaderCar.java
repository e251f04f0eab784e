/*
 * Shows a paged list of head-car packages that can be narrowed by three dropdown filters: price,
 * brand and colour. onCreateView first binds views and preferences, then fetches the filter
 * options, the first page of the list, builds the dropdowns, and wires the selection and
 * item-click listeners. A filter choice, pull-to-refresh and load-more all change the shared page
 * and filter fields and then call netDatas, which appends results to mLists. listGeneration lets
 * netDatas ignore late responses from an older list. Tapping a row while logged in posts the
 * package and opens the details screen. Tapping it while logged out opens registration.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.FreedomBaseAdapter;
import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.jaltalix.hunchelaila.view.ExpandTabView;
import com.jaltalix.hunchelaila.view.ViewLeft;
import com.jaltalix.hunchelaila.view.ViewMiddle;
import com.jaltalix.hunchelaila.view.ViewRight;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarryFreedomCombinationHeaderCar extends Fragment implements
		View.OnClickListener, XListView.IXListViewListener {
	private ExpandTabView freedomcombination_activity_price;
	private ExpandTabView expandTabView;
	private ExpandTabView freedomcombination_activity_carcolor;
	private XListView freedomcombination_listview;
	private SharedPreferences sp = null;
	private SharedPreferences sps = null;
	private String[] typeCar = { "头车", "跟车" };
	/**
	 * CarPrice2, Cartype and color are the option lists for the three dropdowns. initVaule passes
	 * them to the filter views, and SpinnerNetDatas later appends to these same list objects.
	 */
	private List<String> CarPrice2 = new ArrayList<String>();
	private List<String> Cartype = new ArrayList<String>();
	private List<String> color = new ArrayList<String>();
	private ViewLeft viewLeft;
	private ViewLeft viewLefts;
	private ViewRight viewRight;
	/**
	 * Only SpinnerNetDatas sends this value; netDatas always sends "1" directly.
	 */
	private int car_type = 1;
	private boolean booean = false;
	private List<String> mList = new ArrayList<String>();
	private List<CombinationBean> mLists = new ArrayList<CombinationBean>();
	/**
	 * page is the 1-based page of the latest list request. Refresh and every filter change reset
	 * it to 1.
	 */
	private int page = 1;
	/**
	 * listGeneration rises by one on each page-1 request. A response whose captured generation
	 * differs is from a list that has since been cleared.
	 */
	private int listGeneration = 0;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<View> mViewArrays = new ArrayList<View>();
	private ArrayList<View> mViewArrays1 = new ArrayList<View>();
	private ArrayList<View> mViewArrays2 = new ArrayList<View>();
	private ViewMiddle viewMiddle;
	private ArrayList<String> groups = new ArrayList<String>();
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	private FreedomBaseAdapter adapter;
	/**
	 * The three filter values go into every list request and are empty strings when no filter is
	 * chosen.
	 */
	private String price = "";
	private String colors = "";
	private String brand_name = "";
	private LinearLayout my_journey_main_dengl_linearlayout;
	private XListViewFooter xListViewFooter = null;
	/**
	 * This is the city saved in "map_xy", read once in init and sent as province by SubmitData.
	 */
	private String map = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View inflat = LayoutInflater.from(getActivity()).inflate(
				R.layout.freedomcombination_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		init(inflat);
		// Order matters here: init assigns the preferences and list view that both requests use.
		// initVaule must run before initListener, because initListener attaches listeners to the
		// views that initVaule creates.
		SpinnerNetDatas();
		netDatas();
		initVaule();
		initListener();
		setData();
		return inflat;
	}

	private void init(View inflater) {
		xListViewFooter = new XListViewFooter(getActivity());
		sp = getActivity().getSharedPreferences("map_xy", Context.MODE_PRIVATE);
		sps = getActivity().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		// With no saved city, an empty province is sent.
		map = sp.getString("map_city", "");
		expandTabView = (ExpandTabView) inflater
				.findViewById(R.id.freedomcombination_activity_typeCars);
		freedomcombination_activity_price = (ExpandTabView) inflater
				.findViewById(R.id.freedomcombination_activity_price);
		freedomcombination_activity_carcolor = (ExpandTabView) inflater
				.findViewById(R.id.freedomcombination_activity_carcolor);
		freedomcombination_listview = (XListView) inflater
				.findViewById(R.id.freedomcombination_listview);
		my_journey_main_dengl_linearlayout = (LinearLayout) inflater
				.findViewById(R.id.my_journey_main_dengl_linearlayout);
		// Both pull gestures are enabled and call back into onRefresh and onLoadMore of this
		// fragment.
		freedomcombination_listview.setPullRefreshEnable(true);
		freedomcombination_listview.setPullLoadEnable(true);
		freedomcombination_listview.setXListViewListener(this);
	}

	private void setData() {
		freedomcombination_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The "login" flag decides between posting the package and opening
						// registration.
						if (sps.getBoolean("login", false)) {
							// List positions are one ahead of mLists indexes, so position 1
							// selects mLists.get(0).
							SubmitData(position - 1);
						} else {
							ActivityTools.goNextActivity(getActivity(),
									RegisterActivity.class);
						}
					}
				});
	}

	protected void SubmitData(final int poistion) {
		RequestParams req = new RequestParams();
		// The package id and car type come from the tapped bean, and the uid is "0" when no member
		// id is stored.
		req.put("combination_id", mLists.get(poistion).getId());
		req.put("uid", "" + sps.getInt("memberid", 0));
		req.put("car_type", mLists.get(poistion).getCar_type());
		req.put("province", map);
		NearHttpClient.get("http://v4.api.service.example/v3/combination/add_details", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						ActivityTools.toastShow(getActivity());
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// An empty body is ignored, with no toast and no navigation.
						if (!content.equals("")) {
							try {
								JSONObject json = new JSONObject(
										content.toString());
								if (json.optInt("code") == 200) {
									Bundle mBundle = new Bundle();
									// The details screen receives "freedom" = 1 in its extras.
									mBundle.putInt("freedom", 1);
									ActivityTools.goNextActivity(getActivity(),
											MarryFreedomParticulars.class,
											mBundle);
								} else {
									ActivityTools.toastShow(getActivity(), json
											.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// Refresh drops all three filters, so the next request is unfiltered, and restarts at page
		// 1.
		page = 1;
		price = "";
		brand_name = "";
		colors = "";
		// The dropdown titles go back to their fixed labels at tab index 0.
		freedomcombination_activity_price.setTitle("价格", 0);
		expandTabView.setTitle("品牌", 0);
		freedomcombination_activity_carcolor.setTitle("颜色", 0);
		// Clearing the list and then notifying the adapter empties the screen before the new page
		// arrives.
		mLists.clear();
		netDatas();
		notifyDataSetChanged();
		// The refresh indicator stops at once, without waiting for the response; the callbacks
		// stop it again.
		freedomcombination_listview.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// page goes up before the request. If the request fails, onFailure takes it back down for
		// the same list.
		page++;
		netDatas();
		notifyDataSetChanged();
		freedomcombination_listview.stopLoadMore();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No view ids are handled, so every click falls through to default.
		default:
			break;
		}
	}

	private void netDatas() {
		// Only a page-1 request starts a new generation. Load-more requests share the generation
		// of the list they extend.
		if (page == 1) {
			listGeneration++;
		}
		final int generation = listGeneration;
		RequestParams req = new RequestParams();
		req.put("car_type", "1");
		req.put("pagesize", "20");
		req.put("page", "" + page);
		// The province is read fresh from preferences here, unlike the value cached in map.
		req.put("province", sp.getString("map_city", ""));
		req.put("price", price);
		req.put("color", colors);
		req.put("brand_name", brand_name);
		NearHttpClient.get("http://v4.api.service.example/v3/combination/headerCarInfo", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						// A failed load-more rolls page back, so the next attempt asks again for
						// the same page. For example, a failed request for page 3 leaves page at
						// 2. A stale failure, or a failure on page 1, leaves page unchanged.
						if (generation == listGeneration && page > 1) {
							page--;
						}
						ActivityTools.toastShow(getActivity());
						freedomcombination_listview.stopRefresh();
						freedomcombination_listview.stopLoadMore();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						freedomcombination_listview.stopRefresh();
						freedomcombination_listview.stopLoadMore();
						// Example: page 2 is requested in generation 1, then a refresh starts
						// generation 2. The late page-2 reply is dropped, so it is not appended to
						// the new list.
						if (generation != listGeneration) {
							return;
						}
						if (!content.equals("")) {
							try {
								JSONObject ob = new JSONObject(
										content.toString());
								if (ob.optInt("code") == 200) {
									// The rows sit at data.data.name. Each of these levels is
									// parsed from its string form, and a missing level throws
									// JSONException.
									JSONObject js = new JSONObject(
											ob.optString("data"));
									JSONObject josn = new JSONObject(
											js.optString("data"));
									JSONArray name = new JSONArray(
											josn.optString("name"));
									// The empty-state layout follows only the first page. An empty
									// later page leaves it as it is.
									if (page == 1) {
										if (name.length() == 0) {
											my_journey_main_dengl_linearlayout
													.setVisibility(View.VISIBLE);
										} else {
											my_journey_main_dengl_linearlayout
													.setVisibility(View.GONE);
										}
									}
									for (int i = 0; i < name.length(); i++) {
										JSONObject obs = new JSONObject(
												name.optString(i));
										CombinationBean bean = new CombinationBean();
										bean.setId(obs.optString("id"));
										bean.setColor(obs.optString("color"));
										bean.setBrand_name(obs
												.optString("brand_name"));
										bean.setSeries_name(obs
												.optString("series_name"));
										bean.setTotal_price(obs
												.optInt("total_price"));
										bean.setCar_type(obs
												.optString("car_type"));
										bean.setImg(obs.optString("img"));
										mLists.add(bean);
									}
									// The adapter is created on the first success, or when the
									// list view has none. Later pages reuse it and just notify it.
									if (adapter == null
											|| freedomcombination_listview.getAdapter() == null) {
										adapter = new FreedomBaseAdapter(
												getActivity(), mLists);
										freedomcombination_listview
												.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									ActivityTools.toastShow(getActivity(), ob
											.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 初始化界面控件的值
	 */
	private void initVaule() {
		/** 头车套餐价格 **/
		viewLefts = new ViewLeft(getActivity(), CarPrice2);
		// Each of the three ExpandTabViews gets exactly one tab, with a fixed label and one option
		// view.
		ArrayList<String> mTextArrays = new ArrayList<String>();
		mViewArrays1.add(viewLefts);
		mTextArrays.add("价格");
		freedomcombination_activity_price.setValue(mTextArrays, mViewArrays1);
		/** 品牌 **/
		viewLeft = new ViewLeft(getActivity(), Cartype);
		ArrayList<String> mTextArrays1 = new ArrayList<String>();
		mViewArrays.add(viewLeft);
		mTextArrays1.add("品牌");
		expandTabView.setValue(mTextArrays1, mViewArrays);
		/** 颜色 **/
		viewRight = new ViewRight(getActivity(), color);
		ArrayList<String> mTextArrays2 = new ArrayList<String>();
		mViewArrays2.add(viewRight);
		mTextArrays2.add("颜色");
		freedomcombination_activity_carcolor.setValue(mTextArrays2,
				mViewArrays2);
		// Opening any one dropdown closes the other two, so at most one is open at a time.
		freedomcombination_activity_price
				.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
					@Override
					public void onClick(int selectPosition) {
						freedomcombination_activity_carcolor.onPressBack();
						expandTabView.onPressBack();
					}
				});
		expandTabView.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
			@Override
			public void onClick(int selectPosition) {
				freedomcombination_activity_carcolor.onPressBack();
				freedomcombination_activity_price.onPressBack();
			}
		});
		freedomcombination_activity_carcolor
				.setOnButtonClickListener(new ExpandTabView.OnButtonClickListener() {
					@Override
					public void onClick(int selectPosition) {
						expandTabView.onPressBack();
						freedomcombination_activity_price.onPressBack();
					}
				});
	}

	private void initListener() {
		// viewLeft (brand), viewLefts (price) and viewRight (colour) each send their chosen text
		// to a handler that sets the matching filter field.
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshs(viewLeft, showText);
			}
		});
		viewLefts.setOnSelectListener(new ViewLeft.OnSelectListener() {
			@Override
			public void getValue(String distance, String showText) {
				onRefreshs1(viewLefts, showText);
			}
		});
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefreshs2(viewRight, showText);
			}
		});
	}

	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		Toast.makeText(getActivity(), showText, Toast.LENGTH_SHORT).show();
	}

	private int getPositon(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs(View view, String showText) {
		// The brand dropdown closes first. The title is then replaced only when the chosen text
		// differs from the current one.
		expandTabView.onPressBack();
		int position = getPositons(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
		}
		// The other two filters keep their values, so choices combine. For example, picking a
		// brand after a price sends both.
		mLists.clear();
		page = 1;
		brand_name = showText;
		netDatas();
		notifyDataSetChanged();
	}

	private int getPositons(View tView) {
		// The lookup compares identity, so only the exact view instance stored in mViewArrays
		// matches. Any other view gives -1, and then the title is left unchanged.
		for (int i = 0; i < mViewArrays.size(); i++) {
			if (mViewArrays.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs1(View view, String showText) {
		freedomcombination_activity_price.onPressBack();
		// Price selection works the same way as brand, but it uses the price tab, mViewArrays1 and
		// the price field.
		int position = getPositons1(view);
		if (position >= 0
				&& !freedomcombination_activity_price.getTitle(position).equals(
						showText)) {
			freedomcombination_activity_price.setTitle(showText, position);
		}
		mLists.clear();
		page = 1;
		price = showText;
		netDatas();
		notifyDataSetChanged();
	}

	private int getPositons1(View tView) {
		for (int i = 0; i < mViewArrays1.size(); i++) {
			if (mViewArrays1.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void onRefreshs2(View view, String showText) {
		freedomcombination_activity_carcolor.onPressBack();
		// Colour selection works the same way, using the colour tab, mViewArrays2 and the colors
		// field.
		int position = getPositons2(view);
		if (position >= 0
				&& !freedomcombination_activity_carcolor.getTitle(position)
						.equals(showText)) {
			freedomcombination_activity_carcolor.setTitle(showText, position);
		}
		mLists.clear();
		page = 1;
		colors = showText;
		netDatas();
		notifyDataSetChanged();
	}

	private int getPositons2(View tView) {
		for (int i = 0; i < mViewArrays2.size(); i++) {
			if (mViewArrays2.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	private void notifyDataSetChanged() {
		// the adapter only exists once a list request has succeeded
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void SpinnerNetDatas() {
		// This calls the same endpoint as netDatas, but reads the option arrays rather than the
		// rows. It appends to the option lists without clearing them first.
		RequestParams req = new RequestParams();
		req.put("car_type", "" + car_type);
		req.put("pagesize", "20");
		req.put("page", "" + page);
		req.put("province", sp.getString("map_city", ""));
		req.put("price", price);
		req.put("color", colors);
		req.put("brand_name", brand_name);
		NearHttpClient.get("http://v4.api.service.example/v3/combination/headerCarInfo", req,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String content) {
						super.onFailure(throwable, content);
						ActivityTools.toastShow(getActivity());
						freedomcombination_listview.stopRefresh();
						freedomcombination_listview.stopLoadMore();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						freedomcombination_listview.stopRefresh();
						freedomcombination_listview.stopLoadMore();
						if (!content.equals("")) {
							try {
								JSONObject ob = new JSONObject(
										content.toString());
								if (ob.optInt("code") == 200) {
									JSONObject js = new JSONObject(
											ob.optString("data"));
									JSONObject josn = new JSONObject(
											js.optString("data"));
									// Price options are plain strings. Brand and colour options
									// are objects, read through their "brand_name" and "color"
									// keys.
									JSONArray array = new JSONArray(
											josn.optString("price"));
									for (int i = 0; i < array.length(); i++) {
										CarPrice2.add(array.getString(i));
									}
									JSONArray brand = new JSONArray(
											josn.optString("brand"));
									for (int i = 0; i < brand.length(); i++) {
										JSONObject jss = new JSONObject(
												brand.getString(i));
										Cartype.add(jss.optString("brand_name"));
									}
									JSONArray colors = new JSONArray(
											josn.optString("color"));
									for (int i = 0; i < colors.length(); i++) {
										JSONObject jss = new JSONObject(
												colors.getString(i));
										color.add(jss.optString("color"));
									}
								} else {
									ActivityTools.toastShow(getActivity(), ob
											.optString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
