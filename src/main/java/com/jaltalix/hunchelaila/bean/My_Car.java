/*
 * The full record of one of the user's cars, covering its editing and its review. It holds
 * identity and looks (name, colour, plate, type, brand and series ids with names, skylight,
 * displacement, seats, registration year), location (province, city, town, address, latitude,
 * longitude), and pricing (market, reference and head-car prices, base time and mileage, overtime
 * and extra-mileage fees, rent, deposit). It also holds pictures, credentials and review state.
 * The accessors store and return values unchanged, and nothing is derived or checked. Several
 * values that look numeric, such as price, seats, deposit and registered_year, are strings, while
 * the other prices are ints.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 我的车辆
 */
public class My_Car {
	/**
	 * The id is an int here, while beans such as CarTeam keep ids as strings, so passing ids
	 * between them needs a conversion.
	 */
	private int id;// 车辆id
	private String name;// 车名
	private String color;// 颜色
	private String number;// 车牌号
	/**
	 * time and km are ints with no unit or range checks. When unset they read 0, which cannot be
	 * told apart from a real zero.
	 */
	private int time;// 小时数
	private int km;// 公里数
	private String type;// 车型
	private int brand_id;// 品牌id
	private String brand_name;// 品牌
	private int series_id;// 车系id
	private String series_name;// 车系
	private String skylight_id;// 天窗id
	private String skylight_name;// 天窗
	/**
	 * market_price and ref_price are ints while price is a string, so comparing the rent with them
	 * requires parsing price first.
	 */
	private int market_price;// 市场价
	private String displacement;// 排量
	private String province;// 省
	private String city;// 市
	private String town;// 区
	private String address;// 地址
	/**
	 * The coordinates are doubles that default to 0.0. That point lies on the equator and the
	 * prime meridian, so an unset location reads as a real place.
	 */
	private double latitude;// 纬度
	private double longitude;// 经度
	/**
	 * basic_time and basic_miles describe the included allowance, and out_time_price and
	 * out_miles_price are the fees beyond it. This class computes no charge from them, so any
	 * total is worked out by callers.
	 */
	private int basic_time;// 基础时长
	private int basic_miles;// 基础里程
	private int out_time_price;// 超时费
	private int out_miles_price;// 超里程费
	private int header_price;// 头车价
	private String isblock;// 是否停用
	private String seats;// 座位数
	private String registered_year;// 上牌年份
	private int ref_price;// 参考价
	/**
	 * pic holds the text of a JSON array, not a parsed list, so readers must parse it and handle
	 * malformed text. img_url and thumb_url each hold a single address.
	 */
	private String pic;// 图片（JSON 数组文本）
	private String img_url;// 图片地址
	private String price;// 租金
	private String schedule;// 车档期
	private String description;// 车辆描述
	/**
	 * ident is also JSON array text and needs the same parsing as pic.
	 */
	private String ident;// 认证资料（JSON 数组文本）
	/**
	 * error carries the review opinion text that goes with status.
	 */
	private String error;// 审核意见
	private String status;// 审核状态
	/**
	 * The five info_status fields record review results for rent, images, description, indentify
	 * and ident separately from the overall status, so one part can be pending while others pass.
	 */
	private String info_status_rent;// 租金审核状态
	private String info_status_img;// 图片审核状态
	private String info_status_description;// 描述审核状态
	private String info_status_indentify;// 认证审核状态
	private String info_status_ident;// 证件审核状态
	/**
	 * count is an int, so it reads 0 when never set.
	 */
	private int count;// 数量
	/**
	 * deposit is a string, unlike the int fee fields, so arithmetic on it needs parsing first.
	 */
	private String deposit;// 押金
	private String driver_license;// 驾驶证
	private String thumb_url;// 缩略图

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public int getSeries_id() {
		return series_id;
	}

	public void setSeries_id(int series_id) {
		this.series_id = series_id;
	}

	public String getSeries_name() {
		return series_name;
	}

	public void setSeries_name(String series_name) {
		this.series_name = series_name;
	}

	public String getSkylight_id() {
		return skylight_id;
	}

	public void setSkylight_id(String skylight_id) {
		this.skylight_id = skylight_id;
	}

	public String getSkylight_name() {
		return skylight_name;
	}

	public void setSkylight_name(String skylight_name) {
		this.skylight_name = skylight_name;
	}

	public int getMarket_price() {
		return market_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getBasic_time() {
		return basic_time;
	}

	public void setBasic_time(int basic_time) {
		this.basic_time = basic_time;
	}

	public int getBasic_miles() {
		return basic_miles;
	}

	public void setBasic_miles(int basic_miles) {
		this.basic_miles = basic_miles;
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

	public int getHeader_price() {
		return header_price;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public String getIsblock() {
		return isblock;
	}

	public void setIsblock(String isblock) {
		this.isblock = isblock;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getRegistered_year() {
		return registered_year;
	}

	public void setRegistered_year(String registered_year) {
		this.registered_year = registered_year;
	}

	public int getRef_price() {
		return ref_price;
	}

	public void setRef_price(int ref_price) {
		this.ref_price = ref_price;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setInfo_status_rent(String info_status_rent) {
		this.info_status_rent = info_status_rent;
	}

	public void setInfo_status_img(String info_status_img) {
		this.info_status_img = info_status_img;
	}

	public void setInfo_status_description(String info_status_description) {
		this.info_status_description = info_status_description;
	}

	public void setInfo_status_indentify(String info_status_indentify) {
		this.info_status_indentify = info_status_indentify;
	}

	public void setInfo_status_ident(String info_status_ident) {
		this.info_status_ident = info_status_ident;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getDriver_license() {
		return driver_license;
	}

	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

}
