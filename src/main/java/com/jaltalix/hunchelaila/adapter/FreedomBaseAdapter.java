/*
 * Fills a list with CombinationBean records, one freedombaseadapter_main row each, showing the car
 * name, total price, a type badge and a picture. The constructor fetches the ImageLoader singleton
 * and initializes it with the default configuration for the given context before any row is drawn.
 * getView reuses recycled rows through a FreedomViewHolder kept in the view tag, then binds the
 * record at that position.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CombinationBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class FreedomBaseAdapter extends BaseAdapter {
	private List<CombinationBean> mList;
	private Context mContext;
	private ImageLoader imageLoader = null;

	public FreedomBaseAdapter(Context context, List<CombinationBean> list) {
		this.mContext = context;
		this.mList = list;

		imageLoader = ImageLoader.getInstance();
		// Initialization runs on every construction of this adapter, using the library's default
		// configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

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
	public View getView(int position, View convertView, ViewGroup parent) {
		FreedomViewHolder mFreedomViewHolder = null;
		// Inflation and the four view lookups run only for a new row; a recycled row returns its
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.freedombaseadapter_main, null);
			mFreedomViewHolder = new FreedomViewHolder();
			mFreedomViewHolder.freedombaseadapter_Iv_heacar = (ImageView) convertView
					.findViewById(R.id.freedombaseadapter_Iv_heacar);
			mFreedomViewHolder.freedombaseadapter_iv_carheader = (ImageView) convertView
					.findViewById(R.id.freedombaseadapter_iv_carheader);
			mFreedomViewHolder.freedombaseadapter_tv_carname = (TextView) convertView
					.findViewById(R.id.freedombaseadapter_tv_carname);
			mFreedomViewHolder.freedombaseadapter_tv_carnumber = (TextView) convertView
					.findViewById(R.id.freedombaseadapter_tv_carnumber);
			convertView.setTag(mFreedomViewHolder);
		} else {
			mFreedomViewHolder = (FreedomViewHolder) convertView.getTag();
		}
		// The record is fetched after the holder is ready, and it is bound the same way whether
		// the row is new or recycled.
		CombinationBean combination = mList.get(position);
		// Only the brand is checked. Brand and series are then joined without a separator, and
		// when the brand is empty the name text is not written in this call. toString is called on
		// both values, so neither may be null.
		if (!StringUtils.isEmpty(combination.getBrand_name().toString())) {
			mFreedomViewHolder.freedombaseadapter_tv_carname
					.setText(combination.getBrand_name().toString()
							+ combination.getSeries_name().toString());
		}
		// This check tests the total price; a missing price arrives as 0. A total price of 800
		// displays as "￥800/辆".
		if (!StringUtils.isEmptyInt(combination.getTotal_price())) {
			mFreedomViewHolder.freedombaseadapter_tv_carnumber
					.setText("￥" + combination.getTotal_price() + "/辆");
		} else {
			mFreedomViewHolder.freedombaseadapter_tv_carnumber.setText("");
		}
		// A car_type of "1" or "2" selects one of two badge backgrounds, and any other value
		// leaves the background untouched. equals requires car_type to be non-null.
		if (combination.getCar_type().equals("1")) {
			mFreedomViewHolder.freedombaseadapter_iv_carheader
					.setBackgroundResource(R.drawable.img_suitheardcar);
		}else if (combination.getCar_type().equals("2")) {
			mFreedomViewHolder.freedombaseadapter_iv_carheader.setBackgroundResource(R.drawable.img_suitfoncar);
		}
		// The image URL goes to the loader, with the car placeholder inside the display options.
		imageLoader.displayImage(combination.getImg(), mFreedomViewHolder.freedombaseadapter_Iv_heacar, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		return convertView;
	}

	/**
	 * getView can reach these private fields because the holder is an inner class of this adapter.
	 */
	class FreedomViewHolder {
		private ImageView freedombaseadapter_Iv_heacar;
		private ImageView freedombaseadapter_iv_carheader;
		private TextView freedombaseadapter_tv_carname;
		private TextView freedombaseadapter_tv_carnumber;
	}
}
