/*
 * Draws a loading spinner of 12 rounded spokes around the view's center, with the brightest spoke
 * moving one place on every draw. Nothing here schedules redraws, so the spinner only turns when
 * another caller invalidates the view.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等待框里转动的圈：12 根辐条，每画一次高亮的辐条前进一格。
 * HttpClientHandle 每 100 ms 调一次 postInvalidate()。
 */
public class CustomDialogView extends View {
	private static final int COUNT = 12;// 辐条数
	private Paint paint;
	private int step = 0;// 当前最亮的辐条

	public CustomDialogView(Context context) {
		super(context);
		init();
	}

	public CustomDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFE53935);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the shorter side, so the spokes fit both ways. For a 120×200 view, cx
		// = 60, radius = 60 and stroke = 10.
		float radius = Math.min(cx, cy);
		float stroke = radius / 6f;
		paint.setStrokeWidth(stroke);
		for (int i = 0; i < COUNT; i++) {
			// 越靠近 step 越亮
			int distance = (step - i + COUNT) % COUNT;
			// Dividing by COUNT + 2 rather than COUNT keeps the faintest spoke visible. Distance 0
			// gives 255, and distance 11 gives 255 − 2805/14 = 255 − 200 = 55.
			paint.setAlpha(255 - distance * 255 / (COUNT + 2));
			canvas.save();
			canvas.rotate(i * 360f / COUNT, cx, cy);
			// Each spoke runs from half the radius out toward the edge. The outer end is pulled in
			// by half the stroke so the round cap stays inside the view.
			canvas.drawLine(cx, cy - radius / 2f, cx, cy - radius + stroke / 2f, paint);
			canvas.restore();
		}
		// The step advances inside onDraw, so any redraw, whatever its cause, moves the highlight.
		step = (step + 1) % COUNT;
	}
}
