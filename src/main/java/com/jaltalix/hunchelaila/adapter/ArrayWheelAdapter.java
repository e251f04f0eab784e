/*
 * A wheel adapter over an array: each row is a centred, single-line TextView built in code and
 * showing the element's toString. Text size and colour can be changed through the setters. They
 * are applied on every getItem call, so recycled rows pick up new values too.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltalix.hunchelaila.view.WheelViewAdapter;

/**
 * 数组滚轮适配器: 每一行是一个居中的 TextView, 显示数组元素的 toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	protected Context context;
	// 数据
	private T[] items;
	// 字号(sp)
	private int textSize = 18;
	// 字的颜色
	private int textColor = 0xFF585858;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	/** 第 index 行的文字 */
	public CharSequence getItemText(int index) {
		T item = items[index];
		// A null element shows as an empty row instead of failing.
		return item == null ? "" : item.toString();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView text;
		// Any TextView passed in is reused; other views are replaced by a new TextView.
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(context);
			text.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			text.setGravity(Gravity.CENTER);
			text.setMaxLines(1);
			// Converts 8dp to pixels, so a density of 2.0 gives 16px of padding on each side.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			text.setPadding(pad, pad, pad, pad);
		}
		// Set on reused views too, so a change made through the setters reaches recycled rows.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		text.setTextColor(textColor);
		text.setText(getItemText(index));
		return text;
	}
}
