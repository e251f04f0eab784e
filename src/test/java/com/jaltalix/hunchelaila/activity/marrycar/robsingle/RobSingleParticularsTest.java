/*
 * Covers the grab-detail screen and the car-count popup it opens. Helpers store a logged-in member
 * and a map city in preferences, seed an open job on the stub server, and open its detail page,
 * which loads everything except the id from the server. The first test goes from the hall to the
 * detail page and adjusts the count within the number of cars left. It then submits and compares
 * the started order screen's extras with the saved team order and the job's remaining count. The
 * other two tests cover a member with no car, a single-car job with a locked count, and a team job
 * grabbed without a team.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeCar;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 抢单详情和抢单 */
@RunWith(RobolectricTestRunner.class)
public class RobSingleParticularsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Writes the login flag, member id and cityboolean into is_login, and the city into map_city.
	 */
	private static void login(int memberid, String city) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).putBoolean("cityboolean", false).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", city).commit();
	}

	/**
	 * left sets both count (as a string) and left_count (as a number), so the job starts with all
	 * its cars open. Returns the id that server.add assigned.
	 */
	private int rob(String city, int singleType, int left) {
		return server.add("robs", StubServer.obj("city", city, "date", "2027-09-09", "use_date", "08:00", "brand", "奥迪",
				"series", "A6L", "color", "白色", "venue", "西湖国宾馆", "use_selection", "5小时50公里", "total_price", "500",
				"count", "" + left, "left_count", left, "task", 2, "single_type", singleType, "status", 200, "margin", 0,
				"hour", "5", "km", "50", "about_hour", "6", "about_km", "60")).optInt("id");
	}

	// 详情页，等详情到了
	private RobSingleParticulars open(int robId) {
		// Only the id is set. Price and car text come from the detail request, which is why the
		// wait checks "500元/辆", built from total_price.
		RobSingBean b = new RobSingBean();
		b.setId("" + robId);
		final RobSingleParticulars a = Robolectric.buildActivity(RobSingleParticulars.class,
				new Intent().putExtra("rbs", b)).setup().get();
		assertTrue("detail shown", Wait.until(5, () -> ((TextView) a.findViewById(R.id.robsing_price)).getText()
				.toString().equals("500元/辆")));
		return a;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void grabsTeamOrderFromTheHall() {
		int id = rob("杭州", 2, 3);
		server.add("cars", StubServer.obj("memberid", 6603, "brand", StubServer.obj("id", 1, "name", "奥迪")));
		server.add("teams", StubServer.obj("uid", 6603, "team_name", "杭州婚车队"));
		login(6603, "杭州");
		RobSingleActivity hall = Robolectric.buildActivity(RobSingleActivity.class).setup().get();
		final ListView lv = (ListView) hall.findViewById(R.id.fragment_listview);
		// One job gives three adapter entries: the refresh header, the row and the "see more"
		// footer.
		assertTrue(Wait.until(5, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
		lv.performItemClick(null, 1, 1);
		final RobSingleParticulars a = Robolectric.buildActivity(RobSingleParticulars.class,
				shadowOf(hall).getNextStartedActivity()).setup().get();
		assertTrue(Wait.until(5, () -> ((TextView) a.findViewById(R.id.robsing_price)).getText().toString().equals("500元/辆")));
		// Brand and series run together, followed by a space and then the color.
		assertEquals("奥迪A6L 白色", ((TextView) a.findViewById(R.id.robsing_tv_brandservise)).getText().toString());

		a.findViewById(R.id.robsing_buttuichu).performClick();
		assertTrue("count popup", Wait.until(5, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.robsing_subbutt) != null));
		final Dialog pop = ShadowDialog.getLatestDialog();
		assertEquals("还剩  3  辆", text(pop, R.id.robsing_popwindow_tv));
		// Each click raises the count by one, 1 to 2 to 3. The third click stays at 3 because only
		// 3 cars remain, so the price is 3 × 500 = 1500.
		pop.findViewById(R.id.robsing_but_subtract).performClick();
		pop.findViewById(R.id.robsing_but_subtract).performClick();
		pop.findViewById(R.id.robsing_but_subtract).performClick(); // 不超过剩余台数
		assertEquals("3", text(pop, R.id.rosing_edit_num));
		assertEquals("1500元", text(pop, R.id.robsing_popuprice));
		// 关掉再打开：台数回到 1，价格跟着
		pop.findViewById(R.id.robsing_icocancel).performClick();
		a.findViewById(R.id.robsing_buttuichu).performClick();
		assertTrue("count popup again", Wait.until(5, () -> ShadowDialog.getLatestDialog() != pop
				&& ShadowDialog.getLatestDialog().findViewById(R.id.robsing_subbutt) != null));
		final Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("1", text(again, R.id.rosing_edit_num));
		assertEquals("500元", text(again, R.id.robsing_popuprice));
		// Two clicks take the new popup from 1 to 3, the whole remaining count, so left_count must
		// be 0 after submit.
		again.findViewById(R.id.robsing_but_subtract).performClick();
		again.findViewById(R.id.robsing_but_subtract).performClick();
		again.findViewById(R.id.robsing_subbutt).performClick();

		// A one-element array lets the lambda hand the captured intent out of the wait.
		Intent[] next = new Intent[1];
		assertTrue("order screen", Wait.until(5, () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
		assertEquals(RobsingleOrder.class.getName(), next[0].getComponent().getClassName());
		assertEquals(100, next[0].getIntExtra("stast", 0));
		assertEquals(1, next[0].getIntExtra("type_status", -1));
		assertEquals("跟车", next[0].getStringExtra("task"));
		// The id extra links the order screen to the stored team order, and follow_count is saved
		// as the string "3".
		JSONObject order = server.find("team_orders", "id", next[0].getStringExtra("id"));
		assertEquals(6603, order.optInt("memberid"));
		assertEquals("3", order.optString("follow_count"));
		assertEquals(next[0].getStringExtra("carid"), order.optString("car_id"));
		assertEquals(0, server.find("robs", "id", id).optInt("left_count"));
	}

	@Test
	public void ownerWithoutCarIsSentToAddOne() {
		// No car is seeded for 6604, so grabbing ends in the add-car dialog instead of the count
		// popup.
		login(6604, "北京");
		RobSingleParticulars a = open(rob("北京", 1, 1));
		a.findViewById(R.id.robsing_buttuichu).performClick();
		assertTrue(Wait.until(5, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_context) != null));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您还没有添加车辆，请先添加车辆", text(d, R.id.dialog_context));
		assertEquals("添加车辆", text(d, R.id.cancelbtn_ok));
		d.findViewById(R.id.cancelbtn_ok).performClick();
		assertEquals(YeelNieeCar.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void singleCarCountIsFixedAndTeamOrderNeedsTeam() {
		// Member 6605 has a car but no team row, so the team-job case below has no team to use.
		server.add("cars", StubServer.obj("memberid", 6605));
		login(6605, "北京");
		// 单车单：台数不能改
		RobSingleParticulars a = open(rob("北京", 1, 2));
		a.findViewById(R.id.robsing_buttuichu).performClick();
		assertTrue(Wait.until(5, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.robsing_subbutt) != null));
		// For the single-car job, the popup opens with the count button disabled.
		assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.robsing_but_subtract).isEnabled());

		// 车队单，没有车队：401，去添加车队
		RobSingleParticulars b = open(rob("北京", 2, 2));
		b.findViewById(R.id.robsing_buttuichu).performClick();
		final Dialog[] pop = new Dialog[1];
		// The wait also needs the count button to be enabled. That makes it pass only on the team
		// job's popup and not on the earlier one, which may still be the latest dialog.
		assertTrue(Wait.until(5, () -> (pop[0] = ShadowDialog.getLatestDialog()) != null
				&& pop[0].findViewById(R.id.robsing_subbutt) != null && pop[0].findViewById(R.id.robsing_but_subtract).isEnabled()));
		pop[0].findViewById(R.id.robsing_subbutt).performClick();
		assertTrue(Wait.until(5, () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_context) != null));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("添加车队", text(d, R.id.cancelbtn_ok));
		// Nothing is saved for the member when the grab is refused.
		assertEquals(0, server.store("team_orders").stream().filter(o -> o.optInt("memberid") == 6605).count());
	}
}
