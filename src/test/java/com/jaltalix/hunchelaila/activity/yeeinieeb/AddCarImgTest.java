/*
 * Tests car photo and licence uploads for a newly added car. Each test seeds a car, stores its id
 * in the "is_login" preferences and takes a photo through the Owner helper. It then checks that
 * the server's car record holds a URL serving the same bytes, and that the page slots and photo
 * preference files reflect the upload. A refusal, whether for another member's car or a stale
 * token, must leave the slot visible and the preferences unwritten. EditCarImg is started directly
 * with its "pic" extra.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 添加车辆后的车辆照片和认证资料；EditCarImg（没有页面打开它） */
@RunWith(RobolectricTestRunner.class)
public class AddCarImgTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	// 刚添加的车：AddCarActivity 存下 carid，清空照片记录
	private JSONObject newCar(int memberid) throws Exception {
		// The car is created with status "process" for this member, and its id is stored as
		// "carid" for the upload pages to read.
		Owner.login(memberid);
		JSONObject car = Owner.car(server, memberid, "粤B66666", "process");
		Owner.prefs("is_login").edit().putInt("carid", car.optInt("id")).commit();
		// Clearing both photo preference files makes every slot start empty, whatever an earlier
		// test left behind.
		Owner.prefs("addcar_pic").edit().clear().commit();
		Owner.prefs("addcar_authentication_pic").edit().clear().commit();
		return car;
	}

	@Test
	public void uploadsCarPhotoAndLicence() throws Exception {
		JSONObject car = newCar(121);
		ActivityController<YeelSubmitpicturedata> submit = Robolectric.buildActivity(YeelSubmitpicturedata.class)
				.setup();
		YeelSubmitpicturedata s = submit.get();
		assertEquals("提交车辆资料", Owner.text(s, R.id.titlebar_tv_middle));

		s.findViewById(R.id.img_addcar).performClick();
		AddCarImg photos = Owner.next(s);
		// The 前45度 slot; its URL must appear in the car's "pic" list and in "addcar_pic" under
		// "type2".
		byte[] taken = Owner.takePhoto(photos, photos.findViewById(R.id.addcarimg_qh));
		assertTrue("photo stored", Wait.until(5, () -> !Owner.url(car, "pic", "前45度").isEmpty()));
		String url = Owner.url(car, "pic", "前45度");
		assertArrayEquals(taken, Owner.fetch(url));
		// The result of this wait is ignored; the assert below it checks the toast.
		Wait.until(2, () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, photos.findViewById(R.id.addcarimg_linear_qh).getVisibility());
		assertEquals(View.VISIBLE, photos.findViewById(R.id.addcarimg_main_bg_zhengm).getVisibility());
		assertEquals(url, Owner.prefs("addcar_pic").getString("type2", ""));

		s.findViewById(R.id.data_authentication).performClick();
		EditYeelAuthentication licences = Owner.next(s);
		// The driving-licence slot is stored under "ident" and in "addcar_authentication_pic" as
		// "rzpicjia".
		taken = Owner.takePhoto(licences, licences.findViewById(R.id.renzhengziliao_relative_jsz));
		assertTrue("licence stored", Wait.until(5, () -> !Owner.url(car, "ident", "驾驶证").isEmpty()));
		String licence = Owner.url(car, "ident", "驾驶证");
		assertArrayEquals(taken, Owner.fetch(licence));
		// 页面拿到服务器的回答后才换上照片
		assertTrue(Wait.until(5, () -> licences.findViewById(R.id.renzhengziliao_relative_jsz).getVisibility() == View.GONE));
		assertEquals(licence, Owner.prefs("addcar_authentication_pic").getString("rzpicjia", ""));

		// 再进认证资料，上传过的照片还在
		s.findViewById(R.id.data_authentication).performClick();
		EditYeelAuthentication again = Owner.next(s);
		assertEquals(View.GONE, again.findViewById(R.id.renzhengziliao_relative_jsz).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.renzhengziliao_main_xingsz).getVisibility());

		// Submitting and confirming the dialog leads on to YeelNieeCar.
		s.findViewById(R.id.style_but).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn_ok).performClick();
		assertEquals(YeelNieeCar.class.getName(), Owner.nextName(s));
	}

	@Test
	public void refusedPhotoLeavesTheSlot() throws Exception {
		newCar(122);
		// 别人的车：服务器不收
		Owner.prefs("is_login").edit().putInt("carid", Owner.car(server, 123, "粤B77777", "process").optInt("id"))
				.commit();
		// An empty "pic" extra gives the page no existing photos, so every slot starts visible.
		Intent i = new Intent().putExtra("pic", "");
		AddCarImg photos = Robolectric.buildActivity(AddCarImg.class,
				i.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), AddCarImg.class.getName())).setup()
				.get();
		// The stored carid now belongs to member 123, so the server answers "车辆不存在"; the slot
		// stays visible and "type1" is never written.
		Owner.takePhoto(photos, photos.findViewById(R.id.addcarimg_fm));
		assertTrue(Wait.until(5, () -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, photos.findViewById(R.id.addcarimg_main_bg_zhengm).getVisibility());
		assertEquals(false, Owner.prefs("addcar_pic").contains("type1"));
	}

	@Test
	public void editCarImgPaintsOnlyAcceptedPhotos() throws Exception {
		JSONObject car = newCar(124);
		// The bytes kept on the server supply the img_url of a 正面 photo, so EditCarImg must hide
		// that placeholder on open.
		car.getJSONArray("pic").put(StubServer.obj("img_url", server.keep("front.jpg", new byte[] { 1 }), "type",
				"正面"));
		Intent i = new Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(),
				EditCarImg.class.getName()).putExtra("pic", car.getJSONArray("pic").toString());
		EditCarImg photos = Robolectric.buildActivity(EditCarImg.class, i).setup().get();
		assertEquals(View.GONE, photos.findViewById(R.id.addcarimg_main_bg_zhengm).getVisibility());

		// 登录过期：不收，位置不变
		Owner.prefs("is_login").edit().putString("access_token", "token-old").commit();
		Owner.takePhoto(photos, photos.findViewById(R.id.addcarimg_hzm));
		assertTrue(Wait.until(5, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, photos.findViewById(R.id.addcarimg_hp_relative).getVisibility());

		// Logging in again restores a valid token; the same slot then uploads under "后面", and its
		// placeholder hides.
		Owner.login(124);
		byte[] taken = Owner.takePhoto(photos, photos.findViewById(R.id.addcarimg_hzm));
		assertTrue(Wait.until(5, () -> !Owner.url(car, "pic", "后面").isEmpty()));
		assertArrayEquals(taken, Owner.fetch(Owner.url(car, "pic", "后面")));
		assertTrue(Wait.until(2, () -> photos.findViewById(R.id.addcarimg_hp_relative).getVisibility() == View.GONE));
	}
}
