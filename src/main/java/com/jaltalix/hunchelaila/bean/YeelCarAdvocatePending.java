/*
 * Carries one pending car order as a serializable data holder: each private field is read and
 * written only through its own getter and setter, with no validation, conversion or derived
 * values, so calls may come in any order. Because the class is Serializable, an instance can be
 * written to an object stream or passed in an Android Bundle as a Serializable, and every field
 * travels with it. Unset String fields stay null and unset int fields stay 0, so a reader cannot
 * tell an unset int from one set to 0.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape;
 * adding, removing or retyping a field changes it, and instances serialized before that change no
 * longer deserialize.
 */
public class YeelCarAdvocatePending implements Serializable{
	/**
	 * carid, id, order_id and order_sn are four separate identifier fields; setting one never
	 * updates any of the others.
	 */
	private String carid;
	private String order_sn;
	private String use_date;
	private String use_time;
	private String use_selection;
	private String venue;
	private String route;
	private String is_header_car;
	/**
	 * status and type_status are plain ints with no range check; any value, including a negative
	 * one, is stored exactly as given.
	 */
	private int status;
	private String createtime;//下单时间
	private String order_detail_out_time_price;//超时单价
	private String order_detail_out_miles_price;//超公里单价
	/**
	 * rent, deposit_price and total_rent are ints while the two unit prices above are Strings;
	 * nothing here converts between them or computes total_rent from rent and deposit_price, so
	 * each must be set on its own.
	 */
	private int rent;//租金
	private int deposit_price;
	private String order_id;
	private int total_rent;
	private String way_points;//途经点
	private String approach_point;//接车点
	private String car_end;//还车点
	/**
	 * about_km, about_hour and car_count hold numbers as Strings, so they are stored without
	 * parsing and may hold text that is not a number.
	 */
	private String about_km;//满公里数
	private String emergency_name;//紧急联系人
	private String emergency_mobile;//紧急联系人联系电话
	private String info_remarks;//备注
	private String brandseries;//车品牌系列
	private String brandnumber;//车牌号码
	private String follow_brandseries;//随行车品牌系列
	private String car_count;//用车数量
	private String id;
	private int type_status;
	private String about_hour;
	private String color;
	/**
	 * Stored as a raw int with no unit conversion; getTime returns 0 until setTime has been
	 * called.
	 */
	private int time;//已开时间
	
	public String getCarid() {
		return carid;
	}
	public void setCarid(String carid) {
		this.carid = carid;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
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
	public String getIs_header_car() {
		return is_header_car;
	}
	public void setIs_header_car(String is_header_car) {
		this.is_header_car = is_header_car;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getOrder_detail_out_time_price() {
		return order_detail_out_time_price;
	}
	public void setOrder_detail_out_time_price(String order_detail_out_time_price) {
		this.order_detail_out_time_price = order_detail_out_time_price;
	}
	public String getOrder_detail_out_miles_price() {
		return order_detail_out_miles_price;
	}
	public void setOrder_detail_out_miles_price(String order_detail_out_miles_price) {
		this.order_detail_out_miles_price = order_detail_out_miles_price;
	}
	public int getRent() {
		return rent;
	}
	public void setRent(int rent) {
		this.rent = rent;
	}
	public int getDeposit_price() {
		return deposit_price;
	}
	public void setDeposit_price(int deposit_price) {
		this.deposit_price = deposit_price;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public int getTotal_rent() {
		return total_rent;
	}
	public void setTotal_rent(int total_rent) {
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
	public String getBrandseries() {
		return brandseries;
	}
	public void setBrandseries(String brandseries) {
		this.brandseries = brandseries;
	}
	public String getBrandnumber() {
		return brandnumber;
	}
	public void setBrandnumber(String brandnumber) {
		this.brandnumber = brandnumber;
	}
	public String getFollow_brandseries() {
		return follow_brandseries;
	}
	public void setFollow_brandseries(String follow_brandseries) {
		this.follow_brandseries = follow_brandseries;
	}
	public String getCar_count() {
		return car_count;
	}
	public void setCar_count(String car_count) {
		this.car_count = car_count;
	}
	public int getType_status() {
		return type_status;
	}
	public void setType_status(int type_status) {
		this.type_status = type_status;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAbout_hour() {
		return about_hour;
	}
	public void setAbout_hour(String about_hour) {
		this.about_hour = about_hour;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getTime() {
		return time;
	}
}
