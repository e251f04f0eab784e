/*
 * Lists help titles, one text row per string in the caller's list. getView inflates a row only
 * when no recycled view is given and keeps its TextView in a ViewHolder tag. getItem returns the
 * title string at that position.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 用户帮助列表，每行一个标题
 */
public class UserHelpAdapter extends BaseAdapter {

	private Context mContext;
	// 帮助标题
	private List<String> mList;

	public UserHelpAdapter(Context mContext, List<String> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.userhelpadapter_item, null);
			holder = new ViewHolder();
			holder.userhelp_item_tv_name = (TextView) convertView
					.findViewById(R.id.userhelp_item_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every bind, so recycled rows always show the title for the current
		// position.
		holder.userhelp_item_tv_name.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView userhelp_item_tv_name; // 标题
	}
}
