/*
 * Opens HomePage directly, with login state written first to the is_login preferences. It then
 * checks the banner pager, the unread-order badge on the first grid entry, and where each grid
 * entry leads. The unread count comes from the team_orders rows that the server holds for the
 * member, and rows with is_read 1 are not counted. A refresh is triggered by sending message 0
 * through HomePage's static handler. One test makes the count endpoint refuse and then registers
 * the home endpoints again.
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
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.community.NewCommunity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelDingDanGuanLi;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.HomeStub;
import stubserver.StubServer;
import stubserver.Wait;

/** 首页：未读订单角标、轮播图、四个入口 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Kept so tests can seed rows and replace endpoints.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	private HomePage open(boolean login, int memberid) {
		// commit writes synchronously, so the activity built next already sees the login state.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", login).putInt("memberid", memberid).commit();
		// 首页是 MainTabActivity 的第一个标签页；Robolectric 的 TabHost 不建标签页里的 Activity，所以直接打开
		return Robolectric.buildActivity(HomePage.class).setup().get();
	}

	private String badge(HomePage home) {
		GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		View row = grid.getAdapter().getView(0, null, grid);
		TextView tv = (TextView) row.findViewById(R.id.homepager_iv);
		// A hidden badge is returned as an empty string, so a logged-out page compares equal to
		// "".
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	private Intent click(HomePage home, int position) {
		GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		// The row view is passed along with the position; the result is null if the click started
		// nothing.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void showsUnreadCountAndBannersAndOpensOrders() {
		server.add("team_orders", StubServer.obj("memberid", 6601, "is_read", 0));
		server.add("team_orders", StubServer.obj("memberid", 6601, "is_read", 0));
		// Two of the three seeded orders are unread, so the badge must read 2.
		server.add("team_orders", StubServer.obj("memberid", 6601, "is_read", 1));
		final HomePage home = open(true, 6601);
		final ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		// Banners and the count both arrive asynchronously; two banners are expected.
		assertTrue("banners shown", Wait.until(5, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2));
		assertTrue("badge shows the unread count", Wait.until(5, () -> "2".equals(badge(home))));
		// 切换标签时 MainTabActivity 发消息 0，角标刷新
		server.add("team_orders", StubServer.obj("memberid", 6601, "is_read", 0));
		// Sent through the static handler without a page reference; with the extra unread row the
		// expected count is 3.
		HomePage.mhandler.sendEmptyMessage(0);
		assertTrue("badge refreshed", Wait.until(5, () -> "3".equals(badge(home))));
		assertEquals("婚车来啦车主", ((TextView) home.findViewById(R.id.titlebar_tv_middle)).getText().toString());
		assertEquals(YeelDingDanGuanLi.class.getName(), click(home, 0).getComponent().getClassName());
	}

	@Test
	public void loggedOutGoesToSignIn() {
		final HomePage home = open(false, 0);
		final ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		assertTrue("banners shown", Wait.until(5, () -> vp.getAdapter() != null));
		// Logged out, the badge must be hidden.
		assertEquals("", badge(home));
		// Entry 3 needs a login and lands on RegisterActivity, while entry 2 opens the community
		// page without one.
		assertEquals(RegisterActivity.class.getName(), click(home, 3).getComponent().getClassName());
		assertEquals(NewCommunity.class.getName(), click(home, 2).getComponent().getClassName());
	}

	@Test
	public void refusedCountStillLeavesTheEntriesWorking() {
		// The unread-count endpoint answers with a refusal and a message; the title and the orders
		// entry must still work.
		server.v3("Car/CountorderRead", r -> StubServer.no("系统繁忙"));
		try {
			HomePage home = open(true, 6602);
			// There is no condition to poll, so a fixed idle lets the refused reply be handled
			// first.
			Wait.idle(1);
			assertEquals("婚车来啦车主", ((TextView) home.findViewById(R.id.titlebar_tv_middle)).getText().toString());
			assertEquals(YeelDingDanGuanLi.class.getName(), click(home, 0).getComponent().getClassName());
		} finally {
			// Puts the normal home endpoints back even if an assertion above fails.
			HomeStub.register(server);
		}
	}
}
