/*
 * Extends ListView with a pull-down header and a load-more footer. At the top of the list, touch
 * moves grow or shrink the header by a damped amount. Releasing past mHeaderHeight enters the
 * refreshing state and calls onRefresh; otherwise the header collapses. The footer calls
 * onLoadMore when tapped or when scrolling stops with the last row visible. mPullRefreshing and
 * mPullLoading block repeat calls until stopRefresh or stopLoadMore, and the listener must be set
 * before either gesture can fire.
 */
package com.jaltalix.hunchelaila.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 第 0 行是刷新头（不可点），所以调用方的数据下标是 position-1。
 * 在顶部下拉超过刷新头的高度后松手调用 onRefresh；点“查看更多”或滑到底部调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger movement is divided by 1.8, so a 90 px drag grows the header by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;// 下拉阻尼

	/**
	 * -1 marks that no gesture is being tracked; onTouchEvent seeds it from the first event it
	 * sees if no down event arrived.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 刷新头
	private LinearLayout mHeaderView;
	private LinearLayout xlistview_header_content;// 高度随下拉变化
	private TextView xlistview_header_hint_textview;
	private int mHeaderHeight;// 超过这个高度松手就刷新
	private boolean mEnablePullRefresh = false;
	private boolean mPullRefreshing = false;

	// 加载更多
	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		mHeaderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		xlistview_header_content = (LinearLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		xlistview_header_hint_textview = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		// This is 60 dp in pixels, so at density 3 it is 180 px.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header is added as a non-selectable row with no data, so it always takes position 0
		// and shifts adapter rows down by one.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 加载更多放在最后，只加一次
		if (!mIsFooterReady) {
			// The footer is attached before super.setAdapter so that the list's wrapped adapter
			// includes it, and the flag stops a later setAdapter call from adding it again.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Disabling collapses a visible header at once, even one held open by a refresh in
			// progress, while mPullRefreshing keeps its value.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Re-enabling clears any pending load state, so the next tap or scroll to the bottom
			// can load again.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		}
	}

	// 刷新完成
	public void stopRefresh() {
		// This does nothing unless a refresh is in progress, so calling it without one leaves the
		// header unchanged.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
			xlistview_header_hint_textview.setText("下拉刷新");
		}
	}

	// 加载完成
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getHeaderHeight() {
		return xlistview_header_content.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_header_content.getLayoutParams();
		// Negative heights are clamped to 0, so pushing up past the top simply closes the header.
		lp.height = height < 0 ? 0 : height;
		xlistview_header_content.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the damped delta to the current height, so a negative delta from dragging up
		// shrinks the header.
		setHeaderHeight((int) delta + getHeaderHeight());
		// While a refresh is running, the hint keeps its refreshing text.
		if (!mPullRefreshing) {
			if (getHeaderHeight() > mHeaderHeight) {
				xlistview_header_hint_textview.setText("松开刷新数据");
			} else {
				xlistview_header_hint_textview.setText("下拉刷新");
			}
		}
		// Keeps the list scrolled to the top row so that the growing header stays in view.
		setSelection(0);
	}

	private void startLoadMore() {
		// Calls are ignored while a load is in progress, so a tap and a stopped scroll arriving
		// together start only one load.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		mListViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the down event was not delivered here, the first event that arrives seeds the start
		// position.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is resized only at the top of the list, and only if it is already open or
			// the finger moves down, so ordinary upward scrolling passes through.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// 松手
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
				// With a 180 px threshold, releasing at 200 px starts a refresh and snaps the
				// header to 180 px, while releasing at 150 px collapses it to 0.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					xlistview_header_hint_textview.setText("正在刷新...");
					mListViewListener.onRefresh();
				} else if (!mPullRefreshing) {
					// While a refresh is running, releasing leaves the header as it is.
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Every event is still passed to ListView, which does its own scrolling as well.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so the last visible index equals
			// getCount() - 1 when the footer row is on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * This is called from the touch handler once a release passes the threshold; call
		 * stopRefresh when the data has arrived.
		 */
		public void onRefresh();

		public void onLoadMore();
	}
}
