/*
 * A wedding-car knowledge article: id, city, image address, title, article link, a recommend flag
 * and publish time, all strings. Values pass through the setters and getters unchanged, so the
 * publish time keeps whatever text format it arrived in.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 婚车知识
 */
public class Knowledge {
	private String id;// 文章id
	private String city;// 城市
	private String pic;// 图片地址
	private String title;// 标题
	private String url;// 文章链接
	private String recommend;// 推荐
	private String create_time;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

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

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
