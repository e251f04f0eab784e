/*
 * Tests the My Journey hub with its three pager tabs and the booked-orders list, against a fresh
 * stub server per test. book creates orders by seeding cart records and posting the same order/add
 * form the reserve page sends, then returns the stored order. page taps a tab and returns that
 * fragment's view, and list forces a ListView through layout before its rows are read. The shared
 * helpers come from JourneyShoppingCarTest.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.day;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.login;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.next;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.adapter.MyJouneyReserveBooked;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 我的行程（车队、预订车、套餐订单三页），预订车订单列表 */
@RunWith(RobolectricTestRunner.class)
public class MyJourneyActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	// 车加进车队后下单（和预定页一样调 order/add），返回订单
	static JSONObject book(StubServer server, int memberid, String carids) throws Exception {
		// Adds one cart record per comma-separated car id, each dated day(20) with no head car, so
		// "101,102" seeds two.
		for (String carid : carids.split(","))
			server.add("cart", StubServer.obj("memberid", memberid + "", "carid", carid, "usedate", day(20),
					"is_header_car", "0"));
		// Values are URL-encoded as UTF-8 because the form is written as raw bytes; carid keeps
		// the comma list exactly as given.
		String form = "memberid=" + memberid + "&carid=" + carids + "&use_date=" + day(20) + "&use_time=08:00&venue="
				+ URLEncoder.encode("北京饭店大堂东侧门口", "UTF-8") + "&use_selection=" + URLEncoder.encode("8小时120公里", "UTF-8")
				+ "&way_points=" + URLEncoder.encode("新郎家", "UTF-8") + "&car_end=" + URLEncoder.encode("酒店", "UTF-8")
				+ "&about_km=30&emergency_name=" + URLEncoder.encode("张三", "UTF-8") + "&emergency_mobile=13900000000";
		// The request goes straight through HttpURLConnection, so the stub server must answer this
		// host; setDoOutput turns the request into a POST with the form as its body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://v4.api.example/v3/order/add").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		// The "\\A" delimiter makes next() return the whole response body as one token, which is
		// parsed as JSON holding order_sn.
		Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		JSONObject answer = new JSONObject(in.next());
		in.close();
		return server.find("orders", "orderno", answer.getString("order_sn"));
	}

	/**
	 * Uses the same layout step as JourneyShoppingCarTest.rows but starts from any root view,
	 * because fragment pages are not activities.
	 */
	static ListView list(View root, int id) {
		ListView l = (ListView) root.findViewById(id);
		l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 1080, 1920);
		return l;
	}

	@Test
	public void hubShowsIntroThenTabs() {
		// 未登录：介绍和按钮
		ActivityController<MyJourneyActivity> c = Robolectric.buildActivity(MyJourneyActivity.class).setup();
		final MyJourneyActivity a = c.get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_journey_main_price).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_journey_main_dengl_relate).getVisibility());
		a.findViewById(R.id.my_journey_main_zucheliucheng).performClick();
		assertEquals("帮助", text(next(a, JourneZuKeShuoMing.class), R.id.zukeshuoming_name));

		// 登录后回来：三页，第一页是车队
		login(31);
		server.add("cart", StubServer.obj("memberid", "31", "carid", "103", "usedate", day(20), "is_header_car", "0"));
		// Pausing and resuming makes the hub check login again after the preferences changed
		// underneath it.
		c.pause().resume();
		assertEquals(View.GONE, a.findViewById(R.id.my_journey_main_price).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.my_journey_main_dengl_relate).getVisibility());
		assertTrue("fleet listed", Wait.until(5, () -> list(a.getWindow().getDecorView(), R.id.journey_activity_listview).getChildCount() == 1));
		// Car 103 alone totals 600; once its record is flagged as head car the total becomes 700,
		// a 100 head-car fee.
		assertEquals("600", text(a, R.id.journeymotorcadefragment_price));
		assertEquals(View.VISIBLE, a.findViewById(R.id.journeymotorcadefragment_relatview).getVisibility());
		// 选过头车再回来：合计含头车费
		server.update("cart", "memberid", "31", StubServer.obj("is_header_car", "1"));
		c.pause().resume();
		assertTrue("total with the head car", Wait.until(5, () -> "700".equals(text(a, R.id.journeymotorcadefragment_price))));
		assertEquals("包含头车费100元", text(a, R.id.journeymotorcadefragment_hearder));

		// The third tab moves the pager to index 2 and turns its label red.
		a.findViewById(R.id.tv_guid3).performClick();
		Wait.idle(0.5);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpagers)).getCurrentItem());
		assertEquals(Color.RED, ((TextView) a.findViewById(R.id.tv_guid3)).getCurrentTextColor());
	}

	// 我的行程的一页（ViewPager 里的 Fragment）
	static View page(MyJourneyActivity a, int index) {
		// Indexes 0, 1 and 2 map to the three tab labels; the short idle lets the pager settle
		// before the fragment's view is read.
		a.findViewById(new int[] { R.id.tv_guid1, R.id.tv_guid2, R.id.tv_guid3 }[index]).performClick();
		Wait.idle(0.3);
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpagers);
		// Relies on the adapter's getItem returning the fragment attached to the pager; a detached
		// fragment would return a null view here.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	@Test
	public void listsBookedOrders() throws Exception {
		// 没有订单：提示和“关于租客说明”
		login(33);
		// Member 33 has no orders, so the booked page must show the empty layout and the note.
		final View empty = page(Robolectric.buildActivity(MyJourneyActivity.class).setup().get(), 1);
		assertTrue(Wait.until(5,
				() -> empty.findViewById(R.id.my_journey_main_dengl_linearlayout).getVisibility() == View.VISIBLE));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.my_views_listview_foursts).getVisibility());

		login(32);
		JSONObject first = book(server, 32, "101,102");
		JSONObject second = book(server, 32, "103");
		// The second order is given status 2 before the page loads.
		second.put("status", "2");
		MyJourneyActivity a = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
		final View page = page(a, 1);
		// 表头一行 + 两个订单 + 说明 + 加载更多
		assertTrue("orders listed", Wait.until(5, () -> list(page, R.id.journeyreserve_activity_listview).getChildCount() == 5));
		ListView l = list(page, R.id.journeyreserve_activity_listview);
		// Row 1 must read "查看详情", and row 2 must be the first order: 2 cars, 1800元, waiting for
		// the deposit.
		assertEquals("查看详情", ((TextView) l.getChildAt(1).findViewById(R.id.journeyreservefragment_listview_tv_type)).getText());
		View row = l.getChildAt(2);
		assertEquals("订  单  号：" + first.optString("orderno"),
				((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_ddh)).getText());
		assertEquals("2台", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_counts)).getText());
		assertEquals("1800元", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_price)).getText());
		assertEquals("等待租客支付订金", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_type)).getText());

		// Tapping the order row opens JourneyParticulars with that order as the serializable
		// "book" extra.
		l.performItemClick(row, 2, 2);
		JourneyParticulars detail = next(a, JourneyParticulars.class);
		assertEquals(first.optString("orderno"), ((MyJouneyReserveBooked) detail.getIntent().getExtras()
				.getSerializable("book")).getOrderno());
	}
}
