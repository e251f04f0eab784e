/*
 * Pages a caller-built list of Views. Each page's key object is the View itself, so
 * isViewFromObject compares identity and destroyItem removes the list's view at that position.
 * instantiateItem inserts the view as the container's first child.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager的页面适配器，每页一个View
 */
public class MyPagerAdapter extends PagerAdapter {

	// 页面列表
	private ArrayList<View> list;

	public MyPagerAdapter(ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position), 0);
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}
}
