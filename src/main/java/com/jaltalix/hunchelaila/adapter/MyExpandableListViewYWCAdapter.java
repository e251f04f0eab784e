/*
 * Shows a completed order's steps with the parent's layouts and rendering, but with its own tip
 * texts and only status 9 mapped to the last step.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;

import java.util.HashMap;
import java.util.List;

/**
 * 已完成订单的进度列表：步骤和子布局同进行中订单，文字不同
 */
public class MyExpandableListViewYWCAdapter extends MyExpandableListViewJXZAdapter {

	public MyExpandableListViewYWCAdapter(Context context,
			List<HashMap<String, String>> group, List<List<String>> child,
			YeelCarAdvocatePending pending) {
		super(context, group, child, pending);
		// Replaces the field after the parent constructor has set it; getChildView reads tips
		// while drawing, so these texts are the ones shown.
		tips = new String[] { "", "您已接受订单", "", "", "",
			"租客已对本次用车进行评价", "订单已完成，租金已转入您的账户" };
	}

	// 已完成的订单停在最后一组
	@Override
	protected int getType() {
		if (pending.getStatus() == 9) {
			return 6;
		}
		return 0;
	}
}
