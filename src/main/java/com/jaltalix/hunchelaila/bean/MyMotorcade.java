/*
 * A car placed in the user's fleet cart. It holds display text (name, picture, colour, type, plate
 * and address), an int price, and head-car data. The string is_header_car marks a head car with
 * "1", header_car_price holds the head-car cost, and bool records whether the user picked this car
 * as the head car.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 我的车队（购物车里的车）
 */
public class MyMotorcade {
	private String id;// 车辆id
	private String name;// 车名
	private String pic;// 图片地址
	private String color;// 颜色
	private String type;// 车型
	private int price;// 价格
	private String number;// 车牌号
	private String address;// 地址
	/**
	 * This is compared as text, so "1" and the number 1 differ, and an unset flag is null.
	 */
	private String is_header_car;// "1" 为头车
	private int header_car_price;// 头车费用
	/**
	 * As a primitive boolean, this starts false and stays false until setBool(true) is called.
	 */
	private boolean bool;// 是否选为头车

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIs_header_car() {
		return is_header_car;
	}

	public void setIs_header_car(String is_header_car) {
		this.is_header_car = is_header_car;
	}

	public int getHeader_car_price() {
		return header_car_price;
	}

	public void setHeader_car_price(int header_car_price) {
		this.header_car_price = header_car_price;
	}

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

}
