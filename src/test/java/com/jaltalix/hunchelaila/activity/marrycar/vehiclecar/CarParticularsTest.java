/*
 * Drives the car detail screen reached from the favourites list. open logs member 6608 in, picks
 * the only favourite, and waits for the cart store and a short idle. pickDate taps a day on next
 * month's page of the calendar popup by working out its cell position, and cartDates reads the
 * member's cart back from the stub server. The test toggles the favourite, tries a booked day,
 * adds a free one and replaces it after confirmation. It then follows the schedule, location and
 * comments links, checking each started screen's extras and text.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.MyEnshrineActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.CustomDate;
import com.jaltalix.hunchelaila.utils.DateUtil;
import com.jaltalix.hunchelaila.widget.CalendarView;
import com.jaltalix.hunchelaila.widget.CustomViewPagerAdapter;

import stubserver.StubServer;
import stubserver.Wait;

/** 车辆详情（从我的收藏进）：收藏、加入车队、档期、位置、评论 */
@RunWith(RobolectricTestRunner.class)
public class CarParticularsTest {

	private static final int MEMBER = 6608;
	/**
	 * Next month from today, so days 10 to 12 of it always lie in the future whenever the test
	 * runs.
	 */
	private static final CustomDate NEXT = CustomDate.modifiMonth(new CustomDate(), 1);

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	private static String day(int d) {
		// Uses CustomDate.toString, the format seeded into the schedule and compared with the
		// cart's usedate values.
		return new CustomDate(NEXT.year, NEXT.month, d).toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	// 收藏里点这辆车
	private CarParticulars open(int carid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", MEMBER).putString("access_token", "token" + MEMBER).commit();
		MyEnshrineActivity fav = Robolectric.buildActivity(MyEnshrineActivity.class).setup().get();
		final ListView lv = (ListView) fav.findViewById(R.id.mycar_activity_listview);
		// Only one favourite is seeded, so a count of 1 means the list has loaded.
		assertTrue("favourites listed", Wait.until(5, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
		lv.performItemClick(null, 0, 0);
		Intent next = shadowOf(fav).getNextStartedActivity();
		final CarParticulars a = Robolectric.buildActivity(CarParticulars.class, next).setup().get();
		// The wait only needs the cart store to exist and the screen to stay open. The extra
		// second lets pending replies land before the first assertions.
		assertTrue("cart count read", Wait.until(5, () -> server.store("cart") != null && !a.isFinishing()));
		Wait.idle(1);
		return a;
	}

	// 弹出的日历里点下个月的第 d 天，再点确定
	private void pickDate(CarParticulars a, int d) {
		a.findViewById(R.id.carparticulars_main_jrcd).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewPager pager = (ViewPager) pop.findViewById(R.id.viewpager);
		@SuppressWarnings("unchecked")
		CalendarView v = ((CustomViewPagerAdapter<CalendarView>) pager.getAdapter()).getAllItems()[1];
		// Measuring and laying out at 700 × 700 gives a seven-column grid of 100 px cells, so the
		// tap points can be computed.
		v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 700, 700);
		// Cells count from the weekday of the 1st. With a weekday value w, day d sits at index w -
		// 1 + d - 1, so for w = 3 and d = 10 the cell is 11.
		int cell = DateUtil.getWeekDayFromDate(NEXT.year, NEXT.month, 1) - 1 + d - 1;
		// The column is cell mod 7 and the row is cell / 7 plus one header row, aiming at each
		// cell's centre. Cell 11 gives x = 450 and y = 250.
		float x = (cell % 7) * 100 + 50, y = (cell / 7 + 1) * 100 + 50;
		long t = SystemClock.uptimeMillis();
		// A down event and an up event 50 ms apart together make the tap.
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		pop.findViewById(R.id.advancedsarch_confirm).performClick();
	}

	private String cartDates() {
		StringBuilder b = new StringBuilder();
		// Only entries whose memberid reads "6608" as a string are taken. Each date is followed by
		// ";", so one entry gives "date;" and none gives "".
		for (JSONObject o : server.store("cart"))
			if (o.optString("memberid").equals("" + MEMBER))
				b.append(o.optString("usedate")).append(";");
		return b.toString();
	}

	@Test
	public void favouriteCartCalendarLocationAndComments() throws Exception {
		JSONObject car = server.add("cars", StubServer.obj("memberid", 2, "name", "奔驰S级", "brand", StubServer.obj("id", 1, "name", "奔驰"),
				"series", StubServer.obj("id", 11, "name", "S级"), "color", "黑色", "number", "京A66666", "type", "轿车",
				"address", "北京市朝阳区建国路", "latitude", 39.9, "longtitude", 116.4, "rent", 1200, "day_rent", 3000,
				"header_price", 200, "basic_time", 4, "basic_miles", 60, "out_time_price", 100, "out_miles_price", 10,
				"registered_year", 2020, "seat", 5, "description", "车况好，内饰干净",
				"pic", new JSONArray().put(StubServer.obj("cg_id", 1, "img_url", "", "type", "1", "pic", "")),
				"schedule", new JSONArray().put(StubServer.obj("invalid_date", day(10), "type", 0))));
		// The only schedule entry marks day 10 of next month, which the date picks below expect to
		// be booked.
		int carid = car.optInt("id");
		server.add("comments", StubServer.obj("carid", carid, "memberid", 3, "realname", "王强", "content", "车很新，司机准时",
				"total_score", 5, "create_time", "2027-01-02"));
		server.add("comments", StubServer.obj("carid", carid, "memberid", 1, "realname", "张伟", "content", "不错",
				"total_score", 4, "create_time", "2027-01-05"));
		server.add("favorites", StubServer.obj("memberid", MEMBER, "carid", carid));
		CarParticulars a = open(carid);
		assertEquals("1200", text(a.getWindow().getDecorView(), R.id.carparticulars_car_price));
		assertEquals("李娜", text(a.getWindow().getDecorView(), R.id.carparticulars_main_tvuser_name));
		assertEquals("张伟", text(a.getWindow().getDecorView(), R.id.carparticulars_yhplx_tvname));
		assertEquals(View.GONE, a.findViewById(R.id.carparticulars_main_number).getVisibility());

		// 收藏、取消收藏
		a.findViewById(R.id.carparticulars_main_shoucang).performClick();
		assertTrue(Wait.until(5, () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
		a.findViewById(R.id.carparticulars_main_shoucang).performClick();
		assertTrue(Wait.until(5, () -> "收藏已取消".equals(ShadowToast.getTextOfLatestToast())));
		// After two clicks, no favourite is stored for the car.
		assertEquals(null, server.find("favorites", "carid", carid));

		// 已预订的日期不能加
		pickDate(a, 10);
		// Day 10 is the booked day in the schedule, so nothing is added.
		assertEquals("选中日期已预订！", ShadowToast.getTextOfLatestToast());
		assertEquals("", cartDates());
		// 空闲的日期加入车队，角标显示车数
		pickDate(a, 11);
		final TextView number = (TextView) a.findViewById(R.id.carparticulars_main_number);
		assertTrue("added", Wait.until(5, () -> number.getVisibility() == View.VISIBLE && "1".equals(number.getText().toString())));
		assertEquals(day(11) + ";", cartDates());
		// 换日期：先确认清空车队，再加
		pickDate(a, 12);
		PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ask.getContentView().findViewById(R.id.popuwindow_confirm).performClick();
		assertTrue("cart flushed and re-added", Wait.until(5, () -> cartDates().equals(day(12) + ";")));

		// 档期、位置、评论
		a.findViewById(R.id.carparticulars_rili).performClick();
		Intent cal = shadowOf(a).getNextStartedActivity();
		// The schedule screen gets the list of booked dates under the key clendar.
		assertEquals(Arrays.asList(day(10)), cal.getStringArrayListExtra("clendar"));
		CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, cal).setup().get();
		assertEquals("已预订（1天）", text(calendar.getWindow().getDecorView(), R.id.calendar_main_tvcount));

		a.findViewById(R.id.carparticulars_main_cardidian).performClick();
		Intent site = shadowOf(a).getNextStartedActivity();
		assertEquals(CarSiteActivity.class.getName(), site.getComponent().getClassName());
		// The x extra carries the car's latitude.
		assertEquals(39.9, site.getDoubleExtra("x", 0), 0.001);
		assertEquals("北京市朝阳区建国路", site.getStringExtra("location"));
		CarSiteActivity map = Robolectric.buildActivity(CarSiteActivity.class, site).setup().get();
		assertEquals("北京市朝阳区建国路", text(map.getWindow().getDecorView(), R.id.carsite_main_address));

		a.findViewById(R.id.carparticulars_yhpl_gdpl).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		final CarCommentActivity comments = Robolectric.buildActivity(CarCommentActivity.class, more).setup().get();
		final TextView count = (TextView) comments.findViewById(R.id.carcomment_main_count);
		// Counts both comments seeded for the car.
		assertTrue("comments listed", Wait.until(5, () -> "用户评论（2）".equals(count.getText().toString())));
	}
}
