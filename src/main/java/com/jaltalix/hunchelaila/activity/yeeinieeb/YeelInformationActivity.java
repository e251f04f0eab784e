/*
 * Shows the logged-in member's messages as a pull-to-refresh list and lets the user clear them
 * all. netDate fetches one page for the memberid in login preferences and appends its items to the
 * shared mList, which one lazily created YeelInformationAdapter displays. page decides both the
 * page requested and which XListView stop call runs. onRefresh resets to page 1 and onLoadMore
 * advances it. The clear button opens a confirm dialog whose OK button calls netCleandate, which
 * on success empties mList and fetches again.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.adapter.YeelInformationAdapter;
import com.jaltalix.hunchelaila.bean.YeelInformationBean;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.utils.XListViewFooter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YeelInformationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yeelinformation_main);
		init();
		netDate();
	}

	// 初始化控件
	private void init() {
		// This must run before any request, because netDate and netCleandate read memberid from
		// sp.
		sp = getSharedPreferences("is_login", MODE_PRIVATE);
		xListViewFooter = new XListViewFooter(
				YeelInformationActivity.this);
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		addcar_tv_baocun=(TextView) findViewById(R.id.addcar_tv_baocun);
		yeelinformation_main_listview = (XListView) findViewById(R.id.yeelinformation_main_listview);
		yeelinformation_linearlayout=(LinearLayout) findViewById(R.id.yeelinformation_linearlayout);
		
		advancedserch_activity_tvName.setText("我的消息");

		car_returnname.setText("返回");
		addcar_tv_baocun.setText("清空");
		addcar_tv_baocun.setVisibility(View.VISIBLE);
		car_returnname.setOnClickListener(this);
		addcar_tv_baocun.setOnClickListener(this);
		yeelinformation_main_listview.setPullRefreshEnable(true);
		yeelinformation_main_listview.setPullLoadEnable(false);
		// The activity registers itself as listener, so pulling down calls onRefresh.
		yeelinformation_main_listview.setXListViewListener(this);
	}

	TextView car_returnname;
	TextView addcar_tv_baocun;
	private SharedPreferences sp;
	TextView advancedserch_activity_tvName;
	private XListViewFooter xListViewFooter;
	private YeelInformationAdapter adapter;
	/**
	 * Accumulates items across pages; it is cleared only by onRefresh and by a successful clear.
	 */
	private List<YeelInformationBean> mList = new ArrayList<YeelInformationBean>();
	private XListView yeelinformation_main_listview;
	private LinearLayout yeelinformation_linearlayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_returnname:
			
			finish();
			break;
		case R.id.addcar_tv_baocun://清空
			cencal_Dialog();
			break;

		default:
			break;
		}
	
	}
	private void netCleandate() {
		RequestParams req=new RequestParams();
		// uid defaults to 0 when memberid is missing from preferences.
		req.put("uid", sp.getInt("memberid", 0)+"");
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/WebsitesInfo/cleanInfo", req, new AsyncHttpResponseHandler(){

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                isShowing();
                showToast();
                // dialog is always set here, because netCleandate is only called from the OK
                // button of the dialog built in cencal_Dialog.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isShowing();
                dialog.dismiss();
                if(! StringUtils.isEmpty(content.toString().trim())){
                    try {
                        JSONObject obj=new JSONObject(content.toString().trim());
                        if(obj.optInt("code")==200){
                            showToast(obj.optString("message"));
                            // netDate is asynchronous, so the notify below runs before the reload
                            // answers and the list briefly shows empty; the reload requests
                            // whatever page currently holds.
                            mList.clear();
                            netDate();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            showToast(obj.optString("message"));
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
		// Resetting page to 1 makes the response call stopRefresh, and clearing first keeps the
		// new page 1 from being appended after old items.
		page = 1;
		mList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		netDate();
	}
	@Override
	public void onLoadMore() {
		// The next page's items are appended to mList, e.g. page 2 after a 10-item page 1 gives
		// those 10 plus the new ones.
		page++;
		netDate();
	}
	AlertDialog dialog;
	int page=1;
	public void cencal_Dialog(){
		dialog = new AlertDialog.Builder(YeelInformationActivity.this).create();
		// setContentView runs after show so the custom layout fills the dialog's window; the
		// button lookups below search that layout.
		dialog.show();
		dialog.setContentView(R.layout.rob_daiog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netCleandate();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	// 分页加载消息列表
	private void netDate() {
		RequestParams req=new RequestParams();
		req.put("uid", sp.getInt("memberid", 0)+"");
		req.put("page", page+"");
		ceartDialog();
		NearHttpClient.get("http://v4.api.weddingcar.example/v3/WebsitesInfo/index", req, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast();
				// Page 1 means the request came from a refresh or the first load, so the refresh
				// header stops; any other page stops the load-more footer.
				if(page==1){
					yeelinformation_main_listview.stopRefresh();
				}else{
					yeelinformation_main_listview.stopLoadMore();
				}
				isShowing();
				
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				if (page == 1) {
					yeelinformation_main_listview.stopRefresh();
				} else {
					yeelinformation_main_listview.stopLoadMore();
				}

				if (!content.equals("")) {
					try {
						JSONObject ob = new JSONObject(content.toString());
						if(ob.optInt("code")==200){

							JSONArray ar = new JSONArray(ob.optString("data"));
							for (int i = 0; i < ar.length(); i++) {

								JSONObject json = new JSONObject(ar.optString(i));
								YeelInformationBean bean = new YeelInformationBean();
								bean.setTitle(json.optString("title"));
								bean.setMessage(json.optString("content"));
								bean.setCreate_time(json.optString("create_time"));
								mList.add(bean);
								
							}
							
							// This is checked after appending, so the empty view appears only when
							// no page has delivered items: a page 2 with an empty array keeps a
							// list that already holds 10 items visible.
							if(mList.size()==0){
								yeelinformation_main_listview.setVisibility(View.GONE);
								yeelinformation_linearlayout.setVisibility(View.VISIBLE);
							}else{
								yeelinformation_main_listview.setVisibility(View.VISIBLE);
								yeelinformation_linearlayout.setVisibility(View.GONE);
								
								// The adapter is created once with mList, and later loads only
								// call notifyDataSetChanged.
								if(adapter == null){
									adapter = new YeelInformationAdapter(getApplicationContext(), mList);
									yeelinformation_main_listview.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
							}
							
						}else{
							// A non-200 code shows the server message and leaves the list as it
							// was.
							showToast(ob.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast();
					}

					
				}


			};
		});
	}

}
