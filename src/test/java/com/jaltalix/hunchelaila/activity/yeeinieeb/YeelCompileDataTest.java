/*
 * Tests editing a car under review in YeelCompileData, reached from the YeelNieeCar hub's hosted
 * car list. The ShadowSandboxAuthority shadow and Owner.allowHostedScreens together let the hub
 * host its pages. Picks made on sub-screens come back through Owner.back and must survive each
 * resume. A final submit is then checked against the server's car record and the preferences.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.widget.ListView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.my.AddCarMap;
import com.jaltalix.hunchelaila.activity.my.AddYearActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 修改审核中的车辆资料 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class YeelCompileDataTest {

	private StubServer server;

	@Before
	public void setUp() {
		// A fresh server per test keeps each member's car list to the car that test seeds.
		server = StubServer.start();
	}

	// 车辆管理 → 我的车辆里点审核中的车 → 修改资料（等资料加载好）
	private ActivityController<YeelCompileData> openFromHub() {
		// This must come before the hub is built, because the hub opens its pages while it is
		// being set up.
		Owner.allowHostedScreens();
		YeelNieeCar hub = Robolectric.buildActivity(YeelNieeCar.class).setup().get();
		// The list lives inside a hosted page, so it is polled through Owner.hosted, which returns
		// null until that page exists.
		assertTrue(Wait.until(5, () -> {
			ListView list = (ListView) Owner.hosted(hub, R.id.yeeinieeb_main_listview);
			return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 3;
		}));
		ListView list = (ListView) Owner.hosted(hub, R.id.yeeinieeb_main_listview);
		// Row 1 is the seeded car under review; the click makes the hub start the edit screen.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent i = shadowOf(hub).getNextStartedActivity();
		ActivityController<YeelCompileData> c = Robolectric.buildActivity(YeelCompileData.class, i).setup();
		// The form fills in after the server answers, so the series text is polled until it is no
		// longer empty.
		assertTrue("car loaded", Wait.until(5, () -> Owner.text(c.get(), R.id.addcar_main_carpx).length() > 0));
		return c;
	}

	@Test
	public void editsThePendingCarKeepingNewPicks() throws Exception {
		Owner.login(131);
		JSONObject car = Owner.car(server, 131, "京A12345", "process");
		ActivityController<YeelCompileData> form = openFromHub();
		YeelCompileData a = form.get();
		// The plate "京A12345" is split into the prefix "京A" and the remaining "12345".
		assertEquals("京A", Owner.text(a, R.id.edittext));
		assertEquals("12345", Owner.text(a, R.id.et_account_registers));
		assertEquals("奔驰S级", Owner.text(a, R.id.addcar_main_carpx));
		assertEquals("黑色", Owner.text(a, R.id.addcar_main_cartype_color));
		assertEquals("wx131", Owner.text(a, R.id.identity_tv_social));

		// 新选的颜色和品牌回到页面后还在
		a.findViewById(R.id.my_main_relative_color).performClick();
		AdvancedCarType colors = Owner.next(a);
		Owner.pick((ListView) colors.findViewById(R.id.advanced_car_listview), 3);
		Owner.back(form);
		// Row 3 of the colour list is 红色, and it shows after the resume.
		assertEquals("红色", Owner.text(a, R.id.addcar_main_cartype_color));
		Owner.pickBrand(a, 1, 1);
		Owner.back(form);
		// Brand row 1 with series row 1 gives 宝马7系. The colour chosen earlier must survive this
		// second resume.
		assertEquals("宝马7系", Owner.text(a, R.id.addcar_main_carpx));
		assertEquals("红色", Owner.text(a, R.id.addcar_main_cartype_color));
		// 注册年份：选的年份（整数）在修改页也读得出
		assertEquals("2015", Owner.text(a, R.id.addcar_main_cartype_zhucenianfen));
		a.findViewById(R.id.my_main_relativezhucenianfen).performClick();
		AddYearActivity year = Owner.next(a);
		// Year row 3 gives 2014, replacing the server's 2015.
		Owner.pick((ListView) year.findViewById(R.id.addyer_main_listview), 3);
		Owner.back(form);
		assertEquals("2014", Owner.text(a, R.id.addcar_main_cartype_zhucenianfen));

		// 行驶证从这里补传
		a.findViewById(R.id.data_authentication).performClick();
		EditYeelAddCarRenZhengZiLiao licences = Owner.next(a);
		// The vehicle licence is uploaded from the licence sub-screen, not through the final
		// submit.
		byte[] taken = Owner.takePhoto(licences, licences.findViewById(R.id.renzhengziliao_main_xingsz));
		assertTrue(Wait.until(5, () -> !Owner.url(car, "ident", "行驶证").isEmpty()));
		assertArrayEquals(taken, Owner.fetch(Owner.url(car, "ident", "行驶证")));
		Owner.back(form);

		a.findViewById(R.id.my_main_relative_cldd).performClick();
		AddCarMap map = Owner.next(a);
		Owner.pickLocation(map, 39.92, 116.41);
		Owner.back(form);

		a.findViewById(R.id.style_but).performClick();
		// The submit goes through the server, so finishing is polled.
		assertTrue("saved", Wait.until(5, () -> a.isFinishing()));
		assertEquals("京A12345", car.optString("number"));
		assertEquals("红色", car.optString("color"));
		assertEquals("宝马", car.optJSONObject("brand").optString("name"));
		assertEquals("7系", car.optJSONObject("series").optString("name"));
		assertEquals("2014", car.optString("registered_year"));
		assertEquals(39.92, car.optDouble("latitude"), 1e-9);
		assertEquals(car.optInt("id"), Owner.prefs("is_login").getInt("carid", 0));
		// After the save, the "identity" file holds no wechat value.
		assertEquals("", Owner.prefs("identity").getString("wechat", ""));
	}

	@Test
	public void plateCopiedByTheProgressPageFitsTheForm() throws Exception {
		Owner.login(132);
		JSONObject car = Owner.car(server, 132, "沪C54321", "process");
		// The progress page needs this car to be the current one.
		Owner.prefs("is_login").edit().putInt("carid", car.optInt("id")).commit();
		// 进度页面的“车辆信息”把车抄进 price（车牌 7 个字），车辆资料页面还开着
		YeelAddCarManage m = Owner.manage("沪C54321").get();
		m.findViewById(R.id.addcarmanage_relative_clxx).performClick();
		// The plate has been copied into "price" while the edit form is opened next.
		assertEquals("沪C54321", Owner.prefs("price").getString("number", ""));
		// 先前加另一台车时选的地点还留在 price 里：提交的是这台车自己的地点
		Owner.prefs("price").edit().putString("latitude", "39.1").putString("longitude", "117.2")
				.putString("address", "天津市和平区").commit();
		YeelCompileData a = openFromHub().get();
		assertEquals("沪C", Owner.text(a, R.id.edittext));
		assertEquals("54321", Owner.text(a, R.id.et_account_registers));
		a.findViewById(R.id.style_but).performClick();
		assertTrue("saved", Wait.until(5, () -> a.isFinishing()));
		// The submit carries the car's own 39.9 and address, not the 39.1 left over in "price".
		assertEquals(39.9, car.optDouble("latitude"), 1e-9);
		assertEquals("朝阳区建国路88号", car.optString("address"));
	}
}
