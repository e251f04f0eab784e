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
 * 添加车辆的选项列表（排量），每行一个文字
 */
public class AddCarAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;// 选项

	public AddCarAdapter(Context context, List<String> list) {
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
					R.layout.addcar_item, null);
			holder.addcar_item_tvName = (TextView) convertView
					.findViewById(R.id.addcar_item_tvName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.addcar_item_tvName.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView addcar_item_tvName;// 选项名
	}
}
