/*
 * One bean serves three pickers. City rows use id, name and ab; colour rows use colors_id and
 * colors_color; series rows use series_id and series_name. The fields for the other two kinds stay
 * at null or 0, so a reader must know which picker filled the object before choosing getters.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 城市 / 颜色 / 车系（三个选择页共用）
 */
public class CityModels {
	private int id;// 城市id
	private String name;// 城市名
	private String ab;// 城市简称
	private int colors_id;// 颜色id
	private String colors_color;// 颜色
	private int series_id;// 车系id
	private String series_name;// 车系名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAb(String ab) {
		this.ab = ab;
	}

	public void setColors_id(int colors_id) {
		this.colors_id = colors_id;
	}

	public String getColors_color() {
		return colors_color;
	}

	public void setColors_color(String colors_color) {
		this.colors_color = colors_color;
	}

	public int getSeries_id() {
		return series_id;
	}

	public void setSeries_id(int series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

}
