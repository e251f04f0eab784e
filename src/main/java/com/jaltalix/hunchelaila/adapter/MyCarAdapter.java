/*
 * Reuses MyAdapter unchanged, so pages come from the ImageView list in the same order and count.
 */
package com.jaltalix.hunchelaila.adapter;

import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.CarParticularsPicModel;

import java.util.List;

/**
 * 车辆详情图片的适配器，每页一张已加载好的图片
 */
public class MyCarAdapter extends MyAdapter {

	public MyCarAdapter(List<CarParticularsPicModel> mList, List<ImageView> imageViews) {
		super(mList, imageViews);
	}
}
