/*
 * Shows a list of MyMotorcade cars as rows with a left and a right part, each carrying a checkbox,
 * price, number and picture. Taps on a row's delete text are reported through
 * onRightItemClickListener. The constructor initializes the ImageLoader singleton with the default
 * configuration, and getView reuses recycled rows through a ViewHolders tag and rebinds them. Each
 * car's isBool flag drives both the checkbox and the head car fee section on every bind.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.MyMotorcade;
import com.jaltalix.hunchelaila.bean.ViewHolders;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class JourneyAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyMotorcade> mList;
	private int mRightWidth = 0;
	private boolean bool = false;
	/**
	 * This is shared across calls rather than local: each getView reassigns it to the holder of
	 * the row being bound.
	 */
	ViewHolders holder = null;
	ImageLoader imageLoder;

	/**
	 * 右侧按钮点击事件
	 */
	private onRightItemClickListener mListener = null;

	public JourneyAdapter(Context context, List<MyMotorcade> list) {

		this.mContext = context;
		this.mList = list;
		imageLoder = ImageLoader.getInstance();
		imageLoder.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * Public wrapper around notifyDataSetChanged, so the list calls getView again for the visible
	 * rows.
	 */
	public void notifyChanged() {
		notifyDataSetChanged(); // 适配器通知改变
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

		// Only a new row is inflated and has its views looked up; a recycled row returns its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolders();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journey_listview_item, null);

			holder.item_left = (RelativeLayout) convertView
					.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			holder.mCarname = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_name);
			holder.mGongli = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_gongli);
			holder.mImg = (ImageView) convertView
					.findViewById(R.id.journey_listview_item_img);
			holder.mPrice = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_jia);
			holder.number = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_number);

			holder.journey_listview_item_radiobut = (CheckBox) convertView
					.findViewById(R.id.journey_listview_item_radiobut);
			holder.journey_listview_item_tvCar_chedidian = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvCar_chedidian);
			holder.journey_listview_item_linearlay = (LinearLayout) convertView
					.findViewById(R.id.journey_listview_item_linearlay);

			holder.journey_listview_item_tvdelete = (TextView) convertView
					.findViewById(R.id.journey_listview_item_tvdelete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		MyMotorcade car = mList.get(position);
		holder.mCarname.setText(car.getName());
		
		// The checkbox is set from the record on every bind, so a recycled row does not carry over
		// the previous car's checked state.
		holder.journey_listview_item_radiobut.setChecked(car.isBool());
		
		// A new listener is set on each bind so that the captured position matches the record now
		// in this recycled row. The click reports the tapped view and that position.
		holder.journey_listview_item_tvdelete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps are ignored until setOnRightItemClickListener has supplied a
						// listener.
						if (mListener != null) {
							mListener.onRightItemClick(v, position);
						}
					}
				});
		// A checked car shows the head car fee text and the extra layout; for example, a head car
		// price of 200 shows "头车费用￥200". An unchecked car hides both with GONE, so they take no
		// space.
		if (car.isBool()) {
			holder.journey_listview_item_tvCar_chedidian.setVisibility(View.VISIBLE);
			holder.journey_listview_item_tvCar_chedidian
					.setText("头车费用￥" + car.getHeader_car_price());
			holder.journey_listview_item_linearlay.setVisibility(View.VISIBLE);
		} else {
			holder.journey_listview_item_tvCar_chedidian.setVisibility(View.GONE);
			holder.journey_listview_item_linearlay.setVisibility(View.GONE);
		}
		
		// An empty number clears the text, so a recycled row does not keep the previous car's
		// number.
		if (!StringUtils.isEmpty(car.getNumber())) {
			holder.number.setText(car.getNumber());
		} else {
			holder.number.setText("");
		}
		// The price is turned into a string before the emptiness check and then labelled per half
		// day: 500 shows "￥500/半天".
		if (!StringUtils.isEmpty(car.getPrice()+"")) {
			holder.mPrice.setText("￥" + car.getPrice() + "/半天");
		}
		// With no picture URL, any pending load for this ImageView is cancelled before the
		// placeholder is set. This stops a request started for the row's earlier record from
		// replacing the placeholder.
		if (!StringUtils.isEmpty(car.getPic())) {
			imageLoder.displayImage(car.getPic(), holder.mImg, 
	    			ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			imageLoder.cancelDisplayTask(holder.mImg);
			holder.mImg.setImageResource(R.drawable.car_placeholder2x);
		}

		return convertView;
	}

	/**
	 * 添加右侧按钮布局点击事件
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		// Only one listener is kept: a later call replaces the earlier one, and null turns the
		// callbacks off.
		this.mListener = listener;
	}

	/**
	 * 按钮点击事件对应的接口
	 */
	public interface onRightItemClickListener {
		/**
		 * position is the list index of the row whose delete text was tapped.
		 */
		void onRightItemClick(View v, int position);
	}

}
