/*
 * Robolectric tests of the launch activity against StubServer. Silent sign-in from stored
 * credentials fills the is_login preferences and reports the device. A stale stored password
 * clears those preferences, and a first run goes through the guide to the tabs. Robolectric gives
 * each test fresh preferences, which the first-run test relies on.
 */
package com.jaltalix.hunchelaila;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.umeng.message.UmengRegistrar;

import stubserver.StubServer;
import stubserver.Wait;

/** 欢迎页和静默登录，第一次启动的引导页 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
		// Adds member 41 only when absent, so setUp can run before every test without duplicating
		// it.
		if (server.find("members", "memberid", 41) == null)
			server.add("members", StubServer.obj("memberid", 41, "mobile", "13800000041", "passwd", "pw4141",
					"realname", "赵敏", "gender", "f", "avatar", "", "car_status", 1));
	}

	private SharedPreferences prefs(String name) {
		// These are the same private preference files the app writes, read through the test
		// application.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// 欢迎页 3.5 秒后打开的下一页
	private Intent nextAfterWelcome() {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled; null comes back if none
		// started within the limit.
		Wait.until(6, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void signsInSilentlyAndReportsDevice() {
		// Only mobile and password are stored; the login flag, member id, token and profile fields
		// must all come from the server's reply.
		prefs("is_login").edit().putString("mobile", "13800000041").putString("passwd", "pw4141").commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		SharedPreferences sp = prefs("is_login");
		assertTrue("signed in", Wait.until(5, () -> sp.getBoolean("login", false)));
		assertEquals(41, sp.getInt("memberid", 0));
		assertEquals("token41", sp.getString("access_token", null));
		assertEquals("赵敏", sp.getString("realname", null));
		assertEquals("f", sp.getString("gender", null));
		assertEquals(1, sp.getInt("car_status", 0));
		assertEquals("pw4141", sp.getString("passwd", null));
		String device = UmengRegistrar.getRegistrationId(a);
		// The device record must carry the registration id read from UmengRegistrar and the app
		// version.
		assertTrue("device reported", Wait.until(5, () -> {
			JSONObject d = server.find("devices", "memberid", 41);
			return d != null && device.equals(d.optString("device")) && "1.3.6".equals(d.optString("app_version"));
		}));
		a.timer.cancel();
	}

	@Test
	public void wrongStoredPasswordClearsSignIn() {
		// The stored password differs from the server's, so sign-in fails and the whole is_login
		// file must end up empty.
		prefs("is_login").edit().putBoolean("login", true).putInt("memberid", 41).putString("access_token", "token41")
				.putString("mobile", "13800000041").putString("passwd", "changed-elsewhere").commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue("stored sign-in cleared", Wait.until(5, () -> prefs("is_login").getAll().isEmpty()));
		a.timer.cancel();
	}

	@Test
	public void firstRunShowsGuideThenTabs() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent guide = nextAfterWelcome();
		assertNotNull("welcome moved on", guide);
		assertEquals(NavigationActivity.class.getName(), guide.getComponent().getClassName());

		NavigationActivity n = Robolectric.buildActivity(NavigationActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) n.findViewById(R.id.navigation_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Gives the page change time to settle before checking that the enter view is shown.
		Wait.idle(0.2);
		View enter = n.findViewById(R.id.navigation_page_enter);
		assertTrue(enter.isShown());
		enter.performClick();
		Intent tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
		// Leaving the guide passes first = 0, sets isfirst.first to false and finishes the guide.
		assertEquals(0, tabs.getExtras().getInt("first", -1));
		assertTrue(n.isFinishing());
		assertFalse(prefs("isfirst").getBoolean("first", true));

		// 下次启动直接进入主页
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent again = nextAfterWelcome();
		assertEquals(MainTabActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(0, again.getExtras().getInt("first", -1));
	}
}
