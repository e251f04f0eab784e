/*
 * A fleet picture: its address plus an int slot number that places it among four picture
 * positions.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车队图片
 */
public class Img {
	private String img_url;// 图片地址
	/**
	 * When unset this reads 0, which falls outside the 1 to 4 range.
	 */
	private int type;// 1-4 对应四张图的位置

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
