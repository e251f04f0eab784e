/*
 * Tests editing a certified car from the review progress screen. Each test seeds a current car
 * with its own member and plate, opens YeelAddCarManage through Owner.manage, taps a row and
 * builds the sub-screen Owner.next returns. It then checks the toast, the server's copy of the car
 * and the preferences.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 从车辆审核进度页面改认证资料、出租价、描述和地点 */
@RunWith(RobolectricTestRunner.class)
public class YeelAddCarManageTest {

	private StubServer server;

	@Before
	public void setUp() {
		// Each test gets a fresh stub server, so cars from other tests are not listed.
		server = StubServer.start();
	}

	// 在页面的输入框里写字，点标题栏的“保存”
	private static void save(android.app.Activity a, int input, String text) {
		((EditText) a.findViewById(input)).setText(text);
		// The text is set before the save is tapped, so each call checks one value.
		a.findViewById(R.id.addcar_tv_baocun).performClick();
	}

	@Test
	public void rentPrice() throws Exception {
		JSONObject car = Owner.currentCar(server, 151, "津A10001");
		YeelAddCarManage m = Owner.manage("津A10001").get();
		m.findViewById(R.id.addcarmanage_cz_price).performClick();
		YeelAddCarChuZuPrice p = Owner.next(m);
		assertEquals("300", Owner.text(p, R.id.add_chucarprice));
		// The full-day price is 300 × 1.6 = 480; the 355 case below uses the same factor.
		assertEquals("480", Owner.text(p, R.id.addcarchuprice_tv_quantian));
		// 市场参考价：服务器给的 S级 半天价
		assertEquals("￥1000/半天", Owner.text(p, R.id.addcarchuprice_main_tvprice));
		assertEquals("8小时100公里", Owner.text(p, R.id.addcarchu_quan_km));

		// Zero is refused with a toast, and the screen stays open for the next attempt.
		save(p, R.id.add_chucarprice, "0");
		assertEquals("租金不能小于0！", ShadowToast.getTextOfLatestToast());
		// 高于市场参考价的 5 倍
		save(p, R.id.add_chucarprice, "5100");
		assertEquals("设置的出租价已远高于市场价，建议您重新设置!", ShadowToast.getTextOfLatestToast());
		// 全天价 355 * 1.6 = 568，显示和保存的都取整到十位
		save(p, R.id.add_chucarprice, "355");
		assertEquals("570", Owner.text(p, R.id.addcarchuprice_tv_quantian));
		// Saving goes through the server, so finishing is polled rather than checked at once.
		assertTrue(Wait.until(5, () -> p.isFinishing()));
		assertEquals("价格保存成功", ShadowToast.getTextOfLatestToast());
		// The half-day price is stored as the typed string, while day_rent is the rounded 570
		// stored as a number.
		assertEquals("355", car.optString("price"));
		assertEquals(570, car.optInt("day_rent"));
		assertEquals("355", Owner.prefs("is_login").getString("price", ""));
	}

	@Test
	public void description() throws Exception {
		JSONObject car = Owner.currentCar(server, 152, "津A10002");
		YeelAddCarManage m = Owner.manage("津A10002").get();
		m.findViewById(R.id.addcarmanage_relative_clms).performClick();
		YeelAddCarDescribe d = Owner.next(m);
		// A single space is refused like an empty description.
		save(d, R.id.add_car_edittext, " ");
		assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
		save(d, R.id.add_car_edittext, "车况良好，配红色彩带");
		assertTrue(Wait.until(5, () -> d.isFinishing()));
		assertEquals("车况良好，配红色彩带", car.optString("description"));
	}

	@Test
	public void location() throws Exception {
		JSONObject car = Owner.currentCar(server, 153, "津A10003");
		YeelAddCarManage m = Owner.manage("津A10003").get();
		m.findViewById(R.id.addcarmanage_relative_cldd).performClick();
		YeelSetCarMap map = Owner.next(m);
		assertEquals("车辆地点", Owner.text(map, R.id.advancedserch_activity_tvName));
		// 别处登录过，令牌失效：服务器拒绝，页面不报成功
		Owner.prefs("is_login").edit().putString("access_token", "token0").commit();
		// After the server refuses, the map stays open, so the same screen is reused for the
		// second try.
		Owner.pickLocation(map, 39.1, 117.2);
		assertTrue(Wait.until(5, () -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(map.isFinishing());
		// Logging in again restores "token153", which the server accepts.
		Owner.login(153);
		Owner.pickLocation(map, 39.1, 117.2);
		assertTrue(Wait.until(5, () -> map.isFinishing()));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(39.1, car.optDouble("latitude"), 1e-9);
		assertEquals(117.2, car.optDouble("longitude"), 1e-9);
	}

	@Test
	public void licences() throws Exception {
		JSONObject car = Owner.currentCar(server, 154, "津A10004");
		String jsz = server.keep("jsz.jpg", new byte[] { 1 });
		// Only a driving licence is on file, so that row is hidden and the vehicle licence row is
		// shown.
		car.getJSONArray("ident").put(StubServer.obj("pic", jsz, "type",
				"驾驶证"));
		YeelAddCarManage m = Owner.manage("津A10004").get();
		m.findViewById(R.id.addcarmanage_rengzzl).performClick();
		YeelAddCarRenZhengZiLiao l = Owner.next(m);
		assertEquals(View.GONE, l.findViewById(R.id.renzhengziliao_relative_jsz).getVisibility());
		assertEquals(View.VISIBLE, l.findViewById(R.id.renzhengziliao_main_xingsz).getVisibility());
		byte[] taken = Owner.takePhoto(l, l.findViewById(R.id.renzhengziliao_img2));
		assertTrue(Wait.until(5, () -> !Owner.url(car, "ident", "行驶证").isEmpty()));
		// The uploaded address serves exactly the bytes the screen saved.
		assertArrayEquals(taken, Owner.fetch(Owner.url(car, "ident", "行驶证")));
		// The existing driving licence keeps its address while the vehicle licence is added.
		assertEquals(jsz, Owner.url(car, "ident", "驾驶证"));
		// The vehicle licence row hides once its upload is done.
		assertTrue(Wait.until(2, () -> l.findViewById(R.id.renzhengziliao_main_xingsz).getVisibility() == View.GONE));
		assertEquals(Owner.url(car, "ident", "行驶证"), Owner.prefs("is_login").getString("rzpicxing", ""));
	}
}
