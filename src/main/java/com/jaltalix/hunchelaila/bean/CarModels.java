/*
 * Holds one car record as a flat set of private fields, each read and written through a matching
 * getter and setter with no check or conversion, so a value comes back exactly as it was set. A
 * field that was never set keeps the Java default: null for text, 0 for numbers and false for the
 * flag. The class is Serializable and no field is transient, so every field, including schedule
 * and bool, goes with the object when it is serialized. toString joins most of the fields into one
 * readable line for logging.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * @category 车型实体类
 * 
 */
public class CarModels implements Serializable {
	/**
	 * Text fields stay null until set, and nothing here trims, parses or checks them.
	 */
	private String address;
	private String img_url;
	/**
	 * An int field reads 0 both when it was never set and when it was set to 0, so a caller cannot
	 * tell these apart.
	 */
	private int basic_miles;
	private int basic_time;
	private int brand_id;
	private String brand_name;
	private int car_id;
	private String car_name;
	private String city;
	private String color;
	/**
	 * Rents and prices are ints, so they hold whole units only and have no fractional part.
	 */
	private int day_rent;
	private int deposit;
	private String description;
	private String displacement;
	/**
	 * The driver and member values are kept as separate flat fields rather than as a nested
	 * object, so each one is set on its own.
	 */
	private int driver_driverid;
	private String driver_name;
	private String driver_mobile;
	private String driver_license;
	private String error;
	private int header_price;
	/**
	 * is_recommend and isblock are ints, not booleans, and this class gives their values no
	 * meaning: any int is accepted.
	 */
	private int is_recommend;
	private int isblock;
	/**
	 * The coordinates are doubles with no range check, and 0.0 is also their value when unset.
	 */
	private double latitude;
	private double longtitude;
	private int market_price;
	private int memberid_id;
	private String memberid_gender;
	private String memberid_realname;
	private String memberid_mobile;
	private String memberid_avatar;
	/**
	 * The order rate is kept as text, so a caller that needs a number must parse it.
	 */
	private String memberid_orderRate;
	private String number;
	private int out_miles_price;
	private int out_time_price;
	private String province;
	private int ref_price;
	private int registered_year;
	private int rent;
	private int seat;
	private int series_id;
	private String series_name;
	private int skylight_id;
	private String skylight_name;
	private int status;
	private String town;
	private String type;
	/**
	 * distance is text rather than a number, so sorting or comparing by it needs parsing first.
	 */
	private String distance;
	/**
	 * The total score is a float, while evaluate_num is an int and good_evaluate and count are
	 * text, so these scores have no common numeric type.
	 */
	private float evaluate_totalscore;
	private String evaluate_eva;
	private int evaluate_num;
	private String pic;
	private String thumb_url;
	private String good_evaluate;
	private String count;
	private int good_car_owners;

