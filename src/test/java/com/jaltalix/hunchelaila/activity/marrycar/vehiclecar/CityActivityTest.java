/*
 * Drives the city picker the way a user reaches it: the title city on RobSingleActivity is
 * clicked, the started intent is replayed into CityActivity, and each test waits for the list
 * adapter before reading rows. A pick is checked through the city stored under map_city in the
 * map_xy preferences, so the picker and the pages that open it share that value. The tests cover
 * whole-name search, the hot-city grid in row 0, and the letter sidebar jumping to a section.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.robsingle.RobSingleActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 选择城市：热门城市、按字母分组的列表、搜索、右边字母条 */
@RunWith(RobolectricTestRunner.class)
public class CityActivityTest {

	@Before
	public void setUp() {
		// Started before each test so the city request has a server to answer it; the instance is
		// not kept because these tests seed no data.
		StubServer.start();
	}

	// 从抢单大厅点标题上的城市进来
	private CityActivity open() {
		RobSingleActivity hall = Robolectric.buildActivity(RobSingleActivity.class).setup().get();
		hall.findViewById(R.id.robsingleactivity_activity_maptitle_csname).performClick();
		Intent next = shadowOf(hall).getNextStartedActivity();
		// Fails early if the title click opened some other screen, before the intent is reused
		// below.
		assertEquals(CityActivity.class.getName(), next.getComponent().getClassName());
		final CityActivity city = Robolectric.buildActivity(CityActivity.class, next).setup().get();
		// The list gets its adapter only after the cities load, so the test polls instead of
		// reading it at once.
		assertTrue("cities loaded", Wait.until(5, () -> list(city).getAdapter() != null));
		return city;
	}

	private static ListView list(CityActivity a) {
		return (ListView) a.findViewById(R.id.marry_car_city_listview);
	}

	// 第 row 行的城市名
	private static String name(CityActivity a, int row) {
		ListAdapter ad = list(a).getAdapter();
		// Builds the row view from the adapter instead of reading a laid-out child, so rows that
		// are off screen can be read too.
		return ((TextView) ad.getView(row, null, list(a)).findViewById(R.id.name)).getText().toString();
	}

	private static String mapCity() {
		// An empty string when nothing was picked, so a failed pick shows up as a mismatch instead
		// of a null.
		return RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE)
				.getString("map_city", "");
	}

	@Test
	public void searchAndPickCity() {
		CityActivity a = open();
		EditText et = (EditText) a.findViewById(R.id.et);
		et.setText("成"); // 只认整名
		assertEquals(0, list(a).getAdapter().getCount());
		et.setText("成都");
		assertEquals(1, list(a).getAdapter().getCount());
		assertEquals("成都", name(a, 0));
		// Clicking the only row must both store the city and close the page.
		list(a).performItemClick(null, 0, 0);
		assertEquals("成都", mapCity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void hotCityGridPicksCity() {
		CityActivity a = open();
		ListView lv = list(a);
		View gridRow = lv.getAdapter().getView(0, null, lv);
		// Row 0 of the list is the hot-city row, which holds its own grid.
		android.widget.GridView grid = (android.widget.GridView) gridRow.findViewById(R.id.marry_car_city_listview_item_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		// Grid position 2 is expected to be 上海.
		grid.performItemClick(null, 2, 2);
		assertEquals("上海", mapCity());
	}

	// 最后一个城市要显示，字母条要跳到该字母的第一行
	@Test
	public void lastCityShownAndLettersJumpToTheirSection() {
		CityActivity a = open();
		ListView lv = list(a);
		int rows = lv.getAdapter().getCount();
		assertEquals(15, rows); // 热门城市一行 + 14 个城市
		assertEquals("郑州", name(a, rows - 1));
		((EditText) a.findViewById(R.id.et)).setText("S");
		assertEquals(4, lv.getAdapter().getCount()); // 三个 S 城市都在
		// Row 0 is still the hot-city header, so index 3 is the third S city, the last in the
		// section.
		assertEquals("苏州", name(a, 3));
		((EditText) a.findViewById(R.id.et)).setText("");

		View bar = a.findViewById(R.id.sidrbar);
		// Letter slots are equal in height; the centre of zero-based slot 18 of 26 lies at 18.5/26
		// of the bar height.
		float y = (18.5f / 26) * bar.getHeight(); // 第 19 个字母 S
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		// The selection is read only after a short idle, so the touch handling has run.
		Wait.idle(0.3);
		// The first S city in the full list is 上海, so the jump lands on the section's first row.
		assertEquals("上海", name(a, lv.getSelectedItemPosition()));
	}
}
