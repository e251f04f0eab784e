/*
 * A carousel advertisement with a title, link, image address, product and platform text, and an
 * integer jump type. Every field has a matching getter and setter that store or return the value
 * as is.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 广告（轮播图）
 */
public class AdvertisementModel {
	private String title;// 标题
	private String url;// 链接
	private String pic;// 图片地址
	private String product;// 产品
	private String platform;// 平台
	/**
	 * When never set, this int reads 0, so 0 cannot be told apart from a missing value.
	 */
	private int type;// 跳转类型

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
