/*
 * Caches the views of one fleet-list row: the car details, price and plate, the lead-car checkbox
 * and fee area, and the left content and right delete areas. An adapter can then rebind a recycled
 * row without repeated view lookups.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 我的车队列表的 ViewHolder
 */
public class ViewHolders {
	public RelativeLayout item_left;// 左侧内容
	public RelativeLayout item_right;// 右侧删除区
	public TextView mCarname;// 车名
	public TextView mGongli;// 公里
	public ImageView mImg;// 图片
	public TextView mPrice;// 价格
	public TextView number;// 车牌号
	public CheckBox journey_listview_item_radiobut;// 头车选中框
	public TextView journey_listview_item_tvCar_chedidian;// 头车费用
	public LinearLayout journey_listview_item_linearlay;// 头车费用区
	public TextView journey_listview_item_tvdelete;// 删除
}
