/*
 * Feeds a list of CarModels into a list view whose rows each have a left pane of car details and a
 * right pane of fixed width that reports clicks. getView reuses rows through a ViewHolder kept in
 * the view tag, sizes both panes, fills the text fields from the car at that position and loads
 * its image through the shared ImageLoader. A click on the right pane passes the row position to
 * the listener set through setOnRightItemClickListener, if one is set at click time.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class SwipeAdapter extends BaseAdapter {

	ImageLoader imageLoder;
	/**
	 * Width applied to the right pane on every getView call, recycled rows included.
	 */
	private int mRightWidth = 0;
	/**
	 * Stays null until setOnRightItemClickListener is called; right-pane clicks do nothing while
	 * it is null.
	 */
	private onRightItemClickListener mListener = null;
	private Context mContext;
	private List<CarModels> mList;

	public SwipeAdapter(Context context, List<CarModels> list, int rightWidth) {
		this.mContext = context;
		this.mList = list;
		mRightWidth = rightWidth;
		// ImageLoader is a process-wide singleton, so every adapter built makes this init call on
		// the same instance.
		imageLoder = ImageLoader.getInstance();
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the CarModels at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout root's own params are not applied; the
			// panes get explicit params below.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_evelistview_item, null);

			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);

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
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both panes take LinearLayout params, so they sit in a LinearLayout: the left pane
		// matches the parent and the right pane gets mRightWidth.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		final CarModels car = mList.get(position);
		// Text fields are cleared when empty because a recycled row still holds the previous car's
		// text.
		if (!StringUtils.isEmpty(car.getCar_name())) {
			holder.mCarname.setText(car.getCar_name());
		} else {
			holder.mCarname.setText("");
		}

		if (!StringUtils.isEmpty(car.getType())) {
			holder.mCarType.setText("  "+car.getType());
		} else {
			holder.mCarType.setText("");
		}

		if (!StringUtils.isEmpty(car.getDistance())) {
			holder.mDistance.setText(car.getDistance());
		} else {
			holder.mDistance.setText("");
		}

		if (!StringUtils.isEmpty(car.getAddress())) {
			// Addresses of 10 or more characters are cut to their first 9 plus "...": a
			// 12-character address shows 9 characters and the ellipsis, while a 9-character one is
			// shown whole.
			if (car.getAddress().length() >= 10) {
				holder.mLocale.setText(car.getAddress()
						.substring(0, 9) + "...");
			} else {
				holder.mLocale.setText(car.getAddress());
			}
		} else {
			holder.mLocale.setText("");
		}
		// Price and package text are written only inside these checks, with no else branch that
		// clears them.
		if (!StringUtils.isEmpty(car.getRent() + "")) {
			holder.mPrice.setText("￥" + car.getRent() + "/"+"半天");
		}

		if (!StringUtils.isEmpty(car.getBasic_time() + "")
				&& !StringUtils.isEmpty(car.getBasic_miles() + "")) {
			// Basic time and basic miles are joined with their unit words, so time 4 and miles 50
			// give "4小时50公里".
			holder.mGongli.setText(car.getBasic_time() +"小时"+ car.getBasic_miles()+"公里");
		}

		if (!StringUtils.isEmpty(car.getImg_url())) {
			imageLoder.displayImage(car.getImg_url(), holder.mImg,
					ImageLoaderUtil
							.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			// Cancelling first keeps a load started for the car this recycled ImageView showed
			// before from replacing the placeholder.
			imageLoder.cancelDisplayTask(holder.mImg);
			holder.mImg.setImageResource(R.drawable.car_placeholder2x);
		}

		// A new listener is attached on each call so it captures this row's position.
		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {

		RelativeLayout item_left;
		RelativeLayout item_right;
		TextView mCarname;// 车名
		TextView mCarType;// 车型
		TextView mDistance;// 距离
		TextView mGongli;// 套餐
		ImageView mImg;//车的图片
		TextView mPrice;// 价格
		TextView mLocale;// 车地点
		TextView mSite;// 座位
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the clicked right-pane view and the row position.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
