/*
 * A ListView whose rows slide left to reveal content laid out past the row's right edge.
 * dispatchTouchEvent records where each gesture starts and which row it hit. If a row is open, it
 * closes that row and swallows the gesture, unless the touch lands on the row's revealed part.
 * judgeDirection decides once per gesture whether the drag is horizontal. onInterceptTouchEvent
 * then takes the gesture, and onTouchEvent scrolls the row and animates it open or closed on
 * release. mOpenRow is the only open row, and data changes close it at once.
 */
package com.jaltalix.hunchelaila.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可左滑的 ListView: 每行是一个横向布局, 左边部分占满整行, 右边部分(宽 getRightViewWidth())排在屏幕外;
 * 向左滑动一行把整行滚过去露出右边部分, 向右滑或点别处收回. 同时只开一行.
 */
public class SwipeListView extends ListView {

	// 右边部分的默认宽度
	private int mRightViewWidth;
	/**
	 * Movement within this slop never settles the drag direction.
	 */
	private int mTouchSlop;
	private float mDownX, mDownY;
	// null: 还没判断方向; TRUE: 横向滑动中; FALSE: 纵向
	private Boolean mIsHorizontal;
	// 当前按住的行
	private View mTouchRow;
	// 已打开的行
	private View mOpenRow;
	// 按下时收回了打开的行, 本次手势不再往下传
	private boolean mSwallow;
	// 横滑开始时已给列表发过取消
	private boolean mCancelSent;
	private ListAdapter mAdapter;

	/**
	 * Row views are recycled, so an open row must be reset when the data changes, or the scroll
	 * offset would show on another item.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			closeNow();
		}

		@Override
		public void onInvalidated() {
			closeNow();
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The fallback reveal width is 80 dp, which is 240 px at density 3.
		mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 右边部分的宽度(像素), 适配器按它设置右边部分的宽 */
	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is removed from the old adapter so its changes no longer close rows here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		closeNow();
		mAdapter = adapter;
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
	}

	/** 数据变了: 打开的行立即收回 */
	private void closeNow() {
		if (mOpenRow != null) {
			mOpenRow.scrollTo(0, 0);
			mOpenRow = null;
		}
	}

	/** 一行能滑开的宽度: 排在行宽之外的部分 */
	private int getRightWidth(View row) {
		// right is the furthest child right edge. For a 1080 px row whose children end at 1080 and
		// 1320, the reveal width is 240. With no overflow, or when the row is not a ViewGroup, the
		// width falls back to mRightViewWidth.
		int right = 0;
		if (row instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) row;
			for (int i = 0; i < group.getChildCount(); i++) {
				right = Math.max(right, group.getChildAt(i).getRight());
			}
		}
		int width = right - row.getWidth();
		return width > 0 ? width : mRightViewWidth;
	}

	private void smoothScrollRow(View row, int x) {
		// This animates the row's scrollX over 200 ms.
		ObjectAnimator.ofInt(row, "scrollX", x).setDuration(200).start();
	}

	private void openRow(View row) {
		smoothScrollRow(row, getRightWidth(row));
		mOpenRow = row;
	}

	private void closeRow(View row) {
		smoothScrollRow(row, 0);
		// mOpenRow is cleared only when it is this row, so closing a different row leaves it
		// alone.
		if (mOpenRow == row) {
			mOpenRow = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mSwallow = false;
			mCancelSent = false;
			mIsHorizontal = null;
			mDownX = ev.getX();
			mDownY = ev.getY();
			// The adapter position is turned into a child index by subtracting the first visible
			// position.
			int position = pointToPosition((int) mDownX, (int) mDownY);
			mTouchRow = position == INVALID_POSITION ? null
					: getChildAt(position - getFirstVisiblePosition());
			if (mOpenRow != null) {
				// 按在打开行的右边部分上: 照常传给它(删除等按钮); 否则先收回
				boolean onRight = mTouchRow == mOpenRow
						&& mDownX >= mOpenRow.getWidth() - mOpenRow.getScrollX();
				// In row terms, the revealed part starts at width − scrollX. A 1080 px row
				// scrolled 240 passes through touches at x ≥ 840.
				if (!onRight) {
					closeRow(mOpenRow);
					// Returning true on the down event keeps the rest of the gesture here. The
					// later events are then dropped by the mSwallow branch, so the tap that closes
					// a row does nothing else.
					mSwallow = true;
					return true;
				}
			}
		} else if (mSwallow) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 按移动方向判定是横滑还是竖滑 */
	private void judgeDirection(MotionEvent ev) {
		// The direction is decided only once per gesture, and only when a row was hit.
		if (mIsHorizontal != null || mTouchRow == null) {
			return;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// With dx = −30, dy = 8 and a slop of 16, the drag is horizontal.
		if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
			mIsHorizontal = Math.abs(dx) > Math.abs(dy);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			judgeDirection(ev);
			// Intercepting takes the gesture from the row's children, so later moves arrive in
			// onTouchEvent.
			if (Boolean.TRUE.equals(mIsHorizontal)) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 取消列表自己的按下状态, 本次手势不再当作点击 */
	private void cancelListTouch(MotionEvent ev) {
		// The list receives one cancel per gesture. It clears the list's pressed state so the drag
		// does not count as an item click. super is called to avoid this class's own onTouchEvent.
		if (!mCancelSent) {
			mCancelSent = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			judgeDirection(ev);
			if (Boolean.TRUE.equals(mIsHorizontal)) {
				cancelListTouch(ev);
				// Dragging the row that is already open starts from its open offset. With a reveal
				// of 240 and a drag 100 px right, x = 140.
				int base = mTouchRow == mOpenRow ? getRightWidth(mTouchRow) : 0;
				int x = (int) (base + mDownX - ev.getX());
				// The offset is clamped between closed (0) and fully revealed.
				x = Math.max(0, Math.min(x, getRightWidth(mTouchRow)));
				mTouchRow.scrollTo(x, 0);
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (Boolean.TRUE.equals(mIsHorizontal)) {
				cancelListTouch(ev);
				// The direction is reset, so further events go to the list's normal handling.
				mIsHorizontal = null;
				// On release, more than half revealed opens the row: 140 > 120 opens it, and
				// anything else closes it.
				if (mTouchRow.getScrollX() > getRightWidth(mTouchRow) / 2) {
					openRow(mTouchRow);
				} else {
					closeRow(mTouchRow);
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
