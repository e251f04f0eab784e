/*
 * Exercises CalendarView on a 700×700 layout under Robolectric. It sends down/up touch pairs to
 * computed cells and reads getSettingData, the chosen dates as CustomDate strings. It covers
 * toggling a day in next month, and a tap on last month that neither selects nor reaches
 * clickDate. It also covers the week_no_work state that preselects the weekend days, and the
 * one-day mode where a new tap replaces the old one. For a group of three views from
 * CalendarViewBuilder, a next-month date set through the first view shows up in the second view
 * and not the first.
 */
package com.jaltalix.hunchelaila.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaltalix.hunchelaila.utils.CalendarViewBuilder;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;

/** 日历：点选、不可点的过去日期、整月批量选、一组共用的选择 */
@RunWith(RobolectricTestRunner.class)
public class CalendarViewTest {

	/**
	 * Collects every clickDate from the shared callback; JUnit builds a new test instance per test
	 * method, so each test starts with it empty.
	 */
	private final ArrayList<String> clicked = new ArrayList<String>();

	private final CalendarView.CallBack callBack = new CalendarView.CallBack() {
		public void onMesureCellHeight(int cellSpace) {
		}

		public void clickDate(CustomDate date) {
			clicked.add(date.toString());
		}

		public void changeDate(CustomDate date) {
		}
	};

	private CalendarView view(CustomDate month) {
		CalendarView v = new CalendarView(RuntimeEnvironment.getApplication(), month, callBack);
		v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 700, 700);
		return v;
	}

	/** 点一下某月的第 day 天（第一行是星期标题，每格 100×100） */
	private void tap(CalendarView v, CustomDate month, int day) {
		// Cell index in the date grid: the weekday of the 1st, taken as 1 for the first column,
		// minus 1 gives the blank cells before it. For example, if the 1st has weekday 4, day 10
		// is cell 3+9=12, so x=5*100+50=550 and y=(12/7+1)*100+50=250, below the heading row.
		int cell = DateUtil.getWeekDayFromDate(month.year, month.month, 1) - 1 + day - 1;
		float x = (cell % 7) * 100 + 50, y = (cell / 7 + 1) * 100 + 50;
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tapTogglesADayAndPastDaysStayBlocked() {
		CustomDate next = CustomDate.modifiMonth(new CustomDate(), 1);
		CalendarView v = view(next);
		v.setBoolbkd(true);
		tap(v, next, 10);
		assertEquals(Arrays.asList(new CustomDate(next.year, next.month, 10).toString()), v.getSettingData());
		tap(v, next, 10);
		assertTrue(v.getSettingData().isEmpty());

		CustomDate last = CustomDate.modifiMonth(new CustomDate(), -1);
		CalendarView past = view(last);
		past.setBoolbkd(true);
		tap(past, last, 10);
		assertTrue(past.getSettingData().isEmpty());
		// Three taps were sent but only the two on next month are counted, so a blocked past day
		// does not call clickDate either.
		assertEquals(2, clicked.size());
	}

	@Test
	public void weekendModeChoosesEveryWeekendAndOneDayModeReplaces() {
		CustomDate next = CustomDate.modifiMonth(new CustomDate(), 1);
		CalendarView v = view(next);
		v.setmStateCheck(CalendarView.StateCheck.week_no_work);
		int weekends = 0, first = 0;
		// Counts the days with weekday 1 or 7 and keeps the first of them, to check the
		// preselection size and then toggle that day off and on.
		for (int d = 1; d <= DateUtil.getMonthDays(next.year, next.month); d++) {
			int w = DateUtil.getWeekDayFromDate(next.year, next.month, d);
			if (w == 1 || w == 7) {
				weekends++;
				if (first == 0)
					first = d;
			}
		}
		assertEquals(weekends, v.getSettingData().size());
		// 点掉一个周末，再点回来
		tap(v, next, first);
		assertEquals(weekends - 1, v.getSettingData().size());
		tap(v, next, first);
		assertEquals(weekends, v.getSettingData().size());

		CalendarView one = view(next);
		one.setClickOnlyDay(true);
		tap(one, next, 3);
		tap(one, next, 5);
		assertEquals(Arrays.asList(new CustomDate(next.year, next.month, 5).toString()), one.getSettingData());
	}

	@Test
	public void aGroupSharesItsDatesAcrossMonths() {
		CalendarView[] group = new CalendarViewBuilder().createMassCalendarViews(RuntimeEnvironment.getApplication(), 3, callBack);
		CustomDate second = CustomDate.modifiMonth(new CustomDate(), 1);
		String date = new CustomDate(second.year, second.month, 2).toString();
		group[0].setSettingData(new ArrayList<String>(Arrays.asList(date)));
		// getSettingData answers per view: the first view lists none of the group's dates, while
		// the second lists the next-month date.
		assertTrue(group[0].getSettingData().isEmpty());
		assertEquals(Arrays.asList(date), group[1].getSettingData());
	}
}
