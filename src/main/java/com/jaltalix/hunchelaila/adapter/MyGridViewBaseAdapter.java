/*
 * Fills a grid of hot cities, one cell per CityModels entry showing its name. getView inflates a
 * cell only for a new view and keeps its TextView in a ViewHolder tag, so a recycled cell only
 * gets new text. getItem returns the CityModels entry at that position rather than the position.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CityModels;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 热门城市网格
 */
public class MyGridViewBaseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	// 热门城市
	private List<CityModels> mList;

	public MyGridViewBaseAdapter(Context mContext, List<CityModels> mList) {
		this.mList = mList;
		inflater = LayoutInflater.from(mContext);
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
			convertView = inflater.inflate(R.layout.mygridviewbaseadapter_item,
					null);
			holder = new ViewHolder();
			holder.mygridview_item_tv_city = (TextView) convertView
					.findViewById(R.id.mygridview_item_tv_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind overwrites the text, so a recycled cell never keeps an earlier city's name.
		holder.mygridview_item_tv_city.setText(mList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView mygridview_item_tv_city; // 城市名
	}
}
