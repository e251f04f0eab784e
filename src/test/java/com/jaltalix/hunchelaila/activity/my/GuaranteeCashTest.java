/*
 * Opens GuaranteeCash for member 1 and reads the deposit rows from the list's laid-out children,
 * where child 0 is the pull header. A row whose application is already in progress shows a label
 * and ignores clicks. Clicking another row's button sends the application, shows a toast, relabels
 * the row, and leaves status 2 on the server. Opening the page again shows the state as it comes
 * back from the server.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 车辆保证金和申请解冻（没有入口，由清单登记，直接打开） */
@RunWith(RobolectricTestRunner.class)
public class GuaranteeCashTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = start();
	}

	/** The deposit list of the signed-in member, once it has arrived (row 0 is the pull header). */
	private ListView open() {
		ListView list = (ListView) Robolectric.buildActivity(GuaranteeCash.class).setup().get()
				.findViewById(R.id.guaranteecash_main_listview);
		// More than two children means the header and at least two deposit rows are laid out.
		assertTrue("deposits listed", Wait.until(5, () -> list.getChildCount() > 2));
		return list;
	}

	private static Button button(ListView list, int row) {
		// Reads laid-out children, so the row must be on screen.
		return (Button) list.getChildAt(row).findViewById(R.id.guaranteecash_main_buts_item_but);
	}

	@Test
	public void appliesToUnfreeze() {
		// 张伟的两辆车：101 可以申请，102 已在申请中
		signedIn(1);
		ListView list = open();
		View first = list.getChildAt(1);
		assertEquals("奔驰 S级", ((TextView) first.findViewById(R.id.myguaranteecashadapter_tv_brand_name)).getText());
		assertEquals("京A10001", ((TextView) first.findViewById(R.id.myguaranteecashadapter_tv_number)).getText());
		assertEquals("1000", ((TextView) first.findViewById(R.id.myguaranteecashadapter_tv_price)).getText());
		assertEquals("解冻申请中...", button(list, 2).getText());

		// 申请中的点了没有反应
		button(list, 2).performClick();
		Wait.idle(0.5);
		// No toast at all means the click sent nothing.
		assertNull(ShadowToast.getTextOfLatestToast());

		button(list, 1).performClick();
		assertTrue(Wait.until(5, () -> "解冻申请已提交".equals(ShadowToast.getTextOfLatestToast())));
		// The label changes after the toast, so it is polled as well.
		assertTrue(Wait.until(1, () -> "解冻申请中...".equals(button(list, 1).getText().toString())));
		// Status 2 on the server is the state that the row shows as 解冻申请中....
		assertEquals(2, server.find("deposits", "car_id", 101).optInt("status"));

		// 再进来还是申请中
		ListView again = open();
		// Read from a fresh load, so the label reflects what the server holds.
		assertEquals("解冻申请中...", button(again, 1).getText());
	}
}
