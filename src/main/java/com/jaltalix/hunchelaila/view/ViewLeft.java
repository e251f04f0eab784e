/*
 * A filter panel with a single text list. A tap highlights the item through TextAdapter and sends
 * its text to OnSelectListener. The adapter keeps the caller's list itself, so strings added later
 * show up after the refresh done on each attach. TextAdapter is also reused by ViewMiddle and
 * ViewRight.
 */
package com.jaltalix.hunchelaila.view;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * ExpandTabView 的筛选面板: 一列文字, 点一项回调 getValue.
 * 列表在构造后才由网络填充, 所以每次显示时刷新.
 */
public class ViewLeft extends LinearLayout {

	private ListView mListView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;

	public ViewLeft(Context context, List<String> items) {
		super(context);
		// The layout is inflated straight into this panel, which becomes its parent.
		LayoutInflater.from(context).inflate(R.layout.view_expandtab_left, this, true);
		setOrientation(VERTICAL);
		mListView = (ListView) findViewById(R.id.expandtab_left_listview);
		adapter = new TextAdapter(context, items);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The highlight is updated before the callback runs.
				adapter.setSelectedPosition(position);
				if (mOnSelectListener != null) {
					String text = adapter.getItem(position);
					// The item text is passed as both the value and the display text.
					mOnSelectListener.getValue(text, text);
				}
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Notifying makes the list read getCount again, so it picks up entries added to the shared
		// list since the last show.
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String distance, String showText);
	}

	/** 文字列表的适配器, 选中项变色; ViewRight, ViewMiddle 也用 */
	static class TextAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;
		// 选中项
		private int selectedPosition = -1;

		/**
		 * Only the list reference is stored, so later changes the caller makes to it appear after
		 * a notify.
		 */
		TextAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		/**
		 * Replacing the list clears the selection, because old positions would point at the wrong
		 * entries.
		 */
		void setItems(List<String> items) {
			this.items = items;
			selectedPosition = -1;
			notifyDataSetChanged();
		}

		void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getItem and getView are never asked for rows.
			return items == null ? 0 : items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused. Only a missing one is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_expandtab_item, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(R.id.expandtab_item_text);
			text.setText(items.get(position));
			// The color is set on every bind, so recycled rows never keep a stale highlight.
			text.setTextColor(position == selectedPosition ? 0xFFFF6A3D : 0xFF333333);
			return convertView;
		}
	}
}
