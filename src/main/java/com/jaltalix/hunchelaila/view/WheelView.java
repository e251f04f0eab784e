/*
 * Vertical picker that draws adapter rows around currentItem, shifted by the pixel offset, with a
 * fade above and below and two lines framing the centre row. Every movement goes through doScroll,
 * which adds a pixel delta to offset, moves currentItem each time offset passes half a row, stops
 * at both ends and notifies listeners. Drags call it directly. Flings, taps on other rows and the
 * final snap run the Scroller instead, and computeScroll feeds doScroll the Scroller's per-frame
 * deltas. Row height is measured lazily and cleared by every requestLayout.
 */
package com.jaltalix.hunchelaila.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 竖直滚轮选择器: 手指拖动或甩动滚动, 松手后停在某一行, 当前项显示在正中两条线之间.
 * 当前项改变时通知 addChangingListener 加入的监听器.
 */
public class WheelView extends View {

	/** 当前项改变的监听 */
	public interface OnChangingListener {
		/**
		 * Called after currentItem already holds newValue; one fling can call it many times, once
		 * for each doScroll that changes the row.
		 */
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	// 可见行数
	private int visibleItems = 5;
	// 当前项
	private int currentItem = 0;
	// 当前项偏离正中的像素(向下滚为正)
	private int offset = 0;
	// 行高
	private int itemHeight = 0;
	// 适配器
	private WheelViewAdapter viewAdapter;
	// 画行时复用的视图
	private View recycled;
	private List<OnChangingListener> changingListeners = new ArrayList<OnChangingListener>();

	/**
	 * Only differences of its Y matter. lastScrollerY holds the last getCurrY, and every
	 * startScroll or fling begins at 0, so lastScrollerY is reset to 0 first.
	 */
	private Scroller scroller;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private float downY;
	/**
	 * Stays false until the finger moves more than touchSlop from downY; a release that was never
	 * dragged is treated as a tap.
	 */
	private boolean dragged;
	private int touchSlop;
	private int minFling;

