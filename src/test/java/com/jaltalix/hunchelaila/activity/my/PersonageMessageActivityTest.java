/*
 * Follows one signed-in member from the "my" screen into the personal-info screen and through
 * three edits. First the avatar is picked from the album, cropped and uploaded. Then the name is
 * changed on UserNameActivity, which has a validation check, and the sex on UserSexActivity.
 * Finally the exit button saves to the StubServer. The personal-info screen's controller is kept
 * throughout: after each child screen finishes, pause().resume() makes the page show the new
 * value. Uploaded bytes are compared with the cropped file in the cache.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 个人信息：姓名、性别、头像 */
@RunWith(RobolectricTestRunner.class)
public class PersonageMessageActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		// MySteps.start installs HomePage.mhandler before starting the server, so login and logout
		// refresh messages have a handler to go to.
		server = start();
	}

	@Test
	public void editsNameSexAndAvatar() throws Exception {
		// Copies member 5's stored fields into is_login, so the page shows that member's stored
		// realname.
		signedIn(5);
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_img_head);
		// follow keeps the controller rather than just the activity, which the later
		// pause().resume() calls need.
		ActivityController<PersonageMessageActivity> page = follow(PersonageMessageActivity.class);
		PersonageMessageActivity p = page.get();
		assertEquals("陈静", text(p, R.id.personagemessage_main_user_name));

		// 头像：相册选图、裁剪后上传
		tap(p, R.id.personagemessage_relative_head);
		// Item 1 of the photo dialog is the album choice; the activity answers by starting a pick
		// for result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		// The pick result hands back a content URI, and the activity reacts by starting a crop for
		// result, as the next assertion checks.
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop returns a 160x160 bitmap in the "data" extra; the upload that follows runs
		// asynchronously.
		shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
		// Waits until the avatar preference is replaced by an uploaded file URL, then checks that
		// the server's member record holds the same URL.
		assertTrue("uploaded", Wait.until(5, () -> isLogin().getString("avatar", "").startsWith("http://upload.weddingcar.example/files/")));
		String url = isLogin().getString("avatar", "");
		assertEquals(url, server.find("members", "memberid", 5).optString("avatar"));
		// The cropped image is cached as a .jpg. Reading the URL back and comparing bytes proves
		// that exactly that file was uploaded.
		File[] cropped = p.getCacheDir().listFiles((d, n) -> n.endsWith(".jpg"));
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(cropped[0].toPath()), in.readAllBytes());
		}

		// 姓名：只收汉字
		tap(p, R.id.personagemessage_name);
		UserNameActivity n = next(UserNameActivity.class);
		assertEquals("陈静", text(n, R.id.username_et_register));
		// Latin letters are refused with a toast and the name screen stays open; a Chinese name is
		// accepted and finishes it.
		type(n, R.id.username_et_register, "Tom");
		tap(n, R.id.addcar_tv_baocun);
		assertEquals("请输入您的真实名字！", ShadowToast.getTextOfLatestToast());
		type(n, R.id.username_et_register, "陈雨");
		tap(n, R.id.addcar_tv_baocun);
		assertTrue(n.isFinishing());
		page.pause().resume();
		assertEquals("陈雨", text(p, R.id.personagemessage_main_user_name));

		// 性别：选中就回来
		tap(p, R.id.personagemessage_linear_sex);
		UserSexActivity x = next(UserSexActivity.class);
		assertTrue(((RadioButton) x.findViewById(R.id.usersex_radio_nv)).isChecked());
		// Sex has no save button: tapping the other radio finishes the screen at once.
		tap(x, R.id.usersex_radio_nan);
		assertTrue(x.isFinishing());
		page.pause().resume();
		assertEquals("男", text(p, R.id.personagemessage_main_sex));

		// The exit button saves both edits. Once the page is finishing, the server record holds
		// the new realname and gender "m".
		tap(p, R.id.my_main_buttuichu);
		assertTrue("saved", Wait.until(5, () -> p.isFinishing()));
		JSONObject m = server.find("members", "memberid", 5);
		assertEquals("陈雨", m.optString("realname"));
		assertEquals("m", m.optString("gender"));
	}
}
