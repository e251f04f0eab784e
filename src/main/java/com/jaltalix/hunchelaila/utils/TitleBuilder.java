/*
 * Fills in an activity's shared title bar. The constructor finds the five views once, and each
 * setter changes one view and returns this so calls can chain. Setting text or an image on the
 * left or right also makes that view visible, and each side's text and image share one click
 * listener. setTextViewChclick greys out and disables only the right text view.
 */
package com.jaltalix.hunchelaila.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * 标题栏。页面布局要 <include layout="@layout/include_title" />。
 * 左右的文字和图片设置后才显示。
 */
public class TitleBuilder {
	private ImageView titlebar_iv_left;// 左边图片
	private TextView titlebar_tv_left;// 左边文字
	private TextView titlebar_tv_middle;// 标题
	private TextView titlebar_tv_right;// 右边文字
	private ImageView titlebar_iv_right;// 右边图片

	/**
	 * Construct this after the activity's setContentView; before that, findViewById returns null
	 * and every setter would throw.
	 */
	public TitleBuilder(Activity activity) {
		titlebar_iv_left = (ImageView) activity.findViewById(R.id.titlebar_iv_left);
		titlebar_tv_left = (TextView) activity.findViewById(R.id.titlebar_tv_left);
		titlebar_tv_middle = (TextView) activity.findViewById(R.id.titlebar_tv_middle);
		titlebar_tv_right = (TextView) activity.findViewById(R.id.titlebar_tv_right);
		titlebar_iv_right = (ImageView) activity.findViewById(R.id.titlebar_iv_right);
	}

	public TitleBuilder setLeftText(String text) {
		titlebar_tv_left.setText(text);
		titlebar_tv_left.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftImageRes(int resId) {
		titlebar_iv_left.setImageResource(resId);
		titlebar_iv_left.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setMiddleTitleText(String text) {
		// Unlike the side setters, this leaves visibility as the layout defines it.
		titlebar_tv_middle.setText(text);
		return this;
	}

	public TitleBuilder setRightText(String text) {
		titlebar_tv_right.setText(text);
		titlebar_tv_right.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setRightImageRes(int resId) {
		titlebar_iv_right.setImageResource(resId);
		titlebar_iv_right.setVisibility(View.VISIBLE);
		return this;
	}

	public TitleBuilder setLeftTextOrImageListener(View.OnClickListener listener) {
		// Both the text and the image on this side get the same listener, whichever of them is
		// visible.
		titlebar_tv_left.setOnClickListener(listener);
		titlebar_iv_left.setOnClickListener(listener);
		return this;
	}

	public TitleBuilder setRightTextOrImageListener(View.OnClickListener listener) {
		titlebar_tv_right.setOnClickListener(listener);
		titlebar_iv_right.setOnClickListener(listener);
		return this;
	}

	/**
	 * @param unclickable true：右边文字变灰，去掉点击（倒计时结束、订单已取消）；
	 *            false：恢复可用，点击事件要重新 setRightTextOrImageListener
	 */
	public TitleBuilder setTextViewChclick(boolean unclickable) {
		if (unclickable) {
			// Clearing the listener and disabling the view both stop taps, and the grey 0xFF999999
			// shows the disabled state.
			titlebar_tv_right.setOnClickListener(null);
			titlebar_tv_right.setEnabled(false);
			titlebar_tv_right.setTextColor(0xFF999999);
		} else {
			// Only the enabled state and the colour 0xFF333333 come back here; this method never
			// changes the right-hand image.
			titlebar_tv_right.setEnabled(true);
			titlebar_tv_right.setTextColor(0xFF333333);
		}
		return this;
	}
}
