/*
 * Checks that the rent screen pre-fills the order's price, rejects a zero rent with a toast, and
 * on a valid amount updates the server's order, saves the amount locally and closes. The screen is
 * started with the extras a caller would pass, pending_price and Order_sn.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 改订单的租金（没有页面打开它，从它自己开始） */
@RunWith(RobolectricTestRunner.class)
public class YeelModificationRentTest {

	// 改成 money，在确认框里点确定
	private static void change(YeelModificationRent a, String money) {
		((EditText) a.findViewById(R.id.yeelmodificarionrentadvancedsearch_carprice)).setText(money);
		// Saving only opens the confirmation, and the value is sent when its OK button is pressed.
		a.findViewById(R.id.addcar_tv_baocun).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
	}

	@Test
	public void changesTheRent() throws Exception {
		StubServer server = StubServer.start();
		// 车主张伟（1）的车 101 抢到的单
		Owner.login(1);
		// The screen reads the car id from the is_login preferences, so it is set before the
		// activity starts.
		Owner.prefs("is_login").edit().putInt("carid", 101).commit();
		JSONObject order = server.find("team_orders", "order_sn", "C201806010001");
		Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), YeelModificationRent.class.getName())
				.putExtra("pending_price", 800).putExtra("Order_sn", "C201806010001");
		YeelModificationRent a = Robolectric.buildActivity(YeelModificationRent.class, i).setup().get();
		assertEquals("800", Owner.text(a, R.id.yeelmodificarionrentadvancedsearch_carprice));

		// Zero is refused: the toast appears and the screen stays open for the next attempt.
		change(a, "0");
		assertTrue(Wait.until(5, () -> "租金不能小于0！".equals(ShadowToast.getTextOfLatestToast())));
		change(a, "900");
		assertTrue(Wait.until(5, () -> a.isFinishing()));
		assertEquals("租金修改成功", ShadowToast.getTextOfLatestToast());
		// After the change, both the order's car_money and the local "carrent" total must hold
		// 900.
		assertEquals(900, order.optInt("car_money"));
		assertEquals(900, Owner.prefs("carrent").getInt("total_rents", 0));
	}
}
