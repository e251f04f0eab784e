/*
 * Fills a list of deposit rows from CarTeam records and routes taps on each row's right-hand
 * button to a listener set by the caller. getView reuses row views through a ViewHolder tag and
 * writes the city, price and time. It then picks the button text and click handler from the
 * record's status. The listener can be set before or after rows are drawn, because each click
 * handler reads the field only when tapped.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.CarTeam;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 车队保证金列表：城市、保证金、缴纳时间；右侧按钮申请解冻，点击交给 onRightItemClickListener
 */
public class MyCarTeamAdapters extends BaseAdapter {

	private Context mContext;
	private List<CarTeam> mList;

	/**
	 * 右侧按钮点击事件
	 */
	private onRightItemClickListener mListener = null;

	public MyCarTeamAdapters(Context context, List<CarTeam> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CarTeam, so callers that need the record must read it from
		// their own list.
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mycarteamadapters_item, null);
			holder.mycarteamadapters_item_tvcity = (TextView) convertView
					.findViewById(R.id.mycarteamadapters_item_tvcity);
			holder.mycarteamadapters_item_tvprice = (TextView) convertView
					.findViewById(R.id.mycarteamadapters_item_tvprice);
			holder.mycarteamadapters_item_tvtime = (TextView) convertView
					.findViewById(R.id.mycarteamadapters_item_tvtime);
			holder.item_right = (TextView) convertView
					.findViewById(R.id.mycarteamadapters_item_tvthaw);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarTeam team = mList.get(position);
		holder.mycarteamadapters_item_tvcity.setText(team.getCity());
		// Example: a price of 500 shows as "保证金：￥500".
		holder.mycarteamadapters_item_tvprice.setText("保证金：￥" + team.getPrice());
		holder.mycarteamadapters_item_tvtime.setText(team.getCreate_time());
		// 解冻成功后页面把 status 改成 "200"
		if ("200".equals(team.getStatus())) {
			holder.item_right.setText("解冻申请中");
			// Clearing the handler matters because rows are recycled: otherwise a reused view from
			// an "申请解冻" row would still fire for this row.
			holder.item_right.setOnClickListener(null);
		} else {
			holder.item_right.setText("申请解冻");
			holder.item_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// position is the one captured when this row was bound, so it matches the
						// record's index in mList.
						mListener.onRightItemClick(v, position);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView mycarteamadapters_item_tvcity;// 城市
		TextView mycarteamadapters_item_tvprice;// 保证金
		TextView mycarteamadapters_item_tvtime;// 缴纳时间
		TextView item_right;// 申请解冻
	}

	/**
	 * 添加右侧按钮点击事件
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * 按钮点击事件对应的接口
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
