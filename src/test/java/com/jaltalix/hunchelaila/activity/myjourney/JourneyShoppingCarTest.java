/*
 * Drives the wedding-car fleet cart end to end under Robolectric against a stub server that each
 * test seeds itself. Cars are added to the server's "cart" store for a logged-in member, and the
 * car detail page is opened. Its cart icon leads to JourneyShoppingCar, where the tests check
 * totals, the head-car choice, removal, booking and the past-date refusal. Login state is written
 * to the "is_login" preferences before the pages that read it are started. Each test uses its own
 * member id so the cart records it filters never mix, and login, day, next and text are reused by
 * MyJourneyActivityTest.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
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

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarParticulars;
import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 婚车车队（购物车）：从车辆详情进入，头车、删除、预定 */
@RunWith(RobolectricTestRunner.class)
public class JourneyShoppingCarTest {

	/**
	 * A fresh stub server is started in setUp for every test; its stores hold the cart and order
	 * records the assertions read back.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * commit writes synchronously, so a page built right after already sees the login; the token
	 * is "token" plus the id, e.g. "token21" for member 21.
	 */
	static void login(int memberid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
	}

	/**
	 * fromToday is multiplied by a long constant, so large offsets cannot overflow int; day(30) is
	 * the date thirty days from now and day(-1) is yesterday, both as yyyy-MM-dd.
	 */
	static String day(int fromToday) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	/**
	 * Every field is stored as a string and is_header_car starts as "0", so no test begins with a
	 * head car.
	 */
	private void addToCart(int memberid, int carid, String usedate) {
		server.add("cart", StubServer.obj("memberid", memberid + "", "carid", carid + "", "usedate", usedate,
				"is_header_car", "0"));
	}

