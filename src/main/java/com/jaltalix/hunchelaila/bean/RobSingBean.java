/*
 * A serializable holder for one entry in the grab-order list: each private field has a getter and
 * setter that store and return the value unchanged. Quantities and prices such as count and
 * total_price are kept as strings, while the type, status and remaining-count codes are ints that
 * read 0 until set. Being Serializable, a whole entry can be passed through an Intent or Bundle
 * extra.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 抢单列表项
 */
public class RobSingBean implements Serializable {
	private String id;// 抢单id
	private String date;// 日期
	private String brand;// 品牌
	private String series;// 车系
	private String img_url;// 图片地址
	private String use_selection;// 用车时段
	private String address;// 地址
	private String use_date;// 用车日期
	/**
	 * Kept as a string, so any comparison or sum needs parsing first; left_count, by contrast, is
	 * an int.
	 */
	private String count;// 数量
	private String color;// 颜色
	/**
	 * A string like the other price fields here, while SuitOrderbean keeps its total as an int.
	 */
	private String total_price;// 总价
	/**
	 * Unset reads as 0, which is neither the lead-car nor the follow-car code.
	 */
	private int type;// 1 头车，2 跟车
	/**
	 * An unset status reads as 0, which is not the grabbable value 200.
	 */
	private int status;// 状态（200 可抢）
	private int single_type;// 抢单类型
	private int left_count;// 剩余数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUse_selection() {
		return use_selection;
	}

	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSingle_type() {
		return single_type;
	}

	public void setSingle_type(int single_type) {
		this.single_type = single_type;
	}

	public int getLeft_count() {
		return left_count;
	}

	public void setLeft_count(int left_count) {
		this.left_count = left_count;
	}

}
