/*
 * WheelView that also notifies OnWheelChangedListener callbacks, which receive the wheel typed as
 * WheelView_City.
 */
package com.jaltalix.hunchelaila.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltalix.hunchelaila.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择用的滚轮：就是 WheelView，监听换成 OnWheelChangedListener
 */
public class WheelView_City extends WheelView {

	private List<OnWheelChangedListener> changedListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView_City(Context context) {
		super(context);
	}

	public WheelView_City(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView_City(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overload chosen by the listener's type; the base addChangingListener still works.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	@Override
	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Base listeners run first, then these, on every item change, whether from scrolling or
		// setCurrentItem.
		super.notifyChangingListeners(oldValue, newValue);
		for (OnWheelChangedListener listener : changedListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
