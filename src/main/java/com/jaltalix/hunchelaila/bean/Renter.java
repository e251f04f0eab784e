/*
 * A renter's details: id, real name, mobile, gender and avatar address, all strings stored as the
 * setters receive them.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 租客
 */
public class Renter {
	private String renter_id;// 租客id
	private String renter_realname;// 姓名
	private String renter_mobile;// 手机号
	private String renter_gender;// 性别
	/**
	 * This holds an address string, not an image, so loading the picture is left to whoever reads
	 * it.
	 */
	private String renter_avatar;// 头像

	public void setRenter_id(String renter_id) {
		this.renter_id = renter_id;
	}

	public String getRenter_realname() {
		return renter_realname;
	}

	public void setRenter_realname(String renter_realname) {
		this.renter_realname = renter_realname;
	}

	public String getRenter_mobile() {
		return renter_mobile;
	}

	public void setRenter_mobile(String renter_mobile) {
		this.renter_mobile = renter_mobile;
	}

	public void setRenter_gender(String renter_gender) {
		this.renter_gender = renter_gender;
	}

	public String getRenter_avatar() {
		return renter_avatar;
	}

	public void setRenter_avatar(String renter_avatar) {
		this.renter_avatar = renter_avatar;
	}

}
