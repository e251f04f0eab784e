/*
 * Checks how the "My" screen reflects sign-in and the owner and captain verification states, and
 * that signing out resets it. One test signs in members 1, 5 and 2 in turn, each on a freshly
 * built screen, to cover the verified, pending and unverified states. Screens launched by taps are
 * never built; they are only checked as started intents through started().
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;

import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeidentity;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeidentityAdd;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.Wait;

/** “我的”页和认证状态, 退出登录 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	@Before
	public void setUp() {
		start();
	}

	private MyActivity open() {
		return Robolectric.buildActivity(MyActivity.class).setup().get();
	}

	/** Class of the screen started last, not opened. */
	private String started() {
		// getNextStartedActivity consumes the intent it returns, so a later call does not see the
		// same launch again.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsVerificationStatus() {
		// 没登录时，要登录的入口去登录页
		tap(open(), R.id.my_main_linear_my_zhanghao);
		assertEquals(RegisterActivity.class.getName(), started());

		// 车主已认证、队长认证中
		signedIn(1);
		MyActivity a = open();
		assertTrue(Wait.until(5, () -> "已认证".equals(text(a, R.id.my_main_owner))));
		assertEquals("认证中", text(a, R.id.my_main_team));
		// For a verified owner the box is checked and the add-car row is disabled.
		assertTrue(((CheckBox) a.findViewById(R.id.radioButton1)).isChecked());
		assertFalse(a.findViewById(R.id.my_main_lineacar).isEnabled());
		tap(a, R.id.my_main_lin_team);
		assertEquals(YeelNieeidentity.class.getName(), started());

		// 车主认证中：不能再从这里添加车辆；队长未认证：确认两次后去认证
		signedIn(5);
		MyActivity b = open();
		assertTrue(Wait.until(5, () -> "认证中".equals(text(b, R.id.my_main_owner))));
		assertEquals("认证", text(b, R.id.my_main_team));
		tap(b, R.id.my_main_lineacar);
		assertEquals("请在首页车辆管理中添加车辆或编辑资料", ShadowToast.getTextOfLatestToast());
		tap(b, R.id.my_main_lin_team);
		// An unverified captain gets two confirmation dialogs in turn. Each click confirms the
		// latest one, and only then is the verification screen started.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		assertEquals(YeelNieeidentityAdd.class.getName(), started());

		// 都没认证：添加车辆
		signedIn(2);
		MyActivity c = open();
		assertTrue(Wait.until(5, () -> "认证".equals(text(c, R.id.my_main_owner))));
		tap(c, R.id.my_main_lineacar);
		assertEquals(AddCarActivity.class.getName(), started());
	}

	@Test
	public void signsOut() {
		signedIn(1);
		// A wechat value is stored in the identity preferences so the test can show that sign-out
		// clears it.
		RuntimeEnvironment.getApplication().getSharedPreferences("identity", 0).edit().putString("wechat", "zw001").commit();
		MyActivity a = open();
		assertTrue(Wait.until(5, () -> "已认证".equals(text(a, R.id.my_main_owner))));
		tap(a, R.id.my_main_buttuichu);
		// Cancelling the confirmation must leave the member signed in.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(isLogin().getBoolean("login", false));

		tap(a, R.id.my_main_buttuichu);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming clears the login flag and the member id and returns the screen to its
		// signed-out layout, where the account row leads to the login screen again.
		assertFalse(isLogin().getBoolean("login", false));
		assertEquals(0, isLogin().getInt("memberid", 0));
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("identity", 0).getString("wechat", ""));
		assertTrue(a.findViewById(R.id.my_main_tv_dengl).isShown());
		assertFalse(a.findViewById(R.id.my_main_username).isShown());
		assertFalse(a.findViewById(R.id.my_main_buttuichu).isShown());
		assertFalse(((CheckBox) a.findViewById(R.id.radioButton1)).isChecked());
		assertTrue(a.findViewById(R.id.my_main_lineacar).isEnabled());
		tap(a, R.id.my_main_linear_my_zhanghao);
		assertEquals(RegisterActivity.class.getName(), started());
	}
}
