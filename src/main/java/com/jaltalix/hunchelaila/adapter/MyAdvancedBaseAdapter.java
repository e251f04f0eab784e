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
 * 高级搜索的选项列表（价格、车型、天窗、评价、载人），每行一个文字
 */
public class MyAdvancedBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;// 选项

	public MyAdvancedBaseAdapter(Context context, List<String> list) {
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
					R.layout.my_advancedcar_item, null);
			holder.tv = (TextView) convertView
					.findViewById(R.id.my_advancedcar_listview_tvname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tv;// 选项名
	}
}
