/*
 * Serves as one shared holder for messages, transaction records and deposits, so any one use may
 * leave some fields null or 0. Every accessor stores or returns its value unchanged, with no
 * parsing or checks.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 消息 / 交易记录 / 保证金
 */
public class YeelInformationBean {
	private String title;// 标题
	private String message;// 内容
	private String create_time;// 时间
	private String order_code;// 订单号
	/**
	 * The amount is a string, so sums or comparisons need parsing.
	 */
	private String price;// 金额
	/**
	 * A string code while status is an int, so compare type with equals.
	 */
	private String type;// 类型
	private String car_id;// 车辆id
	private String brand_name;// 品牌
	private String series_name;// 车系
	private String number;// 车牌号
	/**
	 * Reads 0 until set.
	 */
	private int status;// 状态

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
