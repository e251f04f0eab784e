/*
 * Holds what the user fills in when adding a fleet: city, brand and series names, status, hours,
 * kilometres and a document id, all as strings. Each field has a plain getter and setter with no
 * checks, so null or empty values pass through unchanged.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 添加车队的填写信息
 */
public class AddCarTremBean {
	private String city;// 城市
	private String brand_name;// 品牌
	private String series_name;// 车系
	private String status;// 状态
	/**
	 * Hours and kilometres are kept as text, so any numeric use needs parsing, and non-numeric
	 * input would fail there.
	 */
	private String hour;// 时长
	private String km;// 公里数
	private String passport_id;// 证件id

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getPassport_id() {
		return passport_id;
	}

	public void setPassport_id(String passport_id) {
		this.passport_id = passport_id;
	}

}
