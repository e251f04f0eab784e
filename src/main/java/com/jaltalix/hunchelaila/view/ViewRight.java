/*
 * A filter panel showing items in a grid of three columns, with centered text on a light
 * background. A tap highlights the item and sends its text, used as both arguments, to
 * OnSelectListener. Like ViewLeft, it refreshes its shared list on every attach.
 */
package com.jaltalix.hunchelaila.view;

import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * ExpandTabView 的筛选面板: 三列格子(颜色等), 点一项回调 getValue.
 * 列表在构造后才由网络填充, 所以每次显示时刷新.
 */
public class ViewRight extends LinearLayout {

	private GridView mGridView;
	private ViewLeft.TextAdapter adapter;
	private OnSelectListener mOnSelectListener;

	public ViewRight(Context context, List<String> items) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_expandtab_right, this, true);
		setOrientation(VERTICAL);
		mGridView = (GridView) findViewById(R.id.expandtab_right_gridview);
		// This subclass reuses TextAdapter's binding and only restyles the result. The cast to
		// TextView needs the item layout's root view to be that TextView.
		adapter = new ViewLeft.TextAdapter(context, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setGravity(Gravity.CENTER);
				// The background is set on every bind, so recycled cells all look the same.
				view.setBackgroundColor(0xFFF2F2F2);
				return view;
			}
		};
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					String text = adapter.getItem(position);
					mOnSelectListener.getValue(text, text);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Notifying on attach shows any items added to the list since the panel was last shown.
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}
}
