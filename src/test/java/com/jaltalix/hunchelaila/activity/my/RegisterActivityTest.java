/*
 * Signs in from the "my" screen through the login screen. It covers a 10-digit number refused
 * locally, a wrong password refused by the server, and a correct login. A correct login stores the
 * session in is_login, closes the screen, and after pause().resume() the "my" screen shows name
 * and phone and hides its login link.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.Wait;

/** 登录 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		// The result is unused, but start() must run so HomePage.mhandler exists for the refresh
		// sent after login.
		start();
	}

	@Test
	public void signsInFromMyPage() {
		ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
		tap(my.get(), R.id.my_main_tv_dengl);
		RegisterActivity a = next(RegisterActivity.class);

		// Ten digits fail the phone check before any request, so the toast is already set when tap
		// returns.
		type(a, R.id.et_account_login, "1380000002");
		type(a, R.id.et_password_login, "123456");
		tap(a, R.id.register_bt);
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

		// 键盘上的“下一项”“完成”（没有按键事件）
		type(a, R.id.et_account_login, "13800000002");
		((EditText) a.findViewById(R.id.et_account_login)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		// The editor actions above move focus and finish input without key events; the password
		// typed here is wrong for member 2.
		type(a, R.id.et_password_login, "654321");
		((EditText) a.findViewById(R.id.et_password_login)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		tap(a, R.id.register_bt);
		// The server's refusal arrives asynchronously; after it, the login flag must still be
		// false.
		assertTrue(Wait.until(5, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!isLogin().getBoolean("login", false));

		type(a, R.id.et_password_login, "123456");
		tap(a, R.id.register_bt);
		// A correct login finishes the screen. The preferences then hold member 2's id, realname,
		// the token "token2" and the typed password.
		assertTrue("signed in and closed", Wait.until(5, () -> a.isFinishing()));
		SharedPreferences sp = isLogin();
		assertTrue(sp.getBoolean("login", false));
		assertEquals(2, sp.getInt("memberid", 0));
		assertEquals("李娜", sp.getString("realname", ""));
		assertEquals("token2", sp.getString("access_token", ""));
		assertEquals("123456", sp.getString("passwd", ""));

		// MyActivity reads the session again only when resumed.
		my.pause().resume();
		assertEquals("李娜", text(my.get(), R.id.my_main_username));
		assertEquals("13800000002", text(my.get(), R.id.my_main_phone));
		assertEquals(View.GONE, my.get().findViewById(R.id.my_main_tv_dengl).getVisibility());
	}
}
