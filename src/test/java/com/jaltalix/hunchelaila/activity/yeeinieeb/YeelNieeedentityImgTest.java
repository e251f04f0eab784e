/*
 * Checks the captain's photo screen. Cancelling the image picker uploads nothing, each chosen
 * photo is uploaded and stored on the captain record, and the footer button moves on to the
 * vehicle hub. Photos go through photo(), soon() waits for the server record to hold a URL, and
 * serves() compares what that URL returns with the bytes sent.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.TeamSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.Intent;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 队长的身份证、本人照片 */
@RunWith(RobolectricTestRunner.class)
public class YeelNieeedentityImgTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@Test
	public void uploadsCaptainPhotos() throws Exception {
		login(server, 811, 100);
		// Both picture fields start empty, so any later non-empty value comes from this test's
		// uploads.
		server.add("captains", StubServer.obj("uid", 811, "team_name", "长城车队", "status", 100, "person_pic", "",
				"id_card_pic", ""));
		YeelNieeedentityImg a = Robolectric.buildActivity(YeelNieeedentityImg.class).setup().get();

		// 选图时取消：什么也不传
		a.findViewById(R.id.identity_tv_iv).performClick();
		// Picking the first dialog item starts an activity for result. Returning RESULT_CANCELED
		// with no data must leave id_card_pic empty, which is checked after a short idle.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
		Wait.idle(0.5);
		assertEquals("", stored(server, "captains", "uid", 811).optString("id_card_pic"));

		byte[] card = photo(a, R.id.identity_tv_iv);
		assertTrue("id card stored", soon(() -> !stored(server, "captains", "uid", 811).optString("id_card_pic").isEmpty()));
		assertTrue(serves(stored(server, "captains", "uid", 811).optString("id_card_pic"), card));
		// The same check for the personal photo, stored under person_pic.
		byte[] self = photo(a, R.id.identity_ivs);
		assertTrue("photo stored", soon(() -> !stored(server, "captains", "uid", 811).optString("person_pic").isEmpty()));
		assertTrue(serves(stored(server, "captains", "uid", 811).optString("person_pic"), self));

		a.findViewById(R.id.identityaddbut_carteams).performClick();
		assertEquals(YeelNieeCar.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The screen closes itself after opening YeelNieeCar.
		assertTrue(a.isFinishing());
	}
}
