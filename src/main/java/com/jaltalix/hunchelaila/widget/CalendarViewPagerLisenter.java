/*
 * Forwards each ViewPager page selection to the CalendarView at that position, which reports its
 * month through notifyChangeDate; the constructor reports page 0 right away as the starting page.
 */
package com.jaltalix.hunchelaila.widget;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 日历翻页：把显示的月份告诉日历的回调（设置时先报第一页）
 */
public class CalendarViewPagerLisenter implements OnPageChangeListener {

	private CalendarView[] views;

	public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> viewPagerAdapter) {
		views = viewPagerAdapter.getAllItems();
		views[0].notifyChangeDate();
	}

	@Override
	public void onPageSelected(int position) {
		views[position].notifyChangeDate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
