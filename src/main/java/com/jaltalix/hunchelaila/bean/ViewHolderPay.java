/*
 * Caches the four views of one payment-method row, so an adapter can refill a recycled row without
 * looking the views up again.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 支付方式列表的 ViewHolder
 */
public class ViewHolderPay {
	public ImageView journeypay_img;// 图标
	public TextView journeypay_tv_typename;// 名称
	public TextView journeypay_tv_typecontext;// 说明
	public CheckBox journey_item_radiobut;// 选中框
}