	/**
	 * Filters the shared cart store by member id, compared as a string; records are appended in
	 * store order, which the tests index as row order (get(0) is the first car added).
	 */
	private List<JSONObject> cart(int memberid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : server.store("cart"))
			if (o.optString("memberid").equals(memberid + ""))
				l.add(o);
		return l;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next started intent, checks its target class, then builds and sets up that
	 * activity with the same intent so its extras arrive.
	 */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	// 车辆详情（收藏列表里点进来的那台车）
	private ActivityController<CarParticulars> carDetail(int carid) {
		// The car carries only id, owner, name and "[]" for pictures and schedule, and reaches the
		// detail page as the "car" extra.
		CarModels car = new CarModels();
		car.setCar_id(carid);
		car.setMemberid_id(1);
		car.setCar_name("奔驰S级");
		car.setPic("[]");
		car.setSchedule("[]");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CarParticulars.class).putExtra("car", car);
		return Robolectric.buildActivity(CarParticulars.class, i).setup();
	}

	// 车辆详情 → 车队图标 → 婚车车队，等车列出来
	private JourneyShoppingCar openCart(int cars) {
		// The badge on car 101's page must show exactly the number of seeded cars before the cart
		// icon is tapped.
		final CarParticulars detail = carDetail(101).get();
		assertTrue("cart count shown", Wait.until(5,
				() -> detail.findViewById(R.id.carparticulars_main_number).getVisibility() == View.VISIBLE));
		assertEquals(cars + "", text(detail, R.id.carparticulars_main_number));
		detail.findViewById(R.id.carparticulars_main_gouwuche).performClick();
		final JourneyShoppingCar a = next(detail, JourneyShoppingCar.class);
		// Waits until exactly the expected number of rows exist, so callers can index rows
		// immediately.
		assertTrue("cars listed", Wait.until(5, () -> rows(a).getChildCount() == cars));
		return a;
	}

	/**
	 * A ListView creates its child views only during layout, so it must be measured and laid out
	 * at 1080x1920 before getChildCount or getChildAt return rows in Robolectric.
	 */
	static ListView rows(Activity a) {
		ListView l = (ListView) a.findViewById(R.id.journeyshoppingcar_activity_listview);
		l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 1080, 1920);
		return l;
	}

	/**
	 * The laid-out child is passed as the clicked view, and the position doubles as the item id.
	 */
	static void tapRow(Activity a, int position) {
		ListView l = rows(a);
		l.performItemClick(l.getChildAt(position), position, position);
	}

	@Test
	public void showsCartCarsAndTotal() {
		login(21);
		// 车队是空的：点车队图标只提示
		ActivityController<CarParticulars> c = carDetail(101);
		// Gives the page time to load the empty cart count before the icon is tapped.
		Wait.idle(1);
		c.get().findViewById(R.id.carparticulars_main_gouwuche).performClick();
		assertEquals("您还没选择车辆", ShadowToast.getTextOfLatestToast());
		// Null means the empty cart opened no page.
		assertNull(shadowOf(c.get()).getNextStartedActivity());

		addToCart(21, 101, day(30));
		addToCart(21, 102, day(30));
		JourneyShoppingCar a = openCart(2);
		assertEquals("接亲日期：" + day(30), text(a, R.id.journeyshoppingcar_tv_jqrq));
		// Car 101 costs 1000 and car 102 costs 800 (the removal test leaves 101 alone at 1000), so
		// with no head car the total is 1000 + 800 = 1800.
		assertEquals("1800", text(a, R.id.journeyshoppingcar_price));
		View row = rows(a).getChildAt(1);
		assertEquals("奥迪A6L", ((TextView) row.findViewById(R.id.journey_listview_item_tvCar_name)).getText());
		assertEquals("￥800/半天", ((TextView) row.findViewById(R.id.journey_listview_item_tvCar_jia)).getText());
	}

	@Test
	public void choosesHeaderCar() {
		login(23);
		addToCart(23, 101, day(30));
		addToCart(23, 102, day(30));
		final JourneyShoppingCar a = openCart(2);
		tapRow(a, 0);
		// Tapping row 0 flags the first cart record on the server, and the price changes only
		// after that reply: 1800 plus a 200 head-car fee gives 2000.
		assertTrue("head car stored", Wait.until(5, () -> cart(23).get(0).optString("is_header_car").equals("1")));
		assertTrue(Wait.until(2, () -> text(a, R.id.journeyshoppingcar_price).equals("2000")));
		assertEquals("包含头车费200元", text(a, R.id.journeyshoppingcar_tv_hearderprice));

		// 换一台头车：原来的不再是头车
		tapRow(a, 1);
		// Switching to row 1 must also clear the flag on the old record; with car 102 as head car
		// the total is 1950, a 150 fee on top of 1800.
		assertTrue(Wait.until(5, () -> cart(23).get(1).optString("is_header_car").equals("1")));
		assertEquals("0", cart(23).get(0).optString("is_header_car"));
		assertTrue(Wait.until(2, () -> text(a, R.id.journeyshoppingcar_price).equals("1950")));

		// 再点一次取消头车
		tapRow(a, 1);
		// Tapping the current head car a second time clears its flag, and the total falls back to
		// 1800.
		assertTrue(Wait.until(5, () -> cart(23).get(1).optString("is_header_car").equals("0")));
		assertTrue(Wait.until(2, () -> text(a, R.id.journeyshoppingcar_price).equals("1800")));
	}

	@Test
	public void removesCarFromCart() {
		login(24);
		addToCart(24, 101, day(30));
		addToCart(24, 102, day(30));
		final JourneyShoppingCar a = openCart(2);
		// Delete on row 1 (car 102) opens a confirm dialog, and the cancel button is checked
		// first.
		rows(a).getChildAt(1).findViewById(R.id.journey_listview_item_tvdelete).performClick();
		// 先取消：车还在
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelbtn_cancel).performClick();
		// The short idle lets any stray server call land before the count is checked.
		Wait.idle(0.5);
		assertEquals(2, cart(24).size());

		rows(a).getChildAt(1).findViewById(R.id.journey_listview_item_tvdelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// After confirming, the server record goes first and then the list reloads; car 101 alone
		// totals 1000.
		assertTrue("removed on the server", Wait.until(5, () -> cart(24).size() == 1));
		assertEquals("101", cart(24).get(0).optString("carid"));
		assertTrue("list reloaded", Wait.until(5, () -> rows(a).getChildCount() == 1));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1000", text(a, R.id.journeyshoppingcar_price));
	}

	@Test
	public void booksTheCart() {
		login(25);
		addToCart(25, 101, day(30));
		addToCart(25, 102, day(30));
		JourneyShoppingCar cart = openCart(2);
		// Car 101 becomes head car before booking, so the reserve page must show 2000 rent
		// including the 200 fee and a deposit of 2 cars x 100.
		tapRow(cart, 0);
		assertTrue(Wait.until(5, () -> cart(25).get(0).optString("is_header_car").equals("1")));
		Wait.idle(1); // 服务器记下后，等回复到达页面
		cart.findViewById(R.id.journeyshoppingcar_ljyd).performClick();
		Intent i = shadowOf(cart).getNextStartedActivity();
		assertEquals(Journeyreserve.class.getName(), i.getComponent().getClassName());
		ActivityController<Journeyreserve> c = Robolectric.buildActivity(Journeyreserve.class, i).setup();
		final Journeyreserve a = c.get();
		assertTrue("cars shown", Wait.until(5,
				() -> ((ViewGroup) a.findViewById(R.id.journeyreserve_cars)).getChildCount() == 2));
		assertEquals("租金合计：￥2000（包含头车费200元）", text(a, R.id.journeyreserve_tv_price));
		assertEquals("订金合计：2x100 = ￥200", text(a, R.id.journeyreserve_tv_deposit));

		// Booking before a period is chosen is refused with a toast.
		a.findViewById(R.id.journeyreservecar_ljyd).performClick();
		assertEquals("请选择预车时段", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.journeyreserve_ycsd).performClick();
		// Item 1 of the period dialog is expected in the order as "8小时120公里", and confirming the
		// time dialog unchanged gives "08:00".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		a.findViewById(R.id.journeyreserve_jhsj).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((EditText) a.findViewById(R.id.journeyreserve_et_jhdd)).setText("北京饭店");
		a.findViewById(R.id.journeyreserve_jqlx).performClick();
		// Saving the route page finishes it; pausing and resuming the reserve page lets it show
		// the saved distance as "大约30公里".
		JourneRidiculousMap route = next(a, JourneRidiculousMap.class);
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext)).setText("新郎家");
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext3)).setText("北京饭店");
		((EditText) route.findViewById(R.id.ridiculousmap_my_edittext_gls)).setText("30");
		route.findViewById(R.id.addcar_tv_baocun).performClick();
		assertTrue(route.isFinishing());
		c.pause().resume();
		assertEquals("大约30公里", text(a, R.id.journeyreserve_tv_jqlx));

		a.findViewById(R.id.journeyreservecar_ljyd).performClick();
		// peek leaves the intent queued, so next() below can still consume it.
		assertTrue("order page opened", Wait.until(5, () -> shadowOf(a).peekNextStartedActivity() != null));
		JourneOrderActivity done = next(a, JourneOrderActivity.class);
		assertEquals("订单提交成功", text(done, R.id.advancedserch_activity_tvName));
		// The order is looked up by the order_sn extra passed to the result page. Its fields must
		// match the choices above, the head-car flag must reach the first sub-record, and the
		// member's cart must be empty afterwards.
		JSONObject order = server.find("orders", "orderno", done.getIntent().getStringExtra("order_sn"));
		assertEquals("25", order.optString("memberid"));
		assertEquals(2, done.getIntent().getIntExtra("counts", 0));
		assertEquals("8小时120公里", order.optString("use_selection"));
		assertEquals("08:00", order.optString("use_time"));
		assertEquals("新郎家", order.optString("way_points"));
		assertEquals("2000", order.optString("total_rent"));
		assertEquals(1, order.optJSONArray("sub").optJSONObject(0).optInt("is_header_car"));
		assertEquals(0, cart(25).size());
	}

	@Test
	public void pastPickupDateIsRefused() {
		login(26);
		// The pickup date is yesterday, so the date check must refuse it.
		addToCart(26, 102, day(-1));
		JourneyShoppingCar cart = openCart(1);
		// 没选头车：先问一句，再查日期
		cart.findViewById(R.id.journeyshoppingcar_ljyd).performClick();
		// The date is checked only after the no-head-car question is confirmed; then the toast
		// appears and no page starts.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("接亲日期已过", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());
	}
}
