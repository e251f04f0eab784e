/*
 * Draws the 26 letters A to Z in rows of equal height and turns touches into a row index. While a
 * finger is down or moving, the view tints its background, highlights the letter under the finger
 * and tells the listener each time that letter changes. Lifting or cancelling clears the
 * highlight. All touches are taken in dispatchTouchEvent, so the view keeps the whole gesture.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右边的字母条：按住或滑过一个字母时通知监听
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/** 字母 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * This holds -1 between gestures, so the first letter touched always differs from it and is
	 * reported.
	 */
	private int choose = -1; // 按着的字母
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each letter gets an equal share of the height; e.g. a bar 520 px tall gives rows of 20
		// px.
		float singleHeight = getHeight() / (float) letters.length;
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is 70% of a row or 80% of the width, whichever is smaller, so letters fit
		// on both narrow and short bars.
		paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.8f));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF7043") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// ascent is negative, so subtracting the average of descent and ascent moves the
			// baseline down until the glyphs sit centred in their row.
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(letters[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Maps the touch y to a row; with a height of 520, y = 130 gives 130 / 520 × 26 = 6.5,
		// truncated to 6, which is G. Points well outside the bar give indices outside 0 to 25,
		// which the check below ignores.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.parseColor("#20000000"));
			// The listener fires only when the row changes, so moving within one letter sends a
			// single call rather than one per move event.
			if (c != choose && c >= 0 && c < letters.length) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				}
				invalidate();
			}
			break;
		// Lifting or cancelling restores the transparent background and clears the highlight
		// without calling the listener.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		// Returning true for every event, including ACTION_DOWN, keeps the following move and up
		// events coming to this view.
		return true;
	}
}
