/*
 * Lists transaction records, one YeelInformationBean per row of mytransactionrecord_item. Four
 * TextViews are looked up once per inflated row and kept in a Record set as the row's tag. getView
 * refills them on every call. Each field falls back to an empty string when the bean's value is
 * empty, so a recycled row never keeps the previous record's text.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelInformationBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

public class MyTransactionRecordAdapter extends BaseAdapter {
	Context mContext;

	/**
	 * Read directly by getCount and getView; it must be non-null and cover every requested
	 * position.
	 */
	List<YeelInformationBean> mList;

	public MyTransactionRecordAdapter(Context mContext,
			List<YeelInformationBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index, not the bean, as both item and id.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Record m = null;
		// A null convertView means a new row; otherwise the Record saved on the recycled row is
		// reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mytransactionrecord_item, null);
			m = new Record();
			m.mytransaction_item_tv_title = (TextView) convertView
					.findViewById(R.id.mytransaction_item_tv_title);
			m.mytransactionrecord_item_tv_price = (TextView) convertView
					.findViewById(R.id.mytransactionrecord_item_tv_price);
			m.mytransactionrecord_item_tv_order = (TextView) convertView
					.findViewById(R.id.mytransactionrecord_item_tv_order);
			m.mytransactionrecord_item_tv_create_time = (TextView) convertView
					.findViewById(R.id.mytransactionrecord_item_tv_create_time);
			convertView.setTag(m);
		} else {
			m = (Record) convertView.getTag();
		}
		// The bean is read only after the holder exists, and the same path serves both new and
		// recycled rows.
		YeelInformationBean bean = mList.get(position);
		if (!StringUtils.isEmpty(bean.getTitle())) {
			m.mytransaction_item_tv_title.setText(bean.getTitle());
		} else {
			m.mytransaction_item_tv_title.setText("");
		}
		if (!StringUtils.isEmpty(bean.getPrice())) {
			// toString is reached only after the isEmpty check on the same value has passed.
			m.mytransactionrecord_item_tv_price
					.setText(bean.getPrice().toString());
		} else {
			m.mytransactionrecord_item_tv_price.setText("");
		}
		if (!StringUtils.isEmpty(bean.getOrder_code())) {
			// An order code A1 is shown as "订单号:A1", prefixed with the order-number label.
			m.mytransactionrecord_item_tv_order.setText("订单号:" +bean.getOrder_code());
		} else {
			m.mytransactionrecord_item_tv_order.setText("");
		}
		if (!StringUtils.isEmpty(bean.getCreate_time())) {
			m.mytransactionrecord_item_tv_create_time.setText(bean
					.getCreate_time());
		} else {
			m.mytransactionrecord_item_tv_create_time.setText("");
		}

		return convertView;
	}

	/**
	 * Per-row cache of the four text views, attached to the row through setTag.
	 */
	class Record {
		TextView mytransaction_item_tv_title;
		TextView mytransactionrecord_item_tv_price;
		TextView mytransactionrecord_item_tv_order;
		TextView mytransactionrecord_item_tv_create_time;
	}
}
