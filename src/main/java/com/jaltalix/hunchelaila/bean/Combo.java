/*
 * One tile in the wedding-car menu: a title, an icon given as an Android resource id, and a
 * background colour string.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 婚车菜单的格子
 */
public class Combo {
	private String title;// 标题
	/**
	 * This is a resource id rather than an address, so the value must come from the app's R class.
	 */
	private int img;// 图标资源id
	private String bg_color;// 背景颜色

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

}
