/*
 * Renders a read-only list of grab records, one row per RobSingRecord, with no click handling.
 * getView maps the numeric review type and grab status codes to fixed labels and colours, and
 * shows car name, price and creation time as text.
 */
package com.jaltalix.hunchelaila.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.RobSingRecord;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * @effect 单独抢单信息
 * 
 */
public class RobSingleRecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference; the adapter shows whatever the list holds at the next bind.
	 */
	private List<RobSingRecord> mList;

	public RobSingleRecordAdapter(Context mContext, List<RobSingRecord> mList) {
		this.mContext = mContext;
		this.mList = mList;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	/**
	 * Returns the position index rather than the RobSingRecord.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one grab record. The car name, price and date are cleared when missing, so a reused
	 * row does not keep their earlier text; review state and badge are written only when present.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoldr;
		// A fresh row looks up its text views once and keeps them in a tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			viewHoldr = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.robsinglerecordadapter_item, null);
			viewHoldr = new ViewHolder();
			viewHoldr.robsinglerecor_item_carname = (TextView) convertView.findViewById(R.id.robsinglerecor_item_carname);
			viewHoldr.robsinglerecor_item_cartype = (TextView) convertView.findViewById(R.id.robsinglerecor_item_cartype);
			viewHoldr.robsinglerecor_item_bianhao = (TextView) convertView.findViewById(R.id.robsinglerecor_item_bianhao);
			viewHoldr.robsinglerecor_item_price = (TextView) convertView.findViewById(R.id.robsinglerecor_item_price);
			viewHoldr.robsinglerecor_item_cardata = (TextView) convertView.findViewById(R.id.robsinglerecor_item_cardata);
			convertView.setTag(viewHoldr);
		} else {
			viewHoldr = (ViewHolder) convertView.getTag();
		}
		final RobSingRecord rob = mList.get(position);
		if (!StringUtils.isEmpty(rob.getBrand())) {
			// Brand and series are joined with a space, for example brand "A" and series "B" give
			// "A B"; the series is not checked for emptiness.
			viewHoldr.robsinglerecor_item_carname.setText(rob.getBrand().toString() + " " + rob.getSeries().toString());
		} else {
			viewHoldr.robsinglerecor_item_carname.setText("");
		}
		// Review type 3 shows gray "审核未通过", 2 green "审核通过" and 1 red "审核中"; other values leave the
		// label as it was.
		if (!StringUtils.isEmptyInt(rob.getType())) {
			if (rob.getType() == 3) {
				viewHoldr.robsinglerecor_item_cartype.setText("审核未通过");
				viewHoldr.robsinglerecor_item_cartype.setTextColor(Color.GRAY);
			} else if (rob.getType() == 2) {
				viewHoldr.robsinglerecor_item_cartype.setText("审核通过");
				viewHoldr.robsinglerecor_item_cartype.setTextColor(Color.GREEN);
			} else if (rob.getType() == 1) {
				viewHoldr.robsinglerecor_item_cartype.setText("审核中");
				viewHoldr.robsinglerecor_item_cartype.setTextColor(Color.RED);
			}
		}
		if (!StringUtils.isEmptyInt(rob.getStatus())) {
			// Status 1 marks a row "抢" and status 2 marks it "竞", each on its own colour resource;
			// other statuses keep the view's earlier badge.
			if (rob.getStatus() == 1) {
				viewHoldr.robsinglerecor_item_bianhao.setText("抢");
				viewHoldr.robsinglerecor_item_bianhao.setBackgroundResource(R.color.color_bg_qd);
			} else if (rob.getStatus() == 2) {
				viewHoldr.robsinglerecor_item_bianhao.setText("竞");
				viewHoldr.robsinglerecor_item_bianhao.setBackgroundResource(R.color.color_bg_pd);
			}
		}
		if (!StringUtils.isEmpty(rob.getTotal_price())) {
			// Shown as plain text with no currency sign; the empty-string prefix only turns the
			// value into text.
			viewHoldr.robsinglerecor_item_price.setText("" + rob.getTotal_price());
		} else {
			viewHoldr.robsinglerecor_item_price.setText("");
		}
		if (!StringUtils.isEmpty(rob.getCreate_time())) {
			viewHoldr.robsinglerecor_item_cardata.setText(rob.getCreate_time());
		} else {
			viewHoldr.robsinglerecor_item_cardata.setText("");
		}
		return convertView;
	}

	/**
	 * Caches the row's five text views so binding skips repeated lookups.
	 */
	class ViewHolder {
		TextView robsinglerecor_item_carname;
		TextView robsinglerecor_item_cartype;
		TextView robsinglerecor_item_bianhao;
		TextView robsinglerecor_item_price;
		TextView robsinglerecor_item_cardata;
	}

}
