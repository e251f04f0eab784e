/*
 * Provides the footer row for XListView: an inflated layout whose content can be hidden or shown,
 * and whose hint text switches between the load-more and loading wording.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * XListView 底部的“查看更多”
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;// 查看更多
	public final static int STATE_LOADING = 1;// 正在加载

	private View xlistview_footer_content;
	private TextView xlistview_footer_hint_textview;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		// The layout is inflated without a parent, which drops its root layout params, so full
		// width and wrapped height are given here.
		addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		xlistview_footer_content = moreView.findViewById(R.id.xlistview_footer_content);
		xlistview_footer_hint_textview = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Any state other than STATE_LOADING, not only STATE_NORMAL, shows the load-more text.
		if (state == STATE_LOADING) {
			xlistview_footer_hint_textview.setText("正在加载...");
		} else {
			xlistview_footer_hint_textview.setText("查看更多");
		}
	}

	// 隐藏后这一行高度为 0
	public void hide() {
		xlistview_footer_content.setVisibility(View.GONE);
	}

	public void show() {
		xlistview_footer_content.setVisibility(View.VISIBLE);
	}
}
