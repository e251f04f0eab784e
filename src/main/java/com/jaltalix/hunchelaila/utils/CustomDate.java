/*
 * Holds a calendar day as public year, month (1 to 12) and day fields, can be created for today,
 * can move to the first of a later month, and prints in zero-padded year-month-day form.
 */
package com.jaltalix.hunchelaila.utils;

import java.io.Serializable;

/**
 * 日历里的一天（月份从1开始）
 */
public class CustomDate implements Serializable {

	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** 今天 */
	public CustomDate() {
		this(DateUtil.getYear(), DateUtil.getMonth(), DateUtil.getCurrentMonthDay());
	}

	/** 本月之后第n个月的1号 */
	public static CustomDate modifiMonth(CustomDate date, int n) {
		// Counts months from year zero, adds n, then splits the total back into year and month;
		// e.g. year 5, month 11, n = 3 gives m = 60 + 10 + 3 = 73, so year 6, month 73 % 12 + 1 =
		// 2, day 1.
		int m = date.year * 12 + date.month - 1 + n;
		return new CustomDate(m / 12, m % 12 + 1, 1);
	}

	/** yyyy-MM-dd，与接口的日期格式一致 */
	@Override
	public String toString() {
		return String.format("%04d-%02d-%02d", year, month, day);
	}
}
