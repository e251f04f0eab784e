package com.jaltalix.hunchelaila.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.CarParticularsPicModel;

import java.util.List;

/**
 * 车辆详情图片的适配器，每页一张已加载好的图片
 */
public class MyCarAdapter extends PagerAdapter {

	private List<CarParticularsPicModel> mList;// 图片数据
	private List<ImageView> imageViews;// 每页的图片

	public MyCarAdapter(List<CarParticularsPicModel> mList, List<ImageView> imageViews) {
		this.mList = mList;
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
