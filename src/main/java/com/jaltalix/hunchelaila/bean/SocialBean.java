/*
 * Combines a community post and one reply's fields in a single flat, serializable object. The
 * author, content, comment count and time describe the post. The image fields tie an image to its
 * post and give a full and a thumbnail address. The theme_reply_respondents_* fields describe the
 * reply. type separates plain posts (1) from rated posts (2), and the float total_score goes with
 * the rated kind. Every accessor stores or returns its value unchanged, and nothing is validated.
 */
package com.jaltalix.hunchelaila.bean;

import java.io.Serializable;

/**
 * 社区帖子及回复
 */
public class SocialBean implements Serializable {
	private String id;// 帖子id
	private String theme_uid;// 发帖人id
	private String written_name;// 发帖人
	private String avatar;// 头像
	private String written_content;// 内容
	/**
	 * A string, so counting or sorting by comments needs parsing first.
	 */
	private String comment_number;// 评论数
	private String create_time;// 时间
	private String img_id;// 图片id
	private String img_community_id;// 图片所属帖子id
	private String img_url;// 图片地址
	/**
	 * Thumbnail and full image address are stored separately; nothing here derives one from the
	 * other.
	 */
	private String thumb_img;// 缩略图
	private String theme_reply_respondents_id;// 回复id
	private String theme_reply_respondents_uid;// 回复人id
	private String theme_reply_respondents_name;// 回复人
	private String theme_reply_reply_content;// 回复内容
	/**
	 * Unset reads as 0, which is neither a plain nor a rated post.
	 */
	private int type;// 1 普通帖子，2 带评分的帖子
	/**
	 * A float that defaults to 0.0, so an unset score cannot be told apart from a real score of
	 * zero.
	 */
	private float total_score;// 评分
	private String city;// 城市

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTheme_uid() {
		return theme_uid;
	}

	public void setTheme_uid(String theme_uid) {
		this.theme_uid = theme_uid;
	}

	public String getWritten_name() {
		return written_name;
	}

	public void setWritten_name(String written_name) {
		this.written_name = written_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getWritten_content() {
		return written_content;
	}

	public void setWritten_content(String written_content) {
		this.written_content = written_content;
	}

	public String getComment_number() {
		return comment_number;
	}

	public void setComment_number(String comment_number) {
		this.comment_number = comment_number;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setImg_id(String img_id) {
		this.img_id = img_id;
	}

	public void setImg_community_id(String img_community_id) {
		this.img_community_id = img_community_id;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getTheme_reply_respondents_id() {
		return theme_reply_respondents_id;
	}

	public void setTheme_reply_respondents_id(String theme_reply_respondents_id) {
		this.theme_reply_respondents_id = theme_reply_respondents_id;
	}

	public String getTheme_reply_respondents_uid() {
		return theme_reply_respondents_uid;
	}

	public void setTheme_reply_respondents_uid(String theme_reply_respondents_uid) {
		this.theme_reply_respondents_uid = theme_reply_respondents_uid;
	}

	public String getTheme_reply_respondents_name() {
		return theme_reply_respondents_name;
	}

	public void setTheme_reply_respondents_name(String theme_reply_respondents_name) {
		this.theme_reply_respondents_name = theme_reply_respondents_name;
	}

	public String getTheme_reply_reply_content() {
		return theme_reply_reply_content;
	}

	public void setTheme_reply_reply_content(String theme_reply_reply_content) {
		this.theme_reply_reply_content = theme_reply_reply_content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getTotal_score() {
		return total_score;
	}

	public void setTotal_score(float total_score) {
		this.total_score = total_score;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
