/*
 * Binds owner orders from a list of YeelCarAdvocatePending to rows showing car, head-car tag,
 * status text, date, time, venue, color and rent. Rows are recycled through a ViewHolder tag, and
 * every field is rewritten on each bind, so no text or color from a previous order stays on a
 * reused row. getStatusText turns the numeric status code into a label.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 车主订单列表（待处理、进行中、已完成、已取消共用）
 */
public class YeelPendingAdapter extends BaseAdapter {

	private Context mContext;
	// 订单
	private List<YeelCarAdvocatePending> mList;

	public YeelPendingAdapter(Context mContext,
			List<YeelCarAdvocatePending> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the order object at that position rather than the index.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.yeelpendingadapter_item, null);
			holder = new ViewHolder();
			holder.yeelpending_item_tv_carname = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_carname);
			holder.yeelpending_item_tv_head = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_head);
			holder.yeelpending_item_tv_status = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_status);
			holder.yeelpending_item_tv_date = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_date);
			holder.yeelpending_item_tv_time = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_time);
			holder.yeelpending_item_tv_venue = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_venue);
			holder.yeelpending_item_tv_color = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_color);
			holder.yeelpending_item_tv_rent = (TextView) convertView
					.findViewById(R.id.yeelpending_item_tv_rent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YeelCarAdvocatePending bean = mList.get(position);

		// 车型和车牌
		String carname = "";
		if (!StringUtils.isEmpty(bean.getBrandseries())) {
			carname = bean.getBrandseries();
		}
		if (!StringUtils.isEmpty(bean.getBrandnumber())) {
			carname = carname + "  " + bean.getBrandnumber();
		}
		holder.yeelpending_item_tv_carname.setText(carname);
		// 头车或跟车
		if ("1".equals(bean.getIs_header_car())) {
			holder.yeelpending_item_tv_head.setText("头车");
			// Both branches set a color, which keeps a recycled row from keeping the other tag's
			// color.
			holder.yeelpending_item_tv_head.setTextColor(Color.RED);
		} else {
			holder.yeelpending_item_tv_head.setText("跟车");
			holder.yeelpending_item_tv_head.setTextColor(Color.parseColor("#3399FF"));
		}
		holder.yeelpending_item_tv_status.setText(getStatusText(bean.getStatus()));
		holder.yeelpending_item_tv_date.setText("接亲日期：" + bean.getUse_date());
		holder.yeelpending_item_tv_time.setText("集合时间：" + bean.getUse_time());
		holder.yeelpending_item_tv_venue.setText("集合地点：" + bean.getVenue());
		holder.yeelpending_item_tv_color.setText("颜色：" + bean.getColor());
		// Rent is appended as returned, so a rent of 800 shows as "租金：￥800".
		holder.yeelpending_item_tv_rent.setText("租金：￥" + bean.getRent());
		return convertView;
	}

	// 订单状态：100待接单 200等待出车 500费用结算 900已完成 901已取消
	private String getStatusText(int status) {
		// Unknown codes, such as 300, return an empty string, which leaves the status view blank.
		if (status == 100) {
			return "待接单";
		} else if (status == 200) {
			return "等待出车";
		} else if (status == 500) {
			return "费用结算";
		} else if (status == 900) {
			return "已完成";
		} else if (status == 901) {
			return "已取消";
		}
		return "";
	}

	class ViewHolder {
		TextView yeelpending_item_tv_carname; // 车型车牌
		TextView yeelpending_item_tv_head; // 头车/跟车
		TextView yeelpending_item_tv_status; // 订单状态
		TextView yeelpending_item_tv_date; // 接亲日期
		TextView yeelpending_item_tv_time; // 集合时间
		TextView yeelpending_item_tv_venue; // 集合地点
		TextView yeelpending_item_tv_color; // 颜色
		TextView yeelpending_item_tv_rent; // 租金
	}
}
