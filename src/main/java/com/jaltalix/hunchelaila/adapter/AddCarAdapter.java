/*
 * A list adapter that shows one string per row. The public constructor uses the addcar_item
 * layout; the protected one lets a subclass supply its own row layout and the id of the TextView
 * that shows the text. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 每行一个文字的选项列表（添加车辆的排量；高级搜索和车队颜色换用自己的行布局）
 */
public class AddCarAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;// 选项
	private int layout;// 行布局
	private int textId;// 行里显示文字的控件

	public AddCarAdapter(Context context, List<String> list) {
		this(context, list, R.layout.addcar_item, R.id.addcar_item_tvName);
	}

	/**
	 * layout must contain a TextView with id textId, because getView casts the view it finds to
	 * TextView.
	 */
	protected AddCarAdapter(Context context, List<String> list, int layout, int textId) {
		this.mContext = context;
		this.mList = list;
		this.layout = layout;
		this.textId = textId;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the string; callers read mList.get(position) for the text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row runs findViewById. A recycled row reuses the holder from its tag and only
		// has its text replaced.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
			holder.addcar_item_tvName = (TextView) convertView.findViewById(textId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.addcar_item_tvName.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView addcar_item_tvName;// 选项名
	}
}
