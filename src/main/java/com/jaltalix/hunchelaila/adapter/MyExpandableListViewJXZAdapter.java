/*
 * Drives an in-progress order's step list. Groups come from a list of maps read by the keys "g"
 * and "num", child row counts come from a parallel list of lists, and all child content comes from
 * one pending order. getType maps the order status to the index of the current step. getGroupView
 * paints that group red and shows a check image on the groups before it, while getChildView picks
 * a layout per group index from the layout array and fills it from pending. Subclasses change the
 * tip texts and getType to reuse the same rendering for other order states.
 */
package com.jaltalix.hunchelaila.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;

import java.util.HashMap;
import java.util.List;

/**
 * 进行中订单的进度列表
 */
public class MyExpandableListViewJXZAdapter extends BaseExpandableListAdapter {

	class ViewHolder {
		TextView textView;
		ImageView img;
		TextView list_item_num;
		RelativeLayout my_list_item_bg;
	}

	private Context context;
	// 布局填充
	protected LayoutInflater inflater;
	// 组数据源
	protected List<HashMap<String, String>> group;
	// 子数据源
	private List<List<String>> child;
	// 订单信息
	protected YeelCarAdvocatePending pending;
	// 每组的子布局
	int[] layout = new int[] { R.layout.yeelorder_child_item_info,
			R.layout.yeelorder_child_item_tip,
			R.layout.yeelorder_child_item_rent,
			R.layout.yeelorder_child_item_route,
			R.layout.yeelorder_child_item_settle,
			R.layout.yeelorder_child_item_tip,
			R.layout.yeelorder_child_item_tip };
	// 提示类子布局的文字
	protected String[] tips = new String[] { "", "您已接受订单，请保持电话畅通，按时出车", "", "", "",
			"等待租客评价", "租客评价后订单完成，租金将转入您的账户" };

