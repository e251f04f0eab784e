/*
 * Moves the focused-dot drawable to match the selected carousel page, with oldPosition remembering
 * which dot to reset.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 轮播图页面改变时切换小圆点
 */
public class MyPageChangeListener implements OnPageChangeListener {

	// 当前图片的索引号
	private int currentItem;
	// 小圆点
	private List<View> dots;
	// 上一个选中的小圆点，布局里第一个小圆点初始为选中
	private int oldPosition = 0;

	public MyPageChangeListener(int currentItem, List<View> dots) {
		this.currentItem = currentItem;
		this.dots = dots;
	}

	/**
	 * 新的页面被选中时调用。图片比小圆点多时按小圆点个数取余
	 */
	@Override
	public void onPageSelected(int position) {
		currentItem = position;
		// Example: 3 dots and page 4 give dot 1. dots must not be empty, since % by a size of 0
		// throws ArithmeticException.
		int dot = position % dots.size();
		// The old dot is reset first, so selecting the same dot again still leaves it focused.
		dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
		dots.get(dot).setBackgroundResource(R.drawable.dot_focused);
		oldPosition = dot;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
}
