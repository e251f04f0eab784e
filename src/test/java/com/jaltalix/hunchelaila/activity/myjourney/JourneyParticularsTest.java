/*
 * Tests the booked-car order detail screen JourneyParticulars, opened from page 1 of
 * MyJourneyActivity. It covers showing the detail, paying the deposit, settling ticked cars with
 * the rent they add up to, cancelling before and after the deposit, the meeting place and route
 * screens, and the order-submitted screen. Orders come from MyJourneyActivityTest.book, and the
 * static helpers status, open, cars, carText and pay are also used by JourneyOrderParticularsTest.
 * Assertions read the booked JSONObject, relying on the server to update it in place. PayService's
 * paid flag decides each payment's outcome and is reset after every test.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.login;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.next;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.text;
import static com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivityTest.book;
import static com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivityTest.list;
import static com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import billing.PayService;
import stubserver.StubServer;
import stubserver.Wait;

/** 订单详情，付订金，结算勾选的车，取消订单，集合地点和接亲路线，订单提交成功，支付结果 */
@RunWith(RobolectricTestRunner.class)
public class JourneyParticularsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		// The paid flag outlives a test, so it is reset here.
		PayService.setPaid(false);
	}

	// 订单和每台车的状态（测试里直接改存着的订单）
	static void status(JSONObject order, String status, int... cars) throws Exception {
		// Sets the order status and gives sub i the value cars[i]; later subs keep theirs. For
		// example, status(order, "2", 4, 5) leaves sub 0 at 4 and sub 1 at 5. The next request
		// reads these edits.
		order.put("status", status);
		for (int i = 0; i < cars.length; i++)
			order.optJSONArray("sub").optJSONObject(i).put("status", cars[i]);
	}

	// 我的行程 → 预订车 → 点第一个订单
	static JourneyParticulars open(int memberid) {
		// Signs in, opens the hub on page 1, waits for the list to fill, and clicks child and
		// position 1.
		login(memberid);
		MyJourneyActivity hub = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
		final View page = page(hub, 1);
		assertTrue(Wait.until(5, () -> list(page, R.id.journeyreserve_activity_listview).getChildCount() > 3));
		ListView l = list(page, R.id.journeyreserve_activity_listview);
		l.performItemClick(l.getChildAt(1), 1, 1);
		final JourneyParticulars a = next(hub, JourneyParticulars.class);
		// Car rows arrive with a later answer, so the test waits for at least one before
		// returning.
		assertTrue("cars shown", Wait.until(5, () -> cars(a).getChildCount() > 0));
		return a;
	}

	/**
	 * Used for detail screens, where this id holds one row per car.
	 */
	static ViewGroup cars(Activity a) {
		return (ViewGroup) a.findViewById(R.id.journeyreserve_activity_listview);
	}

	static String carText(Activity a, int row, int id) {
		return ((TextView) cars(a).getChildAt(row).findViewById(id)).getText().toString();
	}

	// 支付页面点“确认支付”，已支付时等到支付结果页
	static JourneyPaySuccess pay(final WXPayEntryActivity pay) {
		// Peeks so the started intent is left for next() to consume. Unless PayService was set to
		// paid beforehand, nothing is started and the "paid" assertion fails.
		pay.findViewById(R.id.wxpay_but_pay).performClick();
		assertTrue("paid", Wait.until(5, () -> shadowOf(pay).peekNextStartedActivity() != null));
		return next(pay, JourneyPaySuccess.class);
	}

	@Test
	public void showsOrderDetail() throws Exception {
		JSONObject order = book(server, 41, "101,102");
		JourneyParticulars a = open(41);
		assertEquals(order.optString("use_date"), text(a, R.id.journeyparticulars_tv_jieqinriqi));
		assertEquals("8小时120公里", text(a, R.id.journeyparticulars_tv_ycsd));
		assertEquals("08:00", text(a, R.id.journeyparticulars_tv_jhsj));
		assertEquals("大约30公里", text(a, R.id.journeyparticulars_tv_jqlx));
		assertEquals(2, cars(a).getChildCount());
		assertEquals("奥迪A6L", carText(a, 1, R.id.journeyreserve_listview_item_tvCar_name));
		assertEquals("￥800/租金", carText(a, 1, R.id.journeyreserve_listview_item_tvCar_jia));
		assertEquals("等待租客支付订金", carText(a, 0, R.id.journeyreserve_listview_item_tvtype));
		// The deposit is 100 per car, so two cars show "2x100" and ￥200, and the button offers
		// deposit payment.
		assertEquals("2x100", text(a, R.id.journeyparticulars_main_tv_carnum));
		assertEquals("￥200", text(a, R.id.journeyparticulars_main_tv_carprice));
		assertEquals("支付订金", text(a, R.id.journeyparticulars_but));
		assertEquals(View.VISIBLE, a.findViewById(R.id.journeyparticulars_but).getVisibility());
		// 没付订金时点车不进进度页
		cars(a).getChildAt(0).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void paysDeposit() throws Exception {
		JSONObject order = book(server, 42, "101,102");
		JourneyParticulars a = open(42);
		a.findViewById(R.id.journeyparticulars_but).performClick();
		WXPayEntryActivity pay = next(a, WXPayEntryActivity.class);
		assertEquals("￥200", text(pay, R.id.wxpay_tv_price));
		assertEquals("订单号：" + order.optString("orderno"), text(pay, R.id.wxpay_tv_order));

		// 支付服务回答未支付：订单不变
		pay.findViewById(R.id.wxpay_but_pay).performClick();
		assertEquals("支付未完成，订单仍未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.wxpay_tv_result).getVisibility());
		Wait.idle(0.5);
		assertEquals("1", order.optString("status"));

		PayService.setPaid(true);
		JourneyPaySuccess done = pay(pay);
		assertEquals("订金支付成功", text(done, R.id.advancedserch_activity_tvName));
		assertEquals("恭喜您，订金支付成功", text(done, R.id.journeypaysuccess_main_dingdantype));
		// The paid deposit moves the order and each car to status 2 and records a 200 payment
		// under orderno.
		assertEquals("2", order.optString("status"));
		assertEquals(2, order.optJSONArray("sub").optJSONObject(1).optInt("status"));
		assertEquals(200, server.find("payments", "order_sn", order.optString("orderno")).optInt("money"));
	}

	@Test
	public void settlesTickedCars() throws Exception {
		JSONObject order = book(server, 43, "101,102");
		// With both cars at 4, the button settles, but it refuses until at least one car is
		// ticked.
		status(order, "2", 4, 4);
		JourneyParticulars a = open(43);
		assertEquals("去结算", text(a, R.id.journeyparticulars_but));
		a.findViewById(R.id.journeyparticulars_but).performClick();
		assertEquals("请勾选结算车辆", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		((CheckBox) cars(a).getChildAt(0).findViewById(R.id.journey_listview_item_radiobuts)).setChecked(true);
		((CheckBox) cars(a).getChildAt(1).findViewById(R.id.journey_listview_item_radiobuts)).setChecked(true);
		// Ticking adds each car's rent: 1000 for car 101 plus 800 for car 102 gives ￥1800, and the
		// pay screen reports two cars.
		assertEquals("￥1800", text(a, R.id.journeyparticulars_main_tv_carprice));
		a.findViewById(R.id.journeyparticulars_but).performClick();
		assertTrue(Wait.until(5, () -> shadowOf(a).peekNextStartedActivity() != null));
		WXPayEntryActivity pay = next(a, WXPayEntryActivity.class);
		assertEquals("￥1800", text(pay, R.id.wxpay_tv_price));
		assertEquals("结算车辆：2台", text(pay, R.id.wxpay_tv_detail));
		// 用支付宝
		ListView ways = list(pay.getWindow().getDecorView(), R.id.wxpay_listview);
		// Choosing payment row 1 records the payment with pay_type "alipay", stored under sub 0's
		// order_code_rent.
		ways.performItemClick(ways.getChildAt(1), 1, 1);
		PayService.setPaid(true);
		JourneyPaySuccess done = pay(pay);
		assertEquals("租金支付成功", text(done, R.id.advancedserch_activity_tvName));
		assertEquals(5, order.optJSONArray("sub").optJSONObject(0).optInt("status"));
		assertEquals(5, order.optJSONArray("sub").optJSONObject(1).optInt("status"));
		JSONObject paid = server.find("payments", "order_sn", order.optJSONArray("sub").optJSONObject(0)
				.optString("order_code_rent"));
		assertEquals("alipay", paid.optString("pay_type"));
		assertEquals(1800, paid.optInt("money"));

		// 支付结果页返回到首页（订单所在的“我的”）
		done.findViewById(R.id.car_returnname).performClick();
		Intent back = shadowOf(done).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("first", -1));
		assertTrue(done.isFinishing());
	}

	@Test
	public void cancelsOrderBeforeDeposit() throws Exception {
		// 付了订金：只能打电话取消
		JSONObject paid = book(server, 45, "103");
		// Once the deposit is paid, cancel only shows a message to contact service and the status
		// stays "2".
		status(paid, "2", 2);
		JourneyParticulars b = open(45);
		b.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("联系客服"));
		assertEquals("2", paid.optString("status"));

		JSONObject order = book(server, 44, "101,102");
		final JourneyParticulars a = open(44);
		a.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// Before the deposit, a confirmed cancel sets status "10". The car list reloads, so the
		// test waits for both rows to read cancelled, and the pay button is hidden.
		assertTrue("cancelled", Wait.until(5, () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("10", order.optString("status"));
		assertTrue(Wait.until(5, () -> cars(a).getChildCount() == 2
				&& carText(a, 0, R.id.journeyreserve_listview_item_tvtype).equals("已取消")));
		assertEquals(View.GONE, a.findViewById(R.id.journeyparticulars_but).getVisibility());
	}

	@Test
	public void showsMeetingPlaceAndRoute() throws Exception {
		book(server, 46, "103");
		JourneyParticulars a = open(46);
		// The meeting place and route screens show fields from the booked order.
		a.findViewById(R.id.journeyreserve_jhdd).performClick();
		assertEquals("北京饭店大堂东侧门口", text(next(a, JourneyMapJhddds.class), R.id.textView1));
		a.findViewById(R.id.journeyreserve_jqlx).performClick();
		ParticularsPageActivity route = next(a, ParticularsPageActivity.class);
		assertEquals("接亲路线", text(route, R.id.advancedserch_activity_tvName));
		assertEquals("新郎家", text(route, R.id.particularspage_tv_context));
		assertEquals("酒店", text(route, R.id.particularspage_tv_car_end));
		assertEquals("30公里", text(route, R.id.particularspage_tv_gls));
		assertEquals("张三", text(route, R.id.particularspage_tv_jjlxr_name));
		assertEquals("13900000000", text(route, R.id.particularspage_tv_jjlxr_phone));
	}

	@Test
	public void orderSubmittedPage() throws Exception {
		JSONObject order = book(server, 47, "101");
		// 预定页下单后打开的页面
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JourneOrderActivity.class)
				.putExtra("order_sn", order.optString("orderno")).putExtra("counts", 1);
		JourneOrderActivity a = Robolectric.buildActivity(JourneOrderActivity.class, i).setup().get();
		assertEquals("订单提交成功", text(a, R.id.advancedserch_activity_tvName));
		a.findViewById(R.id.order_main_tv_djgz).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		a.findViewById(R.id.order_main_submit).performClick();
		WXPayEntryActivity pay = next(a, WXPayEntryActivity.class);
		assertEquals("￥100", text(pay, R.id.wxpay_tv_price));
		a.findViewById(R.id.car_returnname).performClick();
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("first", -1));
	}
}
