/*
 * Driver list adapter. Each row shows the name, "电话：" plus the mobile, a 车主 or 驾驶员 label chosen by
 * isowner, and the licence photo loaded through Universal Image Loader, or a placeholder when
 * there is no photo URL. The constructor takes the ImageLoader singleton and calls init with the
 * default configuration for the given context. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Drivers;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 驾驶员管理列表：驾驶证照片、姓名、电话，车主本人另有标记
 */
public class DriverAdapter extends BaseAdapter {

	ImageLoader imageLoder;
	private Context mContext;
	private List<Drivers> mList;

	// 注意参数顺序：列表在前
	public DriverAdapter(List<Drivers> list, Context context) {
		this.mList = list;
		this.mContext = context;
		imageLoder = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, and init gives it the default configuration
		// built from this context.
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Drivers object; callers read the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.driveradapter_item, null);
			holder.driveradapter_item_img = (ImageView) convertView
					.findViewById(R.id.driveradapter_item_img);
			holder.driveradapter_item_tvname = (TextView) convertView
					.findViewById(R.id.driveradapter_item_tvname);
			holder.driveradapter_item_tvmobile = (TextView) convertView
					.findViewById(R.id.driveradapter_item_tvmobile);
			holder.driveradapter_item_tvowner = (TextView) convertView
					.findViewById(R.id.driveradapter_item_tvowner);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Drivers driver = mList.get(position);
		holder.driveradapter_item_tvname.setText(driver.getName());
		holder.driveradapter_item_tvmobile.setText("电话：" + driver.getMobile());
		// isowner 为 1 时是车主本人
		if (driver.getIsowner() == 1) {
			holder.driveradapter_item_tvowner.setText("车主");
		} else {
			holder.driveradapter_item_tvowner.setText("驾驶员");
		}
		// Both branches set the image, so a recycled row gets either the new photo or the
		// placeholder, which is also the loading image passed to the options.
		if (!StringUtils.isEmpty(driver.getLicense())) {
			imageLoder.displayImage(driver.getLicense(), holder.driveradapter_item_img,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			holder.driveradapter_item_img.setImageResource(R.drawable.car_placeholder2x);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView driveradapter_item_img;// 驾驶证照片
		TextView driveradapter_item_tvname;// 姓名
		TextView driveradapter_item_tvmobile;// 电话
		TextView driveradapter_item_tvowner;// 车主 / 驾驶员
	}
}
