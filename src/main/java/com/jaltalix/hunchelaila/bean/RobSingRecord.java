/*
 * Holds one past grab-order record: strings for identity, time, car and price, plus two int codes.
 * Each has a getter and setter that only store and return the value. Unlike RobSingBean it is not
 * Serializable, so it cannot be put into a Bundle with putSerializable.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 抢单记录
 */
public class RobSingRecord {
	private String id;// 记录id
	private String create_time;// 时间
	private String brand;// 品牌
	private String series;// 车系
	private String total_price;// 总价
	private int type;// 类型
	private int status;// 状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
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

}
