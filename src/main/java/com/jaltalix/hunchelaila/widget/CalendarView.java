/*
 * Month grid: row 0 holds weekday titles, and up to six week rows hold the days, each toggled by
 * tapping. A day counts as chosen if its date string is in mSettingData. Under a non-default
 * StateCheck, a clickable weekend or workday not listed in mExcludedData is also chosen. setGroup
 * points every calendar in a group at the first one's two lists, and refreshGroup redraws the
 * group after each change. Dates are compared as CustomDate.toString() strings.
 */
package com.jaltalix.hunchelaila.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 一个月的日历：第一行是星期，下面6行是日期。点一天选中或取消，选中的日期（yyyy-MM-dd）用 getSettingData() 取。
 * 同一组（CalendarViewBuilder 建的、放在同一个 ViewPager 里的）日历共用一份选中日期。
 */
public class CalendarView extends View {

	/** 批量选择：默认（只按点选），周末不出租，工作日不出租 */
	public enum StateCheck {
		/**
		 * week_no_work auto-chooses days whose weekday number is 1 or 7, the first and last
		 * columns; workday_no_work chooses the rest; default_work chooses none.
		 */
		default_work, week_no_work, workday_no_work
	}

	public interface CallBack {
		/** 量出的格子宽度 */
		void onMesureCellHeight(int cellSpace);

		/** 点了某一天 */
		void clickDate(CustomDate date);

		/** 显示的月份变了 */
		void changeDate(CustomDate date);
	}

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 7; // 星期一行 + 6周
	/**
	 * The order must match getWeekDayFromDate's numbering, since firstOffset places day 1 in
	 * column weekday-1.
	 */
	private static final String[] WEEK_TITLE = { "日", "一", "二", "三", "四", "五", "六" };

	private CustomDate mShowDate; // 显示的月份（1号）
	private CallBack mCallBack;
	/**
	 * Null when standalone; getSettingData treats the array's last calendar specially.
	 */
	private CalendarView[] mGroup; // 同一组的日历
	private ArrayList<String> mSettingData = new ArrayList<String>(); // 选中的日期，同组共用
	private ArrayList<String> mExcludedData = new ArrayList<String>(); // 批量选择里取消的日期，同组共用
	private boolean clickOnlyDay; // 只能选一天
	private boolean boolbkd; // 今天以前的日期不可点
	private StateCheck mStateCheck = StateCheck.default_work;
	private Paint mTextPaint;
	private Paint mCirclePaint;
	private float mCellWidth;
	private float mCellHeight;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public CalendarView(Context context, CustomDate showDate, CallBack callBack) {
		super(context);
		mShowDate = showDate;
		mCallBack = callBack;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setColor(Color.parseColor("#FF7043"));
	}

	/** 同一组的日历共用第一个的选中日期 */
	public void setGroup(CalendarView[] group) {
		mGroup = group;
		// Lists this view held before the call are no longer used; group[0] keeps its own.
		mSettingData = group[0].mSettingData;
		mExcludedData = group[0].mExcludedData;
	}

	public void setClickOnlyDay(boolean clickOnlyDay) {
		this.clickOnlyDay = clickOnlyDay;
	}

	public void setBoolbkd(boolean boolbkd) {
		this.boolbkd = boolbkd;
		invalidate();
	}

	public void setmStateCheck(StateCheck stateCheck) {
		mStateCheck = stateCheck;
		invalidate();
	}

	/** 选中一天（yyyy-MM-dd），替换原来的选择 */
	public void setSettingData(String date) {
		// mExcludedData is left as is, so rule-chosen days removed earlier stay removed.
		mSettingData.clear();
		mSettingData.add(date);
		refreshGroup();
	}

	/** 选中这些日期（yyyy-MM-dd），替换原来的选择 */
	public void setSettingData(ArrayList<String> dates) {
		// Copied first so that passing mSettingData itself is not emptied by clear before addAll.
		ArrayList<String> list = new ArrayList<String>(dates);
		mSettingData.clear();
		mSettingData.addAll(list);
		refreshGroup();
	}

	/**
	 * 本月选中的日期（含批量选择的），按日期排序。组里最后一个月还带上更晚的已选日期，
	 * 所以把一组的结果接起来就是全部（早于第一个月的过去日期除外）。
	 */
	public ArrayList<String> getSettingData() {
		// TreeSet sorts the strings and merges days that are both listed and rule-chosen.
		TreeSet<String> set = new TreeSet<String>();
		int days = DateUtil.getMonthDays(mShowDate.year, mShowDate.month);
		for (int day = 1; day <= days; day++) {
			if (isChosen(day)) {
				set.add(dateOf(day).toString());
			}
		}
		// A standalone calendar, or the last in its group, also adds listed dates after its final
		// day; e.g. the last of a January-to-March group reports April picks.
		if (mGroup == null || mGroup[mGroup.length - 1] == this) {
			String last = dateOf(days).toString();
			for (String s : mSettingData) {
				if (s.compareTo(last) > 0) {
					set.add(s);
				}
			}
		}
		return new ArrayList<String>(set);
	}

