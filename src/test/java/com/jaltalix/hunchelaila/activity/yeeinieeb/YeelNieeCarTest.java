/*
 * Checks the vehicle hub: it lists only the logged-in owner's cars with their review state, opens
 * the edit form only for a car under review, and shows an empty list when the login token is
 * stale. The car list lives in a screen hosted by YeelNieeCar. openHub therefore enables hosted
 * screens first, and list() and rows() look the list up through Owner.hosted.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.widget.ListView;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 车辆管理和我的车辆 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class YeelNieeCarTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	// 首页第 4 格“车辆管理”（首页要等第 6 号的接口，这里从车辆管理开始）
	private YeelNieeCar openHub() {
		// Must run before the activity is built, so the hosted list screen can start inside it.
		Owner.allowHostedScreens();
		return Robolectric.buildActivity(YeelNieeCar.class).setup().get();
	}

	private static ListView list(YeelNieeCar hub) {
		return (ListView) Owner.hosted(hub, R.id.yeeinieeb_main_listview);
	}

	// 列表里车的行数（还没有回答时 -1）
	private static int rows(YeelNieeCar hub) {
		ListView list = list(hub);
		// Returns -1 until the list view and its adapter exist, so a wait for 0 cannot pass before
		// the response arrives. Otherwise header and footer rows are subtracted.
		return list == null || list.getAdapter() == null ? -1
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void listsMyCarsAndOpensThePendingOne() throws Exception {
		Owner.login(101);
		int pending = Owner.car(server, 101, "京A12345", "process").optInt("id");
		Owner.car(server, 101, "沪B54321", "success");
		// This car belongs to another member, so only 2 rows are expected.
		Owner.car(server, 102, "津C11111", "process");
		YeelNieeCar hub = openHub();
		assertEquals("车辆管理", Owner.text(hub, R.id.titlebar_tv_middle));
		assertEquals("我的车辆", Owner.text(hub, R.id.bt_cart_all));
		assertTrue("my two cars listed", Wait.until(5, () -> rows(hub) == 2));
		ListView list = list(hub);
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("奔驰 S级 2015", ((android.widget.TextView) first.findViewById(R.id.listview_item_tvCar_name)).getText());
		// The plate text carries two leading spaces.
		assertEquals("  京A12345", ((android.widget.TextView) first.findViewById(R.id.listview_item_tvCar_xing)).getText());
		assertEquals("审核中", ((android.widget.TextView) first.findViewById(R.id.listview_item_tv)).getText());
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("已认证", ((android.widget.TextView) second.findViewById(R.id.listview_item_tv)).getText());

		// 已认证的车点了没有去处，审核中的车去修改资料
		list.performItemClick(second, 2, 2);
		// The verified car was clicked first so that this check covers that click alone, and it
		// must start nothing.
		assertNull(shadowOf(hub).getNextStartedActivity());
		list.performItemClick(first, 1, 1);
		// Clicking the car under review stores its id as carid in is_login before YeelCompileData
		// opens.
		assertEquals(pending, Owner.prefs("is_login").getInt("carid", 0));
		assertEquals(YeelCompileData.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void staleLoginShowsNoCars() throws Exception {
		Owner.login(103);
		Owner.car(server, 103, "京A33333", "process");
		Owner.prefs("is_login").edit().putString("access_token", "token-old").commit();
		YeelNieeCar hub = openHub();
		// A stale token must give an answered but empty list, 0 rather than -1.
		assertTrue(Wait.until(5, () -> rows(hub) == 0));
	}
}
