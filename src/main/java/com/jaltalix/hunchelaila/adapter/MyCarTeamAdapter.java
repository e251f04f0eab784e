/*
 * Like the other text lists, passes its color-row layout and TextView id, with the color strings,
 * to AddCarAdapter's constructor.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;

import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.ArrayList;

/**
 * 车队颜色列表，每行一个颜色
 */
public class MyCarTeamAdapter extends AddCarAdapter {

	public MyCarTeamAdapter(Context context, ArrayList<String> list) {
		super(context, list, R.layout.mycarteamadapter_item, R.id.mycarteamadapter_item_tvcolor);
	}
}
