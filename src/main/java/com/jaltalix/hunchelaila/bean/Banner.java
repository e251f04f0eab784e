/*
 * A home-page carousel entry with an image address, a link, product and platform text, and an int
 * type that decides how the link opens. The accessors pass values through unchanged.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 首页轮播图
 */
public class Banner {
	private String pic;// 图片地址
	private String url;// 链接
	private String product;// 产品
	private String platform;// 平台
	/**
	 * When left unset, type stays 0, which matches neither 1 nor 2, so readers need a fallback
	 * case.
	 */
	private int type;// 1 浏览器打开，2 内部网页

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
