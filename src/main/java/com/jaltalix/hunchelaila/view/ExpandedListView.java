/*
 * A ListView that measures itself tall enough to hold every row, so it never scrolls itself and
 * can sit inside another scrolling container.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 量出全部行高度的 ListView, 放在另一个列表的行里使用, 自身不滚动.
 */
public class ExpandedListView extends ListView {

	public ExpandedListView(Context context) {
		super(context);
	}

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限, 所有行都量出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// it can hold. In AT_MOST mode the list adds up all its row heights.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
