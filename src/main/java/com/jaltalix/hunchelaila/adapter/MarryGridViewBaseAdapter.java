/*
 * Feeds a grid of Combo tiles in which the first cell, the second cell and all later cells each
 * use a different layout. Each tile's background colour, title and image come from its Combo.
 * Recycling works because getItemViewType lets the grid hand back only a view of the same layout,
 * whose tag holds the matching Viewholder.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.Combo;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.List;

/**
 * 网格的布局解析，按位置使用三种布局
 */
public class MarryGridViewBaseAdapter extends BaseAdapter {

	private LayoutInflater Inflater = null;

	private Context mContext = null;

	private List<Combo> mList = null;

	/**
	 * View type ids; only 0 to 2 are returned by getItemViewType, and COMBO_THREE serves as the
	 * type count.
	 */
	private final int COMBO_ZERO = 0; // 三个布局的标示
	private final int COMBO_ONE = 1;
	private final int COMBO_TWO = 2;
	private final int COMBO_THREE = 3;

	public MarryGridViewBaseAdapter(Context mContext,
			List<Combo> mList) {

		this.mContext = mContext;
		this.mList = mList;

		Inflater = LayoutInflater.from(mContext);

	}

	// 返回view的个数
	@Override
	public int getViewTypeCount() {
		// Three types, matching ids 0 to 2; every id returned by getItemViewType must stay below
		// this count.
		return COMBO_THREE;
	}

	// 判断返回哪个布局的代码
	@Override
	public int getItemViewType(int p) {

		// Position 0 uses gridview_item_c, position 1 uses gridview_item_a, and every later
		// position uses gridview_item_b.
		if (p == 0) {
			return COMBO_ZERO;
		} else if (p == 1) {
			return COMBO_ONE;
		} else {
			return COMBO_TWO;
		}
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself rather than the Combo.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		Combo bo = mList.get(position);
		Viewholder hold;

		switch (type) {
		case COMBO_ZERO:
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout. gridview_item_c, null);
				hold = new Viewholder();
				hold.gridview_item_a_relative = (RelativeLayout) convertView.findViewById(R.id. gridview_item_c_relative);
				hold.title = (TextView) convertView.findViewById(R.id. gridview_item_c_title);
				hold.img = (ImageView) convertView.findViewById(R.id. gridview_item_c_img);

				convertView.setTag(hold);
			} else {
				hold = (Viewholder) convertView.getTag();
			}
			
			// parseColor needs a value such as "#RRGGBB" or a colour name it recognises; anything
			// else throws IllegalArgumentException.
			hold.gridview_item_a_relative.setBackgroundColor(Color.parseColor(bo.getBg_color()));
			hold.title.setText(bo.getTitle());
			// getImg() is used as a drawable resource id, not as a URL.
			hold.img.setImageResource(bo.getImg());

			break;
		case COMBO_ONE:
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout. gridview_item_a, null);
				hold = new Viewholder();
				hold.gridview_item_a_relative = (RelativeLayout) convertView.findViewById(R.id. gridview_item_a_relative);
				hold.title = (TextView) convertView.findViewById(R.id. gridview_item_a_title);
				hold.img = (ImageView) convertView.findViewById(R.id. gridview_item_a_img);

				convertView.setTag(hold);
			} else {
				hold = (Viewholder) convertView.getTag();
			}
			
			hold.gridview_item_a_relative.setBackgroundColor(Color.parseColor(bo.getBg_color()));
			hold.title.setText(bo.getTitle());
			hold.img.setImageResource(bo.getImg());

			break;
		case COMBO_TWO:
			if (convertView == null) {
				convertView = Inflater.inflate(R.layout. gridview_item_b, null);
				hold = new Viewholder();
				hold.gridview_item_a_relative = (RelativeLayout) convertView.findViewById(R.id. gridview_item_b_relative);
				hold.title = (TextView) convertView.findViewById(R.id. gridview_item_b_title);
				hold.img = (ImageView) convertView.findViewById(R.id. gridview_item_b_img);

				convertView.setTag(hold);
			} else {
				hold = (Viewholder) convertView.getTag();

			}
			
			hold.gridview_item_a_relative.setBackgroundColor(Color.parseColor(bo.getBg_color()));
			hold.title.setText(bo.getTitle());
			hold.img.setImageResource(bo.getImg());
			break;
		}
		return convertView;
	}

	/**
	 * The same holder type serves all three layouts, since each layout has a background container,
	 * a title and an image.
	 */
	class Viewholder {

		RelativeLayout gridview_item_a_relative;  // 背景
		TextView title;	// 文字
		ImageView img;

	}

}
