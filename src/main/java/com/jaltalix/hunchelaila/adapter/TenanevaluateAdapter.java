/*
 * Binds each TenantEvaluate of a list into a row showing the reviewer name, creation time, four
 * scores and the review content. getView reuses rows through a ViewHolder kept in the view tag,
 * then fills every field from the entry at that position. Each score arrives as a string that
 * Floatshow parses to a float for its rating bar, while the same string is shown as the label next
 * to it.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.TenantEvaluate;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 租客点评个人主页评价列表
 */
public class TenanevaluateAdapter extends BaseAdapter {

	private Context mContext;
	private List<TenantEvaluate> mList;

	public TenanevaluateAdapter(Context context, List<TenantEvaluate> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the TenantEvaluate.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The entry is read before the row is inflated or reused, so both paths bind from it.
		final TenantEvaluate tenant = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tenanevaluatealistview_item, null);
			holder.tenantevaluatea_yhplx_tvname = (TextView) convertView
					.findViewById(R.id.tenantevaluatea_yhplx_tvname);

			holder.tenantevaluatea_yhplx1 = (TextView) convertView
					.findViewById(R.id.tenantevaluatea_yhplx1);
			// 准时守时
			holder.tenantevaluatea_yhpl_comment_ratingBar2 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar2);
			holder.ca_comment_main_zdss_ds = (TextView) convertView
					.findViewById(R.id.ca_comment_main_zdss_ds);
			// 车辆洁净度
			holder.tenantevaluatea_yhpl_comment_ratingBar4 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar4);
			holder.ca_comment_main_clzj_ds = (TextView) convertView
					.findViewById(R.id.ca_comment_main_clzj_ds);
			// 驾驶服务
			holder.tenantevaluatea_yhpl_comment_ratingBar3 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar3);

			holder.ca_comment_main_jsfw_ds = (TextView) convertView
					.findViewById(R.id.ca_comment_main_jsfw_ds);

			// 描述相符
			holder.tenantevaluatea_yhpl_listview_ratingBar4 = (RatingBar) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_listview_ratingBar4);

			holder.ca_comment_main_msxf_sl = (TextView) convertView
					.findViewById(R.id.ca_comment_main_msxf_sl);
			holder.tenantevaluatea_yhpl_nr1 = (TextView) convertView
					.findViewById(R.id.tenantevaluatea_yhpl_nr1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Time and name are set as returned, with no empty check, unlike the content below.
		holder.tenantevaluatea_yhplx1.setText(tenant.getCreatetime());// 时间
		holder.tenantevaluatea_yhplx_tvname
				.setText(tenant.getMember_realname());//用户名
		// Each score must be a non-null numeric string, since it is both parsed and has toString
		// called on it: "4.5" gives a rating of 4.5 and the label "4.5", while null or non-numeric
		// text throws.
		holder.tenantevaluatea_yhpl_comment_ratingBar2
				.setRating(Floatshow(tenant.getTime_score()));// 准时守时
		holder.ca_comment_main_zdss_ds

		.setText(tenant.getTime_score().toString());
		holder.tenantevaluatea_yhpl_comment_ratingBar4
				.setRating(Floatshow(tenant.getClean_score()));// 车辆洁净度
		// Bars and labels pair by view id, not by numeral: ratingBar4 holds the clean score,
		// ratingBar3 the drive score and listview_ratingBar4 the description score.
		holder.ca_comment_main_clzj_ds.setText(tenant.getClean_score()
				.toString());
		holder.tenantevaluatea_yhpl_comment_ratingBar3
				.setRating(Floatshow(tenant.getDrive_score()));//驾驶服务
		holder.ca_comment_main_jsfw_ds.setText(tenant.getDrive_score()
				.toString());// 驾驶服务
		holder.tenantevaluatea_yhpl_listview_ratingBar4
				.setRating(Floatshow(tenant.getDes_score()));// 描述相符
		holder.ca_comment_main_msxf_sl.setText(tenant.getDes_score()
				.toString());
		// Content is cleared when empty so a recycled row does not keep the previous review's
		// text.
		if (!StringUtils.isEmpty(tenant.getContent())) {//评价内容
			holder.tenantevaluatea_yhpl_nr1.setText(tenant.getContent());
		} else {
			holder.tenantevaluatea_yhpl_nr1.setText("");
		}

		return convertView;
	}

	/**
	 * Float.parseFloat trims surrounding whitespace and accepts forms such as "4" or "4.5",
	 * throwing NumberFormatException on other text and NullPointerException on null.
	 */
	private float Floatshow(String floats) {
		return Float.parseFloat(floats);
	}

	/**
	 * Non-static inner class, so each holder keeps a reference to its enclosing adapter.
	 */
	class ViewHolder {
		TextView tenantevaluatea_yhplx_tvname, tenantevaluatea_yhplx1,
				ca_comment_main_zdss_ds, ca_comment_main_clzj_ds,
				ca_comment_main_jsfw_ds, ca_comment_main_msxf_sl,
				tenantevaluatea_yhpl_nr1;
		RatingBar tenantevaluatea_yhpl_comment_ratingBar2,
				tenantevaluatea_yhpl_comment_ratingBar4,
				tenantevaluatea_yhpl_comment_ratingBar3,
				tenantevaluatea_yhpl_listview_ratingBar4;
	}
}