	// 中间选中框的线
	private Paint linePaint;
	// 上下渐隐
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFD0D0D0);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { 0xEEFFFFFF, 0x00FFFFFF });
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { 0xEEFFFFFF, 0x00FFFFFF });
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** 换适配器; 当前项越界时移到末项(不通知) */
	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// Dropped so the new adapter is never handed a view built by the old one as convertView.
		recycled = null;
		scroller.forceFinished(true);
		offset = 0;
		int count = getItemsCount();
		if (currentItem >= count) {
			// Example: with 3 items and currentItem 7 the wheel moves to 2; with no items it
			// becomes 0.
			currentItem = Math.max(count - 1, 0);
		}
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 选中第 index 项, 改变时通知监听 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range values are clamped, not rejected: with 10 items, -3 selects 0 and 15
		// selects 9. The jump is immediate.
		index = Math.max(0, Math.min(index, count - 1));
		scroller.forceFinished(true);
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnChangingListener listener) {
		changingListeners.add(listener);
	}

	/** 通知当前项改变; 子类可覆盖以通知自己的监听 */
	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnChangingListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** 行高: 第一行视图的自然高度 */
	private int getItemHeight() {
		// Zero means not yet measured. Item 0 is measured with no constraints; if there are no
		// items or it reports zero height, 40 dp is used, e.g. 80 px at density 2.
		if (itemHeight == 0) {
			if (getItemsCount() > 0) {
				View v = viewAdapter.getItem(0, null, null);
				v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = v.getMeasuredHeight();
			}
			if (itemHeight == 0) {
				itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
			}
		}
		return itemHeight;
	}

	@Override
	public void requestLayout() {
		itemHeight = 0;
		super.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			int max = 0;
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			View v = null;
			for (int i = 0; i < getItemsCount(); i++) {
				v = viewAdapter.getItem(i, v, null);
				v.measure(unspecified, unspecified);
				max = Math.max(max, v.getMeasuredWidth());
			}
			max += getPaddingLeft() + getPaddingRight();
			max = Math.max(max, getSuggestedMinimumWidth());
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(max, width) : max;
		}
		int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop()
				+ getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getItemHeight();
		// Top of the centre band, taken from the full view height so the current row sits in the
		// middle.
		int centerTop = (getHeight() - h) / 2;
		int count = getItemsCount();
		if (count > 0 && w > 0) {
			// Rows drawn on each side: with height 400 and rows of 80, 400/80/2 + 2 = 4, so items
			// current-4 to current+4 are drawn; the extra two cover rows partly shown while offset
			// shifts them.
			int half = getHeight() / h / 2 + 2;
			int widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
			int heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				if (i < 0 || i >= count) {
					continue;
				}
				// A single view is rebound, measured and laid out for each row, so getItem must
				// fully refresh any convertView it is given.
				recycled = viewAdapter.getItem(i, recycled, null);
				recycled.measure(widthSpec, heightSpec);
				recycled.layout(0, 0, w, h);
				canvas.save();
				// A positive offset moves every row up: with h 80 and offset 20, the next item
				// starts 60 px below the band top.
				canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * h - offset);
				recycled.draw(canvas);
				canvas.restore();
			}
		}
		// 上下渐隐和中间两条线
		topShadow.setBounds(0, 0, getWidth(), centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, centerTop + h, getWidth(), getHeight());
		bottomShadow.draw(canvas);
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + h, getWidth(), centerTop + h, linePaint);
	}

	/**
	 * 滚动 delta 像素(正为向后面的项), 越过半行时换当前项; 到头不再滚.
	 * 返回是否已顶到头.
	 */
	private boolean doScroll(int delta) {
		int h = getItemHeight();
		int count = getItemsCount();
		int old = currentItem;
		offset += delta;
		// Example with h 80: offset 30 plus delta 20 gives 50, which is past 40, so the next item
		// becomes current and offset becomes -30.
		while (offset > h / 2 && currentItem < count - 1) {
			currentItem++;
			offset -= h;
		}
		while (offset < -h / 2 && currentItem > 0) {
			currentItem--;
			offset += h;
		}
		boolean edge = false;
		// At either end the overshoot is discarded and edge reports it, which lets computeScroll
		// stop a fling there.
		if ((currentItem == 0 && offset < 0) || (currentItem >= count - 1 && offset > 0)) {
			offset = 0;
			edge = true;
		}
		invalidate();
		if (old != currentItem) {
			// Listeners hear once per call, with the starting and final rows, even when several
			// rows were crossed.
			notifyChangingListeners(old, currentItem);
		}
		return edge;
	}

	/** 松手后对齐到最近的一行 */
	private void justify() {
		if (offset != 0) {
			lastScrollerY = 0;
			// Scrolls -offset over 200 ms; e.g. an offset of 30 is run back to 0 through
			// computeScroll's deltas.
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			boolean edge = doScroll(y - lastScrollerY);
			lastScrollerY = y;
			if (edge) {
				scroller.forceFinished(true);
			}
			// A finished run, natural or forced at an edge, ends with justify. justify does
			// nothing once offset is 0, so the frame loop stops.
			if (scroller.isFinished()) {
				justify();
			} else {
				invalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling or snap, and the parent is asked not to intercept the
			// vertical drag.
			scroller.forceFinished(true);
			lastTouchY = y;
			downY = y;
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragged && Math.abs(y - downY) > touchSlop) {
				dragged = true;
			}
			if (dragged) {
				// A finger moving up makes y smaller and the delta positive, which advances to
				// later items.
				doScroll((int) (lastTouchY - y));
				lastTouchY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (dragged && Math.abs(velocity) > minFling) {
				lastScrollerY = 0;
				// Velocity is negated so an upward flick, negative in Y, scrolls forward. The
				// bounds are effectively open because doScroll's edge check ends the fling.
				scroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				invalidate();
			} else if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
				// 点上下的行: 滚到那一行
				int h = getItemHeight();
				// Row relative to the centre band, with height 400, h 80 and band top 160: a tap
				// at y 300 gives floor(1.75) = 1, the next item, and y 100 gives floor(-0.75) =
				// -1.
				int rows = (int) Math.floor((y - (getHeight() - h) / 2f) / h);
				int target = Math.max(0, Math.min(currentItem + rows, getItemsCount() - 1));
				if (target != currentItem) {
					lastScrollerY = 0;
					// The distance covers the rows to the target minus the current offset, so the
					// wheel lands exactly on that row.
					scroller.startScroll(0, 0, 0, (target - currentItem) * h - offset, 300);
					invalidate();
				} else {
					justify();
				}
			} else {
				justify();
			}
			break;
		}
		return true;
	}
}
