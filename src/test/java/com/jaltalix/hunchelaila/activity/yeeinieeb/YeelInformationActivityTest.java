/*
 * Checks the owner's message screen, opened on its own: it must list only the logged-in member's
 * messages, newest first, and clear them only after the confirm dialog is accepted. Messages are
 * seeded on a StubServer for member 171 and for another member, 172. The server's store is then
 * read to see which records were removed.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 车主的消息（没有页面打开它，从它自己开始） */
@RunWith(RobolectricTestRunner.class)
public class YeelInformationActivityTest {

	@Test
	public void listsAndClearsMessages() {
		StubServer server = StubServer.start();
		Owner.login(171);
		server.add("messages", StubServer.obj("uid", 171, "title", "车辆审核通过", "content", "您的车辆已通过审核",
				"create_time", "2016-05-01 10:00"));
		server.add("messages", StubServer.obj("uid", 171, "title", "新订单", "content", "您有一个新的婚车订单",
				"create_time", "2016-05-02 09:30"));
		// This message belongs to member 172, so the list must hold 2 rows, and clearing must
		// leave this record.
		server.add("messages", StubServer.obj("uid", 172, "title", "别人的消息", "content", "", "create_time", ""));
		YeelInformationActivity a = Robolectric.buildActivity(YeelInformationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.yeelinformation_main_listview);
		// The adapter only appears after the response, and header and footer views are subtracted
		// so that the count is the messages alone.
		assertTrue(Wait.until(5, () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
		// Position 1 must be the later of the two messages, the one from 2016-05-02.
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("新订单", ((TextView) newest.findViewById(R.id.yeelinformations_tv_title)).getText());

		// 清空：先取消，再确定
		a.findViewById(R.id.addcar_tv_baocun).performClick();
		// Cancel must close the dialog without clearing, so both records of member 171 are still
		// stored.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_cancel).performClick();
		assertEquals(2, server.store("messages").stream().filter(m -> m.optInt("uid") == 171).count());
		a.findViewById(R.id.addcar_tv_baocun).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		// The empty-state layout turns visible after the clear succeeds, and waiting on it means
		// the toast has already been shown.
		assertTrue(Wait.until(5, () -> a.findViewById(R.id.yeelinformation_linearlayout).getVisibility() == View.VISIBLE));
		assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, server.store("messages").stream().filter(m -> m.optInt("uid") == 171).count());
		assertEquals(1, server.store("messages").stream().filter(m -> m.optInt("uid") == 172).count());
	}
}
