/*
 * Shows a paged list of rob orders requested with the stored member id, type "2", page number and
 * city. onResume and onRefresh reset to page 1 and empty the shared mList, then call netData.
 * onLoadMore fetches the next page only once more than 19 entries are loaded. netData parses the
 * response's top-level "data" array into RobSingBean objects appended to mList, and touches the
 * adapter only while the login flag is set. The public static handler exists from onCreateView to
 * onDestroyView; message 0 binds a plain adapter, and a row tap opens the detail screen or
 * registration.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.RobSingleAdapter;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists rob orders for the stored member id with type 2. A page-1 response binds a new adapter;
 * later pages refresh it.
 */
public class RobSingleLastFragment extends Fragment implements XListView.IXListViewListener {

	private XListView mListview;
	/**
	 * Empty-state view, shown in place of the list when a response leaves mList empty.
	 */
	private LinearLayout fragment_frist_linearlayout;
	private XListViewFooter xListViewFooter = null;
	/**
	 * "is_login" preferences, read for "memberid" in the request and for the "login" flag.
	 */
	private SharedPreferences sp=null;
	private SharedPreferences sps=null;
	/**
	 * Created in onResume; netData appends to it, and the adapter and click handler read it.
	 */
	private List<RobSingBean> mList=null;
	private int page = 1;
	RobSingleAdapter robsing;	
	public static Handler robmhandler=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_first, container,false);
		initHandler();
		init(rootView);
		return rootView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending messages are dropped, so none can reach mListview after the view is gone.
		if (robmhandler != null) {
			robmhandler.removeCallbacksAndMessages(null);
			robmhandler = null;
		}
	}
	private void initHandler(){
		robmhandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					mListview.setVisibility(View.VISIBLE);
					fragment_frist_linearlayout.setVisibility(View.GONE);
					robsing = new RobSingleAdapter(getActivity(),mList);
					mListview.setAdapter(robsing);
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page number is reset, so returning refetches the first page into an empty
		// list.
		page = 1;
		if (mList == null) {
			mList = new ArrayList<RobSingBean>();
		}
		mList.clear();
		netData();
		if (robsing != null) {
			robsing.notifyDataSetChanged();
		}
	}

	private void netData() {
		RequestParams req = new RequestParams();
		// The member id defaults to 0 when absent and is sent as a string.
		req.put("uid", "" + sp.getInt("memberid", 0));	
		req.put("type", "2");
		req.put("page", "" + page);
		req.put("city", sps.getString("map_city", ""));
		// Asynchronous; every list and view update happens in the callbacks below.
		NearHttpClient.get("http://v4.api.bridecar.example/v3/RobList/index",req,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {					
				super.onFailure(arg0, arg1);
				ActivityTools.toastShow(getActivity());
				mListview.stopRefresh();
				mListview.stopLoadMore();
				// Undoes the increment from onLoadMore so a retry requests the same page; page 1
				// is never lowered.
				if (page > 1) {
					page--;
				}
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				mListview.stopRefresh();
				mListview.stopLoadMore();
				// An empty body skips parsing and leaves the list unchanged.
				if(!result.equals("")){
					try {

						JSONObject js = new JSONObject(result.toString());
						// Any other code leaves mList and the views as they are.
						if (js.optString("code").equals("200")) {
						              JSONObject json;
                                    // Here the array is the top-level "data" value itself.
                                    JSONArray array = new JSONArray(js.optString("data"));  
							for (int i = 0; i < array.length(); i++) {
                                                 json = new JSONObject(array.getString(i));
                                                 RobSingBean bean = new RobSingBean();
                                                 bean.setId(json.optString("id"));
                                                 bean.setDate(json.optString("date"));
                                                 bean.setBrand(json.optString("brand"));
                                                 bean.setSeries(json.optString("series"));
                                                 bean.setUse_selection(json.optString("use_selection"));
                                                 bean.setAddress(json.optString("address"));
                                                 bean.setUse_date(json.optString("use_date"));
                                                 bean.setCount(json.optString("count"));
                                                 bean.setColor(json.optString("color"));
                                                 bean.setTotal_price(json.optString("total_price"));
                                                 // The type comes from the "type" key; img_url and
                                                 // left_count are not read in this fragment.
                                                 bean.setType(json.optInt("type"));
                                                 bean.setStatus(json.optInt("status"));
                                                 bean.setSingle_type(json.optInt("single_type"));
								mList.add(bean);
							}
							// mList holds every page loaded so far, so this branch means nothing
							// has loaded at all.
							if (mList.size()==0) {
								fragment_frist_linearlayout.setVisibility(View.VISIBLE);
								mListview.setVisibility(View.GONE);
							} else {
								    // Runs for every page. mList keeps accumulating (it is
								    // cleared in onResume and onRefresh); page 1 binds a new
								    // adapter and later pages refresh the existing one.
								    if (sp.getBoolean("login", false)) {
									mListview.setVisibility(View.VISIBLE);
									fragment_frist_linearlayout.setVisibility(View.GONE);
									// The null check covers a later page arriving before any
									// adapter was bound, for example when page 1 came back while
									// logged out.
									if (page == 1 || robsing == null) {
										robsing = new RobSingleAdapter(getActivity(),mList);
										mListview.setAdapter(robsing);
									} else {
										robsing.notifyDataSetChanged();
									}
								} 																																					
							}
					}				
				} catch (JSONException e) {
						// A parse error is only logged: no toast, and entries appended before the
						// error stay in mList.
						e.printStackTrace();
				}
			}
		}
			
		});
	}

	private void init(View rootView) {
		sp=getActivity().getSharedPreferences("is_login",Context.MODE_PRIVATE);
		xListViewFooter = new XListViewFooter(getActivity());
		sps=getActivity().getSharedPreferences("map_xy", getActivity().MODE_PRIVATE);
		mListview = (XListView) rootView.findViewById(R.id.fragment_listview);
		fragment_frist_linearlayout=(LinearLayout) rootView.findViewById(R.id.fragment_frist_linearlayout);
		mListview.setPullRefreshEnable(true);
		mListview.setPullLoadEnable(true);
		mListview.setXListViewListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 if(sp.getBoolean("login", false)){
				    Bundle mBundle = new Bundle();
				    // Rows are read at position-1, so list position 1 maps to mList index 0.
				    mBundle.putSerializable("rbs", mList.get(position-1));
					ActivityTools.goNextActivity(getActivity(),RobSingleParticulars.class, mBundle);
				 }else{
					ActivityTools.goNextActivity(getActivity(),RegisterActivity.class);
				 }    
			}
		});
	}

	@Override
	public void onRefresh() {		
		mList.clear();
		if (robsing != null) {
			robsing.notifyDataSetChanged();
		}
		page = 1;
		netData();
	}

	@Override
	public void onLoadMore() {
		// Counts the whole accumulated list: with 15 entries loading stops, and with 20 page 2 is
		// requested. With 35 entries another page is still requested.
		if (mList.size() > 19) {
			page++;
			netData();
		} else {
			// Without this call the footer would stay in its loading state, since no request will
			// stop it.
			mListview.stopLoadMore();
		}
	}
}
