/*
 * Holds one vehicle of a trip detail as plain fields with accessors. Prices, status and the
 * head-car flag are ints, so an unset one reads as 0; bool starts false, and the text fields read
 * as null until set. Serializable lets an instance travel in an Intent extra or a Bundle.
 */
package com.jaltalix.hunchelaila.adapter;

import java.io.Serializable;

/**
 * 行程详情里的车辆
 */
public class MyJourneyParticulars implements Serializable {
	private String sex;// 车主性别
	private String realname;// 车主姓名
	private String mobile;// 车主手机号
	private String img_url;// 图片地址
	private String order_sn;// 子订单号
	private int out_time_price;// 超时费
	private int out_miles_price;// 超里程费
	private int is_header_car;// 1 为头车
	private int header_price;// 头车费用
	private String number;// 车牌号
	private int total_price;// 总价
	private int status;// 状态
	private String car_name;// 车名
	private String carid;// 车辆id
	private boolean bool;// 是否选中

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(int out_time_price) {
		this.out_time_price = out_time_price;
	}

	public int getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(int out_miles_price) {
		this.out_miles_price = out_miles_price;
	}

	public int getIs_header_car() {
		// Compare with 1 to test for the head car; the default 0 means it is not the head car.
		return is_header_car;
	}

	public void setIs_header_car(int is_header_car) {
		this.is_header_car = is_header_car;
	}

	public int getHeader_price() {
		return header_price;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getTotal_price() {
		return total_price;
	}

	public void setTotal_price(int total_price) {
		// total_price is stored as given; no method here adds header_price or the overage fees
		// into it.
		this.total_price = total_price;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		// status is an int here, unlike the String status in MyJouneyReserveBooked.
		this.status = status;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public boolean isBool() {
		// Selection flag that defaults to false, so every new instance starts unselected.
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

}
