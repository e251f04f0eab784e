package com.jaltalix.hunchelaila.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据适配器: WheelView 按下标取每一行的视图.
 */
public interface WheelViewAdapter {

	/** 条目数 */
	int getItemsCount();

	/**
	 * 取第 index 行的视图; convertView 是可复用的旧视图, 可为 null.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
