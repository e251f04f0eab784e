/*
 * Pager adapter that shows one ImageView per page from a list built by the caller. Each page's key
 * object is the ImageView itself, so destroyItem can cast it back to a View and isViewFromObject
 * can compare by identity.
 */
package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;


import java.util.List;

/**
 * 轮播图的适配器，每页一张已加载好的图片（广告、车辆图片、首页横幅）
 */
public class MyAdapter extends PagerAdapter {

	private List<ImageView> imageViews;// 每页的图片

	public MyAdapter(List<? extends Object> mList, List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = imageViews.get(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
