/*
 * Exercises the order-management hub: the unread badges on its tabs, and the paging, refresh and
 * empty states of the pending, in-progress, finished and cancelled lists. Each test seeds orders
 * on a fresh StubServer through order() and logs a member in. It then drives YeelDingDanGuanLi
 * through an ActivityController, so the hub can be paused and resumed like a real return from a
 * detail page. The private helpers act as the user: loadMore taps the last row, pull drags the
 * list down, and openAndComeBack opens an order and cycles the lifecycle. distinct and badge read
 * back what the screen shows.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.click;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.list;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.login;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.order;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 订单管理和未读角标，四个订单列表 */
@RunWith(RobolectricTestRunner.class)
public class YeelDingDanGuanLiTest {

	/**
	 * Restarted in setUp before every test, so each test sees only the orders it seeds.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Login comes first because the hub reads the logged-in member during setup, so a test that
	 * switches member builds a new hub.
	 */
	private ActivityController<YeelDingDanGuanLi> hub(int memberid) {
		login(memberid);
		return Robolectric.buildActivity(YeelDingDanGuanLi.class).setup();
	}

	/** 点“查看更多” */
	private void loadMore(ListView l) {
		ListAdapter a = l.getAdapter();
		// Renders the last adapter position, the "查看更多" row, with no recycled view and clicks it
		// directly.
		a.getView(a.getCount() - 1, null, l).performClick();
	}

	/** 从顶部往下拉再松手 */
	private void pull(ListView l) {
		// All three events share the down time t, so the list treats them as one gesture: the
		// finger goes from y=10 to y=400, a 390-pixel drag, then lifts.
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** 列表里的订单 id 各不相同 */
	private int distinct(ListView l) {
		Set<String> ids = new HashSet<String>();
		// Positions 0 and count-1 are skipped as the header and the "查看更多" row. With 10 orders the
		// adapter has 12 positions, and positions 1 to 10 are read, so a set smaller than the row
		// count means a row was added twice.
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++)
			ids.add(((YeelCarAdvocatePending) l.getAdapter().getItem(i)).getId());
		return ids.size();
	}

	/** 打开一个订单再回来：订单管理页 pause 后 resume */
	private void openAndComeBack(ActivityController<YeelDingDanGuanLi> c, ListView l) {
		click(c.get(), l, 0);
		// Going through stop and restart, not only pause and resume, mirrors leaving for the
		// detail page and coming back.
		c.pause().stop().restart().start().resume();
	}

	private String badge(Activity a, int id) {
		// A hidden badge reads as "", so a tab with no unread orders compares equal to the empty
		// string whatever text the view still holds.
		return a.findViewById(id).getVisibility() == View.VISIBLE ? text(a, id) : "";
	}

