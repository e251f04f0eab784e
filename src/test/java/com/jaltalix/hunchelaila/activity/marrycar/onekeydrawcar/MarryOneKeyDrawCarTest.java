/*
 * Drives the quick car-order screen from start to finish. The screen is opened from the third tile
 * of the wedding-car menu grid. It is then submitted again and again while the required fields are
 * filled one at a time, and each submit must toast about the first field still empty, in the order
 * city, contact, phone and use date. Once the local checks pass, a short phone number is sent and
 * the server's rejection toast is awaited. A valid number then brings a success dialog, and the
 * order stored on the stub server is compared field by field.
 */
package com.jaltalix.hunchelaila.activity.marrycar.onekeydrawcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryMenuActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 一键订车：必填项依次检查，提交后服务器记下需求 */
@RunWith(RobolectricTestRunner.class)
public class MarryOneKeyDrawCarTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Sets the text straight on the EditText, with no key events or focus changes.
	 */
	private static void type(MarryOneKeyDrawCar a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Clicks submit and reads the latest toast at once, so it only fits the checks that answer
	 * without a round trip to the server.
	 */
	private static void submit(MarryOneKeyDrawCar a, String toast) {
		a.findViewById(R.id.marryonekey_my_main_buttuichu).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickOrder() {
		MarryMenuActivity menu = Robolectric.buildActivity(MarryMenuActivity.class).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		// Position 2 serves as both the adapter index and the row id. The click makes the menu
		// start the quick-order activity, whose intent is picked up on the next line.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		final MarryOneKeyDrawCar a = Robolectric.buildActivity(MarryOneKeyDrawCar.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

		submit(a, "请填写城市！");
		type(a, R.id.marryonkeydrawcar_main_city, "成都");
		submit(a, "请填写联系人！");
		type(a, R.id.marryonkeydrawcar_main_userperser, "刘洋");
		submit(a, "请填写电话！");
		type(a, R.id.marryonkeydrawcar_main_phone, "12345");
		submit(a, "请填写用车日期！");
		a.findViewById(R.id.marryonkeydrawcar_main_data).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 9 is October and the field is expected to
		// read 2030-10-01.
		d.updateDate(2030, 9, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(2, () -> "2030-10-01"
				.equals(((EditText) a.findViewById(R.id.marryonkeydrawcar_main_data)).getText().toString())));
		type(a, R.id.marryonkeydrawcar_main_color, "白色");
		type(a, R.id.marryonkeydrawcar_main_number, "6");
		type(a, R.id.marryonkeydrawcar_main_budget, "5000");

		// 服务器不收不对的手机号
		a.findViewById(R.id.marryonekey_my_main_buttuichu).performClick();
		assertTrue(Wait.until(5, () -> "手机号码不正确".equals(ShadowToast.getTextOfLatestToast())));
		type(a, R.id.marryonkeydrawcar_main_phone, "13912345678");
		// Holding the dialog that is latest now lets the wait tell the new success dialog apart
		// from any earlier one.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.marryonekey_my_main_buttuichu).performClick();
		assertTrue("success dialog", Wait.until(5, () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok) != null));
		// The order is looked up by the valid mobile number, so the rejected first attempt must
		// not be stored under it.
		JSONObject q = server.find("quick_orders", "mobile", "13912345678");
		assertEquals("成都", q.optString("city"));
		assertEquals("刘洋", q.optString("contacts"));
		assertEquals("2030-10-01", q.optString("use_date"));
		assertEquals("6", q.optString("number"));
		AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
		ok.findViewById(R.id.btn_ok).performClick();
		assertTrue(!ok.isShowing());
	}
}
