/*
 * Checks the grab-history screen reached from the hall's title-bar button. One test seeds two
 * history entries for the logged-in member and one for another member, then checks the list. It
 * opens the clear confirmation twice: cancel keeps the entries, while confirm removes only that
 * member's entries on the server and empties the list. The other test checks that a logged-out
 * member pressing the same button is sent to sign in.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 抢单记录和清空 */
@RunWith(RobolectricTestRunner.class)
public class RobSingleRecordActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Writes the login flag and member id to is_login, and sets cityboolean to false for every
	 * caller.
	 */
	private static void login(boolean login, int memberid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", login).putInt("memberid", memberid).putBoolean("cityboolean", false).commit();
	}

	// 数据行数（去掉刷新头和“查看更多”）
	private static int rows(ListView lv) {
		// Same count as in the hall: the header and footer are subtracted, and -1 stands for no
		// adapter yet.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 2;
	}

	// 从抢单大厅标题右边进来
	private RobSingleRecordActivity open() {
		RobSingleActivity hall = Robolectric.buildActivity(RobSingleActivity.class).setup().get();
		// The same view id is used for the hall's history button and the history screen's clear
		// button.
		hall.findViewById(R.id.addcar_tv_baocun).performClick();
		return Robolectric.buildActivity(RobSingleRecordActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
	}

	@Test
	public void showsHistoryAndClearsIt() {
		server.add("rob_log", StubServer.obj("uid", 6606, "create_time", "2027-04-01 10:00", "brand", "奔驰", "series", "S级",
				"total_price", "1200", "type", 2, "status", 1));
		server.add("rob_log", StubServer.obj("uid", 6606, "create_time", "2027-04-02 11:00", "brand", "宝马", "series", "5系",
				"total_price", "600", "type", 1, "status", 2));
		// A record for another member, which must survive the clear.
		server.add("rob_log", StubServer.obj("uid", 6607, "brand", "奥迪", "series", "A6L", "type", 1, "status", 1));
		login(true, 6606);
		RobSingleRecordActivity a = open();
		final ListView lv = (ListView) a.findViewById(R.id.robsinglerecordactivity_main_listview);
		assertTrue("history shown", Wait.until(5, () -> rows(lv) == 2));
		// Position 1 is the first data row. It holds the 04-02 entry, the later of the two, shown
		// as brand and series joined by a space.
		TextView first = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.robsinglerecor_item_carname);
		assertEquals("宝马 5系", first.getText().toString());

		// 取消：记录还在
		a.findViewById(R.id.addcar_tv_baocun).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_cancel).performClick();
		// Half a second gives any request the cancel might send time to reach the server before
		// counting.
		Wait.idle(0.5);
		assertEquals(2, server.store("rob_log").stream().filter(o -> o.optInt("uid") == 6606).count());

		a.findViewById(R.id.addcar_tv_baocun).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.cancelbtn_ok).performClick();
		assertTrue("cleared", Wait.until(5, () -> "清空成功".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, server.store("rob_log").stream().filter(o -> o.optInt("uid") == 6606).count());
		assertEquals(1, server.store("rob_log").stream().filter(o -> o.optInt("uid") == 6607).count());
		// 清空后列表里不再有记录
		assertEquals(0, rows(lv));
	}

	@Test
	public void loggedOutHallSendsToSignIn() {
		// Member id 0 together with login set to false.
		login(false, 0);
		RobSingleActivity hall = Robolectric.buildActivity(RobSingleActivity.class).setup().get();
		hall.findViewById(R.id.addcar_tv_baocun).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
	}
}