	/**
	 * A plain flag that this class neither reads nor ties to any other field; it stays false until
	 * setBool is called.
	 */
	private boolean bool;

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean bool) {
		this.bool = bool;
	}

	/**
	 * Stored as a single string with no parsing here, and it does not appear in toString.
	 */
	private String schedule;// 车档期
	

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public int getBasic_miles() {
		return basic_miles;
	}

	public void setBasic_miles(int basic_miles) {
		this.basic_miles = basic_miles;
	}

	public int getBasic_time() {
		return basic_time;
	}

	public void setBasic_time(int basic_time) {
		this.basic_time = basic_time;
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

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public String getCar_name() {
		return car_name;
	}

	public void setCar_name(String car_name) {
		this.car_name = car_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getDay_rent() {
		return day_rent;
	}

	public void setDay_rent(int day_rent) {
		this.day_rent = day_rent;
	}

	public int getDeposit() {
		return deposit;
	}

	public void setDeposit(int deposit) {
		this.deposit = deposit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplacement() {
		return displacement;
	}

	public void setDisplacement(String displacement) {
		this.displacement = displacement;
	}

	public int getDriver_driverid() {
		return driver_driverid;
	}

	public void setDriver_driverid(int driver_driverid) {
		this.driver_driverid = driver_driverid;
	}

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_mobile() {
		return driver_mobile;
	}

	public void setDriver_mobile(String driver_mobile) {
		this.driver_mobile = driver_mobile;
	}

	public String getDriver_license() {
		return driver_license;
	}

	public void setDriver_license(String driver_license) {
		this.driver_license = driver_license;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getHeader_price() {
		return header_price;
	}

	public void setHeader_price(int header_price) {
		this.header_price = header_price;
	}

	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public int getIsblock() {
		return isblock;
	}

	public void setIsblock(int isblock) {
		this.isblock = isblock;
	}

	/**
	 * The latitude and longtitude getters come before their setters; each still just returns or
	 * stores its own field.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public int getMarket_price() {
		return market_price;
	}

	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	public int getMemberid_id() {
		return memberid_id;
	}

	public void setMemberid_id(int memberid_id) {
		this.memberid_id = memberid_id;
	}

	public String getMemberid_gender() {
		return memberid_gender;
	}

	public void setMemberid_gender(String memberid_gender) {
		this.memberid_gender = memberid_gender;
	}

	public String getMemberid_realname() {
		return memberid_realname;
	}

	public void setMemberid_realname(String memberid_realname) {
		this.memberid_realname = memberid_realname;
	}

	public String getMemberid_mobile() {
		return memberid_mobile;
	}

	public void setMemberid_mobile(String memberid_mobile) {
		this.memberid_mobile = memberid_mobile;
	}

	public String getMemberid_avatar() {
		return memberid_avatar;
	}

	public void setMemberid_avatar(String memberid_avatar) {
		this.memberid_avatar = memberid_avatar;
	}

	public String getMemberid_orderRate() {
		return memberid_orderRate;
	}

	public void setMemberid_orderRate(String memberid_orderRate) {
		this.memberid_orderRate = memberid_orderRate;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getOut_miles_price() {
		return out_miles_price;
	}

	public void setOut_miles_price(int out_miles_price) {
		this.out_miles_price = out_miles_price;
	}

	public int getOut_time_price() {
		return out_time_price;
	}

	public void setOut_time_price(int out_time_price) {
		this.out_time_price = out_time_price;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getRef_price() {
		return ref_price;
	}

	public void setRef_price(int ref_price) {
		this.ref_price = ref_price;
	}

	public int getRegistered_year() {
		return registered_year;
	}

	public void setRegistered_year(int registered_year) {
		this.registered_year = registered_year;
	}

	public int getRent() {
		return rent;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public int getSeat() {
		return seat;
	}

	public void setSeat(int seat) {
		this.seat = seat;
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

	public int getSkylight_id() {
		return skylight_id;
	}

	public void setSkylight_id(int skylight_id) {
		this.skylight_id = skylight_id;
	}

	public String getSkylight_name() {
		return skylight_name;
	}

	public void setSkylight_name(String skylight_name) {
		this.skylight_name = skylight_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Returns the float as stored; a record whose score was never set gives 0.0.
	 */
	public float getEvaluate_totalscore() {
		return evaluate_totalscore;
	}

	public void setEvaluate_totalscore(float evaluate_totalscore) {
		this.evaluate_totalscore = evaluate_totalscore;
	}

	public String getEvaluate_eva() {
		return evaluate_eva;
	}

	public void setEvaluate_eva(String evaluate_eva) {
		this.evaluate_eva = evaluate_eva;
	}

	public int getEvaluate_num() {
		return evaluate_num;
	}

	public void setEvaluate_num(int evaluate_num) {
		this.evaluate_num = evaluate_num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getGood_evaluate() {
		return good_evaluate;
	}

	public void setGood_evaluate(String good_evaluate) {
		this.good_evaluate = good_evaluate;
	}

	/**
	 * count is returned as text, even though evaluate_num next to it is an int.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * An int, unlike the text-typed good_evaluate above, so the two cannot be compared without a
	 * conversion.
	 */
	public int getGood_car_owners() {
		return good_car_owners;
	}

	public void setGood_car_owners(int good_car_owners) {
		this.good_car_owners = good_car_owners;
	}

	/**
	 * Fields are mostly listed in declaration order under the label "CarModel [". img_url,
	 * evaluate_eva, thumb_url, good_evaluate, count, good_car_owners, bool and schedule are left
	 * out, so they never show in this text. Null text prints as the word null and unset numbers
	 * print as 0. For example, a new object begins "CarModel [address=null, basic_miles=0, ...".
	 */
	@Override
	public String toString() {
		return "CarModel [address=" + address + ", basic_miles=" + basic_miles
				+ ", basic_time=" + basic_time + ", brand_id=" + brand_id
				+ ", brand_name=" + brand_name + ", car_id=" + car_id
				+ ", car_name=" + car_name + ", city=" + city + ", color="
				+ color + ", day_rent=" + day_rent + ", deposit=" + deposit
				+ ", description=" + description + ", displacement="
				+ displacement + ", driver_driverid=" + driver_driverid
				+ ", driver_name=" + driver_name + ", driver_mobile="
				+ driver_mobile + ", driver_license=" + driver_license
				+ ", error=" + error + ", header_price=" + header_price
				+ ", is_recommend=" + is_recommend + ", isblock=" + isblock
				+ ", latitude=" + latitude + ", longtitude=" + longtitude
				+ ", market_price=" + market_price + ", memberid_id="
				+ memberid_id + ", memberid_gender=" + memberid_gender
				+ ", memberid_realname=" + memberid_realname
				+ ", memberid_mobile=" + memberid_mobile + ", memberid_avatar="
				+ memberid_avatar + ", memberid_orderRate="
				+ memberid_orderRate + ", number=" + number
				+ ", out_miles_price=" + out_miles_price + ", out_time_price="
				+ out_time_price + ", pic=" + pic + ", province=" + province
				+ ", ref_price=" + ref_price + ", registered_year="
				+ registered_year + ", rent=" + rent + ", seat=" + seat
				+ ", series_id=" + series_id + ", series_name=" + series_name
				+ ", skylight_id=" + skylight_id + ", skylight_name="
				+ skylight_name + ", status=" + status + ", town=" + town
				+ ", type=" + type + ", distance=" + distance
				+ ", evaluate_totalscore=" + evaluate_totalscore
				+ ", evaluate_num=" + evaluate_num + "]";
	}

}
