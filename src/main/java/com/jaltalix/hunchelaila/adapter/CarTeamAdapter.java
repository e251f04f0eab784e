/*
 * Binds a list of CarTremBean records to list rows, one carteam_item row per record. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag. It then fills the name, count,
 * price and status texts and hands the thumbnail to the shared ImageLoader singleton. Every text
 * branch writes either a value or an empty string, so a recycled row never keeps text from the
 * record it showed before.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarTremBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarTeamAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept by reference, not copied; getCount and getView read it directly.
	 */
	private List<CarTremBean> mList;
	private Context mContext;
	ImageLoader imageLoder;

	public CarTeamAdapter(Context context, List<CarTremBean> list) {
		this.mContext = context;
		this.mList = list;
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

	/**
	 * The record is read before the row is set up. Only a null convertView causes inflation and
	 * the five findViewById lookups; later calls take the holder back from the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CarTremBean mCarTremBean = mList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.carteam_item, null);
			holder = new ViewHolder();
			holder.carteam_tvname = (TextView) convertView
					.findViewById(R.id.carteam_tvname);
			holder.carteam_tv_count = (TextView) convertView
					.findViewById(R.id.carteam_tv_count);
			holder.carteam_tv_price = (TextView) convertView
					.findViewById(R.id.carteam_tv_price);
			holder.carteam_tv_status = (TextView) convertView
					.findViewById(R.id.carteam_tv_status);
			holder.carteam_ivpic = (ImageView) convertView
					.findViewById(R.id.carteam_ivpic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is shown only when brand, series, color and model are all non-empty, and they
		// are joined with no separator: brand "X", series "Y", color "Z" and model "W" give
		// "XYZW". Any empty part clears the name. Each getter must return a non-null string,
		// because equals is called on it.
		if (!mCarTremBean.getBrand_name().equals("") && !mCarTremBean.getSeries_name().equals("") && !mCarTremBean.getColor().equals("") && !mCarTremBean.getModel().equals("")) {
			holder.carteam_tvname.setText(mCarTremBean.getBrand_name()+mCarTremBean.getSeries_name()+mCarTremBean.getColor()+mCarTremBean.getModel());
		} else {
			holder.carteam_tvname.setText("");
		}
		if (!mCarTremBean.getCar_count().equals("")) {
			// The count gets a fixed label prefix, and an empty count clears the text rather than
			// showing the bare prefix.
			holder.carteam_tv_count.setText("数量："+mCarTremBean.getCar_count());
		} else {
			holder.carteam_tv_count.setText("");
		}
		if (!mCarTremBean.getPrice().equals("")) {
			// The price gets a per-car suffix, so "300" shows as "300元/辆".
			holder.carteam_tv_price.setText(mCarTremBean.getPrice()+"元/辆");
		} else {
			holder.carteam_tv_price.setText("");
		}
		// Status codes 100, 900 and 200 each map to a label; any other code clears the text.
		if (mCarTremBean.getStatus() == 100) {
			holder.carteam_tv_status.setText("审核中");
		}else if (mCarTremBean.getStatus() == 900) {
			holder.carteam_tv_status.setText("暂缓认证");
		}else if (mCarTremBean.getStatus() == 200) {
			holder.carteam_tv_status.setText("已认证");
		} else {
			holder.carteam_tv_status.setText("");
		}
		// The placeholder drawable travels inside the display options built by ImageLoaderUtil, so
		// it shows while the thumbnail loads.
		imageLoder.displayImage(mCarTremBean.getThumb_img(), holder.carteam_ivpic, ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));

		return convertView;
	}

	/**
	 * Caches the five child views of one inflated row so that rebinding skips findViewById.
	 */
	class ViewHolder {

		TextView carteam_tvname;
		TextView carteam_tv_count;
		TextView carteam_tv_price;
		TextView carteam_tv_status;

		ImageView carteam_ivpic;
	}

}
