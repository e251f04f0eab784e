/*
 * Carries an identity record made of an id, two picture strings and an int status, each passed
 * through its getter and setter unchanged; it does not implement Serializable.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 录入/修改
 */
public class Identity {
	private String id;
	private String person_pic;
	private String id_card_pic;
	/**
	 * No status values are defined here, and the status reads 0 until set.
	 */
	private int status;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPerson_pic() {
		return person_pic;
	}
	public void setPerson_pic(String person_pic) {
		this.person_pic = person_pic;
	}
	public String getId_card_pic() {
		return id_card_pic;
	}
	public void setId_card_pic(String id_card_pic) {
		this.id_card_pic = id_card_pic;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
