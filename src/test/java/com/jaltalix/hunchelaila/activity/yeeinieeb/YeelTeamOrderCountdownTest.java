/*
 * Checks that an order detail with hours left to pay keeps counting down and is not shown as
 * cancelled as soon as it opens. A pending order is seeded, given 7200 seconds, and opened from
 * the hub with YeelTeamOrderParticularsTest's helpers.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 订单详情里：一小时以上的倒计时不能一开始就说订单已取消 */
@RunWith(RobolectricTestRunner.class)
public class YeelTeamOrderCountdownTest {

	@Test
	public void countdownOfHoursKeepsRunning() {
		// This class has no setUp, so the test starts its own server.
		StubServer server = StubServer.start();
		int id = YeelTeamOrderParticularsTest.order(server, 6612, 100, 0, 0);
		// 7200 seconds is two hours of payment time.
		server.update("team_orders", "id", id, StubServer.obj("seconds", 7200));
		YeelDingDanGuanLi hub = YeelTeamOrderParticularsTest.hub(6612);
		final YeelTeamOrderParticulars d = (YeelTeamOrderParticulars) YeelTeamOrderParticularsTest.click(hub,
				YeelTeamOrderParticularsTest.list(hub, R.id.yeelpending_fragment_listview, 1), 0);
		assertTrue("detail shown", Wait.until(5,
				() -> YeelTeamOrderParticularsTest.text(d, R.id.yeelteamorder_tvname).equals("租客：李娜")));
		// Idling lets the countdown tick; 7200 seconds less the wait is 119 minutes and some
		// seconds, which is why the text must begin with 11 and contain the minute sign.
		Wait.idle(2.5);
		String time = YeelTeamOrderParticularsTest.text(d, R.id.yeelteam_tv_time);
		assertTrue(time, time.startsWith("支付剩余时间：11") && time.contains("分"));
		// The accept button stays enabled, so the page has not treated the order as cancelled.
		assertTrue(d.findViewById(R.id.idyeel_team_buttuichu).isEnabled());
	}
}
