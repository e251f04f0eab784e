/*
 * Shows a paged, pull-to-refresh list of rob orders fetched with method App.Rob.getList for the
 * city stored in preferences. onResume and onRefresh reset to page 1 and clear the shared mList,
 * and onLoadMore advances the page; each then calls netData. netData's response handler parses the
 * entries into RobSingBean objects and appends them to mList. A successful page 1 builds a fresh
 * adapter wrapped in a bottom-swing animation, but only while the login flag is set. A message
 * with what 0 posted to the public static handler binds a plain adapter over the same list, and
 * tapping a row opens the detail screen or registration.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.adapter.RobSingleAdapter;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单第一个
 */
public class RobSingleFirstFragment extends Fragment implements XListView.IXListViewListener {

	private XListView mListview;
	/**
	 * Empty-state view, shown in place of the list when a response leaves mList empty.
	 */
	private LinearLayout fragment_frist_linearlayout;
	private XListViewFooter xListViewFooter = null;
	/**
	 * "is_login" preferences; its "login" flag gates adapter binding on page 1 and what a row tap
	 * opens.
	 */
	private SharedPreferences sp=null;
	/**
	 * "map_xy" preferences; "map_city" supplies the city parameter, or "" when absent.
	 */
	private SharedPreferences sps=null;
	/**
	 * Created in onResume, appended to by netData and read by the adapters and the click handler,
	 * so the adapters always show this same list object.
	 */
	private List<RobSingBean> mList=null;
	/**
	 * One-based page number sent with each request.
	 */
	private int page = 1;
	RobSingleAdapter robsing;	
	/**
	 * Static, and reassigned on every onCreateView, so it refers to the handler of the most
	 * recently created view.
	 */
	public static Handler robmhandler=null;
	private SwingBottomInAnimationAdapter swing;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_first, container,false);
		ExitApplication.getInstance().addActivity(getActivity());
		initHandler();
		// init must run before onResume reaches netData, which reads sps, and before any handler
		// message, which touches mListview.
		init(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the fragment always restarts from page 1 with an emptied list. The adapter is
		// rebuilt once the first page-1 response succeeds.
		page = 1;
		if (mList == null) {
			mList = new ArrayList<RobSingBean>();
		}
		mList.clear();
		netData();
		// Notifying right away removes the stale rows while the new request is still pending.
		if (robsing != null) {
			robsing.notifyDataSetChanged();
		}
	}
	private void initHandler(){
		robmhandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Binds a plain adapter without the swing animation and without checking the login
				// flag.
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
	/**
	 * The request is asynchronous; all list and view updates happen later in the callbacks below.
	 */
	private void netData() {
		RequestParams req = new RequestParams();
		req.put("method", "App.Rob.getList");
		req.put("page", "" + page);
		req.put("v", "1");
		req.put("city", sps.getString("map_city", ""));
		
		NearHttpClient.get("http://new.api.bridecar.example/",req,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {					
				super.onFailure(arg0, arg1);
				ActivityTools.toastShow(getActivity());
				// Undoes the increment from onLoadMore: a failed page 3 sets page back to 2, so
				// the next load-more asks for 3 again. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
				mListview.stopRefresh();
				mListview.stopLoadMore();
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Both indicators are stopped, whichever gesture started the request.
				mListview.stopRefresh();
				mListview.stopLoadMore();
				// An empty body skips parsing, leaving the list and views as they are.
				if(!TextUtils.isEmpty(result)){
					// A page-1 response replaces the list instead of appending to it.
					if(page==1){
						mList.clear();
					}
					try {

						JSONObject js = new JSONObject(result.toString());
						// Any other code skips parsing, leaving mList as it is after the clear
						// above.
						if (js.optString("code").equals("200")) {
		  		                        // The list is nested twice: the top-level "data" object
		  		                        // holds another "data" value that is parsed as the array.
		  		                        JSONObject jsons = new JSONObject(js.optString("data"));
                                    JSONObject json;
                                    JSONArray array = new JSONArray(jsons.optString("data"));  
							for (int i = 0; i < array.length(); i++) {
                                                 // Missing string keys become "" and missing int keys
                                                 // 0 through the opt calls.
                                                 json = new JSONObject(array.getString(i));
                                                 RobSingBean bean = new RobSingBean();
                                                 bean.setId(json.optString("id"));
                                                 bean.setDate(json.optString("date"));
                                                 bean.setBrand(json.optString("brand"));
                                                 bean.setSeries(json.optString("series"));
                                                 bean.setImg_url(json.optString("img_url"));
                                                 bean.setUse_selection(json.optString("use_selection"));
                                                 bean.setAddress(json.optString("address"));
                                                 bean.setUse_date(json.optString("use_date"));
                                                 bean.setCount(json.optString("count"));
                                                 bean.setColor(json.optString("color"));
                                                 bean.setTotal_price(json.optString("total_price"));
                                                 // The bean's type comes from the "task" key.
                                                 bean.setType(json.optInt("task"));
                                                 bean.setStatus(json.optInt("status"));
                                                 bean.setSingle_type(json.optInt("single_type"));
                                                 bean.setLeft_count(json.optInt("left_count"));
								mList.add(bean);
							}
							// mList holds every page loaded so far, so this branch means nothing
							// has loaded at all.
							if (mList.size()==0) {
								fragment_frist_linearlayout.setVisibility(View.VISIBLE);
								mListview.setVisibility(View.GONE);
							} else {
								if(page==1){
								    // When logged out, page-1 entries still sit in mList, but no
								    // new adapter is bound.
								    if (sp.getBoolean("login", false)) {
									mListview.setVisibility(View.VISIBLE);
									fragment_frist_linearlayout.setVisibility(View.GONE);
									robsing = new RobSingleAdapter(getActivity(),mList);
									swing = new SwingBottomInAnimationAdapter(robsing);
									swing.setListView(mListview);
									mListview.setAdapter(swing);
								    }
								}else{
									if (robsing != null) {
										robsing.notifyDataSetChanged();
									}
								}																																									
							}
					    }
				      }catch (JSONException e) {
						// Entries appended before the parse error stay in mList; the notify shows
						// them before the toast.
						e.printStackTrace();
						if (robsing != null) {
							robsing.notifyDataSetChanged();
						}
						ActivityTools.toastShow(getActivity());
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
		// Rows are read at position-1, so list position 1 maps to mList index 0.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 if(sp.getBoolean("login", false)){
				    Bundle mBundle = new Bundle();
				    // The chosen bean travels to the detail screen as a Serializable under "rbs".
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
		// The page advances before the request and is stepped back if the request fails.
		page++;
		netData();
	}
}
