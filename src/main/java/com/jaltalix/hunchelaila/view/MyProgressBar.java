/*
 * A horizontal progress bar with a maximum of 100 that draws the whole-number percentage centered
 * over the bar.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条(满值 100), 中间写出百分比. setProgress 可在任意线程调用.
 */
public class MyProgressBar extends ProgressBar {

	private Paint mPaint;
	private Rect mBounds = new Rect();

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		// This defaults to the platform's horizontal progress style, so the one- and two-argument
		// constructors also get a bar rather than a spinner.
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setMax(100);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xFF333333);
		// 12 sp is turned into pixels with scaledDensity, so the text follows the user's font-size
		// setting.
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division gives whole percent. Progress 37 of 100 shows "37%". If the max is
		// later set to 200, progress 50 shows "25%".
		String text = getProgress() * 100 / getMax() + "%";
		mPaint.getTextBounds(text, 0, text.length(), mBounds);
		float x = (getWidth() - mBounds.width()) / 2f;
		// y is the text baseline, and this centers the text vertically. For a height of 40 and
		// text 14 px tall, it is 27.
		float y = (getHeight() + mBounds.height()) / 2f;
		canvas.drawText(text, x, y, mPaint);
	}
}
