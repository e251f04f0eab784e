/*
 * Holds one package order: identifiers, the order and use dates, the car count and the status as
 * strings, with the total price as an int. Each field has a getter and setter that only store and
 * return it.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 套餐订单
 */
public class SuitOrderbean {
	private String id;// 订单id
	private String order_create_time;// 下单时间
	private String order_code;// 订单号
	private String use_date;// 用车日期
	private String car_count;// 车辆数
	/**
	 * An int here, while other beans keep total_price as a string; it reads 0 when unset and
	 * cannot hold fractional amounts.
	 */
	private int total_price;// 总价
	/**
	 * A string code, unlike the int status fields in other beans, so compare it with equals.
	 */
	private String status;// 状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_create_time() {
		return order_create_time;
	}

	public void setOrder_create_time(String order_create_time) {
		this.order_create_time = order_create_time;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getCar_count() {
		return car_count;
	}

	public void setCar_count(String car_count) {
		this.car_count = car_count;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		this.total_price = total_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
