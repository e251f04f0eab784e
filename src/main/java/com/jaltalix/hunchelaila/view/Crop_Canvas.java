/*
 * Shows a bitmap scaled to fit and centred, with a crop box that starts as the middle half of the
 * image and has everything outside it dimmed. Touches inside the box move it, and touches near its
 * bottom-right corner resize it; both are kept inside the image. getSubsetBitmap maps the box from
 * view pixels back to bitmap pixels through the fit scale. setBitmap and every size change
 * recompute imageRect and cropRect, which also resets the box.
 */
package com.jaltalix.hunchelaila.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图: 图片缩放居中显示, 上面一个裁剪框; 拖框内移动, 拖右下角改变大小.
 * getSubsetBitmap() 取框内那部分原图.
 */
public class Crop_Canvas extends View {

	// 原图
	private Bitmap bitmap;
	// 图片在视图里的位置
	private RectF imageRect = new RectF();
	// 裁剪框(视图坐标)
	private RectF cropRect = new RectF();
	private Paint borderPaint;
	private Paint shadePaint;
	private float lastX, lastY;
	// 0: 无; 1: 移动; 2: 改大小
	private int mode;
	/**
	 * This is 24 dp and serves both as the corner hit zone and as the smallest allowed box side;
	 * the drawn corner square is half this size.
	 */
	private float cornerSize;

	public Crop_Canvas(Context context) {
		super(context);
		init(context);
	}

	public Crop_Canvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		cornerSize = 24 * density;
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * density);
		borderPaint.setColor(0xFFFFFFFF);
		shadePaint = new Paint();
		shadePaint.setColor(0x99000000);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetRects();
		requestLayout();
		invalidate();
	}

	/** 裁剪框内的那部分原图 */
	public Bitmap getSubsetBitmap() {
		// This is the view-to-bitmap factor; e.g. a 2000 px wide bitmap shown 500 px wide gives 4,
		// so a box starting 125 px right of the image edge starts at bitmap x = 500. A bitmap and
		// a laid-out view are required, since imageRect is empty before layout.
		float scale = bitmap.getWidth() / imageRect.width();
		int left = (int) ((cropRect.left - imageRect.left) * scale);
		int top = (int) ((cropRect.top - imageRect.top) * scale);
		// The width is cut so that left + width stays within the bitmap, and it is at least 1
		// because createBitmap needs a positive size.
		int width = Math.max(1, Math.min((int) (cropRect.width() * scale), bitmap.getWidth() - left));
		int height = Math.max(1, Math.min((int) (cropRect.height() * scale), bitmap.getHeight() - top));
		return Bitmap.createBitmap(bitmap, left, top, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不定时按图片比例
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height follows the bitmap's aspect ratio; e.g. a width of 1080 with an 800 × 600
		// bitmap asks for 810, and resolveSize then applies the parent's limit.
		int height = bitmap == null ? 0 : width * bitmap.getHeight() / bitmap.getWidth();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The box is rebuilt on every size change, so a box the user has adjusted goes back to the
		// middle half.
		resetRects();
	}

	/** 图片按比例缩放居中, 裁剪框取图片中间一半 */
	private void resetRects() {
		// Before layout the size is 0; the later onSizeChanged call then fills in the rects.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// The fit scale is the smaller ratio; e.g. a 1080 × 810 view with a 2000 × 1000 bitmap
		// gives min(0.54, 0.81) = 0.54, so the image is 1080 × 540 with top = (810 − 540) / 2 =
		// 135.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		float left = (getWidth() - w) / 2;
		float top = (getHeight() - h) / 2;
		imageRect.set(left, top, left + w, top + h);
		// Continuing that example, the box spans x from 270 to 810 and y from 270 to 540.
		cropRect.set(left + w / 4, top + h / 4, left + w * 3 / 4, top + h * 3 / 4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, null, imageRect, null);
		// 框外变暗
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		// The bands cover the area above and below the box across the full image width, then the
		// areas left and right of the box between its top and bottom, so no area is darkened
		// twice.
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, borderPaint);
		// An outlined square, half of cornerSize on each side, marks the resize handle at the
		// bottom-right corner.
		canvas.drawRect(cropRect.right - cornerSize / 2, cropRect.bottom - cornerSize / 2,
				cropRect.right, cropRect.bottom, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			// Without a bitmap the touch is declined, so it passes to the views behind.
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The corner test comes first, so a touch near the corner inside the box resizes
			// instead of moving; the zone extends cornerSize on every side of the corner, partly
			// outside the box.
			if (Math.abs(x - cropRect.right) < cornerSize && Math.abs(y - cropRect.bottom) < cornerSize) {
				mode = 2;
			} else if (cropRect.contains(x, y)) {
				mode = 1;
			} else {
				mode = 0;
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX;
			float dy = y - lastY;
			lastX = x;
			lastY = y;
			// Move deltas are clamped to the room between the box and image edges; e.g. a box left
			// of 30 and an image left of 25 let dx go no lower than -5.
			if (mode == 1) {
				// 移动, 不出图片
				dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
				dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
				cropRect.offset(dx, dy);
			} else if (mode == 2) {
				// 改大小, 不小于角的大小, 不出图片
				cropRect.right = Math.max(cropRect.left + cornerSize,
						Math.min(cropRect.right + dx, imageRect.right));
				// The right edge above and the bottom edge here keep the box at least cornerSize
				// wide and tall, and never past the image's right or bottom edge.
				cropRect.bottom = Math.max(cropRect.top + cornerSize,
						Math.min(cropRect.bottom + dy, imageRect.bottom));
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mode = 0;
			break;
		}
		// Returning true for ACTION_DOWN keeps the following move events coming even when the
		// touch starts outside the box.
		return true;
	}
}
