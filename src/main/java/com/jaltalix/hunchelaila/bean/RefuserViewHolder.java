/*
 * Caches the check box of one refusal-reason row, so YeelRefuserAdapter can take it back from the
 * view's tag without looking it up again.
 */
package com.jaltalix.hunchelaila.bean;

import android.widget.CheckBox;

/**
 * 拒绝原因列表的 ViewHolder
 */
public class RefuserViewHolder {
	public CheckBox yeel_listview_item_radiobut;// 选中框
}
