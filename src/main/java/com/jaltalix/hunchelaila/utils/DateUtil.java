/*
 * Reads the current year, month, day and weekday from a fresh Calendar on each call, and computes
 * month lengths and weekdays for given dates; months are 1-based here and converted to Calendar's
 * 0-based months inside.
 */
package com.jaltalix.hunchelaila.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil {

	/** 按 Calendar.DAY_OF_WEEK 排列（下标 = getWeekDay() - 1） */
	public static String[] weekName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 本月，从1开始 */
	public static int getMonth() {
		// Calendar.MONTH counts from 0 for January, so adding 1 gives 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 今天星期几：1为周日 … 7为周六 */
	public static int getWeekDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** 某月的天数 */
	public static int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day so that only the year, month and day set next
		// count; month - 1 turns the 1-based month back into Calendar's 0-based one.
		c.clear();
		c.set(year, month - 1, 1);
		// getActualMaximum accounts for leap years, so February gives 29 in a leap year and 28
		// otherwise.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 某天星期几：1为周日 … 7为周六 */
	public static int getWeekDayFromDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.get(Calendar.DAY_OF_WEEK);
	}
}
