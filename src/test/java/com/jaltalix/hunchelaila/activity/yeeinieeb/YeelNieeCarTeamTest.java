/*
 * Checks the team list a captain sees and what its footer button does for each captain status.
 * team() seeds team records on a StubServer, and open() builds the screen and waits for the list
 * and then for the captain status the footer depends on. row() and tapFooter() read a rendered row
 * and follow the button. The third argument to login picks the branch: 0 prompts for the captain
 * form, 100 offers a phone call, 200 opens AddCarTeams, and with no login the button opens
 * RegisterActivity.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.TeamSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 我的车队列表，底部按钮随队长认证状态 */
@RunWith(RobolectricTestRunner.class)
public class YeelNieeCarTeamTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Adds a team owned by uid with count 12, price 1500, color 黑色 and model 2015. status is the
	 * review state the row shows.
	 */
	static void team(StubServer server, int uid, String brand, String series, int status) {
		server.add("teams", StubServer.obj("uid", uid, "passport_id", uid, "city", "北京", "brand_id", 1, "brand_name", brand,
				"series_id", 1, "series_name", series, "car_count", "12", "model", "2015", "color", "黑色", "hour", "5",
				"km", "50", "remark", "", "price", "1500", "status", status, "img", new JSONArray()));
	}

	// 列表的第 i 行（0 是列表头）
	private String row(ListView list, int i, int id) {
		// Renders row i with no recycled view, so each call binds a fresh view.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	// 点底部按钮，返回下一个打开的页面
	private Intent tapFooter(Activity a) {
		a.findViewById(R.id.addbut_carteam).performClick();
		// Started activities are read from the application's shadow, not the activity's.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void listsMyTeams() {
		login(server, 831, 200);
		team(server, 831, "奔驰", "S级", 100);
		team(server, 831, "宝马", "7系", 200);
		// This team belongs to member 832 and must not appear in 831's list.
		team(server, 832, "奥迪", "A8", 200);
		// Seeds a leftover value in the "price" preferences, which tapping the footer must empty.
		RuntimeEnvironment.getApplication().getSharedPreferences("price", Context.MODE_PRIVATE).edit()
				.putString("color", "红色").commit();
		// YeelNieeCar shows this list as its page B through LocalActivityManager, which can't start activities
		// under Robolectric (SDK 35); the page is opened as YeelNieeCar opens it
		YeelNieeCarTeam a = open();
		ListView list = (ListView) a.findViewById(R.id.carteam_listview);
		// Count 5 = 1 header + 2 teams of member 831 + 2 footers.
		assertEquals("header, 2 teams, 2 footers", 5, list.getCount());
		// The name joins brand, series, color and model with no spaces. Status 100 reads 审核中 and
		// status 200 reads 已认证.
		assertEquals("奔驰S级黑色2015", row(list, 1, R.id.carteam_tvname));
		assertEquals("审核中", row(list, 1, R.id.carteam_tv_status));
		assertEquals("数量：12", row(list, 2, R.id.carteam_tv_count));
		assertEquals("1500元/辆", row(list, 2, R.id.carteam_tv_price));
		assertEquals("已认证", row(list, 2, R.id.carteam_tv_status));

		assertEquals(AddCarTeams.class.getName(), tapFooter(a).getComponent().getClassName());
		assertTrue("form data cleared", RuntimeEnvironment.getApplication()
				.getSharedPreferences("price", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	// 打开车队列表，等列表和认证状态都回来
	private YeelNieeCarTeam open() {
		YeelNieeCarTeam a = Robolectric.buildActivity(YeelNieeCarTeam.class).setup().get();
		// The footer button exists only once the list has loaded, and the short idle lets the
		// captain-status reply arrive too.
		assertTrue("list loaded", soon(() -> a.findViewById(R.id.addbut_carteam) != null));
		Wait.idle(0.5);
		return a;
	}

	@Test
	public void footerFollowsCaptainStatus() {
		login(server, 833, 0);
		YeelNieeCarTeam a = open();
		a.findViewById(R.id.addbut_carteam).performClick();
		assertEquals("认证队长身份后才能添加车队，是否去认证",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_context)).getText().toString());
		// Confirming the status-0 prompt must open the captain application form.
		tapDialog(R.id.cancelbtn_ok);
		assertEquals(YeelNieeidentityAdd.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		login(server, 834, 100);
		a = open();
		a.findViewById(R.id.addbut_carteam).performClick();
		tapDialog(R.id.cancelbtn_ok);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Status 100 leads to a call to the service number instead of a form.
		assertEquals(Intent.ACTION_CALL + " tel:400-0000-000", call.getAction() + " " + call.getData());

		// Clearing is_login logs the member out, so the footer leads to registration.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit().clear().commit();
		a = open();
		assertEquals(RegisterActivity.class.getName(), tapFooter(a).getComponent().getClassName());
	}
}
