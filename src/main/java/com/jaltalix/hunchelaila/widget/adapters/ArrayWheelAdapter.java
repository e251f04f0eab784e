/*
 * Only forwards its constructor to the array adapter of the same name in the adapter package.
 */
package com.jaltalix.hunchelaila.widget.adapters;

import android.content.Context;

/**
 * 省市区滚轮的数组适配器，同 adapter.ArrayWheelAdapter
 */
public class ArrayWheelAdapter<T> extends com.jaltalix.hunchelaila.adapter.ArrayWheelAdapter<T> {

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, items);
	}
}
