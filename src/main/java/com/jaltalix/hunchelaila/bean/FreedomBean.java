/*
 * A car in the free-combination details view. It carries brand and series ids rather than their
 * names, plus province, car type, colour, car genre, image address and an integer total price.
 * CombinationBean carries names instead, so showing readable names from this object means looking
 * the ids up.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 自由组合详情的车辆
 */
public class FreedomBean {
	private String id;// 车辆id
	private String province;// 省份
	/**
	 * These ids are strings, while CityModels keeps series_id as an int, so matching the two needs
	 * a conversion.
	 */
	private String brand_id;// 品牌id
	private String series_id;// 车系id
	private String car_type;// 车类型
	private String color;// 颜色
	private int total_price;// 总价
	private String car_genre;// 车种类
	private String img;// 图片地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getSeries_id() {
		return series_id;
	}

	public void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public void setCar_genre(String car_genre) {
		this.car_genre = car_genre;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
