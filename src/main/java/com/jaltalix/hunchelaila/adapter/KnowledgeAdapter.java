/*
 * Shows knowledge-base entries as list rows with a picture, a title and a time. getView uses the
 * same reuse pattern: it inflates knowledge_item once, caches the three views in a ViewHolder tag,
 * then rebinds every field for the current entry. Pictures go through the shared Universal Image
 * Loader instance, which loads them in the background into the row's ImageView. An empty title or
 * time is written as an empty string, so a reused row shows no leftover text.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Knowledge;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.ImageLoaderUtil;
import com.jaltalix.hunchelaila.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 知识库listview适配
 */
public class KnowledgeAdapter extends BaseAdapter {
	private List<Knowledge> mList = null;
	private Context mContext;
	/**
	 * Taken from ImageLoader.getInstance(); the library must be set up with a configuration before
	 * displayImage runs, or it throws.
	 */
	private  ImageLoader imageLoder=null;

	

	public KnowledgeAdapter(List<Knowledge> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.imageLoder=ImageLoader.getInstance();
		
	}

	@Override
	public int getCount() {
		// The row count is the list size; an empty list shows no rows.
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
		ViewHolder know;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.knowledge_item, null);
			know = new ViewHolder();
			know.knowledge_img = (ImageView) convertView
					.findViewById(R.id.knowledge_img);
			know.knowledge_tv_title = (TextView) convertView
					.findViewById(R.id.knowledge_tv_title);
			know.knowle_time = (TextView) convertView
					.findViewById(R.id.knowle_time);
			convertView.setTag(know);
		} else {
			know = (ViewHolder) convertView.getTag();
		}
		// Fetched after the holder is ready; position must be in range or List.get throws.
		Knowledge ledge = mList.get(position);
		// With no picture URL the image view shows the placeholder; the placeholder
		// also appears while a URL loads.
		if (!StringUtils.isEmpty(ledge.getPic())) {
			imageLoder.displayImage(ledge.getPic(), know.knowledge_img,ImageLoaderUtil.getDisplayImageOptions( R.drawable.car_placeholder2x));
		} else {
			// Cancelling matters for reused rows: otherwise a load started for the row's previous
			// entry could finish later and replace the placeholder.
			imageLoder.cancelDisplayTask(know.knowledge_img);
			know.knowledge_img.setImageResource(R.drawable.car_placeholder2x);
		}
		if (!StringUtils.isEmpty(ledge.getTitle())) {
			know.knowledge_tv_title.setText(ledge.getTitle().toString());
		} else {
			know.knowledge_tv_title.setText("");
		}
		if (!StringUtils.isEmpty(ledge.getCreate_time())) {
			know.knowle_time.setText(ledge.getCreate_time().toString());
		} else {
			know.knowle_time.setText("");
		}

		return convertView;
	}

	/**
	 * Filled once per inflated row and reused through the view's tag.
	 */
	class ViewHolder {
		private ImageView knowledge_img;// 图片
		private TextView knowledge_tv_title;// 标题
		private TextView knowle_time;// 时间
	}

}
