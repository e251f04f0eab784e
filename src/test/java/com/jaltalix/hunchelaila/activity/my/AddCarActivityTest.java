/*
 * Signs in as member 111, opens the car hub YeelNieeCar and follows its add button into
 * AddCarActivity. It fills every field through the picker screen that each row opens. Each picker
 * is its own activity: Owner.next builds the started one, Owner.pick chooses a row, and Owner.back
 * hands the result to the form, so these run in that order. Submitting creates the car on the
 * server, stores its id under carid in is_login and opens the photo step. The stored car record is
 * then checked field by field.
 */
package com.jaltalix.hunchelaila.activity.my;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.yeeinieeb.IdentitySocial;
import com.jaltalix.hunchelaila.activity.yeeinieeb.Owner;
import com.jaltalix.hunchelaila.activity.yeeinieeb.ShadowSandboxAuthority;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelNieeCar;
import com.jaltalix.hunchelaila.activity.yeeinieeb.YeelSubmitpicturedata;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 添加车辆 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class AddCarActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@Test
	public void addsACarWithItsPickers() throws Exception {
		Owner.login(111);
		Owner.allowHostedScreens();
		YeelNieeCar hub = Robolectric.buildActivity(YeelNieeCar.class).setup().get();
		// The add button sits in a hosted screen that appears later, so the test polls for it.
		assertTrue(Wait.until(5, () -> Owner.hosted(hub, R.id.my_car_addbuts) != null));
		Owner.hosted(hub, R.id.my_car_addbuts).performClick();
		Intent toForm = shadowOf(hub).getNextStartedActivity();
		assertEquals(AddCarActivity.class.getName(), toForm.getComponent().getClassName());
		ActivityController<AddCarActivity> form = Robolectric.buildActivity(AddCarActivity.class, toForm).setup();
		AddCarActivity a = form.get();
		assertEquals("提交车辆资料", Owner.text(a, R.id.advancedserch_activity_tvName));

		a.findViewById(R.id.style_but).performClick();
		// Submitting the empty form stops at the first check, which is the plate number.
		assertEquals("车牌号不能为空！", ShadowToast.getTextOfLatestToast());

		// 车牌：前缀对话框默认“冀”“A”，后五位小写自动变大写
		a.findViewById(R.id.btn_select).performClick();
		// Confirming the prefix dialog without changes keeps its defaults.
		ShadowDialog.getLatestDialog().findViewById(R.id.ib_ok).performClick();
		assertEquals("冀A", Owner.text(a, R.id.edittext));
		((EditText) a.findViewById(R.id.et_account_registers)).setText("n8k2p");
		// The uppercase text is read only after a short idle.
		Wait.idle(0.5);
		assertEquals("N8K2P", Owner.text(a, R.id.et_account_registers));

		// 品牌 → 车系
		Owner.pickBrand(a, 1, 2);
		Owner.back(form);
		assertEquals("宝马5系", Owner.text(a, R.id.addcar_main_carpx));

		// 颜色
		a.findViewById(R.id.my_main_relative_color).performClick();
		AdvancedCarType colors = Owner.next(a);
		// Row 1 of the colour list is 白色.
		Owner.pick((ListView) colors.findViewById(R.id.advanced_car_listview), 1);
		Owner.back(form);
		assertEquals("白色", Owner.text(a, R.id.addcar_main_cartype_color));

		// 天窗
		a.findViewById(R.id.my_main_relative_cltc).performClick();
		AdvancedCarType skylight = Owner.next(a);
		// Row 2 of the skylight list is 全景天窗.
		Owner.pick((ListView) skylight.findViewById(R.id.advanced_car_listview), 2);
		Owner.back(form);
		assertEquals("全景天窗", Owner.text(a, R.id.addcar_main_cartc));

		// 排量
		a.findViewById(R.id.my_main_relative_pail).performClick();
		AddPaiLiangActivity displacement = Owner.next(a);
		// Row 3 is the 3.0-5.0 displacement band.
		Owner.pick((ListView) displacement.findViewById(R.id.add_listview), 3);
		Owner.back(form);
		assertEquals("3.0-5.0", Owner.text(a, R.id.addcar_pailiang));

		// 注册年份（列表有个头）
		a.findViewById(R.id.my_main_relativezhucenianfen).performClick();
		AddYearActivity year = Owner.next(a);
		// Position 2 counts the header row, so it picks the second year in the list, 2015.
		Owner.pick((ListView) year.findViewById(R.id.addyer_main_listview), 2);
		Owner.back(form);
		assertEquals("2015", Owner.text(a, R.id.addcar_main_cartype_zhucenianfen));

		// 车辆地点（地图连不上高德：只有坐标，没有地址）
		a.findViewById(R.id.my_main_relative_cldd).performClick();
		AddCarMap map = Owner.next(a);
		assertEquals("车辆地点", Owner.text(map, R.id.advancedserch_activity_tvName));
		// Picking coordinates closes the map screen; no address can be resolved here, so only
		// latitude and longitude reach the form.
		Owner.pickLocation(map, 39.915, 116.404);
		assertTrue(map.isFinishing());
		Owner.back(form);

		// 微信
		a.findViewById(R.id.identity_social).performClick();
		IdentitySocial social = Owner.next(a);
		// The QQ row is hidden on this screen, so only WeChat is entered.
		assertEquals(View.GONE, social.findViewById(R.id.lin_qq).getVisibility());
		((EditText) social.findViewById(R.id.identity_weixin)).setText("zhang_wx");
		// The right-hand title button saves and returns.
		social.findViewById(R.id.titlebar_tv_right).performClick();
		Owner.back(form);
		assertEquals("zhang_wx", Owner.text(a, R.id.identity_tv_social));

		a.findViewById(R.id.style_but).performClick();
		// The photo step opens only after the server has answered, so the test polls for it.
		assertTrue("next: car photos and licences", Wait.until(5, () -> YeelSubmitpicturedata.class.getName()
				.equals(Owner.nextName(a))));
		JSONObject car = server.find("cars", "memberid", 111);
		// The new car's id is kept under carid for the steps that follow.
		assertEquals(car.optInt("id"), Owner.prefs("is_login").getInt("carid", 0));
		// The prefix and the five characters are joined with no separator.
		assertEquals("冀AN8K2P", car.optString("number"));
		assertEquals("宝马", car.optJSONObject("brand").optString("name"));
		assertEquals(22, car.optJSONObject("series").optInt("id"));
		assertEquals("白色", car.optString("color"));
		assertEquals("2015", car.optString("registered_year"));
		assertEquals(39.915, car.optDouble("latitude"), 1e-9);
		assertEquals("", car.optString("address")); // 没有逆地理编码，就没有地址
		assertEquals("zhang_wx", car.optString("wechat"));
		// A newly added car starts in the process state.
		assertEquals("process", car.optString("status"));
	}
}
