/*
 * Tests package orders: listing them on page 2 of MyJourneyActivity, then their detail screen
 * JourneyComboParticulars, which has an info tab (index 0) and a pickup-arrangement tab (index 1).
 * Orders are added straight into the StubServer's package_orders store. Assertions read the
 * JSONObject that add returned, relying on the server to update that same object when it handles
 * pay, cancel and submit requests. Paying goes through WXPayEntryActivity and the PayService paid
 * flag. Cancelling either succeeds on the server or, for status 100, places a phone call. The
 * arrangement is checked field by field, together with the route screen.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.login;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.next;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.text;
import static com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivityTest.list;
import static com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivityTest.page;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import billing.PayService;

import stubserver.StubServer;
import stubserver.Wait;

/** 套餐订单列表，套餐订单详情（付剩余租金）和取消，接亲路线和接亲安排 */
@RunWith(RobolectricTestRunner.class)
public class JourneyComboParticularsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		// The paid flag outlives a test, so it is reset to keep the next test's first payment
		// attempt unpaid.
		PayService.setPaid(false);
	}

	/**
	 * Only uid, code, status and is_edit vary between orders. Gather time, gather address and
	 * route way_points start empty, so the arrangement tab opens unfilled. With unpaid_price
	 * "2600", the info tab shows ￥2600 and payment asks for that amount.
	 */
	private JSONObject packageOrder(int uid, String code, String status, String isEdit) {
		return server.add("package_orders", StubServer.obj("uid", uid + "", "order_code", code,
				"order_create_time", "2026-12-01 10:00:00", "use_date", "2027-01-18", "type", "5小时60公里", "price",
				3000, "total_price", 3000, "deposit_price", "400", "unpaid_price", "2600", "car_count", "4", "status",
				status, "hea_car", "奔驰S级", "hea_color", "黑色", "hea_number", "1", "foo_car", "奥迪A6L", "foo_color",
				"白色", "foo_number", "3", "gather_time", "", "gather_address", "", "contract_address", "", "is_edit",
				isEdit, "routh", StubServer.obj("way_points", "")));
	}

	// 我的行程 → 套餐订单 → 点第 row 个（新的在前）
	private ActivityController<JourneyComboParticulars> open(int uid, int row, int rows) {
		// Signs in, opens the journey hub and waits on page 2 until the list holds a header, the
		// given number of orders and the load-more row; for example, rows 1 means 3 children.
		login(uid);
		MyJourneyActivity hub = Robolectric.buildActivity(MyJourneyActivity.class).setup().get();
		final View page = page(hub, 2);
		// 表头一行 + 订单 + 加载更多
		assertTrue("package orders listed",
				Wait.until(5, () -> list(page, R.id.journeyreserve_activity_listview).getChildCount() == rows + 2));
		ListView l = list(page, R.id.journeyreserve_activity_listview);
		// Children and positions are shifted by the header, so row 0 is child and position 1; the
		// list shows the newest order first.
		l.performItemClick(l.getChildAt(row + 1), row + 1, row + 1);
		// The hub only records the started intent; the detail screen is built from that intent so
		// it receives the same extras.
		Intent i = shadowOf(hub).getNextStartedActivity();
		assertEquals(JourneyComboParticulars.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(JourneyComboParticulars.class, i).setup();
	}

	/**
	 * Reads the view of the fragment that the pager's adapter returns for the index, so tests can
	 * find tab widgets without swiping.
	 */
	private static View tab(JourneyComboParticulars a, int index) {
		ViewPager pager = (ViewPager) a.findViewById(R.id.combo_viewpagers);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	@Test
	public void listsPackageOrders() {
		// Two orders for one member give 4 children: header, the newer order TC61000002 (status
		// 200), the older order (status 901) and the load-more row.
		packageOrder(61, "TC61000001", "901", "N");
		packageOrder(61, "TC61000002", "200", "Y");
		login(61);
		final View page = page(Robolectric.buildActivity(MyJourneyActivity.class).setup().get(), 2);
		// 列表自己重新排版（不替它 measure）才看得到行
		final ListView l = (ListView) page.findViewById(R.id.journeyreserve_activity_listview);
		assertTrue("rows shown", Wait.until(5, () -> l.getChildCount() == 4));
		View row = l.getChildAt(1);
		// Status 200 is labelled as awaiting the remaining rent, and status 901 as cancelled;
		// count and price come from car_count and price.
		assertEquals("订  单  号：TC61000002", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_ddh)).getText());
		assertEquals("等待支付剩余租金", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_type)).getText());
		assertEquals("4台", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_counts)).getText());
		assertEquals("3000元", ((TextView) row.findViewById(R.id.journeyreservefragment_listview_tv_price)).getText());
		assertEquals("已取消", ((TextView) l.getChildAt(2).findViewById(R.id.journeyreservefragment_listview_tv_type)).getText());
	}

	@Test
	public void showsAndCancelsPackageOrder() {
		JSONObject order = packageOrder(62, "TC62000001", "200", "Y");
		final JourneyComboParticulars a = open(62, 0, 1).get();
		// Opening the detail stores the order code in is_login under taocan_order_code.
		assertEquals("TC62000001", RuntimeEnvironment.getApplication().getSharedPreferences("is_login",
				Context.MODE_PRIVATE).getString("taocan_order_code", ""));
		final View info = tab(a, 0);
		// The info tab fills in after the server answers, so the test waits for the status label
		// before reading the unpaid amount.
		assertTrue(Wait.until(5, () -> ((TextView) info.findViewById(R.id.suitreserve_tv_status)).getText().toString()
				.equals("等待支付剩余租金")));
		assertEquals("￥2600", ((TextView) info.findViewById(R.id.suitreserve_tv_unpaid)).getText());
		// 付剩余租金
		info.findViewById(R.id.suitreserve_but_pay).performClick();
		WXPayEntryActivity pay = next(a, WXPayEntryActivity.class);
		assertEquals("￥2600", text(pay, R.id.wxpay_tv_price));
		// The flag must be set before JourneyParticularsTest.pay, which taps confirm and waits for
		// the result screen. After paying, the server sets the order to status 300 with
		// unpaid_price "0".
		PayService.setPaid(true);
		assertEquals("租金支付成功", text(JourneyParticularsTest.pay(pay), R.id.advancedserch_activity_tvName));
		assertEquals("300", order.optString("status"));
		assertEquals("0", order.optString("unpaid_price"));

		// A paid order still offers cancel, and the confirmed cancel moves it to 901, the status
		// the list labels as cancelled.
		assertEquals(View.VISIBLE, a.findViewById(R.id.addcar_tv_quxiaodingdan).getVisibility());
		a.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelbtn_ok).performClick();
		assertTrue("cancelled", Wait.until(5, () -> "订单已取消".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("901", order.optString("status"));

		// 已取消的订单没有取消按钮；待付租金（100）的要打电话
		JourneyComboParticulars cancelled = open(62, 0, 1).get();
		// Reopening through the list shows the cancelled order with no cancel button.
		assertEquals(View.GONE, cancelled.findViewById(R.id.addcar_tv_quxiaodingdan).getVisibility());
		// For status 100, confirming cancel places a call instead of a request, so the server
		// status stays "100".
		packageOrder(63, "TC63000001", "100", "Y");
		JourneyComboParticulars unpaid = open(63, 0, 1).get();
		unpaid.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelbtn_ok).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(unpaid).getNextStartedActivity().getAction());
		assertEquals("100", server.find("package_orders", "order_code", "TC63000001").optString("status"));
	}

	@Test
	public void arrangesPickup() {
		// Status 300 with is_edit "Y" leaves the arrangement tab editable; the tab loads use_date
		// and type from the server, hence the wait.
		JSONObject order = packageOrder(64, "TC64000001", "300", "Y");
		ActivityController<JourneyComboParticulars> c = open(64, 0, 1);
		JourneyComboParticulars a = c.get();
		final View arrange = tab(a, 1);
		assertTrue(Wait.until(5, () -> ((TextView) arrange.findViewById(R.id.marryyeelnieeb_tv_jieqinriqi)).getText()
				.toString().equals("2027-01-18")));
		assertEquals("5小时60公里", ((TextView) arrange.findViewById(R.id.marryyeelnieeb_tv_ycsd)).getText());
		// Submit checks fields in order and stops at the first gap. Gather time comes first, then
		// the route once time and addresses are filled.
		arrange.findViewById(R.id.marryyeelniee_my_main_buttuichu).performClick();
		assertEquals("请填写集合时间！", ShadowToast.getTextOfLatestToast());

		arrange.findViewById(R.id.marryyeelnieeb_datepicker).performClick();
		// Gives the picker dialog time to appear; its positive button then accepts whatever time
		// it shows.
		Wait.idle(0.3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) arrange.findViewById(R.id.marryyeelnieeb_datepicker_jhdd)).setText("新郎家楼下");
		((EditText) arrange.findViewById(R.id.marryonekeydrawcar_main_edit_address)).setText("北京市朝阳区建国路1号");
		arrange.findViewById(R.id.marryyeelniee_my_main_buttuichu).performClick();
		assertEquals("请填写接亲路线！", ShadowToast.getTextOfLatestToast());

		// 接亲路线：途径点1、用车终点、公里数必填
		arrange.findViewById(R.id.marryyeelnieebar_jqlx).performClick();
		// The route screen validates in this order: way point 1, end point, then kilometres. Once
		// the kilometres are given it saves and finishes.
		JourneRidiculousMap route = next(a, JourneRidiculousMap.class);
		route.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("途径点1必填！", ShadowToast.getTextOfLatestToast());
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext)).setText("新郎家");
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext2)).setText("新娘家");
		route.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("用车终点必填！", ShadowToast.getTextOfLatestToast());
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext3)).setText("国贸大酒店");
		route.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals("公里数必填！", ShadowToast.getTextOfLatestToast());
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext_gls)).setText("40");
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext_name)).setText("李强");
		route.findViewById(R.id.addcar_tv_baocun).performClick();
		assertTrue(route.isFinishing());
		// The tab shows the route only after the screen is resumed; kilometres "40" appear as
		// "大约40公里".
		c.pause().resume();
		assertEquals("大约40公里", ((TextView) arrange.findViewById(R.id.journeyparticulars_tv_jqlx)).getText());

		arrange.findViewById(R.id.marryyeelniee_my_main_buttuichu).performClick();
		// A successful submit hides the button and sets is_edit to "N". Gather time is only
		// checked for a ":" because it is whatever the picker showed.
		assertTrue("submitted", Wait.until(5, () -> "接亲安排已提交".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.GONE, arrange.findViewById(R.id.marryyeelniee_my_main_buttuichu).getVisibility());
		assertEquals("N", order.optString("is_edit"));
		assertEquals("新郎家楼下", order.optString("gather_address"));
		assertEquals("国贸大酒店", order.optJSONObject("routh").optString("car_end"));
		assertEquals("李强", order.optJSONObject("routh").optString("emergency_name"));
		assertTrue(order.optString("gather_time").contains(":"));
	}
}
