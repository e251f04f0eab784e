/*
 * Holds one booked trip as plain fields with getters and setters and no other logic. Every field,
 * including counts, total_rent and about_km, is a String, so numeric values must be parsed before
 * any arithmetic. Implementing Serializable lets a whole instance be placed in an Intent extra or
 * a Bundle.
 */
package com.jaltalix.hunchelaila.adapter;

import java.io.Serializable;

/**
 * 已预订的行程
 */
public class MyJouneyReserveBooked implements Serializable {
	private String orderid;// 订单id
	private String orderno;// 订单号
	private String use_date;// 用车日期
	private String use_time;// 用车时间
	private String use_selection;// 用车时段
	private String venue;// 酒店
	private String route;// 路线
	private String status;// 状态
	private String create_time;// 下单时间
	private String counts;// 车辆数
	private String total_rent;// 总租金
	private String way_points;// 途经点
	private String approach_point;// 接亲点
	private String car_end;// 终点
	private String about_km;// 预计公里
	private String emergency_name;// 紧急联系人
	private String emergency_mobile;// 紧急联系电话
	private String info_remarks;// 备注

	public String getOrderid() {
		// An unset field returns null; concatenating it into display text gives the word "null".
		return orderid;
	}

	public void setOrderid(String orderid) {
		// Setters store the value as given, with no trimming or checks.
		this.orderid = orderid;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getUse_selection() {
		return use_selection;
	}

	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getStatus() {
		// status is text, so compare it with equals, not ==.
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCounts() {
		// A count held as text, such as "3", must go through Integer.parseInt to be used as a
		// number, and that call throws NumberFormatException on non-numeric text.
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getTotal_rent() {
		// total_rent is also text, so joining two values with + concatenates them: "100" + "50"
		// gives "10050".
		return total_rent;
	}

	public void setTotal_rent(String total_rent) {
		this.total_rent = total_rent;
	}

	public String getWay_points() {
		return way_points;
	}

	public void setWay_points(String way_points) {
		this.way_points = way_points;
	}

	public String getApproach_point() {
		return approach_point;
	}

	public void setApproach_point(String approach_point) {
		this.approach_point = approach_point;
	}

	public String getCar_end() {
		return car_end;
	}

	public void setCar_end(String car_end) {
		this.car_end = car_end;
	}

	public String getAbout_km() {
		// Kept as text like the other numbers, so a value such as "12.5" needs Double.parseDouble.
		return about_km;
	}

	public void setAbout_km(String about_km) {
		this.about_km = about_km;
	}

	public String getEmergency_name() {
		return emergency_name;
	}

	public void setEmergency_name(String emergency_name) {
		this.emergency_name = emergency_name;
	}

	public String getEmergency_mobile() {
		return emergency_mobile;
	}

	public void setEmergency_mobile(String emergency_mobile) {
		this.emergency_mobile = emergency_mobile;
	}

	public String getInfo_remarks() {
		return info_remarks;
	}

	public void setInfo_remarks(String info_remarks) {
		this.info_remarks = info_remarks;
	}

}
