/*
 * Robolectric tests for three owner screens: the reviews of the car stored in preferences, the
 * refusal-reason picker opened from a finished order, and the owner guide opened from user help.
 * Reviews are seeded with comment(), and pages reached by clicks are launched with next(). The
 * text overloads read a TextView from either a view or an activity window. Selections in the
 * reason list are read back through fresh getView calls.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.UserHelp;
import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 拒绝原因，租客评价，车主说明 */
@RunWith(RobolectricTestRunner.class)
public class YeelTenantEvaluateTest {

	/**
	 * Assigned a fresh stub server before every test.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Consumes the started intent and builds its class; it must follow a click that started an
	 * activity.
	 */
	private Activity next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(YeelTeamOrderParticularsTest.classOf(i), i).setup().get();
	}

	private void comment(int carid, String total, String time, String content) {
		// Every seeded review shares the other sub-scores; only the total and time scores vary.
		server.add("comments", StubServer.obj("carid", carid, "memberid", 2, "realname", "李娜", "total_score", total,
				"des_score", "5", "time_score", time, "drive_score", "4", "clean_score", "4.5", "content", content,
				"createtime", "2018-06-01 10:00"));
	}

	@Test
	public void reviewsOfTheCar() {
		comment(931, "5", "5", "准时，车干净");
		comment(931, "4", "3.5", "晚到几分钟");
		// A review for another car, which must not be counted.
		comment(932, "1", "1", "别的车");
		// The page picks its car from "carid" in the "is_login" preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putInt("carid", 931).commit();
		final YeelTenantEvaluate a = Robolectric.buildActivity(YeelTenantEvaluate.class).setup().get();
		final ListView l = (ListView) a.findViewById(R.id.tenantevaluate_listview);
		// 填好的评价要显示出来
		assertTrue("newest review shown", Wait.until(5, () -> l.getChildCount() > 1
				&& l.getChildAt(1).findViewById(R.id.tenantevaluatea_yhpl_nr1) != null
				&& text(l.getChildAt(1), R.id.tenantevaluatea_yhpl_nr1).equals("晚到几分钟")));
		// Two reviews plus two non-review rows.
		assertEquals(4, l.getAdapter().getCount());
		assertEquals("(2)", text(a, R.id.tenantevaluate_jnums));
		// The overall score is the mean of the two totals: (5 + 4) / 2 = 4.5.
		assertEquals("4.5", text(a, R.id.tenantevaluate_zhpjnums));
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.tenantevaluate_ratingBar1)).getRating(), 0.01);
		// Position 1 holds the review added last.
		View row = l.getAdapter().getView(1, null, l);
		assertEquals("晚到几分钟", text(row, R.id.tenantevaluatea_yhpl_nr1));
		assertEquals("3.5", text(row, R.id.ca_comment_main_zdss_ds));
		assertEquals(3.5f, ((RatingBar) row.findViewById(R.id.tenantevaluatea_yhpl_comment_ratingBar2)).getRating(),
				0.01);
		assertEquals("4.5", text(row, R.id.ca_comment_main_clzj_ds));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Searching the decor view covers every view in the activity's window.
		return text(a.getWindow().getDecorView(), id);
	}

	@Test
	public void refusalReasonIsPickedAlone() {
		YeelCarAdvocatePending p = new YeelCarAdvocatePending();
		p.setOrder_sn("R633");
		p.setStatus(9);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), YeelYWCOrderParticulars.class).putExtra("ywc", p);
		YeelYWCOrderParticulars done = Robolectric.buildActivity(YeelYWCOrderParticulars.class, i).setup().get();
		// This button on the finished-order page opens YeelRefuse.
		done.findViewById(R.id.addcar_tv_quxiaodingdan).performClick();
		YeelRefuse r = (YeelRefuse) next(done);
		ListView l = (ListView) r.findViewById(R.id.yeelrefuse_activity_listview);
		// Row 1 starts out selected.
		assertTrue(checked(l, 1));
		tap(l, 3);
		// Choosing row 3 clears row 1, so only one reason is selected at a time.
		assertTrue(checked(l, 3));
		assertFalse(checked(l, 1));
		// 再点一次就取消
		tap(l, 3);
		for (int row = 1; row <= 4; row++)
			assertFalse(checked(l, row));
	}

	private void tap(ListView l, int row) {
		// The row is passed as both position and id.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
	}

	private boolean checked(ListView l, int row) {
		// The adapter must keep the selection itself, because a new row view is inflated for each
		// check.
		return ((CheckBox) l.getAdapter().getView(row, null, l).findViewById(R.id.yeel_listview_item_radiobut))
				.isChecked();
	}

	@Test
	public void ownerGuideFromUserHelp() {
		UserHelp help = Robolectric.buildActivity(UserHelp.class).setup().get();
		ListView l = (ListView) help.findViewById(R.id.myuserhelp_activity_listview);
		// The search starts at position 1, skipping the first row.
		int row = 1;
		while (!"车主说明".equals(l.getAdapter().getItem(row)))
			row++;
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		YeelCarZhuActivity a = (YeelCarZhuActivity) next(help);
		Wait.idle(0.2);
		// The title reads "help" when the page is opened from user help.
		assertEquals("帮助", text(a, R.id.zukeshuoming_name));
		WebView tips = (WebView) a.findViewById(R.id.zukeplatfrom_webviews);
		// The first tab loads the first owner page into its own WebView.
		assertEquals("http://v4.api.service.example/v3/help/owner1.html", shadowOf(tips).getLastLoadedUrl());

		// The second tab loads into a different WebView, with JavaScript turned on.
		a.findViewById(R.id.zukeshuoming_radio_xz).performClick();
		Wait.idle(0.2);
		WebView notes = (WebView) a.findViewById(R.id.zukeplatfrom_webview);
		assertEquals("http://v4.api.service.example/v3/help/owner2.html", shadowOf(notes).getLastLoadedUrl());
		assertTrue(notes.getSettings().getJavaScriptEnabled());
		// The title also acts as a back button and finishes the page.
		a.findViewById(R.id.zukeshuoming_name).performClick();
		assertTrue(a.isFinishing());

		// 不是从帮助进来的标题
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putInt("html", 0).commit();
		// With "html" set to 0, the page shows its other title.
		assertEquals("接亲赚钱", text(Robolectric.buildActivity(YeelCarZhuActivity.class).setup().get(),
				R.id.zukeshuoming_name));
	}
}
