/*
 * Holds one order as text fields for two vehicles, which differ only in their foo_ and hea_
 * prefixes, together with meeting, route, contact, payment and date details. Every value passes
 * through its getter and setter unchanged. The class is Serializable and no field is transient, so
 * the whole order goes with the object when it is serialized. Most amounts are text, and only
 * price and pay_type are ints.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

public class SuitOrderMessage implements Serializable{
	/**
	 * The foo_ group holds the car, colour and plate number of one vehicle as three separate
	 * strings, matched one for one by the hea_ group below.
	 */
	private String foo_car;
	private String foo_color;
	private String foo_number;
	//车头车尾
	private String hea_car;
	private String hea_color;
	private String hea_number;
	/**
	 * The meeting time is kept as plain text, with no parsing or format check here.
	 */
	private String gather_time;
	private String gather_address;
	private String contract_address;
	/**
	 * Kept as a string rather than a boolean, so a caller has to compare it against whatever text
	 * the source uses.
	 */
	private String is_edit;                    //是否可编辑
	/**
	 * The overall price is an int, while the deposit and unpaid amounts below are strings, so
	 * adding or comparing them needs parsing first.
	 */
	private int price;
	/**
	 * Unlike the int status of the other beans in this package, this status is text.
	 */
	private String status;
	private String routh_way_points;                //途经点
	/**
	 * The route fields are all strings, including the distance in routh_about_km, so none of them
	 * is numeric here.
	 */
	private String routh_approach_point;
	private String routh_car_end;            
	private String routh_about_km;
	private String routh_emergency_name;             //紧急联系人
	private String routh_emergency_mobile;           //紧急电话
	private String routh_info_remarks;              //备注
	private String type;
	private String order_code;   //订单号
	private String deposit_price;  //定金价格
	private String unpaid_price;   //未支付价格(尾款)
	private String use_date;     //用车日期
	/**
	 * Reads 0 until set, and this class gives no meaning to any value.
	 */
	private int pay_type;   //支付方式

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	/**
	 * Returns the deposit as text exactly as it was set, or null when never set.
	 */
	public String getDeposit_price() {
		return deposit_price;
	}
	public void setDeposit_price(String deposit_price) {
		this.deposit_price = deposit_price;
	}
	public String getUnpaid_price() {
		return unpaid_price;
	}
	public void setUnpaid_price(String unpaid_price) {
		this.unpaid_price = unpaid_price;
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
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getHea_car() {
		return hea_car;
	}
	public void setHea_car(String hea_car) {
		this.hea_car = hea_car;
	}
	public String getHea_color() {
		return hea_color;
	}
	public void setHea_color(String hea_color) {
		this.hea_color = hea_color;
	}
	public String getHea_number() {
		return hea_number;
	}
	public void setHea_number(String hea_number) {
		this.hea_number = hea_number;
	}
	public String getFoo_car() {
		return foo_car;
	}
	public void setFoo_car(String foo_car) {
		this.foo_car = foo_car;
	}
	public String getFoo_color() {
		return foo_color;
	}
	public void setFoo_color(String foo_color) {
		this.foo_color = foo_color;
	}
	public String getFoo_number() {
		return foo_number;
	}
	public void setFoo_number(String foo_number) {
		this.foo_number = foo_number;
	}
	/**
	 * The only int amount in the order, and 0 when never set.
	 */
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGather_time() {
		return gather_time;
	}
	public void setGather_time(String gather_time) {
		this.gather_time = gather_time;
	}
	public String getGather_address() {
		return gather_address;
	}
	public void setGather_address(String gather_address) {
		this.gather_address = gather_address;
	}
	public String getContract_address() {
		return contract_address;
	}
	public void setContract_address(String contract_address) {
		this.contract_address = contract_address;
	}
	public String getIs_edit() {
		return is_edit;
	}
	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}
	public String getRouth_way_points() {
		return routh_way_points;
	}
	public void setRouth_way_points(String routh_way_points) {
		this.routh_way_points = routh_way_points;
	}
	public String getRouth_approach_point() {
		return routh_approach_point;
	}
	public void setRouth_approach_point(String routh_approach_point) {
		this.routh_approach_point = routh_approach_point;
	}
	public String getRouth_car_end() {
		return routh_car_end;
	}
	public void setRouth_car_end(String routh_car_end) {
		this.routh_car_end = routh_car_end;
	}
	public String getRouth_about_km() {
		return routh_about_km;
	}
	public void setRouth_about_km(String routh_about_km) {
		this.routh_about_km = routh_about_km;
	}
	public String getRouth_emergency_name() {
		return routh_emergency_name;
	}
	public void setRouth_emergency_name(String routh_emergency_name) {
		this.routh_emergency_name = routh_emergency_name;
	}
	public String getRouth_emergency_mobile() {
		return routh_emergency_mobile;
	}
	public void setRouth_emergency_mobile(String routh_emergency_mobile) {
		this.routh_emergency_mobile = routh_emergency_mobile;
	}
	/**
	 * Remarks are returned unchanged, with no length limit or trimming.
	 */
	public String getRouth_info_remarks() {
		return routh_info_remarks;
	}
	public void setRouth_info_remarks(String routh_info_remarks) {
		this.routh_info_remarks = routh_info_remarks;
	}
	
	
}
