/*
 * Robolectric tests for the wedding-car package list screen MarryCarCombo, run against a
 * StubServer that each test seeds with its own city's packages. addPackage writes a package into
 * the server's "packages" store. open stores the city in the "map_xy" preferences, builds the
 * activity and waits until rows arrive. prices reads the shown price back out of each row, and
 * loadMore clicks the list's last adapter item. The tests cover paging under a price filter and a
 * sort, and the login check on row taps. The other test classes in this package call addPackage,
 * open and next instead of keeping their own copies.
 */
package com.jaltalix.hunchelaila.activity.marrycar.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 婚车套餐列表：价格、排序筛选和分页 */
@RunWith(RobolectricTestRunner.class)
public class MarryCarComboTest {

	/**
	 * Replaced in every setUp, so each test starts from a server holding only what
	 * StubServer.start puts there plus what that test adds.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
		// Robolectric's spinner otherwise tells the listener once more on setSelection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		// System properties are shared by the whole JVM, so the flag is removed here to keep it
		// from reaching later test classes.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/**
	 * Takes the next intent that the application was asked to start from Robolectric's record, and
	 * removes it from that record; it returns null once the record is empty, which is why callers
	 * poll it inside Wait.until.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 本城市的套餐（city 各测试不同） */
	static void addPackage(StubServer server, String city, int sale) {
		server.add("packages", StubServer.obj("city", city, "name", city + "套餐" + sale, "img_hea", "", "img_foo", "",
				"remark", city + "套餐" + sale, "pay_count", "1", "praise", "2", "hea_car", "奔驰S级", "hea_color", "黑色",
				"hea_count", "1", "foo_car", "奥迪A6L", "foo_color", "黑色", "foo_count", "4", "market_price",
				"" + (sale + 800), "sale_price", "" + sale, "hour", "5", "km", "60"));
	}

	/**
	 * The city has to be committed before setup() because the activity is created there; a count
	 * above 2 means at least one package row besides the header and footer the list carries.
	 */
	static MarryCarCombo open(String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", city).commit();
		MarryCarCombo a = Robolectric.buildActivity(MarryCarCombo.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.marrycarcombo_activity_listview);
		assertTrue("packages shown", Wait.until(5, () -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		return a;
	}

	/** 列表上每一条的优惠价 */
	static List<Integer> prices(ListView list) {
		List<Integer> prices = new ArrayList<Integer>();
		// Walks only the package rows, skipping header and footer views; getView with a null
		// convertView builds a fresh row, so the result does not depend on what is on screen.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			String t = ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.marrylistview_item_tv_hearcar_price)).getText().toString();
			// Parses everything after the '￥' sign, for example "￥2100" gives 2100; with no sign,
			// indexOf gives -1 and the whole text is parsed.
			prices.add(Integer.parseInt(t.substring(t.indexOf('￥') + 1)));
		}
		return prices;
	}

	/**
	 * Rows are counted as the adapter count minus 2 for one header and one footer, so 12 rows
	 * means a count of 14.
	 */
	private static boolean loads(final ListView list, final int rows) {
		return Wait.until(5, () -> list.getAdapter().getCount() - 2 == rows);
	}

	/**
	 * The last adapter item is the footer; clicking it asks for the next page.
	 */
	private static void loadMore(ListView list) {
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** 换筛选从第一页取；加载更多带着筛选 */
	@Test
	public void filtersAndPages() {
		// Twelve packages priced 2100 to 3200 in steps of 100, then six priced 500 to 750 in steps
		// of 50, for 18 in all: 10 on the first page and 8 more after one loadMore.
		for (int i = 0; i < 12; i++)
			addPackage(server, "杭州", 2100 + i * 100);
		for (int i = 0; i < 6; i++)
			addPackage(server, "杭州", 500 + i * 50);
		MarryCarCombo a = open("杭州");
		assertEquals("婚车套餐  杭州", ((TextView) a.findViewById(R.id.advancedserch_activity_tvName)).getText().toString());
		final ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		// Waits for the banner pager to hold exactly one page before counting rows.
		assertTrue("banner", Wait.until(5, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1));
		ListView list = (ListView) a.findViewById(R.id.marrycarcombo_activity_listview);
		assertEquals(10, prices(list).size());
		loadMore(list);
		assertTrue(loads(list, 18));

		// 价格 2000-4000：第一页 10 条，再加载 2 条，都在这个价格里
		((Spinner) a.findViewById(R.id.marrycarcombo_activity_jiage)).setSelection(2);
		// Selection 2 is the 2000-4000 range named in the comment above; only the twelve 2100-3200
		// packages fall in it, so page one has 10 rows and loading more adds the remaining 2.
		assertTrue("filtered page 1", loads(list, 10));
		loadMore(list);
		assertTrue("filtered page 2", loads(list, 12));
		for (int p : prices(list))
			assertTrue(p + " in 2000-4000", p >= 2000 && p <= 4000);

		// 价格从低到高
		((Spinner) a.findViewById(R.id.marrycarcombo_activity_chexing)).setSelection(1);
		assertTrue(loads(list, 10));
		// After sorting, the first page starts with the six packages from 500 to 750 at indices 0
		// to 5, and 2100 follows at index 6.
		assertEquals(500, (int) prices(list).get(0));
		assertEquals(750, (int) prices(list).get(5));
		assertEquals(2100, (int) prices(list).get(6));
		// Waits a second and counts again, so a late response that adds or replaces rows after the
		// sort would fail the test.
		Wait.idle(1);
		assertEquals(10, prices(list).size());
	}

	/** 点一条：没登录去登录，登录了看套餐详情 */
	@Test
	public void rowOpensDetailWhenLoggedIn() {
		// A single package is enough, because open only needs one row besides the header and
		// footer.
		addPackage(server, "苏州", 3300);
		// Clearing the login preferences makes the first tap go to RegisterActivity.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit().clear().commit();
		MarryCarCombo a = open("苏州");
		ListView list = (ListView) a.findViewById(R.id.marrycarcombo_activity_listview);
		// Position 1 is the first package row, just after the header.
		list.performItemClick(null, 1, 0);
		assertEquals(RegisterActivity.class.getName(), next().getComponent().getClassName());
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).commit();
		list.performItemClick(null, 1, 0);
		Intent detail = next();
		assertEquals(MarryCarSuitParticulars.class.getName(), detail.getComponent().getClassName());
		// The suit_id extra must be the id that the server gave the stored package, which is
		// looked up by the name addPackage built.
		assertEquals(server.find("packages", "name", "苏州套餐3300").optString("id"), detail.getStringExtra("suit_id"));
		assertEquals("苏州", detail.getStringExtra("city"));
		// The make-up-price button leads to MarryMakeUpPayAcitivty whatever the list shows.
		a.findViewById(R.id.marrycarcombo_main_buchajia).performClick();
		assertEquals(MarryMakeUpPayAcitivty.class.getName(), next().getComponent().getClassName());
	}
}
