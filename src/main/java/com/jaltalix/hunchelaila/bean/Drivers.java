/*
 * A driver record with id, name, mobile number and licence as strings and an int owner flag,
 * exposed through plain getters and setters.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 司机
 */
public class Drivers {
	private String id;// 司机id
	private String name;// 姓名
	private String mobile;// 手机号
	private String license;// 驾驶证
	/**
	 * Any value other than 1, including the default 0, means the driver is not the owner.
	 */
	private int isowner;// 1 为车主本人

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public int getIsowner() {
		return isowner;
	}

	public void setIsowner(int isowner) {
		this.isowner = isowner;
	}

}
