/*
 * A horizontal bar of title buttons, each paired with a panel shown in one shared PopupWindow
 * below the bar. setValue builds the buttons and wraps each panel in a dimmed container. A button
 * tap either opens its panel through showPopup or closes it through onPressBack. Every real
 * dismissal ends in onDismiss, which resets selectPosition and the highlight. getTitle and
 * setTitle index the buttons, so they need setValue first.
 */
package com.jaltalix.hunchelaila.view;

import java.util.ArrayList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * 筛选标签栏: 每个标题一个按钮, 点按钮在它下方弹出对应的面板(ViewLeft 等), 再点或点面板外收起.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	private Context mContext;
	// 标题按钮
	private ArrayList<TextView> mButtons = new ArrayList<TextView>();
	// 每个面板外面包一层半透明背景
	private ArrayList<FrameLayout> mViewArray = new ArrayList<FrameLayout>();
	private PopupWindow popupWindow;
	// 当前弹出的是第几个, -1 为没有
	private int selectPosition = -1;
	private OnButtonClickListener mOnButtonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setOrientation(HORIZONTAL);
	}

	/** 设置标题和对应的面板 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Old buttons and panels are dropped, so a repeated call replaces the bar rather than
		// appending to it.
		removeAllViews();
		mButtons.clear();
		mViewArray.clear();
		// The panel list sets the count. textArray.get(i) throws if there are fewer titles than
		// panels, and extra titles are ignored.
		for (int i = 0; i < viewArray.size(); i++) {
			FrameLayout container = new FrameLayout(mContext);
			container.setBackgroundColor(0x80000000);
			container.addView(viewArray.get(i), new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 点面板外的暗处收起
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			mViewArray.add(container);

			TextView button = (TextView) LayoutInflater.from(mContext).inflate(
					R.layout.view_expandtab_toggle, this, false);
			button.setText(textArray.get(i));
			// A final copy of i lets each listener remember its own tab.
			final int position = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab that is already open closes it, and tapping any other tab
					// switches to that tab.
					if (selectPosition == position) {
						onPressBack();
					} else {
						showPopup(position);
					}
					// The listener hears about every tap after the popup has changed, whether the
					// tap opened or closed it.
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onClick(position);
					}
				}
			});
			addView(button);
			mButtons.add(button);
		}
	}

	private void showPopup(int position) {
		if (popupWindow == null) {
			// The popup is created once and reused for every tab. Its dismiss listener is this
			// view.
			popupWindow = new PopupWindow(mContext);
			popupWindow.setBackgroundDrawable(null);
			popupWindow.setOnDismissListener(this);
		}
		if (popupWindow.isShowing()) {
			// When switching tabs, the dismiss listener is detached around dismiss so onDismiss
			// does not reset the state mid-switch. The old highlight is then cleared by hand.
			popupWindow.setOnDismissListener(null);
			popupWindow.dismiss();
			popupWindow.setOnDismissListener(this);
			setButtonSelected(selectPosition, false);
		}
		selectPosition = position;
		setButtonSelected(position, true);
		// 铺满屏幕宽度, 从本栏下沿到屏幕底
		int[] location = new int[2];
		getLocationOnScreen(location);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// This is the space from the bar's bottom to the screen's bottom. With a 1920 px screen, a
		// bar top of 300 and a bar height of 120, it is 1500. It is clamped at 0.
		int height = Math.max(screenHeight - location[1] - getHeight(), 0);
		// 底下留一段暗处, 点它收起
		mViewArray.get(position).setPadding(0, 0, 0, height / 4);
		popupWindow.setContentView(mViewArray.get(position));
		popupWindow.setWidth(getResources().getDisplayMetrics().widthPixels);
		popupWindow.setHeight(height);
		// The x offset of −location[0] moves the popup to the screen's left edge to match its
		// full-screen width.
		popupWindow.showAsDropDown(this, -location[0], 0);
	}

	/** 收起弹出的面板; 原来弹出着返回 true */
	public boolean onPressBack() {
		// This returns true only when it actually closed the popup, so the caller can tell whether
		// a back press was used.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss() {
		// The guard is needed because onDismiss can run when no tab is selected.
		if (selectPosition >= 0) {
			setButtonSelected(selectPosition, false);
		}
		selectPosition = -1;
	}

	/** 弹出中的按钮文字变色 */
	private void setButtonSelected(int position, boolean selected) {
		TextView button = mButtons.get(position);
		button.setSelected(selected);
		button.setTextColor(selected ? 0xFFFF6A3D : 0xFF333333);
	}

	/** 第 position 个按钮的标题 */
	public String getTitle(int position) {
		return mButtons.get(position).getText().toString();
	}

	public void setTitle(String valueText, int position) {
		mButtons.get(position).setText(valueText);
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mOnButtonClickListener = listener;
	}

	public interface OnButtonClickListener {
		void onClick(int selectPosition);
	}
}
