/*
 * Shows the user's cars, one My_Car per row of listview_my_car_item, using a ViewHolder kept as
 * the row's tag so recycled rows reuse their views. The constructor obtains the ImageLoader
 * singleton and initializes it with the default configuration for the given context before any row
 * asks for an image. getView writes the name line, number, shortened address, hours and
 * kilometres, the car photo and a review-status label from each car.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.My_Car;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 我的车辆
 */
public class My_CarAdapter extends BaseAdapter {
	private Context mContext;
	private List<My_Car> mList;

	/**
	 * Shared singleton loader, initialized in the constructor and used by getView for each row's
	 * picture.
	 */
	ImageLoader imageLoder;

	public My_CarAdapter(Context mContext, List<My_Car> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;

		imageLoder = ImageLoader.getInstance();
		// Initialization runs in the constructor so the loader is configured before getView first
		// calls displayImage.
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));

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
		ViewHolder holder = null;
		// The car is read up front so the new-row and recycled-row branches bind the same data.
		My_Car mycar = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_my_car_item, null);
			holder.mCarname = (TextView) convertView
					.findViewById(R.id.listview_item_tvCar_name);
			holder.mCarType = (TextView) convertView
					.findViewById(R.id.listview_item_tvCar_xing);
			holder.mDistance = (TextView) convertView
					.findViewById(R.id.listview_item_tvCar_juli);
			holder.mGongli = (TextView) convertView
					.findViewById(R.id.listview_item_tvCar_gongli);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.listview_item_img);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.listview_item_tvCar_jia);
			holder.mLocale = (TextView) convertView
					.findViewById(R.id.listview_item_tvCar_chedidian);
			holder.mListview_item_tv = (TextView) convertView
					.findViewById(R.id.listview_item_tv);
			holder.listview_tab_unread_tv = (TextView)convertView.findViewById(R.id.listview_tab_unread_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!StringUtils.isEmpty(mycar.getBrand_name())) {
			// Brand, series and year are joined with single spaces. Only the brand is tested, so
			// the other two are appended as returned.
			holder.mCarname.setText(mycar.getBrand_name() + " "
					+ mycar.getSeries_name() + " " + mycar.getRegistered_year());
		} else {
			holder.mCarname.setText("");
		}
		if (!StringUtils.isEmpty(mycar.getNumber())) {
			holder.mCarType.setText("  " +mycar.getNumber());
		} else {
			holder.mCarType.setText("");
		}
		if(!StringUtils.isEmpty(mycar.getAddress())) {
			// long addresses are cut to 9 characters
			if(mycar.getAddress().length() >= 10) {
				// A 12-character address shows its first 9 characters plus "...", and exactly 10
				// characters is cut the same way. Nine or fewer are shown whole.
				holder.mLocale.setText(mycar.getAddress().substring(0, 9)+"...");
			} else {
				holder.mLocale.setText(mycar.getAddress());
			}
		} else {
			holder.mLocale.setText("");
		}
		if (!StringUtils.isEmpty(mycar.getNumber())) {
			holder.mPrice.setText("" + mycar.getNumber());
		} else {
			holder.mPrice.setText("");
		}
		if (!StringUtils.isEmpty("" +mycar.getBasic_time()) && !StringUtils.isEmpty("" +mycar.getBasic_miles())) {
			// A basic time of 4 and basic miles of 50 yield "4小时50公里", meaning hours and
			// kilometres.
			holder.mGongli.setText( mycar.getBasic_time()+"小时"+mycar.getBasic_miles() +"公里");
		}
		// Runs for every row regardless of the URL, and car_placeholder2x comes from the options
		// built by ImageLoaderUtil.
		imageLoder.displayImage(mycar.getImg_url(), holder.mImg,ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		if (!StringUtils.isEmpty(mycar.getStatus())) {
			// Only the exact status "success" shows "已认证" (certified); any other non-empty status
			// shows "审核中" (under review).
			if(!mycar.getStatus().equals("success")){
				holder.mListview_item_tv.setText("审核中");
			} else {
				holder.mListview_item_tv.setText("已认证");
			}
		}

		return convertView;
	}

	/** 车辆 */
	class ViewHolder {
		/** 车系 */
		TextView mCarname;
		/** 车型 */
		TextView mCarType;
		/** 距离 */
		TextView mDistance;
		/** 车图片 */
		ImageView mImg;
		/** 站点 */
		TextView mSite;
		/** 公里 */
		TextView mGongli;
		/** 价格 */
		TextView mPrice;
		/** 车地点 */
		TextView mLocale;
		/** 状态 */
		TextView mListview_item_tv;
		
		TextView listview_tab_unread_tv;
	}
}
