package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** Steps the car-team tests share: a member, the screens a tap opens, dialogs, photos. */
class TeamSteps {

	/** A member with the given captain status (0, 100, 200), logged in on this device. */
	static void login(StubServer server, int memberid, int isCaptain) {
		server.add("members", StubServer.obj("memberid", memberid, "mobile", "139000" + memberid, "passwd", "123456",
				"realname", "队长" + memberid, "is_owner", 0, "is_captain", isCaptain));
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).commit();
	}

	/** The screen the last tap started, asserted to be cls, created and resumed. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("a screen was started", i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** The shown text of a view. */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a view of the latest dialog. */
	static void tapDialog(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
	}

	/** The content of the latest popup window. */
	static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p.getContentView();
	}

	/** A sub-screen's 确定 in the title bar, then back on the screen below it. */
	static void confirm(ActivityController<?> sub, ActivityController<?> below) {
		sub.get().findViewById(R.id.titlebar_tv_right).performClick();
		assertEquals("sub-screen closed", true, sub.get().isFinishing());
		below.pause().resume();
	}

	/**
	 * Picks a photo for the screen as the gallery and the crop screen would: taps the slot, chooses 从相册选择,
	 * hands back the picture, then the cropped bitmap. Returns the picture the screen saved for upload.
	 */
	static byte[] photo(Activity a, int slot) throws Exception {
		a.findViewById(slot).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("gallery", ".jpg");
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
		File saved = null;
		for (File f : a.getCacheDir().listFiles())
			if (f.getName().endsWith(".jpg") && (saved == null || f.lastModified() >= saved.lastModified()))
				saved = f;
		return Files.readAllBytes(saved.toPath());
	}

	/** The bytes served at url. */
	static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}

	/** True when url serves exactly the picture (not empty). */
	static boolean serves(String url, byte[] picture) throws Exception {
		return picture.length > 0 && java.util.Arrays.equals(picture, fetch(url));
	}

	/** The first stored item of coll whose field equals value, or null. */
	static JSONObject stored(StubServer server, String coll, String field, Object value) {
		for (JSONObject o : server.store(coll))
			if (o.optString(field).equals(String.valueOf(value)))
				return o;
		return null;
	}

	/** Waits (up to 5 s) for cond. */
	static boolean soon(java.util.function.BooleanSupplier cond) {
		return Wait.until(5, cond);
	}
}