	@Test
	public void hubFromHomeShowsUnreadBadges() {
		// Two unread status-100 orders, one status-200 order, and a status-500 order whose is_read
		// flag is set to 1 on the server before anything loads.
		order(server, 906, 100, 0, 0);
		order(server, 906, 100, 0, 0);
		order(server, 906, 200, 0, 0);
		server.update("team_orders", "id", order(server, 906, 500, 0, 0), StubServer.obj("is_read", 1));
		login(906);
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		final GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		// 首页的入口在轮播图到了以后才能点
		assertTrue(Wait.until(5, () -> ((ViewPager) home.findViewById(R.id.vp)).getAdapter() != null));
		// Clicks grid cell 0 and reuses the intent the home page started, so the hub gets the same
		// extras the real entry passes.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent i = shadowOf(home).getNextStartedActivity();
		ActivityController<YeelDingDanGuanLi> c = Robolectric.buildActivity(YeelDingDanGuanLi.class, i).setup();
		YeelDingDanGuanLi hub = c.get();
		// Waits until the counts arrive, with 2 for the two unread status-100 orders, so the other
		// badges are not read before loading.
		assertTrue(Wait.until(5, () -> "2".equals(badge(hub, R.id.main_tab_unread_tv_main_dcl))));
		assertEquals("1", badge(hub, R.id.main_tab_unread_tv_process));
		assertEquals("", badge(hub, R.id.main_tab_unread_tv_finsh));
		// 看过一个待处理订单，回来少一个
		openAndComeBack(c, list(hub, R.id.yeelpending_fragment_listview, 2));
		// Opening one of the two pending orders must mark it read, so the badge drops from 2 to 1
		// after returning.
		assertTrue(Wait.until(5, () -> "1".equals(badge(hub, R.id.main_tab_unread_tv_main_dcl))));

		// 登录过期：提示
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putString("access_token", "old").commit();
		// With the stored token replaced by "old", the reload on resume must end in the expiry
		// toast.
		c.pause().resume();
		assertTrue(Wait.until(5, () -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void pendingListPagesAndRefreshes() {
		// Eleven orders are one more than the first page of 10, so the 11th only shows after
		// "查看更多".
		for (int i = 0; i < 11; i++)
			order(server, 911, 100, 0, 0);
		ActivityController<YeelDingDanGuanLi> c = hub(911);
		ListView l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		loadMore(l);
		list(c.get(), R.id.yeelpending_fragment_listview, 11);
		// 回到页签不重复添加
		openAndComeBack(c, l);
		// After returning, the list must show the first page again, 10 rows with no id repeated,
		// not the 11 rows loaded before plus copies.
		l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		assertEquals(10, distinct(l));

		int id = order(server, 911, 100, 0, 0);
		pull(l);
		l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		// The refresh must put the order added last at position 1, right after the header.
		assertEquals(id + "", ((YeelCarAdvocatePending) l.getAdapter().getItem(1)).getId());
	}

	@Test
	public void inProgressListAndItsEmptyState() {
		// Member 912 has no orders, so the in-progress tab must show its empty text.
		ActivityController<YeelDingDanGuanLi> c = hub(912);
		c.get().findViewById(R.id.yeel_radio_jxz).performClick();
		list(c.get(), R.id.yeeljxz_fragment_listview, 0);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.yeeljxzfragment_tv).getVisibility());
		assertEquals("暂无进行中的订单", text(c.get(), R.id.yeeljxzfragment_tv));

		order(server, 913, 100, 0, 0);
		order(server, 913, 500, 0, 0);
		// A new hub is built for the new member, and only the status-500 order belongs on the
		// in-progress tab, which also hides the empty text.
		c = hub(913);
		c.get().findViewById(R.id.yeel_radio_jxz).performClick();
		ListView l = list(c.get(), R.id.yeeljxz_fragment_listview, 1);
		assertEquals(500, ((YeelCarAdvocatePending) l.getAdapter().getItem(1)).getStatus());
		assertEquals(View.GONE, c.get().findViewById(R.id.yeeljxzfragment_tv).getVisibility());
	}

	@Test
	public void finishedList() {
		order(server, 914, 900, 0, 0);
		order(server, 914, 901, 0, 0);
		ActivityController<YeelDingDanGuanLi> c = hub(914);
		c.get().findViewById(R.id.yeel_radio_ywc).performClick();
		// Of the status-900 and status-901 orders, only the 900 one is listed here.
		ListView l = list(c.get(), R.id.yeelaccomplish_fragment_listview, 1);
		assertEquals("已完成", text(c.get(), R.id.yeelpending_item_tv_status));
		assertEquals(900, ((YeelCarAdvocatePending) l.getAdapter().getItem(1)).getStatus());
	}

	@Test
	public void cancelledListPagesWithoutDuplicates() {
		for (int i = 0; i < 11; i++)
			order(server, 915, 901, 0, 0);
		ActivityController<YeelDingDanGuanLi> c = hub(915);
		// None of the seeded orders is pending, so the pending tab shows "暂无订单" before switching
		// to the cancelled tab.
		list(c.get(), R.id.yeelpending_fragment_listview, 0);
		assertEquals("暂无订单", text(c.get(), R.id.yeelpending_framgnet_noContext));
		c.get().findViewById(R.id.yeel_radio_yqx).performClick();
		// The cancelled tab uses the pending list's view id, so the same paging and no-duplicate
		// checks are repeated on it.
		ListView l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		loadMore(l);
		list(c.get(), R.id.yeelpending_fragment_listview, 11);
		openAndComeBack(c, l);
		l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		assertEquals(10, distinct(l));
		// Waits up to one second for a row to be bound with the cancelled label.
		assertTrue(Wait.until(1, () -> text(c.get(), R.id.yeelpending_item_tv_status).equals("已取消")));
	}
}
