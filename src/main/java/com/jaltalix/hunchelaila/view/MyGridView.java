/*
 * A GridView that sizes itself to all its rows instead of scrolling, for use inside a ListView or
 * ScrollView.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的 GridView, 用在 ListView/ScrollView 里面, 自身不滚动.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不设上限, 所有行都量出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The mode takes the top two bits of the spec, so the size is shifted down by two. AT_MOST
		// lets the grid total every row's height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
