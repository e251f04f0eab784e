package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;

import stubserver.StubServer;
import stubserver.Wait;

/** What a user does on the "my" screens: type, tap, follow to the next screen. */
class MySteps {

	static StubServer start() {
		// 首页一直在第一个标签里，登录、退出后给它发刷新消息
		HomePage.mhandler = new Handler(Looper.getMainLooper());
		return StubServer.start();
	}

	static SharedPreferences isLogin() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE);
	}

	/** Signed in as the stored member, as the login screen leaves it. */
	static void signedIn(int memberid) {
		JSONObject m = StubServer.get().find("members", "memberid", memberid);
		isLogin().edit().putBoolean("login", true).putInt("memberid", memberid).putString("mobile", m.optString("mobile"))
				.putString("passwd", m.optString("passwd")).putString("realname", m.optString("realname"))
				.putString("gender", m.optString("gender")).putString("avatar", m.optString("avatar"))
				.putString("access_token", "token" + memberid).commit();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The next screen started (waits for ones started by a server answer), opened. */
	static <T extends Activity> T next(Class<T> cls) {
		return follow(cls).get();
	}

	/** As next, keeping the screen's controller (to pause and resume it). */
	static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
		Intent[] next = new Intent[1];
		Wait.until(5, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertNotNull("a screen was started", next[0]);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, next[0]).setup();
	}
}
