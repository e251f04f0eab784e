/*
 * Robolectric tests for accepting and cancelling orders from the detail page reached through the
 * order-management list, together with static helpers that the other tests in this package import.
 * A test seeds a row with order(), then hub() logs in and opens the list; list() waits for the
 * orders, click() opens the detail, and status() reads the server row after each action. The
 * assertions use 100 for a pending order, 200 after accepting and 901 after cancelling. A non-zero
 * margin sends the owner to payment instead of straight acceptance.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AcceptOrder;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import stubserver.StubServer;
import stubserver.Wait;

/** 接单、取消订单：从订单管理的列表点进订单详情 */
@RunWith(RobolectricTestRunner.class)
public class YeelTeamOrderParticularsTest {

	/**
	 * Assigned a fresh stub server before every test.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/** 给车主 memberid 加一个订单（形状同 seed.json 的 team_orders），返回订单 id */
	static int order(StubServer server, int memberid, int status, int typeStatus, int margin) {
		// order_sn joins the memberid and the status, so member 901 with status 100 gets
		// "S901100"; car_id is memberid plus 100, so 902 gets 1002.
		JSONObject o = StubServer.obj("memberid", memberid, "status", status, "order_sn", "S" + memberid + status,
				"car_id", memberid + 100, "type_status", typeStatus, "is_head_car", "1", "margin", margin, "is_read", 0,
				"realname", "李娜", "mobile", "13800000002", "use_date", "2018-06-18", "use_time", "07:30", "rent", 800,
				"total_rent", 800, "brandseries", "奔驰 S级", "color", "黑色", "head_count", "1", "venue", "国贸大酒店");
		return server.add("team_orders", o).optInt("id");
	}

	/**
	 * Reads the stored row again, so the result reflects whatever the app last sent.
	 */
	static int status(StubServer server, int id) {
		return server.find("team_orders", "id", id).optInt("status");
	}

	/** 登录为 memberid，打开订单管理 */
	static YeelDingDanGuanLi hub(int memberid) {
		// Login must come first, because the list page reads the stored member when it is created.
		login(memberid);
		return Robolectric.buildActivity(YeelDingDanGuanLi.class).setup().get();
	}

	static void login(int memberid) {
		// commit() writes synchronously, so the values are in place before any activity built
		// afterwards reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
	}

	/** 等列表有 n 条订单（不算刷新头和加载更多） */
	static ListView list(Activity a, int listId, int n) {
		// The adapter count includes two non-order rows, so n orders means a count of n + 2, with
		// the first order at position 1.
		assertTrue("list shows " + n + " orders", Wait.until(5, () -> a.findViewById(listId) != null
				&& ((ListView) a.findViewById(listId)).getAdapter() != null
				&& ((ListView) a.findViewById(listId)).getAdapter().getCount() - 2 == n));
		return (ListView) a.findViewById(listId);
	}

