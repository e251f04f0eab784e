/*
 * Walks from MyActivity to AboutWe and checks the version text, the two external links and the
 * hotline dialog. It also goes from the sign-in entry through registration and login to the user
 * agreement page. The MySteps helpers start the server, tap views, read text and build the next
 * started activity. Started intents are taken from the application queue, so each check reads the
 * intent of the action just before it.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jaltalix.hunchelaila.owner.marry.R;

/** 关于我们（版本号、微博、官网、拨打热线）, 注册时看用户协议 */
@RunWith(RobolectricTestRunner.class)
public class AboutWeTest {

	@Before
	public void setUp() {
		// Starts the server through MySteps.
		start();
	}

	/** The intent started last, not opened. */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** A button of the dialog shown last. */
	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs the work posted by the button, so an intent it starts is queued before started()
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aboutUs() {
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_linear_hunchelaila);
		AboutWe a = next(AboutWe.class);
		assertEquals("关于我们", text(a, R.id.car_my_main_carname));
		assertEquals("版本号：v1.3.6", text(a, R.id.car_my_main_banbenhao));

		tap(a, R.id.car_my_main_weibo);
		// The link is opened as an intent that carries the address as its data.
		assertEquals("http://weibo.com/u/1000000000", started().getDataString());
		tap(a, R.id.car_my_main_guanfwz);
		// The page shows the site address without a scheme, so the expected value adds http.
		assertEquals("http://" + text(a, R.id.car_my_mian_gfszs), started().getDataString());

		// 热线：先取消，不拨；再拨打
		tap(a, R.id.car_my_main_relativel);
		press(AlertDialog.BUTTON_NEGATIVE);
		// Cancel starts nothing, so the queue is empty.
		assertNull(started());
		tap(a, R.id.car_my_main_relativel);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent call = started();
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + text(a, R.id.car_my_main_tvphone), call.getDataString());
	}

	@Test
	public void agreementWhileRegistering() {
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_tv_dengl);
		// Registration links on to login, and login links on to the agreement.
		tap(next(RegisterActivity.class), R.id.register_tv);
		tap(next(LoginActivity.class), R.id.login_main_tv);
		UserAgreement u = next(UserAgreement.class);
		assertEquals("用户协议", text(u, R.id.advancedserch_activity_tvName));
		// The agreement loads in a WebView; Robolectric records the last URL instead of fetching
		// it.
		assertEquals("http://v4.api.weddingcars.example/v3/help/agreement.html",
				shadowOf((WebView) u.findViewById(R.id.useragreement_wb_view)).getLastLoadedUrl());
	}
}
