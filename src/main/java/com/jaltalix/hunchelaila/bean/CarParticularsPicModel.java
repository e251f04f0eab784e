/*
 * One picture on the car details page: an integer id, an image address, a type string and a pic
 * string, each stored as its setter receives it.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆详情的图片
 */
public class CarParticularsPicModel {
	private int cg_id;// 图片id
	private String img_url;// 图片地址
	private String type;// 类型
	private String pic;// 图片

	public void setCg_id(int cg_id) {
		this.cg_id = cg_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
