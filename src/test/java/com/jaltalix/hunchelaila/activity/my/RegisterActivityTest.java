package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** J4 登录 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() {
		StubServer.start();
		// 首页一直在第一个标签里，登录后给它发刷新消息
		HomePage.mhandler = new Handler(Looper.getMainLooper());
	}

	static SharedPreferences isLogin() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE);
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void signsInFromMyPage() {
		ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
		my.get().findViewById(R.id.my_main_tv_dengl).performClick();
		RegisterActivity a = Robolectric
				.buildActivity(RegisterActivity.class, shadowOf(my.get()).getNextStartedActivity()).setup().get();

		type(a, R.id.et_account_login, "1380000002");
		type(a, R.id.et_password_login, "123456");
		a.findViewById(R.id.register_bt).performClick();
		assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());

		// 键盘上的“下一项”“完成”（没有按键事件）
		type(a, R.id.et_account_login, "13800000002");
		((EditText) a.findViewById(R.id.et_account_login)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		type(a, R.id.et_password_login, "654321");
		((EditText) a.findViewById(R.id.et_password_login)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		a.findViewById(R.id.register_bt).performClick();
		assertTrue(Wait.until(5, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(!isLogin().getBoolean("login", false));

		type(a, R.id.et_password_login, "123456");
		a.findViewById(R.id.register_bt).performClick();
		assertTrue("signed in and closed", Wait.until(5, () -> a.isFinishing()));
		SharedPreferences sp = isLogin();
		assertTrue(sp.getBoolean("login", false));
		assertEquals(2, sp.getInt("memberid", 0));
		assertEquals("李娜", sp.getString("realname", ""));
		assertEquals("token2", sp.getString("access_token", ""));
		assertEquals("123456", sp.getString("passwd", ""));

		my.pause().resume();
		assertEquals("李娜", ((TextView) my.get().findViewById(R.id.my_main_username)).getText().toString());
		assertEquals("13800000002", ((TextView) my.get().findViewById(R.id.my_main_phone)).getText().toString());
		assertEquals(View.GONE, my.get().findViewById(R.id.my_main_tv_dengl).getVisibility());
	}
}
