package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.ArrayList;

/**
 * 车队颜色列表，每行一个颜色
 */
public class MyCarTeamAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mList;// 颜色

	public MyCarTeamAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mycarteamadapter_item, null);
			holder.mycarteamadapter_item_tvcolor = (TextView) convertView
					.findViewById(R.id.mycarteamadapter_item_tvcolor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mycarteamadapter_item_tvcolor.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView mycarteamadapter_item_tvcolor;// 颜色
	}
}
