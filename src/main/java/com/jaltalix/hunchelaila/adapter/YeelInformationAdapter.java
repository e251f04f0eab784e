/*
 * Shows a list of message beans as rows of title, creation time and message text. getView inflates
 * a row only when no recycled view is passed in, keeps its three TextViews in a ViewHolder stored
 * as the view tag, and on every call rewrites all three fields from the bean at that position.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelInformationBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 类描述:我的消息列表页
 * 
 */
public class YeelInformationAdapter extends BaseAdapter {
	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	Context mContext;
	List<YeelInformationBean> mList;

	public YeelInformationAdapter(Context context,
			List<YeelInformationBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.yeelinformations_main, null);
			view = new ViewHolder();
			view.yeelinformations_tv_title = (TextView) convertView
					.findViewById(R.id.yeelinformations_tv_title);
			view.yeelinformations_tv_create_time = (TextView) convertView
					.findViewById(R.id.yeelinformations_tv_create_time);
			view.yeelinformations_tv_context = (TextView) convertView
					.findViewById(R.id.yeelinformations_tv_context);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		// Read after the holder is ready on both the inflate and reuse paths, so every call
		// rebinds the row.
		final YeelInformationBean info = mList.get(position);

		// Title, time and message are each set when non-empty and cleared otherwise.
		if (!StringUtils.isEmpty(info.getTitle())) {//标题
			view.yeelinformations_tv_title.setText(info.getTitle().toString());
		} else {
			view.yeelinformations_tv_title.setText("");
		}

		if (!StringUtils.isEmpty(info.getCreate_time())) {//时间
			view.yeelinformations_tv_create_time.setText(info.getCreate_time());
		} else {
			view.yeelinformations_tv_create_time.setText("");
		}

		if (!StringUtils.isEmpty(info.getMessage())) {//内容
			view.yeelinformations_tv_context.setText(info.getMessage());
		} else {
			view.yeelinformations_tv_context.setText("");
		}

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row so reused rows skip findViewById.
	 */
	class ViewHolder {
		TextView yeelinformations_tv_title;//标题
		TextView yeelinformations_tv_create_time;//时间
		TextView yeelinformations_tv_context;//内容
	}
}
