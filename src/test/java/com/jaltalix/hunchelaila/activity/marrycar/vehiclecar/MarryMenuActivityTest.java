/*
 * Starts MarryMenuActivity with the city set to 北京 and no login, then waits for its two banners.
 * It clicks each of six grid entries and the two title buttons and checks which activity each one
 * starts. Entry 1 starts its screen only after a request returns, so that check polls; entry 0
 * starts nothing; entry 4 passes type 1; entry 5 needs a login and so lands on RegisterActivity.
 * Started intents are taken from the application's queue one per click, so each click's intent
 * must be consumed before the next click.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.combo.MarryCarCombo;
import com.jaltalix.hunchelaila.activity.marrycar.community.MarrySocialActivity;
import com.jaltalix.hunchelaila.activity.marrycar.freedomcombination.MarryMotorcadeType;
import com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar.MarryOneKeyDrawCar;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 婚车菜单（没有页面打开它，从它自己开始） */
@RunWith(RobolectricTestRunner.class)
public class MarryMenuActivityTest {

	@Before
	public void setUp() {
		// Needed for the banner request and the package-list request.
		StubServer.start();
	}

	private static Intent next() {
		// Takes the oldest unread started intent, or null if there is none.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String click(MarryMenuActivity a, int position) {
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		Intent next = next();
		// Null means the click started no activity.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void menuOpensEachEntry() {
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", "北京").commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit().clear()
				.commit();
		final MarryMenuActivity a = Robolectric.buildActivity(MarryMenuActivity.class).setup().get();
		assertEquals("北京", ((TextView) a.findViewById(R.id.marrymenucar_activity_maptitle_csname)).getText().toString());
		final ViewPager vp = (ViewPager) a.findViewById(R.id.vp);
		assertTrue("banner", Wait.until(5, () -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2));

		// 婚车套餐：先取一次本城市的套餐列表，取到了才打开
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// Clicked directly rather than through click, because the intent only appears after the
		// request returns.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// A one-slot array lets the lambda store the intent it found, since a local captured by a
		// lambda must be effectively final.
		Intent[] next = new Intent[1];
		assertTrue(Wait.until(5, () -> (next[0] = next()) != null));
		assertEquals(MarryCarCombo.class.getName(), next[0].getComponent().getClassName());

		// Entry 0 starts nothing from this page.
		assertEquals(null, click(a, 0));
		assertEquals(MarryOneKeyDrawCar.class.getName(), click(a, 2));
		assertEquals(MarryMotorcadeType.class.getName(), click(a, 3));
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		Intent social = next();
		assertEquals(MarrySocialActivity.class.getName(), social.getComponent().getClassName());
		// The default 0 is used if the extra is missing, so a missing extra fails the check.
		assertEquals(1, social.getIntExtra("type", 0));
		// 我的收藏要先登录
		assertEquals(RegisterActivity.class.getName(), click(a, 5));

		// The map button and the title city start their screens directly, with no request first.
		a.findViewById(R.id.marrymenucar_activity_ditu).performClick();
		assertEquals(MarryCarMapActivity.class.getName(), next().getComponent().getClassName());
		a.findViewById(R.id.marrymenucar_activity_maptitle_csname).performClick();
		assertEquals(CityActivity.class.getName(), next().getComponent().getClassName());
	}
}
