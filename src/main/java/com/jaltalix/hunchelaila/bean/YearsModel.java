/*
 * Pairs an int id with a year held as an int rather than a string; both read 0 until set.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 年份
 */
public class YearsModel {
	private int id;// 年份id
	private int name;// 年份

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

}
