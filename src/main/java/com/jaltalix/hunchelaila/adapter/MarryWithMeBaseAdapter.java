/*
 * Adapter for the "related to me" list of replies to the user's topics. Each row shows the avatar,
 * the name, the time as given, the reply prefixed with "回复我：" and the original topic prefixed with
 * "原文：". Avatars load through the Universal Image Loader singleton, which the constructor
 * initialises with a default configuration. Rows are recycled through a ViewHolder kept in the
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

import com.jaltalix.hunchelaila.bean.MarryWithMeBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 与我相关：别人对我的主题的回复（头像、名字、回复内容、时间、原主题）
 */
public class MarryWithMeBaseAdapter extends BaseAdapter {

	ImageLoader imageLoder;
	private Context mContext;
	private List<MarryWithMeBean> mList;

	public MarryWithMeBaseAdapter(Context context, List<MarryWithMeBean> list) {
		this.mContext = context;
		this.mList = list;
		imageLoder = ImageLoader.getInstance();
		imageLoder.init(ImageLoaderConfiguration.createDefault(mContext));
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
					R.layout.marrywithmebaseadapter_item, null);
			holder.marrywithme_item_heard = (ImageView) convertView
					.findViewById(R.id.marrywithme_item_heard);
			holder.marrywithme_item_tvname = (TextView) convertView
					.findViewById(R.id.marrywithme_item_tvname);
			holder.marrywithme_item_tvtime = (TextView) convertView
					.findViewById(R.id.marrywithme_item_tvtime);
			holder.marrywithme_item_tvcontent = (TextView) convertView
					.findViewById(R.id.marrywithme_item_tvcontent);
			holder.marrywithme_item_tvtheme = (TextView) convertView
					.findViewById(R.id.marrywithme_item_tvtheme);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarryWithMeBean bean = mList.get(position);
		// A non-empty avatar URL is loaded asynchronously; an empty one falls back to the default
		// portrait.
		if (!StringUtils.isEmpty(bean.getAvatar())) {
			imageLoder.displayImage(bean.getAvatar(), holder.marrywithme_item_heard,
					ImageLoaderUtil.getDisplayImageOptions(0, 160));
		} else {
			// A recycled row may still have a load pending from its previous avatar. Cancelling it
			// stops that image from replacing the default portrait when it finishes.
			imageLoder.cancelDisplayTask(holder.marrywithme_item_heard);
			holder.marrywithme_item_heard.setImageResource(R.drawable.img_my_portrait);
		}
		holder.marrywithme_item_tvname.setText(bean.getName());
		// The time string is shown exactly as received, with no formatting.
		holder.marrywithme_item_tvtime.setText(bean.getCreate_time());
		// The prefixes are added in code, so the bean fields hold only the raw reply and topic
		// text.
		holder.marrywithme_item_tvcontent.setText("回复我：" + bean.getReply_content());
		holder.marrywithme_item_tvtheme.setText("原文：" + bean.getTheme());
		return convertView;
	}

	class ViewHolder {
		ImageView marrywithme_item_heard;// 头像
		TextView marrywithme_item_tvname;// 名字
		TextView marrywithme_item_tvtime;// 时间
		TextView marrywithme_item_tvcontent;// 回复内容
		TextView marrywithme_item_tvtheme;// 原主题
	}
}
