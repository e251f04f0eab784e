/*
 * Feeds a ListView with one row per Suitbean. Each row inflates marrylistview_item and caches its
 * views in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById calls.
 * getView rebinds every field on each call. When a value is empty it clears the text or resets the
 * image to the placeholder, because a recycled row still shows the previous bean's content. Images
 * come from the shared ImageLoader singleton, which has to be configured before the first row
 * loads a picture.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Suitbean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyListViewBaseAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Backing rows, read directly by getCount and getView, so the list must be non-null and every
	 * position the ListView asks for must lie in 0..size-1.
	 */
	List<Suitbean> mList;
	ImageLoader imageLoader = null;

	public MyListViewBaseAdapter(Context mContext, List<Suitbean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		imageLoader = ImageLoader.getInstance();
	}

	public List getmList() {
		return mList;
	}

	/**
	 * Swaps only the list reference. Elements must be Suitbean, because getView reads them as that
	 * type.
	 */
	public void setmList(List mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position itself rather than the bean; getItemId does the same, so item
		// and id are both the row index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		// The bean is fetched first so both the fresh and the recycled branch bind the same data.
		Suitbean bean = mList.get(position);
		if (convertView == null) {
			// Inflating with a null parent means the layout_* attributes on the item's root are
			// not resolved against the ListView.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.marrylistview_item, null);
			view = new ViewHolder();
			view.marrylistview_item_tvremark = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tvremark);
			view.mrrylistview_item_hearcar = (ImageView) convertView
					.findViewById(R.id.mrrylistview_item_hearcar);
			view.mrrylistview_item_gencar = (ImageView) convertView
					.findViewById(R.id.mrrylistview_item_gencar);
			view.marrylistview_item_tv_hearcar_name = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tv_hearcar_name);
			view.marrylistview_item_tv_hearcar_price = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tv_hearcar_price);
			view.marrylistview_item_tv_gencar_name = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tv_gencar_name);
			view.marrylistview_item_tv_payperson = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tv_payperson);
			view.marrylistview_item_tv_praiseperson = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tv_praiseperson);
			view.marrylistview_item_tv_gencar_name_price = (TextView) convertView
					.findViewById(R.id.marrylistview_item_tv_gencar_name_price);
			// Storing the holder as the tag is what lets the recycled branch below recover the
			// views without another lookup.
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		// market price is shown struck through
		view.marrylistview_item_tv_gencar_name_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		if (!StringUtils.isEmpty(bean.getRemark())) {
			view.marrylistview_item_tvremark.setText(bean.getRemark());
		} else {
			view.marrylistview_item_tvremark.setText("");
		}
		if (!StringUtils.isEmpty(bean.getImg_hea())) {
			imageLoader.displayImage(bean.getImg_hea(),
					view.mrrylistview_item_hearcar,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			// Cancelling first stops a download still pending from the row's previous bean, which
			// could finish later and cover the placeholder.
			imageLoader.cancelDisplayTask(view.mrrylistview_item_hearcar);
			view.mrrylistview_item_hearcar.setImageResource(R.drawable.car_placeholder2x);
		}
		if (!StringUtils.isEmpty(bean.getImg_foo())) {
			imageLoader.displayImage(bean.getImg_foo(),
					view.mrrylistview_item_gencar,
					ImageLoaderUtil.getDisplayImageOptions(R.drawable.car_placeholder2x));
		} else {
			imageLoader.cancelDisplayTask(view.mrrylistview_item_gencar);
			view.mrrylistview_item_gencar.setImageResource(R.drawable.car_placeholder2x);
		}
		// Both the car name and the count must be present; if either is empty the line is blanked.
		if (!StringUtils.isEmpty(bean.getHea_car())
				&& !StringUtils.isEmpty(bean.getHea_count())) {
			// For name N and count 2 this reads "头车：Nx2辆", the lead-car label with its quantity.
			view.marrylistview_item_tv_hearcar_name.setText("头车："
					+ bean.getHea_car() + "x" + bean.getHea_count() + "辆");
		} else {
			view.marrylistview_item_tv_hearcar_name.setText("");
		}
		if (!StringUtils.isEmpty(bean.getSale_price())) {
			// A sale price of 1999 is shown as "优惠价  ￥1999", the discounted price.
			view.marrylistview_item_tv_hearcar_price.setText("优惠价" + "  ￥"
					+ bean.getSale_price());
		} else {
			view.marrylistview_item_tv_hearcar_price.setText("");
		}
		if (!StringUtils.isEmpty(bean.getMarket_price())) {
			view.marrylistview_item_tv_gencar_name_price.setText("市场价" + "  ￥"
					+ bean.getMarket_price());
		} else {
			view.marrylistview_item_tv_gencar_name_price.setText("");
		}
		if (!StringUtils.isEmpty(bean.getFoo_car())
				&& !StringUtils.isEmpty(bean.getFoo_count())) {
			view.marrylistview_item_tv_gencar_name.setText("跟车："
					+ bean.getFoo_car() + "x" + bean.getFoo_count() + "辆");
		} else {
			view.marrylistview_item_tv_gencar_name.setText("");
		}
		// Pay and praise counts are appended without an emptiness check, so 12 becomes "12人"
		// (people).
		view.marrylistview_item_tv_payperson.setText(bean.getPay_count() + "人");
		view.marrylistview_item_tv_praiseperson.setText(bean.getPraise_count()
				+ "人");
		return convertView;
	}

	/**
	 * Holds the nine row views found once per inflated row; fields stay null if the layout lacks
	 * an id.
	 */
	class ViewHolder {
		TextView marrylistview_item_tvremark;
		ImageView mrrylistview_item_hearcar;
		ImageView mrrylistview_item_gencar;
		TextView marrylistview_item_tv_hearcar_name;
		TextView marrylistview_item_tv_hearcar_price;
		TextView marrylistview_item_tv_gencar_name;
		TextView marrylistview_item_tv_payperson;
		TextView marrylistview_item_tv_praiseperson;
		TextView marrylistview_item_tv_gencar_name_price;
	}

}
