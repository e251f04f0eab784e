/*
 * Builds the rows of a fixed two-entry account menu, pairing a title with an explanation taken
 * from two parallel arrays at the same index. getView inflates the row layout once for each new
 * row and caches its two TextViews in a ViewHolder kept as the view's tag. Recycled rows read the
 * holder back instead of searching the layout again.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * 我的账户的菜单：提现、银行卡。列表有下拉头，所以第一行的 position 是 1
 */
public class MyAccountAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Must stay the same length as explain, because getCount uses this array and getView indexes
	 * both arrays with the same position.
	 */
	private String[] title = { "申请提现", "我的银行卡" };

	private String[] explain = { "把可用金额提到银行卡", "添加或修改提现银行卡" };

	public MyAccountAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return title.length;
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
					R.layout.myaccountadapter_item, null);
			holder.myaccountadapter_item_tvtitle = (TextView) convertView
					.findViewById(R.id.myaccountadapter_item_tvtitle);
			holder.myaccountadapter_item_tvexplain = (TextView) convertView
					.findViewById(R.id.myaccountadapter_item_tvexplain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.myaccountadapter_item_tvtitle.setText(title[position]);
		holder.myaccountadapter_item_tvexplain.setText(explain[position]);
		return convertView;
	}

	class ViewHolder {
		TextView myaccountadapter_item_tvtitle;// 标题
		TextView myaccountadapter_item_tvexplain;// 说明
	}
}
