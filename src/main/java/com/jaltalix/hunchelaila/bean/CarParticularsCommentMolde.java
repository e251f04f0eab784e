/*
 * One comment shown on the car details page. It holds the comment time and text, the commenter's
 * name and sex as strings, and an integer total score. The accessors do no conversion, so the time
 * string stays exactly as it was set.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 车辆详情的评论
 */
public class CarParticularsCommentMolde {
	private String create_time;// 评论时间
	private String content;// 评论内容
	private String sex;// 性别
	/**
	 * Because this is an int, a fractional score cannot be held, and an unset score reads 0.
	 */
	private int total_score;// 总评分
	private String realname;// 评论人

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

}
