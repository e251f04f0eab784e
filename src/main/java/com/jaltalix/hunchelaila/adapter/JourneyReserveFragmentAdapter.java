/*
 * Binds a list of booked-journey records to list rows, one record per row. getView inflates the
 * row layout only when no recycled row is offered, caches its six text views in a ViewHolder
 * stored as the row's tag, and reuses them on later calls. For each record it fills order time,
 * order number, use date, count, total rent and a status label. The list given to the constructor
 * is held as is, and getCount and getView read it on every call.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/** 我的行程适配器 */
public class JourneyReserveFragmentAdapter extends BaseAdapter {
	/**
	 * Held by reference and read directly by getCount and getView, so a null list fails on first
	 * use.
	 */
	private List<MyJouneyReserveBooked> mList;
	/**
	 * Used only to get the LayoutInflater for new rows.
	 */
	private Context mContext;

	public JourneyReserveFragmentAdapter(List<MyJouneyReserveBooked> list,
			Context mcontext) {
		super();
		this.mContext = mcontext;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// The row count is the list size, so an empty list produces no rows.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, e.g. the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The record is fetched before the recycle check, so position must lie in 0..size-1 or
		// List.get throws.
		MyJouneyReserveBooked book = mList.get(position);
		// A null convertView means there is no row to reuse, so the layout is inflated and each
		// view is looked up once; reused rows read the same views back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the list's layout params are not applied to the
			// row's root element.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeyreservefragment_listview_item, null);
			holder.journeyreservefragment_listview_tv_tvxdsj = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_tvxdsj);
			holder.journeyreservefragment_listview_tv_ddh = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_ddh);
			holder.journeyreservefragment_listview_tv_data = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_data);
			holder.journeyreservefragment_listview_tv_counts = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_counts);
			holder.journeyreservefragment_listview_tv_price = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_price);
			holder.journeyreservefragment_listview_tv_type = (TextView) convertView
					.findViewById(R.id.journeyreservefragment_listview_tv_type);
			// Storing the holder as the tag lets the else branch skip findViewById for reused
			// rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is cleared first and then set only when non-empty, so an empty value shows
		// blank rather than a recycled row's earlier text.
		holder.journeyreservefragment_listview_tv_tvxdsj.setText("");
		holder.journeyreservefragment_listview_tv_ddh.setText("");
		holder.journeyreservefragment_listview_tv_data.setText("");
		holder.journeyreservefragment_listview_tv_counts.setText("");
		holder.journeyreservefragment_listview_tv_price.setText("");
		holder.journeyreservefragment_listview_tv_type.setText("");
		if (!StringUtils.isEmpty(book.getCreate_time())) {
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("下单时间："
					+ book.getCreate_time());
		}
		if (!StringUtils.isEmpty(book.getOrderno())) {
			holder.journeyreservefragment_listview_tv_ddh
					.setText("订  单  号：" + book.getOrderno());
		}
		if (!StringUtils.isEmpty(book.getUse_date())) {
			holder.journeyreservefragment_listview_tv_data.setText(book
					.getUse_date());
		}
		// Values are appended to their suffix unchanged, e.g. a count of "3" shows "3台" and a
		// total rent of "500" shows "500元".
		if (!StringUtils.isEmpty(book.getCounts())) {
			holder.journeyreservefragment_listview_tv_counts.setText(book
					.getCounts() + "台");
		}
		if (!StringUtils.isEmpty(book.getTotal_rent())) {
			holder.journeyreservefragment_listview_tv_price.setText(book
					.getTotal_rent() + "元");
		}
		// The status field drives the last label; its text is compared as a string, not as a
		// number.
		String type = book.getStatus();
		if (!StringUtils.isEmpty(type)) {
			// Status "1" shows the awaiting-deposit label; any other non-empty status shows the
			// details label, and an empty one leaves it blank.
			if (type.equals("1")) {
				holder.journeyreservefragment_listview_tv_type
						.setText("等待租客支付订金");
			} else {
				holder.journeyreservefragment_listview_tv_type.setText("查看详情");
			}
		}

		return convertView;
	}

	/**
	 * One holder per inflated row, filled once when the row is created and only read afterwards.
	 */
	class ViewHolder {
		TextView journeyreservefragment_listview_tv_tvxdsj;// 下单时间
		TextView journeyreservefragment_listview_tv_ddh;// 订单号
		TextView journeyreservefragment_listview_tv_data;// 日期
		TextView journeyreservefragment_listview_tv_counts;// 台数
		TextView journeyreservefragment_listview_tv_price;// 总价格
		TextView journeyreservefragment_listview_tv_type;// 状态
	}
}
