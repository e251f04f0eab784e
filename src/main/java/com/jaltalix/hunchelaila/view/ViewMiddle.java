/*
 * A two-level filter panel. Tapping a group highlights it and loads children.get(position) into
 * the right-hand list, and tapping a child sends its text to OnSelectListener. Both lists use
 * ViewLeft.TextAdapter.
 */
package com.jaltalix.hunchelaila.view;

import java.util.ArrayList;
import java.util.LinkedList;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * ExpandTabView 的两级筛选面板: 左列分组, 右列所选分组的子项, 点子项回调 getValue.
 */
public class ViewMiddle extends LinearLayout {

	private ListView groupListView;
	private ListView childListView;
	private ViewLeft.TextAdapter groupAdapter;
	private ViewLeft.TextAdapter childAdapter;
	// 各分组的子项
	private SparseArray<LinkedList<String>> children;
	private OnSelectListener mOnSelectListener;

	public ViewMiddle(Context context, ArrayList<String> groups,
			SparseArray<LinkedList<String>> children) {
		super(context);
		this.children = children;
		LayoutInflater.from(context).inflate(R.layout.view_expandtab_middle, this, true);
		groupListView = (ListView) findViewById(R.id.expandtab_middle_group);
		childListView = (ListView) findViewById(R.id.expandtab_middle_child);
		groupAdapter = new ViewLeft.TextAdapter(context, groups);
		// The child list starts empty, with a null list and a count of 0, until a group is chosen.
		childAdapter = new ViewLeft.TextAdapter(context, null);
		groupListView.setAdapter(groupAdapter);
		childListView.setAdapter(childAdapter);
		groupListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				groupAdapter.setSelectedPosition(position);
				// Children are keyed by group position. A missing key gives null, which shows an
				// empty child list and clears the child selection.
				childAdapter.setItems(ViewMiddle.this.children.get(position));
			}
		});
		childListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The child is highlighted before its text is reported.
				childAdapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(childAdapter.getItem(position));
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only the group list is refreshed on attach. The child list changes only through
		// setItems.
		groupAdapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText);
	}
}
