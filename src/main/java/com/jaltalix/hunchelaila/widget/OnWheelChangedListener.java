package com.jaltalix.hunchelaila.widget;

/**
 * 省市区滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel 改变的滚轮
	 * @param oldValue 原来的项
	 * @param newValue 现在的项
	 */
	void onChanged(WheelView_City wheel, int oldValue, int newValue);
}
