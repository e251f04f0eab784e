/*
 * Loads one car's comments, chosen by the "car_id" extra, page by page into an XListView. onCreate
 * sets up the list and fetches page 1. Pull-to-refresh resets page to 1 and pull-up increments it,
 * and both then call netData. netData's success handler writes into mList, which MyCommentAdapter
 * reads directly. A page-1 response replaces the list and later pages append. A failed load-more
 * steps page back so the next pull asks for the same page again, and load-more starts disabled
 * until a full page arrives.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.bean.CarParticularsCommentMolde;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.BaseActivity;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.jaltalix.hunchelaila.utils.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆的全部评论（extra car_id），下拉刷新、上拉加载下一页
 */
public class CarCommentActivity extends BaseActivity implements XListView.IXListViewListener {

	private TextView car_returnname, advancedserch_activity_tvName, carcomment_main_count, carcomment_main_empty;
	private XListView carcomment_main_listview;
	private List<CarParticularsCommentMolde> mList = new ArrayList<CarParticularsCommentMolde>();
	private MyCommentAdapter adapter;
	/**
	 * Bundle.getInt returns 0 when the key is missing, in which case the request sends carid "0".
	 */
	private int car_id;
	/**
	 * 1-based page counter shared by onRefresh, onLoadMore and the request parameters.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carcommentactivity_main);
		ExitApplication.getInstance().addActivity(this);
		init();
		netData();
	}

	private void init() {
		car_id = getIntent().getExtras().getInt("car_id");
		car_returnname = (TextView) findViewById(R.id.car_returnname);
		advancedserch_activity_tvName = (TextView) findViewById(R.id.advancedserch_activity_tvName);
		carcomment_main_count = (TextView) findViewById(R.id.carcomment_main_count);
		carcomment_main_empty = (TextView) findViewById(R.id.carcomment_main_empty);
		carcomment_main_listview = (XListView) findViewById(R.id.carcomment_main_listview);
		car_returnname.setText("返回");
		advancedserch_activity_tvName.setText("用户评论");
		car_returnname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		carcomment_main_listview.setPullRefreshEnable(true);
		// Kept off until a response shows a full page, so an empty or short first page never
		// offers pull-up.
		carcomment_main_listview.setPullLoadEnable(false);
		carcomment_main_listview.setXListViewListener(this);
		adapter = new MyCommentAdapter();
		carcomment_main_listview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Back to the first page; the success handler clears mList when page is 1, so refreshed
		// rows replace the old ones instead of doubling them.
		page = 1;
		netData();
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; onFailure undoes it if the load fails.
		page++;
		netData();
	}

	// 获取评论
	private void netData() {
		RequestParams rq = new RequestParams();
		rq.put("carid", car_id + "");
		rq.put("page", page + "");
		// The same constant is parsed as an int when the response comes back, so request size and
		// the "more pages" test always agree.
		rq.put("pagesize", ConstantValue.CAR_PAGESIZE);
		// ceartDialog here is paired with isShowing at the start of both callbacks.
		ceartDialog();
		NearHttpClient.get(ConstantValue.CAR_COMMENT, rq, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				isShowing();
				// Both stop calls run whichever gesture started the request, so both the refresh
				// header and the load-more footer are reset.
				carcomment_main_listview.stopRefresh();
				carcomment_main_listview.stopLoadMore();
				// Only load-more pages roll back; for example a failed request for page 3 sets
				// page to 2, and the next pull-up asks for 3 again, while page 1 never drops to 0.
				if (page > 1) {
					page--;
				}
				showToast();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				isShowing();
				carcomment_main_listview.stopRefresh();
				carcomment_main_listview.stopLoadMore();
				// An empty body leaves the list, the count and the empty view as they were.
				if (StringUtils.isEmpty(content)) {
					return;
				}
				try {
					JSONObject json = new JSONObject(content);
					// Only status "yes" counts as success; any other status toasts the server's
					// message and keeps the current rows.
					if (json.optString("status").equals("yes")) {
						// The clear happens only after a successful parse, so a failed refresh
						// keeps the old rows on screen.
						if (page == 1) {
							mList.clear();
						}
						// The header uses the server's "counts" total rather than mList.size(), so
						// it shows all comments even when only some pages are loaded.
						carcomment_main_count.setText("用户评论（" + json.optInt("counts") + "）");
						JSONArray array = new JSONArray(json.optString("comments"));
						for (int i = 0; i < array.length(); i++) {
							JSONObject js = array.getJSONObject(i);
							CarParticularsCommentMolde comment = new CarParticularsCommentMolde();
							comment.setCreate_time(js.optString("create_time"));
							comment.setContent(js.optString("content"));
							comment.setSex(js.optString("sex"));
							comment.setTotal_score(js.optInt("total_score"));
							comment.setRealname(js.optString("realname"));
							mList.add(comment);
						}
						// 不满一页就是最后一页
						carcomment_main_listview.setPullLoadEnable(array.length() >= Integer
								.parseInt(ConstantValue.CAR_PAGESIZE));
						// The empty text shows only when no rows are loaded at all.
						carcomment_main_empty.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						showToast(json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车辆评论页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车辆评论页面");
		MobclickAgent.onPause(this);
	}

	/**
	 * 评论的adapter
	 */
	class MyCommentAdapter extends BaseAdapter {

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
			// Standard holder pattern: each row layout is inflated once and its child views are
			// cached in the tag for reuse through convertView.
			ViewHolder holder;
			CarParticularsCommentMolde comment = mList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CarCommentActivity.this).inflate(R.layout.carcommentactivity_item,
						null);
				holder.carcomment_item_name = (TextView) convertView.findViewById(R.id.carcomment_item_name);
				holder.carcomment_item_time = (TextView) convertView.findViewById(R.id.carcomment_item_time);
				holder.carcomment_item_score = (TextView) convertView.findViewById(R.id.carcomment_item_score);
				holder.carcomment_item_content = (TextView) convertView.findViewById(R.id.carcomment_item_content);
				holder.carcomment_item_ratingbar = (RatingBar) convertView.findViewById(R.id.carcomment_item_ratingbar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.carcomment_item_name.setText(comment.getRealname());// 评论人
			holder.carcomment_item_time.setText(comment.getCreate_time());// 时间
			// The same integer score drives the rating bar and the text, so a score of 4 gives
			// rating 4.0 and "4分".
			holder.carcomment_item_ratingbar.setRating(comment.getTotal_score());// 总评分
			holder.carcomment_item_score.setText(comment.getTotal_score() + "分");
			holder.carcomment_item_content.setText(comment.getContent());// 内容
			return convertView;
		}

		class ViewHolder {
			TextView carcomment_item_name, carcomment_item_time, carcomment_item_score, carcomment_item_content;
			RatingBar carcomment_item_ratingbar;
		}
	}
}
