/*
 * Supplies a fixed list of four menu entries, each built from the same index in three parallel
 * arrays: icon, title and description. The count passed to the constructor appears as a badge on
 * the first entry only.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

public class HomePagerAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * pic, title and explain must stay the same length and order. getCount uses pic.length, so a
	 * shorter title or explain array would fail at the index lookup.
	 */
	private int[] pic = { R.drawable.img_bg_pager_item_order,
			R.drawable.img_bg_pager_item_accout,
			R.drawable.img_bg_pager_item_scliost,
			R.drawable.img_bg_pager_item_mycar };

	private String[] title = { "我的订单", "我的账户", "社区", "车辆管理" };

	private String[] explain = { "查看订单信息", "接亲赚钱提现", "车主交流", "档期价格设置" };

	private SharedPreferences sp = null;
	private String count;
	TextView homepager_iv = null;

	public HomePagerAdapter(Context mContext, String count) {
		this.mContext = mContext;
		this.count = count;
	}

	@Override
	public int getCount() {
		return pic.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, and convertView is not reused.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.homepager_item, null);

		ImageView home_item_iv = (ImageView) view.findViewById(R.id.home_item_iv);

		TextView home_item_tv = (TextView) view.findViewById(R.id.home_item_tv);

		TextView home_item_ddxx = (TextView) view
				.findViewById(R.id.home_item_ddxx);
		
		// Because it is a field, this is overwritten by each getView call and ends up pointing at
		// the badge of the most recently built entry.
		homepager_iv = (TextView) view.findViewById(R.id.homepager_iv);

		home_item_iv.setImageResource(pic[position]);
		home_item_tv.setText(title[position]);
		home_item_ddxx.setText(explain[position]);

		// The badge shows only at position 0 and only for a count other than the string "0": a
		// count of "5" displays "5", and "0" hides it with GONE. count must be non-null.
		if (position == 0 && !count.equals("0")) {
			homepager_iv.setVisibility(View.VISIBLE);
			homepager_iv.setText(count);
		} else {
			homepager_iv.setVisibility(View.GONE);
		}

		return view;
	}

}
