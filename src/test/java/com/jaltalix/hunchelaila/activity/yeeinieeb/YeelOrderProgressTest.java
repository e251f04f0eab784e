/*
 * Robolectric tests for the order progress screens, each opened directly with an order bean in its
 * intent rather than reached from a list: the in-progress, finished and cancelled detail pages,
 * then the summary and pickup-route pages. Each test seeds a team order row with order(), logs in
 * through YeelTeamOrderParticularsTest.login, builds the page with open(), and follows started
 * intents with next(). The renter's name and phone come from the server row, which carries the
 * owner's memberid. The step list follows the status in the bean. The first test shows that a
 * different logged-in owner gets neither the name nor the call.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.login;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 订单进度页，订单详情，接亲路线（没有页面打开进度页：带着它们要的订单直接打开） */
@RunWith(RobolectricTestRunner.class)
public class YeelOrderProgressTest {

	/**
	 * Assigned a freshly started stub server before every test; each test adds only the rows it
	 * needs.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/** 车主 memberid 的订单，存到服务器，返回列表给的那个订单 */
	private YeelCarAdvocatePending order(int memberid, int status) {
		// The row always stores status 200, whatever the status argument is; only the bean carries
		// the status under test, so the step assertions depend on the bean alone.
		server.add("team_orders", StubServer.obj("memberid", memberid, "status", 200, "order_sn", "P" + memberid,
				"realname", "李娜", "mobile", "13800000002", "renter_avatar", ""));
		// The bean fields feed the summary and route pages: about_km "50" is shown as roughly 50
		// km, rent 800 as 800 yuan, is_header_car "1" as the lead-car label, and way_points as the
		// route text.
		YeelCarAdvocatePending p = new YeelCarAdvocatePending();
		p.setOrder_sn("P" + memberid);
		p.setStatus(status);
		p.setUse_date("2018-06-18");
		p.setUse_time("07:30");
		p.setUse_selection("5小时50公里");
		p.setVenue("国贸大酒店");
		p.setAbout_km("50");
		p.setRent(800);
		p.setIs_header_car("1");
		p.setWay_points("望京");
		p.setCar_end("国贸大酒店");
		return p;
	}

