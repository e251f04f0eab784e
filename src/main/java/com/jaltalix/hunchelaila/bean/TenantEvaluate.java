/*
 * Holds one renter's review: who wrote it, an overall score, four part scores for description,
 * punctuality, driving and cleanliness, the text and the time. All scores are strings, so
 * averaging them or drawing them as ratings needs parsing first. Each setter stores its argument
 * unchanged, and nothing is validated.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 租客评价
 */
public class TenantEvaluate {
	private String member_id;// 评价人id
	private String member_realname;// 评价人
	private String member_avatar;// 头像
	private String member_gender;// 性别
	/**
	 * A string like the part scores; nothing here checks that it agrees with them.
	 */
	private String score;// 总评分
	private String des_score;// 描述评分
	private String time_score;// 准时评分
	private String drive_score;// 驾驶评分
	private String clean_score;// 清洁评分
	private String content;// 评价内容
	private String createtime;// 评价时间

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_realname() {
		return member_realname;
	}

	public void setMember_realname(String member_realname) {
		this.member_realname = member_realname;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public void setMember_gender(String member_gender) {
		this.member_gender = member_gender;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getDes_score() {
		return des_score;
	}

	public void setDes_score(String des_score) {
		this.des_score = des_score;
	}

	public String getTime_score() {
		return time_score;
	}

	public void setTime_score(String time_score) {
		this.time_score = time_score;
	}

	public String getDrive_score() {
		return drive_score;
	}

	public void setDrive_score(String drive_score) {
		this.drive_score = drive_score;
	}

	public String getClean_score() {
		return clean_score;
	}

	public void setClean_score(String clean_score) {
		this.clean_score = clean_score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
