/*
 * Reuses MyAdapter unchanged: one page per ImageView in the caller's list, in list order.
 */
package com.jaltalix.hunchelaila.adapter;

import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.Banner;

import java.util.List;

/**
 * 首页轮播图适配器，每张广告图一页
 */
public class MyCarouselbannerAdapter extends MyAdapter {

	public MyCarouselbannerAdapter(List<Banner> mList, List<ImageView> imageViews) {
		super(mList, imageViews);
	}
}
