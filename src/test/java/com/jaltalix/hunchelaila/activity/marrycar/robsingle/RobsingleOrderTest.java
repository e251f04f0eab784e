/*
 * Tests the screen for a grabbed order. grab logs a member in and seeds a car, a team and a
 * three-car job with the given type and margin. It grabs count cars through the detail popup and
 * opens the order screen from the intent that follows, waiting for the order number. One test
 * checks the countdown text and that accepting without a margin leads to the accepted screen and
 * then home. The other checks that a margin sends the member to payment for margin times cars, and
 * that cancelling needs confirmation before the stored status changes.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AcceptOrder;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import stubserver.StubServer;
import stubserver.Wait;

/** 抢到的单：倒计时、接单（有保证金去支付，没有就接单成功）、取消 */
@RunWith(RobolectricTestRunner.class)
public class RobsingleOrderTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Polls for up to 5 seconds because the next screen starts only after a server reply. A
	 * one-element array carries the intent out of the lambda.
	 */
	private static Intent next(final Activity a) {
		final Intent[] next = new Intent[1];
		assertTrue("next screen", Wait.until(5, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
		return next[0];
	}

	// 抢一单（count 台），到订单页，等订单详情
	private RobsingleOrder grab(int memberid, int singleType, int margin, int count) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).commit();
		// Seeding both a car and a team lets single and team jobs pass the checks that come before
		// the count popup.
		server.add("cars", StubServer.obj("memberid", memberid));
		server.add("teams", StubServer.obj("uid", memberid));
		RobSingBean b = new RobSingBean();
		b.setId("" + server.add("robs", StubServer.obj("city", "南京", "date", "2027-10-01", "use_date", "08:00", "brand", "奔驰",
				"series", "E级", "color", "黑色", "venue", "金陵饭店", "total_price", "700", "count", "3", "left_count", 3,
				"task", 1, "single_type", singleType, "status", 200, "margin", margin)).optInt("id"));
		final RobSingleParticulars detail = Robolectric.buildActivity(RobSingleParticulars.class,
				new Intent().putExtra("rbs", b)).setup().get();
		assertTrue(Wait.until(5, () -> text(detail, R.id.robsing_price).equals("700元/辆")));
		detail.findViewById(R.id.robsing_buttuichu).performClick();
		assertTrue(Wait.until(5, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.robsing_subbutt) != null));
		Dialog pop = ShadowDialog.getLatestDialog();
		// The popup starts at 1, so count - 1 clicks give count cars; with count 2 that is one
		// click.
		for (int i = 1; i < count; i++)
			pop.findViewById(R.id.robsing_but_subtract).performClick();
		pop.findViewById(R.id.robsing_subbutt).performClick();
		final RobsingleOrder order = Robolectric.buildActivity(RobsingleOrder.class, next(detail)).setup().get();
		assertTrue("order shown", Wait.until(5, () -> order.findViewById(R.id.yeelteamorder_order) != null
				&& text(order, R.id.yeelteamorder_order).startsWith("订单号：")));
		return order;
	}

	private JSONObject stored(RobsingleOrder a) {
		// Looks up the order by the id extra the detail screen put on the intent, which stays the
		// key to the stored order.
		return server.find("team_orders", "id", a.getIntent().getStringExtra("id"));
	}

	// 两小时的倒计时不会一开始就说订单已取消；没有保证金，接单成功
	@Test
	public void countdownOfHoursRunsAndAcceptWithoutMargin() {
		final RobsingleOrder a = grab(6610, 1, 0, 1);
		assertEquals("头车", text(a, R.id.freedom_tv_headn));
		// Lets the countdown tick a few times before its text is read.
		Wait.idle(2.5);
		String time = text(a, R.id.yeelteam_tv_time);
		assertTrue(time, time.startsWith("支付剩余时间：11") && time.contains("分"));
		assertTrue(a.findViewById(R.id.idyeel_team_buttuichu).isEnabled());

		a.findViewById(R.id.idyeel_team_buttuichu).performClick();
		Intent accepted = next(a);
		assertEquals(AcceptOrder.class.getName(), accepted.getComponent().getClassName());
		// After accepting with no margin, the stored status must be 200.
		assertEquals(200, stored(a).optInt("status"));
		AcceptOrder ok = Robolectric.buildActivity(AcceptOrder.class, accepted).setup().get();
		ok.findViewById(R.id.acceptorder_but).performClick();
		Intent home = shadowOf(ok).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(0, home.getIntExtra("first", -1));
	}

	@Test
	public void marginGoesToPaymentThenCancel() {
		final RobsingleOrder a = grab(6611, 2, 200, 2);
		a.findViewById(R.id.idyeel_team_buttuichu).performClick();
		Intent pay = next(a);
		assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
		// counts is 400: a margin of 200 for each of the 2 grabbed cars.
		assertEquals(8, pay.getIntExtra("type", 0));
		assertEquals(400, pay.getIntExtra("counts", 0));
		assertEquals(stored(a).optString("order_sn"), pay.getStringExtra("order_sn"));
		assertEquals("保证金没付，订单还待接单", 100, stored(a).optInt("status"));

		// 取消订单：先点取消（订单不变），再确定
		a.findViewById(R.id.titlebar_tv_right).performClick();
		// Cancels first and waits, to show that the dialog's cancel leaves the status at 100.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_cancel).performClick();
		Wait.idle(0.5);
		assertEquals(100, stored(a).optInt("status"));
		a.findViewById(R.id.titlebar_tv_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		Intent home = next(a);
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// Confirming stores 901, shows a toast and finishes the screen after starting home.
		assertEquals(901, stored(a).optInt("status"));
		assertTrue(a.isFinishing());
	}
}
