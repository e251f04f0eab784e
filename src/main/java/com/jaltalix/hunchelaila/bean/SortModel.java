/*
 * Pairs a city name with the letter it sorts under, so a city list can be ordered and grouped by
 * initial.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 城市排序
 */
public class SortModel {
	private String name;// 城市名
	private String sortLetters;// 首字母

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
