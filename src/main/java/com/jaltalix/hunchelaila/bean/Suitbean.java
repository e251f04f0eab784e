/*
 * Holds one listing as strings only: an id, two images, a remark, names and counts for two
 * vehicles, and a market and a sale price. Every value passes through its getter and setter
 * unchanged, and the class does not implement Serializable.
 */
package com.jaltalix.hunchelaila.bean;

public class Suitbean {

	private String id;
	private String img_foo;
	private String img_hea;
	private String remark;
	

	private String hea_car;
	/**
	 * Counts are strings, so a caller must parse them before doing any arithmetic.
	 */
	private String hea_count;
	private String pay_count;
	private String praise_count;
	
	
	private String foo_car;
	private String foo_count;
	private String market_price;//原价：
	/**
	 * Both prices are strings, so any discount between them has to be worked out after parsing.
	 */
	private String sale_price;//售价：
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg_hea() {
		return img_hea;
	}
	public void setImg_hea(String img_hea) {
		this.img_hea = img_hea;
	}
	public String getImg_foo() {
		return img_foo;
	}
	public void setImg_foo(String img_foo) {
		this.img_foo = img_foo;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Returns the pay count as text, or null when it was never set.
	 */
	public String getPay_count() {
		return pay_count;
	}
	public void setPay_count(String pay_count) {
		this.pay_count = pay_count;
	}
	public String getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}
	public String getHea_car() {
		return hea_car;
	}
	public void setHea_car(String hea_car) {
		this.hea_car = hea_car;
	}
	public String getHea_count() {
		return hea_count;
	}
	public void setHea_count(String hea_count) {
		this.hea_count = hea_count;
	}
	public String getFoo_car() {
		return foo_car;
	}
	public void setFoo_car(String foo_car) {
		this.foo_car = foo_car;
	}
	public String getFoo_count() {
		return foo_count;
	}
	public void setFoo_count(String foo_count) {
		this.foo_count = foo_count;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getSale_price() {
		return sale_price;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	
}