	/**
	 * Puts the bean under the extra key that each page reads ("JXZ", "ywc" or "cancel"), then
	 * drives the activity through setup() so its views exist before any findViewById.
	 */
	private <T extends Activity> T open(Class<T> c, String key, YeelCarAdvocatePending p) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		i.putExtra(key, p);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Consumes the intent the page just started and launches its class via classOf; call it only
	 * right after a click that starts an activity, since a null intent fails inside classOf.
	 */
	private Activity next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(YeelTeamOrderParticularsTest.classOf(i), i).setup().get();
	}

	@Test
	public void inProgressShowsRenterStepAndCalls() {
		YeelCarAdvocatePending p = order(921, 4);
		// 别的车主看不到租客，也打不了电话
		login(922);
		// Logged in as 922 while the order belongs to 921, to check what a non-owner sees.
		final YeelJXZOrderParticulars other = open(YeelJXZOrderParticulars.class, "JXZ", p);
		other.findViewById(R.id.yeelorderparticulars_main_phone).performClick();
		// The negative checks below would pass trivially before the async load finished, so the
		// looper is idled first.
		Wait.idle(1);
		assertEquals("", text(other, R.id.yeelorderparticulars_main_tvName));
		assertNull(shadowOf(other).getNextStartedActivity());

		login(921);
		final YeelJXZOrderParticulars a = open(YeelJXZOrderParticulars.class, "JXZ", p);
		// Name and order number arrive asynchronously, so the test waits for the name before
		// reading the other fields.
		assertTrue(Wait.until(5, () -> text(a, R.id.yeelorderparticulars_main_tvName).equals("李娜")));
		assertEquals("P921", text(a, R.id.yeelorderparticulars_main_dingdanhao));
		// 状态 4：第 3 步“等待租客支付租金”展开，后面的步骤打不开
		ExpandableListView steps = (ExpandableListView) a.findViewById(R.id.journeyorderPaticulars_expandableListView);
		assertTrue(steps.isGroupExpanded(2));
		steps.expandGroup(4);
		assertFalse(steps.isGroupExpanded(4));
		// Earlier steps stay expandable; only steps after the current one refuse to open.
		steps.expandGroup(1);
		assertTrue(steps.isGroupExpanded(1));

		a.findViewById(R.id.yeelorderparticulars_main_phone).performClick();
		// peek leaves the intent queued, so the following getNextStartedActivity returns that same
		// call intent.
		assertTrue(Wait.until(5, () -> shadowOf(a).peekNextStartedActivity() != null));
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());

		a.findViewById(R.id.journeyorderpaticulars_linear_ynwt).performClick();
		assertEquals(YeelCarZhuActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Opening the guide also writes 4 under "html" in the "is_login" preferences, the value
		// YeelCarZhuActivity reads to choose its mode.
		assertEquals(4, a.getSharedPreferences("is_login", Context.MODE_PRIVATE).getInt("html", 0));
	}

	@Test
	public void finishedAndCancelledSteps() {
		login(923);
		// Status 9 under the "ywc" key gives all seven steps, with the last one (group 6)
		// expanded.
		YeelYWCOrderParticulars done = open(YeelYWCOrderParticulars.class, "ywc", order(923, 9));
		ExpandableListView steps = (ExpandableListView) done.findViewById(R.id.journeyorderPaticulars_expandableListView);
		assertEquals(7, steps.getExpandableListAdapter().getGroupCount());
		assertTrue(steps.isGroupExpanded(6));
		assertTrue(Wait.until(5, () -> text(done, R.id.yeelorderparticulars_main_tvName).equals("李娜")));

		login(924);
		// Status 901 under the "cancel" key collapses the list to a single group that cannot be
		// expanded.
		YeelCancelParticulars cancelled = open(YeelCancelParticulars.class, "cancel", order(924, 901));
		steps = (ExpandableListView) cancelled.findViewById(R.id.journeyorderPaticulars_expandableListView);
		assertEquals(1, steps.getExpandableListAdapter().getGroupCount());
		steps.expandGroup(0);
		assertFalse(steps.isGroupExpanded(0));
	}

	@Test
	public void summaryAndRoute() {
		YeelCarAdvocatePending p = order(925, 5);
		login(925);
		YeelJXZOrderParticulars a = open(YeelJXZOrderParticulars.class, "JXZ", p);
		a.findViewById(R.id.yeelorderparticulars_main_tvckxq).performClick();
		final YeelParticulars s = (YeelParticulars) next(a);
		// The summary loads its renter data again, so the test waits for the phone field before
		// checking the rest.
		assertTrue(Wait.until(5, () -> text(s, R.id.yeelparticulars_main_tvmobile).equals("13800000002")));
		assertEquals("李娜", text(s, R.id.yeelparticulars_main_tvzkname));
		assertEquals("大约50公里", text(s, R.id.yeelparticulars_main_tvjqlx));
		assertEquals("800元", text(s, R.id.yeelparticulars_main_tvprice));
		assertEquals("头车", text(s, R.id.yeelparticulars_main_tv_heard));
		assertEquals(View.VISIBLE, s.findViewById(R.id.yeelparticulars_main_tvhine).getVisibility());

		s.findViewById(R.id.yeelparticulars_main_jqlx).performClick();
		YeelPathParticulars route = (YeelPathParticulars) next(s);
		assertEquals("接亲路线", text(route, R.id.advancedserch_activity_tvName));
		assertEquals("望京", text(route, R.id.particularspage_tv_context));
		assertEquals("50公里", text(route, R.id.particularspage_tv_gls));
		// 没有紧急联系人
		assertEquals("无", text(route, R.id.particularspage_tv_jjlxr_name));
	}
}
