/*
 * Adapter for the replies under a community topic. Each row shows the reply content and, when the
 * replier name is non-empty, that name followed by a full-width colon. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.SocialBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.StringUtils;

import java.util.List;

/**
 * 社区主题下的回复列表：回复人名字和回复内容
 */
public class MarrrySocialListView_itemBaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<SocialBean> mList;// 回复

	/**
	 * Keeps the list it is given rather than a copy, so changes the caller makes show up after
	 * notifyDataSetChanged.
	 */
	public MarrrySocialListView_itemBaseAdapter(Context context, List<SocialBean> list) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.marrrysociallistview_item, null);
			holder.marrrysociallistview_item_tvname = (TextView) convertView
					.findViewById(R.id.marrrysociallistview_item_tvname);
			holder.marrrysociallistview_item_tvcontent = (TextView) convertView
					.findViewById(R.id.marrrysociallistview_item_tvcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SocialBean bean = mList.get(position);
		// 刚发表的回复没有名字，只显示内容
		if (!StringUtils.isEmpty(bean.getTheme_reply_respondents_name())) {
			// Visibility is set in both branches because a recycled row hidden for an unnamed
			// reply would otherwise stay hidden. A name "abc" displays as "abc：".
			holder.marrrysociallistview_item_tvname.setVisibility(View.VISIBLE);
			holder.marrrysociallistview_item_tvname.setText(bean
					.getTheme_reply_respondents_name() + "：");
		} else {
			holder.marrrysociallistview_item_tvname.setVisibility(View.GONE);
		}
		// The content is set for every row, named or not.
		holder.marrrysociallistview_item_tvcontent.setText(bean
				.getTheme_reply_reply_content());
		return convertView;
	}

	class ViewHolder {
		TextView marrrysociallistview_item_tvname;// 回复人
		TextView marrrysociallistview_item_tvcontent;// 回复内容
	}
}
