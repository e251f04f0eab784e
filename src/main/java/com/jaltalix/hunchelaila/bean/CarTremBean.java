/*
 * One row in a fleet list. Id, brand, series, colour, model, price, thumbnail address and car
 * count are strings, and the review status is an int. The accessors only copy values in and out.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车队列表项
 */
public class CarTremBean {
	private String id;// 车队id
	private String brand_name;// 品牌
	/**
	 * The car count arrives as a string, so totals need parsing, and a non-numeric value would
	 * fail at that point.
	 */
	private String car_count;// 车辆数
	private String series_name;// 车系
	private String color;// 颜色
	private String model;// 车型
	private String price;// 价格
	/**
	 * Defaults to 0 when never set. That matches none of 100, 200 or 900, so any code that
	 * branches on getStatus needs a fallback.
	 */
	private int status;// 100 审核中，200 已认证，900 暂缓
	private String thumb_img;// 缩略图

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getCar_count() {
		return car_count;
	}

	public void setCar_count(String car_count) {
		this.car_count = car_count;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

}
