/*
 * A car offered in the free-combination list. Id, colour, brand, series, car type and image
 * address are strings, and the total price is an int. The accessors pass values through unchanged.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合的车辆
 */
public class CombinationBean {
	private String id;// 车辆id
	private String color;// 颜色
	private String brand_name;// 品牌
	private String series_name;// 车系
	/**
	 * As an int, the total price cannot represent a fractional part, and an unset price reads 0.
	 */
	private int total_price;// 总价
	private String car_type;// 车类型
	private String img;// 图片地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
