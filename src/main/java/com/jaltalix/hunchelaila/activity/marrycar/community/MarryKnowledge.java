/*
 * Loads a paged list of knowledge articles from the server into a pull-to-refresh list and opens
 * the tapped item's url in a web view. netDate posts a request for the current page and the stored
 * city, and runs the client on a new thread. The handler's succeed appends the parsed items to
 * mList and then calls init. init builds the list view and adapter when page is 1 and only
 * notifies the adapter on later pages. Because onRefresh sets page back to 1, each refresh
 * rebuilds the adapter and listeners instead of notifying the old ones.
 */
package com.jaltalix.hunchelaila.activity.marrycar.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.adapter.KnowledgeAdapter;
import com.jaltalix.hunchelaila.bean.Knowledge;
import com.jaltalix.hunchelaila.net.HttpClientHandle;
import com.jaltalix.hunchelaila.net.HttpClientUtils;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.Utils;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.utils.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 婚嫁知识
 * 
 */
public class MarryKnowledge extends BaseActivity implements XListView.IXListViewListener {
	private XListView knowle_listview;
	private KnowledgeAdapter adapter;
	/**
	 * One-based page number sent as the "page" parameter. init also reads it to choose between
	 * first-time setup and a plain notify.
	 */
	private int page = 1;
	private SharedPreferences sp = null;
	/**
	 * The adapter reads this list directly. Responses append to it, and onRefresh clears it.
	 */
	private List<Knowledge> mList = new ArrayList<Knowledge>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.marryknowledge);
		 ExitApplication.getInstance().addActivity(this);
	 	 netDate();
	}

	/**
	 * Called only from succeed, after new items have been appended. The first page wires the list
	 * view, the adapter and the click handler to mList. Later pages reuse that adapter, so
	 * notifyDataSetChanged is enough to show the appended rows.
	 */
	protected void init() {
		if(page == 1){
			knowle_listview = (XListView) findViewById(R.id.knowle_listview);
			knowle_listview.setPullRefreshEnable(true);
			knowle_listview.setPullLoadEnable(true);
			knowle_listview.setXListViewListener(this);
			adapter = new KnowledgeAdapter(mList, MarryKnowledge.this);
			knowle_listview.setAdapter(adapter);
			knowle_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle mBundle = new Bundle();
					// the list view's header occupies position 0
					mBundle.putString("url", mList.get(position-1).getUrl());
					ActivityTools.goNextActivity(MarryKnowledge.this, WebViews.class, mBundle);
				}
			});
		}else{
			adapter.notifyDataSetChanged();
		}

	}
	
	
	@Override
	public void onRefresh() {
		mList.clear();
		// The adapter stays null until the first successful response reaches init, so a pull
		// before then only clears the list.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		netDate();
	}

	@Override
	public void onLoadMore() {
		// The raised value is read by netDate when it builds the parameters, so after page 1 the
		// next request asks for page 2.
		page++;
		netDate();
	}
	

	private HttpClientHandle handler = new HttpClientHandle(
			MarryKnowledge.this, true) {

		@Override
		protected void succeed(String json) {
			super.succeed(json);
			// The list view is assigned only inside init, so a response that arrives before the
			// first successful parse has no indicators to stop.
			if (knowle_listview != null) {
				knowle_listview.stopRefresh();
				knowle_listview.stopLoadMore();
			}
			// An empty body, or one that Utils.isCode rejects, leaves mList unchanged and skips
			// init.
			if (!TextUtils.isEmpty(json) && Utils.isCode(json)) {
				try {
					JSONObject js = new JSONObject(json);
					// The items sit two levels down: the top-level "data" holds an object whose
					// own "data" is the array. Each element is re-parsed from its string form.
					JSONObject jsObject=new JSONObject(js.optString("data"));
					JSONArray array=new JSONArray(jsObject.optString("data"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj=new JSONObject(array.optString(i));
						
						Knowledge know=new Knowledge();
						know.setId(obj.optString("id"));
						know.setCity(obj.optString("city"));
						know.setPic(obj.optString("pic"));
						know.setTitle(obj.optString("title"));
						know.setUrl(obj.optString("url"));
						know.setRecommend(obj.optString("recommend"));
						know.setCreate_time(obj.optString("create_time"));
						
						mList.add(know);
					}
					
					// init runs only after the whole array has been appended, so the adapter sees
					// the complete page in one update.
					init();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};
	

	private void netDate() {
		// The city is read again on every request, so a changed "map_city" value applies from the
		// next page loaded.
		sp = getSharedPreferences("map_xy", Context.MODE_APPEND);
		HttpClientUtils client=new HttpClientUtils(handler);
		List<NameValuePair> data=new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("method", "App.Knowledge.getList"));
		data.add(new BasicNameValuePair("v", "1"));
		data.add(new BasicNameValuePair("page", page+""));
		data.add(new BasicNameValuePair("city",sp.getString("map_city", "")));
		client.post(data);
		// Parsing happens later in handler.succeed, not here.
		new Thread(client).start();
	}
}
