/*
 * Shows a cancelled order's progress as an expandable list, reusing the parent's data, inflater
 * and pending order but drawing them differently. Every group view is styled as the current step,
 * red with white text and no check mark, whatever its position. Every child view is the tip layout
 * naming the order number from pending, so the child lists only decide how many rows appear.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.HashMap;
import java.util.List;

/**
 * 已取消订单的进度列表，只有“订单已取消”一组
 */
public class MyExpandableListViewCancelAdapter extends MyExpandableListViewJXZAdapter {

	public MyExpandableListViewCancelAdapter(Context context,
			List<HashMap<String, String>> group, List<List<String>> child,
			YeelCarAdvocatePending pending) {
		super(context, group, child, pending);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HashMap<String, String> map = group.get(groupPosition);
		// A fresh view is inflated on each call and convertView is ignored, so no styling from an
		// earlier group carries over.
		convertView = inflater.inflate(R.layout.list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) convertView.findViewById(R.id.textView);
		holder.list_item_num = (TextView) convertView
				.findViewById(R.id.list_item_num);
		holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
		holder.my_list_item_bg = (RelativeLayout) convertView
				.findViewById(R.id.my_list_item_bg);
		convertView.setTag(holder);

		// 唯一的一组就是当前进度，标红
		holder.textView.setTextColor(Color.WHITE);
		holder.list_item_num.setTextColor(Color.WHITE);
		holder.my_list_item_bg.setBackgroundColor(Color.RED);
		holder.img.setVisibility(View.GONE);
		holder.textView.setText(map.get("g"));
		holder.list_item_num.setText(map.get("num"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.yeelorder_child_item_tip, null);
		TextView yeelorder_child_tv_tip = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_tip);
		// Example: an order_sn of "A1" gives "订单A1已取消".
		yeelorder_child_tv_tip.setText("订单" + pending.getOrder_sn() + "已取消");
		return convertView;
	}
}
