/*
 * Drives WheelView_City under Robolectric. A tap one row below the middle, with the main looper
 * idled and computeScroll pumped by hand, must move the current item from 0 to 1 and report
 * exactly one 0→1 change to the listener. Then, with item 4 selected, swapping in a two-item
 * adapter must leave the current item at 1, the last index of the new data.
 */
package com.jaltalix.hunchelaila.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaltalix.hunchelaila.widget.OnWheelChangedListener;
import com.jaltalix.hunchelaila.widget.WheelView_City;
import com.jaltalix.hunchelaila.widget.adapters.ArrayWheelAdapter;

/** 滚轮：点下一行选中它并通知监听；换成更短的数据时当前项留在范围内 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	@Test
	public void tappingTheNextRowSelectsItAndTellsTheListener() {
		WheelView_City wheel = new WheelView_City(RuntimeEnvironment.getApplication());
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(),
				new String[] { "北京", "上海", "广东", "浙江", "江苏" }));
		final ArrayList<int[]> changes = new ArrayList<int[]>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView_City w, int oldValue, int newValue) {
				changes.add(new int[] { oldValue, newValue });
			}
		});
		wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
		// With five visible items each row takes about a fifth of the height, so this point is one
		// row below the centre row, where item 1 sits while item 0 is current.
		float y = wheel.getHeight() / 2f + wheel.getHeight() / 5f;
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y, 0));
		// Ten rounds of 100 ms let the scroll started by the tap run out before the asserts;
		// computeScroll is called here because the view is never drawn.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			wheel.computeScroll();
		}
		assertEquals(1, wheel.getCurrentItem());
		assertEquals(1, changes.size());
		assertEquals(0, changes.get(0)[0]);
		assertEquals(1, changes.get(0)[1]);

		// Index 4 lies outside the two-item data set next, so the assert expects the wheel to pull
		// it back to 1.
		wheel.setCurrentItem(4);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(), new String[] { "成都", "绵阳" }));
		assertEquals(1, wheel.getCurrentItem());
	}
}