	/** 通知回调显示的是这个月 */
	public void notifyChangeDate() {
		mCallBack.changeDate(mShowDate);
	}

	private CustomDate dateOf(int day) {
		return new CustomDate(mShowDate.year, mShowDate.month, day);
	}

	/** 本月1号前空几格 */
	private int firstOffset() {
		// Weekday number 1 to 7 becomes 0 to 6 blank cells before day 1.
		return DateUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month, 1) - 1;
	}

	private boolean isPast(int day) {
		return dateOf(day).toString().compareTo(new CustomDate().toString()) < 0;
	}

	private boolean isClickable(int day) {
		return !(boolbkd && isPast(day));
	}

	private boolean isChosen(int day) {
		// Listed dates count even when not clickable; the weekday rule only applies to clickable
		// days that are not excluded.
		if (mSettingData.contains(dateOf(day).toString())) {
			return true;
		}
		if (mStateCheck == StateCheck.default_work || !isClickable(day) || mExcludedData.contains(dateOf(day).toString())) {
			return false;
		}
		int week = DateUtil.getWeekDayFromDate(mShowDate.year, mShowDate.month, day);
		boolean weekend = week == 1 || week == 7;
		return mStateCheck == StateCheck.week_no_work ? weekend : !weekend;
	}

	private void refreshGroup() {
		if (mGroup == null) {
			invalidate();
			return;
		}
		for (int i = 0; i < mGroup.length; i++) {
			mGroup[i].invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// 格子高度取宽度的 6/7
			height = width * 6 / 7;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellWidth = w / (float) TOTAL_COL;
		mCellHeight = h / (float) TOTAL_ROW;
		// Text size is 40% of the smaller cell side; the callback receives the cell width
		// truncated to int.
		mTextPaint.setTextSize(Math.min(mCellWidth, mCellHeight) / 2.5f);
		mCallBack.onMesureCellHeight((int) mCellWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		// 星期
		mTextPaint.setColor(Color.parseColor("#999999"));
		for (int i = 0; i < TOTAL_COL; i++) {
			canvas.drawText(WEEK_TITLE[i], mCellWidth * (i + 0.5f), mCellHeight / 2 - textOffset, mTextPaint);
		}
		// 日期
		String today = new CustomDate().toString();
		int offset = firstOffset();
		int days = DateUtil.getMonthDays(mShowDate.year, mShowDate.month);
		for (int day = 1; day <= days; day++) {
			// Example: a month starting on weekday 4 has offset 3. Day 1 is index 3, column 3,
			// drawn at 1.5 cell heights; day 31 is index 33, column 5, in the fifth week row.
			int index = offset + day - 1;
			float cx = mCellWidth * (index % TOTAL_COL + 0.5f);
			float cy = mCellHeight * (index / TOTAL_COL + 1.5f);
			// Colour priority is chosen, then unclickable, then today, then normal.
			if (isChosen(day)) {
				canvas.drawCircle(cx, cy, Math.min(mCellWidth, mCellHeight) * 0.4f, mCirclePaint);
				mTextPaint.setColor(Color.WHITE);
			} else if (!isClickable(day)) {
				mTextPaint.setColor(Color.parseColor("#CCCCCC"));
			} else if (dateOf(day).toString().equals(today)) {
				mTextPaint.setColor(Color.parseColor("#E53935"));
			} else {
				mTextPaint.setColor(Color.parseColor("#333333"));
			}
			canvas.drawText(String.valueOf(day), cx, cy - textOffset, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap counts only if the finger moved less than touchSlop on both axes, and the cell
			// is taken from the down position.
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
				int col = (int) (mDownX / mCellWidth);
				int row = (int) (mDownY / mCellHeight);
				// Row 0 is the title row; col < 7 rejects x at the right edge, where the division
				// gives 7.
				if (row >= 1 && col < TOTAL_COL) {
					clickCell(col, row - 1);
				}
			}
			break;
		}
		return true;
	}

	/** 点了第row周第col列 */
	private void clickCell(int col, int row) {
		// Example with offset 3: row 0, column 3 is day 1, while column 0 gives -2 and is ignored,
		// as are cells past the month end.
		int day = row * TOTAL_COL + col - firstOffset() + 1;
		if (day < 1 || day > DateUtil.getMonthDays(mShowDate.year, mShowDate.month) || !isClickable(day)) {
			return;
		}
		String date = dateOf(day).toString();
		// Single-day mode replaces the whole selection and leaves exclusions alone.
		if (clickOnlyDay) {
			mSettingData.clear();
			mSettingData.add(date);
		} else if (isChosen(day)) {
			mSettingData.remove(date);
			// If the day is still chosen after removal, the rule picked it, so it is recorded as
			// excluded; e.g. a Saturday under week_no_work.
			if (isChosen(day)) {
				mExcludedData.add(date);
			}
		} else {
			mSettingData.add(date);
			mExcludedData.remove(date);
		}
		refreshGroup();
		mCallBack.clickDate(dateOf(day));
	}
}
