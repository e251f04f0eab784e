/*
 * Exercises a captain's team deposit screen: listing deposits, asking for a thaw and paying a new
 * deposit. Unlike the other tests here, it starts the stub server and writes the is_login
 * preferences itself. It also seeds the member, captain and margin rows for uid 861. The test
 * treats status "0" as unpaid, "100" as paid and thawable, and "200" as thaw requested, and the
 * list shows only the non-zero rows. Payment goes through WXPayEntryActivity, and the
 * PayService.setPaid flag decides whether the payment completes.
 */
package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import billing.PayService;
import stubserver.StubServer;
import stubserver.Wait;

/** 车队保证金：列表、申请解冻、缴纳（未完成的支付和付了钱的） */
@RunWith(RobolectricTestRunner.class)
public class MyCarTeamTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Adds one deposit row with the given status. The order_code is CT861 followed by the status,
	 * so each seeded row gets its own code.
	 */
	private JSONObject margin(String status) {
		return server.add("margins", StubServer.obj("uid", 861, "city", "北京", "price", "5000", "create_time",
				"2024-03-01 10:00", "update_time", "2024-03-01 10:00", "status", status, "order_code", "CT861" + status));
	}

	/**
	 * Looks a row up by the id the store assigned in add. It reads the live row, so status changes
	 * made by the server are visible.
	 */
	private JSONObject stored(int id) {
		for (JSONObject o : server.store("margins"))
			if (o.optInt("id") == id)
				return o;
		return null;
	}

	// 列表第 i 行（0 是列表头）里的 id
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsThawsAndPaysMargins() {
		server.add("members", StubServer.obj("memberid", 861, "mobile", "13900000861", "is_captain", 200));
		server.add("captains", StubServer.obj("uid", 861, "team_name", "红旗车队", "city", "北京", "status", 200));
		JSONObject frozen = margin("100");
		margin("200");
		margin("0");
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", 861).commit();
		MyCarTeam a = Robolectric.buildActivity(MyCarTeam.class).setup().get();
		assertTrue("margins listed", Wait.until(5, () -> ((ListView) a.findViewById(R.id.mycarteam_listview))
				.getAdapter() != null));
		ListView list = (ListView) a.findViewById(R.id.mycarteam_listview);
		// Three rows are seeded but the "0" row is unpaid. The list therefore holds the header,
		// two deposits and the footer: 4 rows.
		assertEquals("header, 2 paid margins, footer", 4, list.getCount());
		View first = row(list, 1);
		assertEquals("北京|保证金：￥5000|2024-03-01 10:00|申请解冻", text(first, R.id.mycarteamadapters_item_tvcity) + "|"
				+ text(first, R.id.mycarteamadapters_item_tvprice) + "|" + text(first, R.id.mycarteamadapters_item_tvtime)
				+ "|" + text(first, R.id.mycarteamadapters_item_tvthaw));

		// 已在解冻中的那笔点了没有反应
		View second = row(list, 2);
		assertEquals("解冻申请中", text(second, R.id.mycarteamadapters_item_tvthaw));
		Dialog before = ShadowDialog.getLatestDialog();
		second.findViewById(R.id.mycarteamadapters_item_tvthaw).performClick();
		Wait.idle(0.5);
		// Tapping the row already in thaw must open nothing. Wait.idle gives any request time to
		// appear, and the identity check shows the latest dialog is unchanged.
		assertSame("no request", before, ShadowDialog.getLatestDialog());

		first.findViewById(R.id.mycarteamadapters_item_tvthaw).performClick();
		// A thaw request moves the frozen row from "100" to "200" and shows the notice dialog.
		assertTrue("thaw asked", Wait.until(5, () -> "200".equals(stored(frozen.optInt("id")).optString("status"))
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_tishis_) != null));
		assertEquals("解冻申请已提交，审核通过后退回您的账户",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tishis_)).getText().toString());
		assertEquals("解冻申请中", text(row(list, 1), R.id.mycarteamadapters_item_tvthaw));

		a.findViewById(R.id.mycarteam_main_but).performClick();
		assertTrue("pay screen opened", Wait.until(5, () -> shadowOf(a).peekNextStartedActivity() != null));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		// The intent carries type 7 and the new order code, which the pay screen then displays.
		assertEquals(7, pay.getIntExtra("type", 0));
		String code = pay.getStringExtra("order_sn");
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
		assertEquals("支付车队保证金|订单号：" + code, ((TextView) w.findViewById(R.id.wxpay_tv_type)).getText() + "|"
				+ ((TextView) w.findViewById(R.id.wxpay_tv_order)).getText());
		w.findViewById(R.id.wxpay_but_pay).performClick();
		// With setPaid off, the payment does not complete and the order row stays at "0".
		assertEquals("支付未完成，订单仍未支付", ShadowToast.getTextOfLatestToast());
		JSONObject order = null;
		for (JSONObject o : server.store("margins"))
			if (code.equals(o.optString("order_code")))
				order = o;
		assertEquals("unpaid order kept", "0", order.optString("status"));

		// 付了钱：这笔保证金已缴纳，再打开页面就列出来，可以申请解冻
		PayService.setPaid(true);
		try {
			w.findViewById(R.id.wxpay_but_pay).performClick();
			assertTrue("paid", Wait.until(5, () -> w.isFinishing()));
		} finally {
			PayService.setPaid(false);
		}
		// order is the object found in the store earlier, so this reads the status the server
		// wrote after payment: "100".
		assertEquals("100", order.optString("status"));
		MyCarTeam again = Robolectric.buildActivity(MyCarTeam.class).setup().get();
		ListView paid = (ListView) again.findViewById(R.id.mycarteam_listview);
		// Three paid deposits plus the header and footer make 5 rows. The new deposit, at row 3,
		// can be thawed.
		assertTrue(Wait.until(5, () -> paid.getAdapter() != null && paid.getCount() == 5));
		assertEquals("申请解冻", text(row(paid, 3), R.id.mycarteamadapters_item_tvthaw));
	}
}
