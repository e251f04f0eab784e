package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.Banner;

import java.util.List;

/**
 * 首页轮播图适配器，每张广告图一页
 */
public class MyCarouselbannerAdapter extends PagerAdapter {

	// 广告数据
	private List<Banner> mList;
	// 广告图片
	private List<ImageView> imageViews;

	public MyCarouselbannerAdapter(List<Banner> mList,
			List<ImageView> imageViews) {
		this.mList = mList;
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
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
}
