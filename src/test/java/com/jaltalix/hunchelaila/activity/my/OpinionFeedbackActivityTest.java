/*
 * Drives the feedback screen against the StubServer for a member marked as signed in. Each test
 * opens the screen, taps submit, then checks two things: the latest toast, and how many feedback
 * records the server holds for that member.
 */
package com.jaltalix.hunchelaila.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.widget.EditText;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 意见反馈 */
@RunWith(RobolectricTestRunner.class)
public class OpinionFeedbackActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Writes the login flag and memberid before building the activity, so the screen already sees
	 * a signed-in member when it is created; setup() then takes it through create, start and
	 * resume.
	 */
	private OpinionFeedbackActivity open(int memberid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).commit();
		return Robolectric.buildActivity(OpinionFeedbackActivity.class).setup().get();
	}

	/**
	 * Counts feedback records whose memberid string equals the given one. A null content counts
	 * every text, so emptyTextIsRefused can check that nothing at all was stored for member 8.
	 */
	private int stored(String memberid, String content) {
		int n = 0;
		for (JSONObject o : server.store("feedback"))
			if (o.optString("memberid").equals(memberid) && (content == null || o.optString("content").equals(content)))
				n++;
		return n;
	}

	@Test
	public void sendsFeedback() {
		OpinionFeedbackActivity a = open(7);
		((EditText) a.findViewById(R.id.car_my_edittext)).setText("希望能增加夜间用车");
		a.findViewById(R.id.car_my_main_but_tijiao).performClick();
		// Submission is answered asynchronously, so this polls until the record and the success
		// toast both appear, giving up after Wait.until's limit of 5.
		assertTrue("feedback stored and toast shown", Wait.until(5,
				() -> stored("7", "希望能增加夜间用车") == 1 && "发送成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void emptyTextIsRefused() {
		OpinionFeedbackActivity a = open(8);
		a.findViewById(R.id.car_my_main_but_tijiao).performClick();
		// Lets pending work run before the checks, so a late request would still show up as a
		// stored record and fail the zero count.
		Wait.idle(1);
		assertEquals("您输入的内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, stored("8", null));
	}
}