	public MyExpandableListViewJXZAdapter(Context context,
			List<HashMap<String, String>> group, List<List<String>> child,
			YeelCarAdvocatePending pending) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.pending = pending;
		// The inflater is created once here and used by every getGroupView and getChildView call,
		// including those in subclasses.
		inflater = LayoutInflater.from(context);
	}

	// 当前进度所在的组
	protected int getType() {
		// Status to current step: 4 gives 2, 5 gives 3, 8 gives 4, 6 gives 5, and any other status
		// gives 0. Example: status 8 makes step 4 current, so steps 0 to 3 get check marks.
		if (pending.getStatus() == 4) {
			return 2;
		} else if (pending.getStatus() == 5) {
			return 3;
		} else if (pending.getStatus() == 8) {
			return 4;
		} else if (pending.getStatus() == 6) {
			return 5;
		}
		return 0;
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the size of each child list is used; getChildView renders from pending and never
		// reads these strings.
		return child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index within its group, so the same id appears in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HashMap<String, String> map = group.get(groupPosition);
		// Inflating anew on each call, rather than reusing convertView, keeps the red styling of
		// the current step from leaking into other groups, since the red branch sets colors and
		// nothing resets them.
		convertView = inflater.inflate(R.layout.list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.textView = (TextView) convertView.findViewById(R.id.textView);
		holder.list_item_num = (TextView) convertView
				.findViewById(R.id.list_item_num);
		holder.img = (ImageView) convertView.findViewById(R.id.list_item_img);
		holder.my_list_item_bg = (RelativeLayout) convertView
				.findViewById(R.id.my_list_item_bg);
		convertView.setTag(holder);

		int type = getType();
		// 当前进度标红，之前的进度打勾
		if (groupPosition == type) {
			holder.textView.setTextColor(Color.WHITE);
			holder.list_item_num.setTextColor(Color.WHITE);
			holder.my_list_item_bg.setBackgroundColor(Color.RED);
		}
		// Example: with type 3, groups 0, 1 and 2 show the check image, group 3 is red, and later
		// groups show neither.
		if (groupPosition < type) {
			holder.img.setVisibility(View.VISIBLE);
		} else {
			holder.img.setVisibility(View.GONE);
		}
		holder.textView.setText(map.get("g"));
		holder.list_item_num.setText(map.get("num"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child layout is chosen by group index from layout, so the group count must not
		// exceed its seven entries. childPosition is not used, so every child row of a group looks
		// the same.
		convertView = inflater.inflate(layout[groupPosition], null);
		// 租客支付定金成功：订单信息
		if (groupPosition == 0) {
			TextView yeelorder_child_tv_date = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_date);
			TextView yeelorder_child_tv_time = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_time);
			TextView yeelorder_child_tv_venue = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_venue);
			TextView yeelorder_child_tv_deposit = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_deposit);
			TextView yeelorder_child_tv_createtime = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_createtime);
			yeelorder_child_tv_date.setText(pending.getUse_date());
			yeelorder_child_tv_time.setText(pending.getUse_time());
			yeelorder_child_tv_venue.setText(pending.getVenue());
			yeelorder_child_tv_deposit.setText(pending.getDeposit_price() + "元");
			yeelorder_child_tv_createtime.setText(pending.getCreatetime());
		}
		// 等待租客支付租金
		if (groupPosition == 2) {
			TextView yeelorder_child_tv_rent = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_rent);
			TextView yeelorder_child_tv_rent_state = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_rent_state);
			yeelorder_child_tv_rent.setText(pending.getRent() + "元");
			// Types 3, 4 and 5 come after the rent step, so the rent counts as paid; type 2 or 0
			// shows it as still awaited.
			if (getType() > 2) {
				yeelorder_child_tv_rent_state.setText("租客已支付租金");
			} else {
				yeelorder_child_tv_rent_state.setText("等待租客支付租金");
			}
		}
		// 等待用车：路线
		if (groupPosition == 3) {
			setRoute(convertView);
		}
		// 费用结算
		if (groupPosition == 4) {
			setSettle(convertView);
		}
		if (groupPosition == 1 || groupPosition == 5 || groupPosition == 6) {
			TextView yeelorder_child_tv_tip = (TextView) convertView
					.findViewById(R.id.yeelorder_child_tv_tip);
			// Only indices 1, 5 and 6 of tips are read, matching the groups whose layout is the
			// tip layout; the empty entries are never shown.
			yeelorder_child_tv_tip.setText(tips[groupPosition]);
		}
		return convertView;
	}

	// 接车点、途经点、还车点
	private void setRoute(View convertView) {
		TextView yeelorder_child_tv_approach = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_approach);
		TextView yeelorder_child_tv_way = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_way);
		TextView yeelorder_child_tv_end = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_end);
		TextView yeelorder_child_tv_km = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_km);
		yeelorder_child_tv_approach.setText(pending.getApproach_point());
		yeelorder_child_tv_way.setText(pending.getWay_points());
		yeelorder_child_tv_end.setText(pending.getCar_end());
		// Example: about_km 30 and about_hour 4 give "30公里  4小时".
		yeelorder_child_tv_km.setText(pending.getAbout_km() + "公里  "
				+ pending.getAbout_hour() + "小时");
	}

	// 超时、超公里单价和租金
	private void setSettle(View convertView) {
		TextView yeelorder_child_tv_cssj = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_cssj);
		TextView yeelorder_child_tv_cgls = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_cgls);
		TextView yeelorder_child_tv_zj = (TextView) convertView
				.findViewById(R.id.yeelorder_child_tv_zj);
		// Settlement shows the two unit rates and the rent as returned by pending; no total is
		// computed here.
		yeelorder_child_tv_cssj.setText("超时费用："
				+ pending.getOrder_detail_out_time_price() + "元/小时");
		yeelorder_child_tv_cgls.setText("超公里数："
				+ pending.getOrder_detail_out_miles_price() + "元/公里");
		yeelorder_child_tv_zj.setText("租金：" + pending.getRent() + "元");
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
