/*
 * A community reply that concerns the user. It holds the theme being answered (its text, id and
 * poster id), the reply itself (id, replier id, name, avatar, content and time), and a separate
 * comment text. Every field is a string, stored as given.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 与我相关（社区回复）
 */
public class MarryWithMeBean {
	private String theme;// 主题内容
	private String theme_id;// 主题id
	private String theme_uid;// 主题发布人id
	private String reply_id;// 回复id
	private String reply_uid;// 回复人id
	private String name;// 回复人
	private String avatar;// 头像
	private String reply_content;// 回复内容
	/**
	 * The reply time is stored as text, so ordering replies by time depends on the string's
	 * format.
	 */
	private String create_time;// 回复时间
	private String plContext;// 评论内容

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}

	public String getTheme_uid() {
		return theme_uid;
	}

	public void setTheme_uid(String theme_uid) {
		this.theme_uid = theme_uid;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public void setReply_uid(String reply_uid) {
		this.reply_uid = reply_uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setPlContext(String plContext) {
		this.plContext = plContext;
	}

}
