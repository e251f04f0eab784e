/*
 * Renders SuitOrderbean orders as journeycanceledfragment_item rows, each showing order time,
 * order code, use date, car count, total price and a status label. getView reuses recycled rows
 * through a ViewHolder in the view tag. It blanks all six texts, then writes only the fields that
 * hold a value. getCount and getView read the list passed in directly, without copying it.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.SuitOrderbean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

public class JourneyCanceledFragmentAdapter extends BaseAdapter {
	private List<SuitOrderbean> mList;
	private Context mContext;

	/**
	 * This takes the list first and the context second, the opposite order from CarTeamAdapter and
	 * JourneyAdapter.
	 */
	public JourneyCanceledFragmentAdapter(List<SuitOrderbean> list, Context context) {
		this.mContext = context;
		this.mList = list;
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
		SuitOrderbean book = mList.get(position);
		ViewHolder holder = null;
		// Only a new row is inflated and has its six views looked up; a recycled row returns its
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.journeycanceledfragment_item, null);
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is cleared first, then set only when its value is non-empty, and is shown
		// with its fixed prefix or suffix.
		holder.journeyreservefragment_listview_tv_tvxdsj.setText("");
		holder.journeyreservefragment_listview_tv_ddh.setText("");
		holder.journeyreservefragment_listview_tv_data.setText("");
		holder.journeyreservefragment_listview_tv_counts.setText("");
		holder.journeyreservefragment_listview_tv_price.setText("");
		holder.journeyreservefragment_listview_tv_type.setText("");
		if (!StringUtils.isEmpty(book.getOrder_create_time() )) {
			// Order time and order code each get a fixed label prefix, while the use date below is
			// shown as received.
			holder.journeyreservefragment_listview_tv_tvxdsj.setText("下单时间："+book.getOrder_create_time());
		}
		if (!StringUtils.isEmpty(book.getOrder_code())) {
		holder.journeyreservefragment_listview_tv_ddh.setText("订  单  号："+book.getOrder_code());
		}
		if (!StringUtils.isEmpty(book.getUse_date())) {
		holder.journeyreservefragment_listview_tv_data.setText(book.getUse_date());
		}
		if (!StringUtils.isEmpty(book.getCar_count())) {
		// The car count gets a unit suffix, so "3" shows as "3台".
		holder.journeyreservefragment_listview_tv_counts.setText(book.getCar_count()+"台");
		}
		// The total price is tested with isEmptyInt rather than isEmpty. A price of 1200 shows
		// "1200元", and a price that isEmptyInt counts as empty leaves the text cleared.
		if (!StringUtils.isEmptyInt(book.getTotal_price())) {
		holder.journeyreservefragment_listview_tv_price.setText(book.getTotal_price()+"元");
		}
		// Status is a string code. 100, 200, 300, 900 and 901 each map to a label, and an empty or
		// unrecognized code shows no label.
		String type = book.getStatus();
		// The isEmpty check runs first, so an empty status leaves the label blank without reaching
		// the comparisons.
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("100")) {
				holder.journeyreservefragment_listview_tv_type.setText("等待租客支付租金");
			}else if (type.equals("200")) {
				holder.journeyreservefragment_listview_tv_type.setText("等待支付剩余租金");
			}else if (type.equals("300")) {
				holder.journeyreservefragment_listview_tv_type.setText("等待用车");
			}else if (type.equals("900")) {
				holder.journeyreservefragment_listview_tv_type.setText("已完成");
			}else if (type.equals("901")) {
				holder.journeyreservefragment_listview_tv_type.setText("已取消");
			}
		}
		
		return convertView;
	}
	
	/**
	 * Holds the six text views, looked up once per inflated row.
	 */
	class ViewHolder {
		TextView journeyreservefragment_listview_tv_tvxdsj;
		TextView journeyreservefragment_listview_tv_ddh;
		TextView journeyreservefragment_listview_tv_data;
		TextView journeyreservefragment_listview_tv_counts;
		TextView journeyreservefragment_listview_tv_price;
		TextView journeyreservefragment_listview_tv_type;
	}

}
