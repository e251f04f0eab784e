/*
 * Text-row list adapter that only hands its own row layout and the id of the row's TextView, along
 * with the strings, to AddCarAdapter's constructor.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 高级搜索的选项列表（价格、车型、天窗、评价、载人），每行一个文字
 */
public class MyAdvancedBaseAdapter extends AddCarAdapter {

	public MyAdvancedBaseAdapter(Context context, List<String> list) {
		super(context, list, R.layout.my_advancedcar_item, R.id.my_advancedcar_listview_tvname);
	}
}
