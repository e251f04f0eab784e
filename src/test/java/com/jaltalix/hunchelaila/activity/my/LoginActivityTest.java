/*
 * Drives the three flows that share the SMS code screen, LoginActivity: registering, recovering a
 * password and changing the mobile number. Each test starts on the "My" screen and follows taps
 * from screen to screen with the shared step helpers. It checks toasts, the member rows in the
 * stub server and the is_login preferences read through isLogin(). A fresh stub server is started
 * before each test. Codes are never read off the screen; sendCode reads them back from the
 * server's sms store. Wait.until is used wherever the screen reacts to a server reply rather than
 * to the tap itself.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 注册, 找回密码, 换手机号：短信验证码的几步 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = start();
	}

	/** Asks for a code on the code screen; the server only logs it, the test reads it from its store. */
	private String sendCode(LoginActivity a, String mobile) {
		type(a, R.id.et_account_registers, mobile);
		tap(a, R.id.btn_sendverificationcode_register);
		// Both conditions are needed. The sms row shows the request reached the server, and the
		// disabled button shows the screen handled the reply, so the code is read only once the
		// screen is ready for it.
		assertTrue("code sent", Wait.until(5, () -> server.find("sms", "mobile", mobile) != null
				&& !a.findViewById(R.id.btn_sendverificationcode_register).isEnabled()));
		return server.find("sms", "mobile", mobile).optString("code");
	}

	private JSONObject member(String mobile) {
		return server.find("members", "mobile", mobile);
	}

	@Test
	public void registersAndIsSignedIn() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		tap(my, R.id.my_main_tv_dengl);
		tap(next(RegisterActivity.class), R.id.register_tv);
		LoginActivity a = next(LoginActivity.class);
		assertEquals("注册", text(a, R.id.advancedserch_activity_tvName));

		// 已注册的号码拿不到验证码；输错验证码过不去
		type(a, R.id.et_account_registers, "13800000001");
		tap(a, R.id.btn_sendverificationcode_register);
		assertTrue(Wait.until(5, () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
		String code = sendCode(a, "13900000051");
		// 000000 differs from the code the server sent, so the next tap must stop on the
		// wrong-code toast.
		type(a, R.id.et_password_register, "000000");
		tap(a, R.id.btn_next_register);
		assertTrue(Wait.until(5, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(a, R.id.et_password_register, code);
		tap(a, R.id.btn_next_register);
		LoginMessageActivity m = next(LoginMessageActivity.class);
		type(m, R.id.et_account_tvname, "赵敏");
		tap(m, R.id.loginmessage_radio_nv);
		type(m, R.id.et_account_psd, "abc123");
		// abc124 differs from abc123 in its last character. The screen checks this before any
		// request, so the mismatch toast is asserted without waiting.
		type(m, R.id.et_account_psds, "abc124");
		tap(m, R.id.login_btn_next_register);
		assertEquals("密码不一致！", ShadowToast.getTextOfLatestToast());
		type(m, R.id.et_account_psds, "abc123");
		tap(m, R.id.login_btn_next_register);

		// 注册后的登录页自己登录
		RegisterActivity r = next(RegisterActivity.class);
		// Registration ends on the login screen, which signs in by itself and then finishes.
		assertTrue("signed in", Wait.until(5, () -> r.isFinishing()));
		JSONObject stored = member("13900000051");
		assertEquals("赵敏", stored.optString("realname"));
		assertEquals("abc123", stored.optString("passwd"));
		assertTrue(isLogin().getBoolean("login", false));
		assertEquals(stored.optInt("memberid"), isLogin().getInt("memberid", 0));
		// The test expects login_type to read false once the automatic sign-in has been used.
		assertFalse("automatic sign-in is spent", isLogin().getBoolean("login_type", false));

		// 个人信息里的性别
		MyActivity again = Robolectric.buildActivity(MyActivity.class).setup().get();
		tap(again, R.id.my_main_img_head);
		// The 女 radio chosen during registration must come back as the profile's sex.
		assertEquals("女", text(next(PersonageMessageActivity.class), R.id.personagemessage_main_sex));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		tap(my, R.id.my_main_tv_dengl);
		RegisterActivity login = next(RegisterActivity.class);
		tap(login, R.id.register_tvpsd);
		LoginActivity a = next(LoginActivity.class);
		assertEquals("找回密码", text(a, R.id.advancedserch_activity_tvName));
		type(a, R.id.et_account_registers, "13900000099");
		tap(a, R.id.btn_sendverificationcode_register);
		// 13900000099 has no member, so recovery refuses to send a code.
		assertTrue(Wait.until(5, () -> "该手机号还没有注册".equals(ShadowToast.getTextOfLatestToast())));

		type(a, R.id.et_password_register, sendCode(a, "13800000003"));
		tap(a, R.id.btn_next_register);
		ChangePasswordActivity c = next(ChangePasswordActivity.class);
		// 12345 has five characters, one short of the six the screen requires, so the toast
		// appears before any request.
		type(c, R.id.chang_psd_et_account_login, "12345");
		type(c, R.id.chang_psd_et_password_login, "12345");
		tap(c, R.id.changepad_btn_next_register);
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		type(c, R.id.chang_psd_et_account_login, "new789");
		type(c, R.id.chang_psd_et_password_login, "new789");
		tap(c, R.id.changepad_btn_next_register);
		assertTrue(Wait.until(5, () -> c.isFinishing() && "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));

		// 回到登录页：旧密码不行，新密码可以
		type(login, R.id.et_account_login, "13800000003");
		type(login, R.id.et_password_login, "abc123");
		tap(login, R.id.register_bt);
		// After the reset, the old password abc123 must be refused and new789 accepted for the
		// same number.
		assertTrue(Wait.until(5, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		type(login, R.id.et_password_login, "new789");
		tap(login, R.id.register_bt);
		assertTrue(Wait.until(5, () -> login.isFinishing()));
		// The signed-in member id 3 ties the session to the owner of 13800000003.
		assertEquals(3, isLogin().getInt("memberid", 0));
	}

	@Test
	public void changesMobileNumber() {
		// Member 4 signs in first because the number change starts from the profile screen and
		// asks for the current password.
		signedIn(4);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		tap(my, R.id.my_main_img_head);
		tap(next(PersonageMessageActivity.class), R.id.personagemessage_linear_phone);
		MyModificationMobile m = next(MyModificationMobile.class);
		type(m, R.id.my_et_password_register, "654321");
		tap(m, R.id.my_btn_next_register);
		// The screen refuses 654321 and accepts 123456 as member 4's current password.
		assertEquals("登录密码错误！", ShadowToast.getTextOfLatestToast());
		type(m, R.id.my_et_password_register, "123456");
		tap(m, R.id.my_btn_next_register);

		LoginActivity a = next(LoginActivity.class);
		assertEquals("新手机号", text(a, R.id.advancedserch_activity_tvName));
		type(a, R.id.et_password_register, sendCode(a, "13900000044"));
		tap(a, R.id.btn_next_register);
		ChangePasswordActivity c = next(ChangePasswordActivity.class);
		type(c, R.id.chang_psd_et_account_login, "pass44");
		type(c, R.id.chang_psd_et_password_login, "pass44");
		tap(c, R.id.changepad_btn_next_register);

		// 换好后用新号码、新密码重新登录，回到“我的”
		MyActivity after = next(MyActivity.class);
		assertEquals("13900000044", isLogin().getString("mobile", ""));
		assertEquals("13900000044", text(after, R.id.my_main_phone));
		assertEquals(4, member("13900000044").optInt("memberid"));
		assertEquals("pass44", member("13900000044").optString("passwd"));
		// The member row keeps id 4 but moves to the new number, so a lookup by the old number
		// 13800000004 finds nothing.
		assertEquals(null, member("13800000004"));
	}
}
