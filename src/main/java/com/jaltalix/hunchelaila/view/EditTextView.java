/*
 * A multi-line EditText that, while its text overflows, stops its parent from intercepting
 * touches, so it scrolls its own text inside an outer scroll container.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 多行输入框: 放在 ScrollView 里时, 文字能滚动就由自己滚动, 不让外层抢走.
 */
public class EditTextView extends EditText {

	public EditTextView(Context context) {
		super(context);
	}

	public EditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This applies only when the text can scroll one way or the other. Otherwise the parent
		// scrolls as usual.
		if (canScrollVertically(1) || canScrollVertically(-1)) {
			// The block holds during down and move and is released on up or cancel, so the parent
			// can intercept again on the next gesture.
			getParent().requestDisallowInterceptTouchEvent(
					event.getAction() != MotionEvent.ACTION_UP
							&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}
}
