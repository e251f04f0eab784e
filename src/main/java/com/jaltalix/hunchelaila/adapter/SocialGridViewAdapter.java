/*
 * Shows image thumbnails in a grid. Tapping any cell opens SpaceImageDetailActivity with the
 * tapped position and the full-size image URLs of every item. Each getView rebuilds the shared
 * datas list from mList in list order, so position indexes into it directly. For example, tapping
 * the third cell sends ID 2, and datas.get(2) is that item's img_url.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The view field holds the holder of the cell bound last, and datas is one list shared by every
 * cell's click listener.
 */
public class SocialGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<SocialBean> mList;

	public SocialGridViewAdapter(Context mContext, List<SocialBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
		imageLoder = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new cell caches its image view in a holder tag; a recycled cell reads the holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.socialgridview_item, null);
			view = new ViewHolder();
			view.marrysocialgridview_item_tv_image = (ImageView) convertView.findViewById(R.id.marrysocialgridview_item_tv_image);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// Loads the thumbnail URL, not the full image, with the car placeholder while it loads.
		imageLoder.displayImage(mList.get(position).getThumb_img(),view.marrysocialgridview_item_tv_image,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		// Cleared and refilled on every bind so the URLs match mList's current contents and order;
		// all listeners read this one instance.
		datas.clear();
		for (int i = 0; i < mList.size(); i++) {
			datas.add(mList.get(i).getImg_url());
		}
		view.marrysocialgridview_item_tv_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SpaceImageDetailActivity.class);
				intent.putExtra("ID", position);
				// The list is passed as a Serializable extra; datas is an ArrayList, so the cast
				// holds.
				intent.putExtra("datas", (Serializable) datas);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Set once in the constructor from the shared ImageLoader instance.
	 */
	private ImageLoader imageLoder = null;
	class ViewHolder {
		ImageView marrysocialgridview_item_tv_image;
	}
	private List<String> datas = new ArrayList<String>();
	/**
	 * A field rather than a local variable, so it is reassigned on each getView call.
	 */
	ViewHolder view = null;
}
