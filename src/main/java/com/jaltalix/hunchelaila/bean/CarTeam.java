/*
 * A fleet owned by the user, held as string fields: fleet and user ids, city, price, creation and
 * update times, and status. Numbers and times stay as text, so sorting or arithmetic on price or
 * times needs parsing first. The setters store values without checks.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 我的车队
 */
public class CarTeam {
	private String id;// 车队id
	private String uid;// 用户id
	private String city;// 城市
	private String price;// 价格
	private String create_time;// 创建时间
	private String update_time;// 更新时间
	private String status;// 状态

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
