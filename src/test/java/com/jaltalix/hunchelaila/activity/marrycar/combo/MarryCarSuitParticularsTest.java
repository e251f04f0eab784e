/*
 * Robolectric tests for the package detail, booking and deposit flow, and for the screen that pays
 * a price difference on an existing package order. Robolectric only records the activities an app
 * starts, so each test builds the next screen from the intent the previous one left, taking it
 * through MarryCarComboTest.next. login seeds a member and writes the "is_login" preferences. The
 * app writes order ids back into those same preferences, and the tests use them to look the order
 * up in the server's "package_orders" store and check what was saved. payUnpaid runs the payment
 * screen to its unpaid result.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import stubserver.StubServer;
import stubserver.Wait;

/** 套餐详情、预订、付订金；补差价 */
@RunWith(RobolectricTestRunner.class)
public class MarryCarSuitParticularsTest {

	/**
	 * A fresh server per test, filled by the helpers here and in MarryCarComboTest.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * A member is added only if absent, so repeat calls do not duplicate it; the preferences are
	 * returned so the test can read what the app stores there after ordering.
	 */
	private SharedPreferences login(int memberid) {
		if (server.find("members", "memberid", memberid) == null)
			server.add("members", StubServer.obj("memberid", memberid, "mobile", "1390000" + memberid, "passwd", "123456",
					"realname", "会员" + memberid, "gender", "m", "avatar", "", "car_status", 0));
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE);
		sp.edit().putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
		return sp;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 支付页：替身回答未支付 */
	private static void payUnpaid(Intent pay) {
		// Builds the payment activity from the intent that the order screen started, presses pay,
		// and requires the toast saying the payment did not complete and the order is still
		// unpaid.
		WXPayEntryActivity w = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
		w.findViewById(R.id.wxpay_but_pay).performClick();
		assertEquals("支付未完成，订单仍未支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookPackageAndPayDeposit() throws Exception {
		SharedPreferences sp = login(1201);
		MarryCarComboTest.addPackage(server, "南京", 3600);
		// Overrides the 5 hours / 60 km that addPackage gives, so the order's "8小时100公里" below can
		// only have come from this package.
		server.update("packages", "city", "南京", StubServer.obj("hour", "8", "km", "100"));
		MarryCarCombo combo = MarryCarComboTest.open("南京");
		((ListView) combo.findViewById(R.id.marrycarcombo_activity_listview)).performItemClick(null, 1, 0);
		final MarryCarSuitParticulars a = Robolectric
				.buildActivity(MarryCarSuitParticulars.class, MarryCarComboTest.next()).setup().get();
		// The price is only filled in once the detail response arrives, so it is polled.
		assertTrue("detail shown", Wait.until(5, () -> "￥3600".equals(text(a, R.id.marrycarsuitparticulars_tv_carprice))));
		assertEquals("奔驰S级", text(a, R.id.marrycarsuitparticulars_tv_carname));
		// "4辆" comes from the package's foo_count of 4.
		assertEquals("4辆", text(a, R.id.marrycarsuitparticulars_tv_gencarnumber));

		a.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		// Booking before a date is picked only shows a toast and starts nothing.
		assertEquals("请选择接亲日期!", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.marrycarsuit_datepicker).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from zero, so month 4 is May and the field reads
		// "2030-05-20".
		d.updateDate(2030, 4, 20);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(2, () -> "2030-05-20".equals(text(a, R.id.marrycarsuit_datepicker))));
		a.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		// A one-element array lets the lambda store the intent it polled, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		assertTrue("order made", Wait.until(5, () -> (next[0] = MarryCarComboTest.next()) != null));
		assertEquals(MarryComBoFreedom.class.getName(), next[0].getComponent().getClassName());
		// The app saves the new order's id under "taocan_order_id"; the empty default makes the
		// lookup fail if it never did.
		JSONObject order = server.find("package_orders", "id", sp.getString("taocan_order_id", ""));
		assertEquals("1201", order.optString("uid"));
		assertEquals("2030-05-20", order.optString("use_date"));
		assertEquals("the package's own limits", "8小时100公里", order.optString("type"));
		assertEquals(sp.getString("taocan_order_code", ""), order.optString("order_code"));
		assertEquals(1, sp.getInt("taocan_type", 0));

		// 订单支付页：订金按每台车 100 元
		final MarryComBoFreedom f = Robolectric.buildActivity(MarryComBoFreedom.class, next[0]).setup().get();
		assertTrue(Wait.until(5, () -> f.findViewById(R.id.marrycombofreedom_but_pay).isEnabled()));
		assertEquals("2030-05-20", text(f, R.id.marrycombofreedom_tv_usedate));
		assertEquals("￥3600", text(f, R.id.marrycombofreedom_tv_price));
		// The deposit is 100 for each car: one head car (hea_count 1) plus four following cars
		// (foo_count 4) is 5 cars, so ￥500.
		assertEquals("￥500（5台车）", text(f, R.id.marrycombofreedom_tv_deposit));
		f.findViewById(R.id.marrycombofreedom_but_pay).performClick();
		Intent pay = MarryCarComboTest.next();
		// The payment intent carries type 1, the car count 5 as "counts", and the order code as
		// "order_sn".
		assertEquals(1, pay.getIntExtra("type", 0));
		assertEquals(5, pay.getIntExtra("counts", 0));
		assertEquals(order.optString("order_code"), pay.getStringExtra("order_sn"));
		payUnpaid(pay);
		// The stored order's status is still "100" after the unpaid result.
		assertEquals("100", server.find("package_orders", "id", order.optString("id")).optString("status"));
	}

