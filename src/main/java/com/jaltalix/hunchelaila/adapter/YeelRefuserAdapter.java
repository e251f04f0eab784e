/*
 * Renders a list of refusal reasons as rows with a text label and a check box. The label comes
 * from a fixed four-entry array indexed by row position, and the checked state comes from the
 * caller's list of maps. The caller owns mList: it sets a row's "select" value to "true" or to
 * anything else, then calls netyfData so the list redraws. The adapter never writes to the maps,
 * so keeping only one row selected is up to the caller.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.RefuserViewHolder;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.HashMap;
import java.util.List;

/**
 * 拒绝原因列表，单选
 */
public class YeelRefuserAdapter extends BaseAdapter {

	private Context mContext;
	// 每行的选中状态，"select"为"true"时选中
	private List<HashMap<String, String>> mList;
	// 拒绝原因
	private String[] reasons = { "档期已满，车辆无法出车", "车辆临时故障", "用车地点太远", "其他原因" };

	public YeelRefuserAdapter(Context mContext,
			List<HashMap<String, String>> mList) {
		this.mContext = mContext;
		// The caller's list is kept, not copied, so later edits to its maps show up on the next
		// redraw.
		this.mList = mList;
	}

	/**
	 * 选中状态改变后刷新列表
	 */
	public void netyfData() {
		// Notifies the attached list view, which calls getView again for visible rows so the check
		// boxes pick up the current select values.
		notifyDataSetChanged();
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
		RefuserViewHolder holder;
		// A row is inflated only when the list has no recycled view to hand back; the holder
		// stored as the tag saves the check-box lookup when the view is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.yeelrefuseradapter_item, null);
			holder = new RefuserViewHolder();
			holder.yeel_listview_item_radiobut = (CheckBox) convertView
					.findViewById(R.id.yeel_listview_item_radiobut);
			convertView.setTag(holder);
		} else {
			holder = (RefuserViewHolder) convertView.getTag();
		}
		TextView yeel_listview_item_tvname = (TextView) convertView
				.findViewById(R.id.yeel_listview_item_tvname);
		yeel_listview_item_tvname.setText(reasons[position]);
		// The row is checked only when its "select" value equals "true", and a map without a
		// "select" key throws NullPointerException here. The state is set on every call, true or
		// false, because a recycled row would otherwise keep the previous row's check.
		holder.yeel_listview_item_radiobut.setChecked(mList.get(position)
				.get("select").equals("true"));
		return convertView;
	}
}
