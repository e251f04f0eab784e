/*
 * Holds one order record as plain fields with matching getters and setters; no method validates,
 * converts or derives anything, so values come back exactly as set and calls may be made in any
 * order. Unlike YeelCarAdvocatePending it does not implement Serializable, so Java object
 * serialization or a Bundle Serializable extra cannot carry it as written. Every String field
 * reads as null and each of the two int fields reads as 0 until its setter is called.
 */
package com.jaltalix.hunchelaila.bean;

public class YellTeam {
	/**
	 * id and order_code are separate fields; setting one never fills in the other.
	 */
	private String id;
    private String order_code;
    private String realname;
    private String mobile;
    private String use_date;
    private String use_time;
    /**
     * The head and follow fields form two parallel groups of name, color, price and count, all
     * Strings; nothing checks that price or count parse as numbers.
     */
    private String head_name;
    private String head_color;
    private String head_price;
    private String head_count;
    private String follow_name;
    private String follow_color;
    private String follow_price;
    private String follow_count;
    /**
     * total_price is stored independently; it is not computed from head_price, head_count,
     * follow_price or follow_count, so changing those leaves it as it was.
     */
    private String total_price;
    private String use_type;
    private String way_points;//途径点
    private String car_end;
    private String about_km;
    private String about_hour;
    private String gather_address;
    private String info_remarks;
    /**
     * seconds is a plain int with no unit conversion or range check; a negative value is stored as
     * given.
     */
    private int seconds;
    //车队信息
    private String carteam_name;
    /**
     * carteam_mobile is a plain String with no format or length check.
     */
    private String carteam_mobile;
    private int status;
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_code() {
        return order_code;
    }
    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }
    public String getRealname() {
        return realname;
    }
    public void setRealname(String realname) {
        this.realname = realname;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getUse_date() {
        return use_date;
    }
    public void setUse_date(String use_date) {
        this.use_date = use_date;
    }
    public String getUse_time() {
        return use_time;
    }
    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }
    public String getHead_name() {
        return head_name;
    }
    public void setHead_name(String head_name) {
        this.head_name = head_name;
    }
    public String getHead_color() {
        return head_color;
    }
    public void setHead_color(String head_color) {
        this.head_color = head_color;
    }
    public String getHead_price() {
        return head_price;
    }
    public void setHead_price(String head_price) {
        this.head_price = head_price;
    }
    public String getHead_count() {
        return head_count;
    }
    public void setHead_count(String head_count) {
        this.head_count = head_count;
    }
    public String getFollow_name() {
        return follow_name;
    }
    public void setFollow_name(String follow_name) {
        this.follow_name = follow_name;
    }
    public String getFollow_color() {
        return follow_color;
    }
    public void setFollow_color(String follow_color) {
        this.follow_color = follow_color;
    }
    public String getFollow_price() {
        return follow_price;
    }
    public void setFollow_price(String follow_price) {
        this.follow_price = follow_price;
    }
    public String getFollow_count() {
        return follow_count;
    }
    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }
    public String getTotal_price() {
        return total_price;
    }
    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
    public String getUse_type() {
        return use_type;
    }
    public void setUse_type(String use_type) {
        this.use_type = use_type;
    }
    public String getWay_points() {
        return way_points;
    }
    public void setWay_points(String way_points) {
        this.way_points = way_points;
    }
    public String getCar_end() {
        return car_end;
    }
    public void setCar_end(String car_end) {
        this.car_end = car_end;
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
    
    public String getGather_address() {
        return gather_address;
    }
    public void setGather_address(String gather_address) {
        this.gather_address = gather_address;
    }
    public String getInfo_remarks() {
        return info_remarks;
    }
    public void setInfo_remarks(String info_remarks) {
        this.info_remarks = info_remarks;
    }
    public int getSeconds() {
		return seconds;
	}
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
	public String getCarteam_name() {
		return carteam_name;
	}
	public void setCarteam_name(String carteam_name) {
		this.carteam_name = carteam_name;
	}
	public String getCarteam_mobile() {
		return carteam_mobile;
	}
	public void setCarteam_mobile(String carteam_mobile) {
		this.carteam_mobile = carteam_mobile;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