	@Test
	public void makeUpPriceDifference() throws Exception {
		login(1202);
		MarryCarComboTest.addPackage(server, "无锡", 2800);
		MarryCarCombo combo = MarryCarComboTest.open("无锡");
		// The make-up button is reached from the package list, so a package is seeded only to let
		// open() finish.
		combo.findViewById(R.id.marrycarcombo_main_buchajia).performClick();
		final MarryMakeUpPayAcitivty a = Robolectric
				.buildActivity(MarryMakeUpPayAcitivty.class, MarryCarComboTest.next()).setup().get();
		a.findViewById(R.id.marrymakeuppay_but_pay).performClick();
		// An empty order code is refused before any request is made.
		assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.marrymakeuppay_et_ordercode)).setText("TC000000009999");
		((EditText) a.findViewById(R.id.marrymakeuppay_et_price)).setText("300");
		a.findViewById(R.id.marrymakeuppay_but_pay).performClick();
		// An order code the server does not hold is reported as "订单不存在".
		assertTrue(Wait.until(5, () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast())));

		// 自己的套餐订单补 300 元
		JSONObject order = StubServer.obj("uid", "1202", "order_code", "TC203005200099", "type", "5小时60公里",
				"price", 2800);
		// The order belongs to member 1202, the one logged in, so the code entered next matches an
		// order of this member.
		server.add("package_orders", order);
		((EditText) a.findViewById(R.id.marrymakeuppay_et_ordercode)).setText("TC203005200099");
		a.findViewById(R.id.marrymakeuppay_but_pay).performClick();
		Intent[] pay = new Intent[1];
		assertTrue(Wait.until(5, () -> (pay[0] = MarryCarComboTest.next()) != null));
		// The 300 typed in the price field is recorded on the order as supplement_price.
		assertEquals(300, server.find("package_orders", "order_code", "TC203005200099").optInt("supplement_price"));
		// For a price difference the payment intent carries type 6 and the amount 300 as "counts",
		// not a car count.
		assertEquals(6, pay[0].getIntExtra("type", 0));
		assertEquals(300, pay[0].getIntExtra("counts", 0));
		payUnpaid(pay[0]);
	}
}
