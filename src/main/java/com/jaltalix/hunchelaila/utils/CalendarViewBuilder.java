/*
 * Builds one calendar view per month for consecutive months, starting with the current one and
 * each opened on its first day, then links all of them through one shared array.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;

import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CalendarView.CallBack;

/**
 * 建一组连续月份的日历（从本月起），放进同一个 ViewPager
 */
public class CalendarViewBuilder {

	private CalendarView[] calendarViews;

	/**
	 * @param count 几个月
	 * @param callBack 日历的回调
	 */
	public CalendarView[] createMassCalendarViews(Context context, int count, CallBack callBack) {
		calendarViews = new CalendarView[count];
		CustomDate today = new CustomDate();
		for (int i = 0; i < count; i++) {
			calendarViews[i] = new CalendarView(context, CustomDate.modifiMonth(today, i), callBack);
		}
		// This runs as a second pass because each view receives the whole array, which is complete
		// only after the first loop has filled it.
		for (int i = 0; i < count; i++) {
			calendarViews[i].setGroup(calendarViews);
		}
		return calendarViews;
	}
}
