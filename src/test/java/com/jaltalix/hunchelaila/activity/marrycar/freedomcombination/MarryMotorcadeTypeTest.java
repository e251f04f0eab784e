/*
 * Robolectric tests for the free-combination flow. The menu grid item 3 opens MarryMotorcadeType,
 * whose pager holds a head-car list and a follow-car list. Picking one car from each leads to
 * MarryFreedomParticulars, where the order is adjusted and placed. offer seeds the server's
 * "combinations" store, while list, rows and name read the two pager lists. picked reads the
 * server's "combination_picks" store, so the test can check how taps and removals change the
 * member's saved choices. The final order is found through the id the app writes into the
 * "is_login" preferences.
 */
package com.jaltalix.hunchelaila.activity.marrycar.freedomcombination;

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
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryComBoFreedom;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryMenuActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 自由组合：选头车、跟车（筛选、分页），组合详情里去掉一辆、改跟车数量、下单 */
@RunWith(RobolectricTestRunner.class)
public class MarryMotorcadeTypeTest {

	/**
	 * Fresh server per test, holding only what this test seeds.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Same as MarryCarComboTest.next: takes and removes the next intent the application recorded,
	 * or null.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * car_type is stored as a string: in this test, type 1 offers fill the head-car page and type
	 * 2 offers the follow-car page.
	 */
	private void offer(String province, int type, String brand, String series, String color, int price) {
		server.add("combinations", StubServer.obj("province", province, "car_type", "" + type, "brand_id", "9",
				"brand_name", brand, "series_id", "99", "series_name", series, "color", color, "total_price", price,
				"car_genre", "轿车", "img", ""));
	}

	/** 头车页、跟车页的车辆列表（两页用同一个布局，按顺序取） */
	private static ListView list(MarryMotorcadeType a, int page) {
		// Both pages use the same layout, so the page is chosen by its child index in the pager, 0
		// for head cars and 1 for follow cars.
		ViewPager vp = (ViewPager) a.findViewById(R.id.marrymotorcadetype_viewpager);
		return (ListView) vp.getChildAt(page).findViewById(R.id.freedomcombination_listview);
	}