	/** 点列表第 row 条（从 0 数），打开它启动的页面 */
	static Activity click(Activity a, ListView l, int row) {
		// row + 1 skips the leading header, and the same value is passed as both position and id.
		l.performItemClick(l.getAdapter().getView(row + 1, null, l), row + 1, row + 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		// Builds whatever activity the click started; a click that started nothing leaves no
		// intent to build.
		return (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> classOf(Intent i) {
		try {
			// The class is loaded from the intent's component name; a ClassNotFoundException is
			// wrapped so that callers need not declare it.
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** 从待处理列表打开唯一的订单详情，等详情显示 */
	private YeelTeamOrderParticulars detail(YeelDingDanGuanLi hub, int listId) {
		// The list must hold exactly one order; the renter label marks that the detail has
		// finished loading.
		final YeelTeamOrderParticulars d = (YeelTeamOrderParticulars) click(hub, list(hub, listId, 1), 0);
		assertTrue("detail shown", Wait.until(5, () -> text(d, R.id.yeelteamorder_tvname).equals("租客：李娜")));
		return d;
	}

	static String text(Activity a, int id) {
		// Throws if the view is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void acceptsAnOrderWithoutMargin() {
		int id = order(server, 901, 100, 0, 0);
		YeelDingDanGuanLi hub = hub(901);
		final YeelTeamOrderParticulars d = detail(hub, R.id.yeelpending_fragment_listview);
		// A pending order's main button offers acceptance.
		assertEquals("接受订单", text(d, R.id.idyeel_team_buttuichu));
		assertEquals("订单号：S901100", text(d, R.id.yeelteamorder_order));

		// 接单时订单已被取消：提示，不接
		server.update("team_orders", "id", id, StubServer.obj("status", 901));
		// Accepting re-checks the server first; with the row already cancelled, the page shows a
		// toast and starts nothing.
		d.findViewById(R.id.idyeel_team_buttuichu).performClick();
		assertTrue(Wait.until(5, () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(d).getNextStartedActivity());

		// Put back to pending so the second attempt can succeed.
		server.update("team_orders", "id", id, StubServer.obj("status", 100));
		d.findViewById(R.id.idyeel_team_buttuichu).performClick();
		assertTrue("AcceptOrder opened", Wait.until(5, () -> shadowOf(d).peekNextStartedActivity() != null));
		assertEquals(AcceptOrder.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		// Acceptance without a margin opens AcceptOrder and moves the row to 200.
		assertEquals(200, status(server, id));

		// 进行中列表里有它
		hub.findViewById(R.id.yeel_radio_jxz).performClick();
		// The accepted order now appears in the in-progress tab, labelled as waiting to depart.
		ListView l = list(hub, R.id.yeeljxz_fragment_listview, 1);
		assertEquals("等待出车", ((TextView) l.getAdapter().getView(1, null, l)
				.findViewById(R.id.yeelpending_item_tv_status)).getText().toString());
	}

	@Test
	public void marginOpensPaymentWhichStaysUnpaid() {
		// 单车订单：type 2 带车辆；车队订单：type 8
		int car = order(server, 902, 100, 0, 300);
		int team = order(server, 903, 100, 1, 500);
		YeelTeamOrderParticulars d = detail(hub(902), R.id.yeelpending_fragment_listview);
		Intent pay = accept(d);
		// Margin 300 on a single-car order gives payment type 2, an amount of 300, and the car id
		// 1002 derived in order().
		assertEquals(2, pay.getIntExtra("type", 0));
		assertEquals(300, pay.getIntExtra("counts", 0));
		assertEquals("1002", pay.getStringExtra("carid"));

		pay = accept(detail(hub(903), R.id.yeelpending_fragment_listview));
		assertEquals(8, pay.getIntExtra("type", 0));
		assertEquals("S903100", pay.getStringExtra("order_sn"));
		// The payment page built from the same intent refuses to complete, so both rows stay at
		// 100.
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
		w.findViewById(R.id.wxpay_but_pay).performClick();
		assertEquals("支付未完成，订单仍未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(100, status(server, car));
		assertEquals(100, status(server, team));
	}

	/**
	 * Clicks accept, waits for the async check, and returns the payment intent after asserting its
	 * target.
	 */
	private Intent accept(final YeelTeamOrderParticulars d) {
		d.findViewById(R.id.idyeel_team_buttuichu).performClick();
		assertTrue("payment opened", Wait.until(5, () -> shadowOf(d).peekNextStartedActivity() != null));
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		return pay;
	}

	@Test
	public void cancelsAPendingOrderAfterConfirming() {
		int id = order(server, 904, 100, 0, 0);
		YeelDingDanGuanLi hub = hub(904);
		final YeelTeamOrderParticulars d = detail(hub, R.id.yeelpending_fragment_listview);
		// 先点“取消”：不发
		d.findViewById(R.id.titlebar_tv_right).performClick();
		// Cancelling first asks for confirmation in a dialog; its text is checked.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定取消订单吗？", ((TextView) dialog.findViewById(R.id.dialog_context)).getText().toString());
		dialog.findViewById(R.id.cancelbtn_cancel).performClick();
		// Idled before checking that the dismissed dialog sent no change.
		Wait.idle(1);
		assertEquals(100, status(server, id));

		d.findViewById(R.id.titlebar_tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// Confirming finishes the page, shows the cancelled toast and stores 901.
		assertTrue(Wait.until(5, () -> d.isFinishing()));
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		assertEquals(901, status(server, id));
	}

	@Test
	public void acceptedOrderIsCancelledByPhone() {
		int id = order(server, 905, 200, 0, 0);
		YeelDingDanGuanLi hub = hub(905);
		hub.findViewById(R.id.yeel_radio_jxz).performClick();
		YeelTeamOrderParticulars d = detail(hub, R.id.yeeljxz_fragment_listview);
		assertEquals("等待出车", text(d, R.id.idyeel_team_buttuichu));
		// Once accepted, the main button only shows its state and is disabled.
		assertFalse(d.findViewById(R.id.idyeel_team_buttuichu).isEnabled());
		d.findViewById(R.id.titlebar_tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// Confirming cancellation of an accepted order starts a phone call instead of a request,
		// so the row stays at 200.
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-0000-000", call.getDataString());
		assertEquals(200, status(server, id));
	}
}
