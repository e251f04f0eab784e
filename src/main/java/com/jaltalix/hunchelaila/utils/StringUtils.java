/*
 * Provides null-or-empty and blank checks for strings, zero-as-empty checks for int, float and
 * double, and whole-number parsing that falls back to 0.
 */
package com.jaltalix.hunchelaila.utils;

/**
 * 判空工具
 */
public class StringUtils {

	// null 或 ""
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 0 视为空
	public static boolean isEmptyInt(int i) {
		return i == 0;
	}

	public static boolean isEmptyfloat(float f) {
		return f == 0;
	}

	public static boolean isEmptydouble(double d) {
		return d == 0;
	}

	// 输入的整数金额；不是整数时为 0
	public static int parseMoney(String money) {
		try {
			// Integer.parseInt throws NumberFormatException for null, for decimals such as 12.5
			// and for surrounding spaces, so each of these returns 0.
			return Integer.parseInt(money);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// null 或只有空白
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