	/**
	 * Zero until the adapter is set, then the count minus one header and one footer.
	 */
	private static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - 2;
	}

	/**
	 * row + 1 skips the header.
	 */
	private static String name(ListView l, int row) {
		return ((TextView) l.getAdapter().getView(row + 1, null, l).findViewById(R.id.freedombaseadapter_tv_carname))
				.getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void combineOrderCars() throws Exception {
		// Twenty-two type 1 offers (20 at 1800, Audi at 900 and 950) and one type 2 offer at 500.
		for (int i = 0; i < 20; i++)
			offer("广州", 1, "奔驰", "S级", "黑色", 1800);
		offer("广州", 1, "奥迪", "A8L", "黑色", 900);
		offer("广州", 1, "奥迪", "A8L", "白色", 950);
		offer("广州", 2, "大众", "帕萨特", "白色", 500);
		server.add("members", StubServer.obj("memberid", 1301, "mobile", "13900001301", "passwd", "123456",
				"realname", "会员1301", "avatar", ""));
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", "广州").commit();
		// Logged out at first, so the first tap on a car goes to registration.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit().clear().commit();

		MarryMenuActivity menu = Robolectric.buildActivity(MarryMenuActivity.class).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		final MarryMotorcadeType a = Robolectric.buildActivity(MarryMotorcadeType.class, next()).setup().get();
		// The head page's first page shows 20 of the 22 type 1 offers; the follow page shows its
		// one offer.
		assertTrue("head cars", Wait.until(5, () -> rows(list(a, 0)) == 20 && rows(list(a, 1)) == 1));
		final ListView head = list(a, 0);
		// Index 21 is the footer after the header and 20 rows; clicking it loads the last 2, for
		// 22.
		head.getAdapter().getView(21, null, head).performClick();// 查看更多
		assertTrue(Wait.until(5, () -> rows(head) == 22));

		// 价格筛选从第一页取
		ViewGroup price = (ViewGroup) ((View) head.getParent()).findViewById(R.id.freedomcombination_activity_price);
		price.getChildAt(0).performClick();
		ListView prices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.expandtab_left_listview);
		assertEquals("500-1000", prices.getAdapter().getItem(1));
		prices.performItemClick(null, 1, 1);
		// The 500-1000 range keeps only the two Audis at 900 and 950, loaded again from the first
		// page.
		assertTrue("filtered", Wait.until(5, () -> rows(head) == 2));
		assertEquals("奥迪A8L", name(head, 0));

		// 没登录去登录；登录后选头车，再到跟车页选跟车
		head.performItemClick(null, 1, 0);
		assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", 1301).putString("access_token", "token1301").commit();
		// After login the same tap saves the head pick and starts an intent with "freedom" set to
		// 1.
		head.performItemClick(null, 1, 0);
		Intent[] n = new Intent[1];
		assertTrue(Wait.until(5, () -> (n[0] = next()) != null));
		assertEquals(1, n[0].getIntExtra("freedom", 0));
		// Picking the follow car goes to the combination detail with "freedom" set to 2.
		list(a, 1).performItemClick(null, 1, 0);
		assertTrue(Wait.until(5, () -> (n[0] = next()) != null));
		assertEquals(MarryFreedomParticulars.class.getName(), n[0].getComponent().getClassName());
		assertEquals(2, n[0].getIntExtra("freedom", 0));

		// 组合详情：头车 900 + 跟车 500
		final MarryFreedomParticulars f = Robolectric.buildActivity(MarryFreedomParticulars.class, n[0]).setup().get();
		// ￥1400 shows that the tapped head row was the 900 offer, added to the 500 follow car.
		assertTrue(Wait.until(5, () -> "￥1400".equals(text(f, R.id.marrycarsuitparticulars_tv_carprices))));
		assertEquals("大众", server.find("combinations", "id", picked("2")).optString("brand_name"));
		// Dropping the head car leaves ￥500 and deletes the member's type 1 pick.
		f.findViewById(R.id.marryfreedomparticulars_tv_nocarhorder).performClick();// 不选头车
		assertTrue(Wait.until(5, () -> "￥500".equals(text(f, R.id.marrycarsuitparticulars_tv_carprices))));
		assertEquals(null, picked("1"));
		assertEquals(View.VISIBLE, f.findViewById(R.id.marryfreedomparticulars_rl_heard).getVisibility());
		f.findViewById(R.id.marryfreedompartion_but_up).performClick();
		// The "up" button is refused with a toast.
		assertEquals("请点击不选跟车", ShadowToast.getTextOfLatestToast());
		f.findViewById(R.id.marryfreedompartion_but_subtract).performClick();
		assertEquals("2", text(f, R.id.marryfreedompartion_edit_num));
		// ￥1000 is two follow cars at 500 each after the subtract.
		assertEquals("￥1000", text(f, R.id.marrycarsuitparticulars_tv_carprices));

		f.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		// Booking before a date is picked only shows a toast.
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		f.findViewById(R.id.marryfreedomparticulars_datepicker).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so 7 is August and the field reads "2030-08-08".
		d.updateDate(2030, 7, 8);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(2, () -> "2030-08-08".equals(text(f, R.id.marryfreedomparticulars_datepicker))));
		f.findViewById(R.id.marrycarsuitparticulars_tv_yd).performClick();
		assertTrue("ordered", Wait.until(5, () -> (n[0] = next()) != null));
		assertEquals(MarryComBoFreedom.class.getName(), n[0].getComponent().getClassName());
		// The app stores the new order's id under "taocan_order_id".
		String id = RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE)
				.getString("taocan_order_id", "");
		JSONObject order = server.find("package_orders", "id", id);
		assertEquals("1301", order.optString("uid"));
		// The order keeps the adjusted result: price 1000, follow car named from brand and series,
		// 2 follow cars and 0 head cars.
		assertEquals(1000, order.optInt("price"));
		assertEquals("大众帕萨特", order.optString("foo_car"));
		assertEquals("2", order.optString("foo_number"));
		assertEquals("0", order.optString("hea_number"));
		// Placing the order also clears the member's type 2 pick.
		assertEquals(null, picked("2"));
	}

	/** 会员 1301 组合里这一种车的 id */
	private String picked(String carType) {
		for (JSONObject p : server.store("combination_picks"))
			if (p.optString("memberid").equals("1301") && p.optString("car_type").equals(carType))
				return p.optString("combination_id");
		return null;
	}
}
