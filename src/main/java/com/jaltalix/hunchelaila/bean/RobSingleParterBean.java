/*
 * Holds the detail of one grab order: the task, the car and its image, the schedule, the route and
 * venue, the distance and duration figures, the car count, the price, a remark and the remaining
 * quantity. Each field is set and read through its own accessor, and nothing is computed or
 * checked. Figures such as hour, km, car_count and total_price are strings, so any arithmetic
 * needs parsing. left_count is an int that reads 0 until set. Unlike RobSingBean, the class is not
 * Serializable.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 抢单详情
 */
public class RobSingleParterBean {
	private String id;// 抢单id
	private String task;// 任务
	private String img;// 图片地址
	private String brand;// 品牌
	private String series;// 车系
	private String color;// 颜色
	private String date;// 日期
	private String use_date;// 用车日期
	private String use_selection;// 用车时段
	private String route1;// 路线1
	private String route2;// 路线2
	private String endaddress;// 终点
	private String venue;// 酒店
	private String city;// 城市
	/**
	 * The actual duration and distance sit beside the about_hour and about_km estimates; all four
	 * are strings, with no unit conversion anywhere.
	 */
	private String hour;// 时长
	private String km;// 公里数
	private String about_km;// 预计公里
	private String about_hour;// 预计时长
	/**
	 * A string, so comparing it with the int left_count needs parsing.
	 */
	private String car_count;// 车辆数
	private String total_price;// 总价
	private String remark;// 备注
	/**
	 * An int, unlike car_count, so it defaults to 0 when no value is given.
	 */
	private int left_count;// 剩余数量

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getUse_date() {
		return use_date;
	}

	public void setUse_date(String use_date) {
		this.use_date = use_date;
	}

	public String getUse_selection() {
		return use_selection;
	}

	public void setUse_selection(String use_selection) {
		this.use_selection = use_selection;
	}

	public String getRoute1() {
		return route1;
	}

	public void setRoute1(String route1) {
		this.route1 = route1;
	}

	public void setRoute2(String route2) {
		this.route2 = route2;
	}

	public String getEndaddress() {
		return endaddress;
	}

	public void setEndaddress(String endaddress) {
		this.endaddress = endaddress;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getAbout_km() {
		return about_km;
	}

	public void setAbout_km(String about_km) {
		this.about_km = about_km;
	}

	public String getAbout_hour() {
		return about_hour;
	}

	public void setAbout_hour(String about_hour) {
		this.about_hour = about_hour;
	}

	public String getCar_count() {
		return car_count;
	}

	public void setCar_count(String car_count) {
		this.car_count = car_count;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLeft_count() {
		return left_count;
	}

	public void setLeft_count(int left_count) {
		this.left_count = left_count;
	}

}
