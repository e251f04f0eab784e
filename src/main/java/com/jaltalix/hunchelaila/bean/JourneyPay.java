/*
 * One payment option row: an icon resource id used as a background, a name, a description, and a
 * checked flag stored as text rather than a boolean.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 支付方式
 */
public class JourneyPay {
	private int img;// 图标资源id（作背景）
	private String typename;// 支付方式名称
	private String typecontext;// 支付方式说明
	/**
	 * Because the flag is text, values such as "True" or "1" are not the same as "true", and an
	 * unset flag is null.
	 */
	private String ischecke;// "true" 为选中

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getTypecontext() {
		return typecontext;
	}

	public void setTypecontext(String typecontext) {
		this.typecontext = typecontext;
	}

	public String getIschecke() {
		return ischecke;
	}

	public void setIschecke(String ischecke) {
		this.ischecke = ischecke;
	}

}
