/*
 * A letter index bar that only re-exposes MyLetterListView in this package. It declares its own
 * listener interface, which extends the parent's listener and adds nothing, plus the three
 * standard view constructors.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltalix.hunchelaila.utils.MyLetterListView;

/**
 * 城市列表的字母条，同 MyLetterListView
 */
public class SideBar extends MyLetterListView {

	/**
	 * Adds no methods, so any SideBar listener is also a MyLetterListView listener.
	 */
	public interface OnTouchingLetterChangedListener extends MyLetterListView.OnTouchingLetterChangedListener {
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
