/*
 * Robolectric tests for the car owner's back office: the car card with its delist toggle, the
 * review-progress and edit flow, read-only car info, the choice of unavailable dates, and driver
 * management. Each test seeds a car through Owner.currentCar on a fresh stub server and keeps the
 * returned JSONObject. Changes the app saves show up in that object, and changes the test puts
 * into it alter what the server answers. Steps within a test build on each other: the edit must be
 * saved before the progress page can report 60.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.AdvancedCarType;
import com.jaltalix.hunchelaila.activity.my.AddCarActivity;
import com.jaltalix.hunchelaila.activity.my.AddCarMap;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 车主小后台（上下架）、车辆审核进度、车辆信息 */
@RunWith(RobolectricTestRunner.class)
public class YeelOwnerBackstageTest {

	/**
	 * Assigned a fresh stub server before every test.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@Test
	public void backOfficeListsTogglesAndEditsTheCar() throws Exception {
		// The returned object shows the server's stored car, so the checks on "isblock", "color"
		// and "wechat" read the saved state directly.
		JSONObject car = Owner.currentCar(server, 141, "京B88888");
		YeelOwnerBackstage b = Robolectric.buildActivity(YeelOwnerBackstage.class).setup().get();
		// The title shows the plate only after the car list has loaded, so the later card fields
		// are read after this wait.
		assertTrue(Wait.until(5, () -> "京B88888".equals(Owner.text(b, R.id.advancedserch_activity_tvName))));
		assertEquals("奔驰S级", Owner.text(b, R.id.yeelownerbackstage_item_tvCar_name));
		assertEquals("￥300/半天", Owner.text(b, R.id.yeelownerbackstage_item_tvCar_jia));
		assertEquals("4小时50公里", Owner.text(b, R.id.yeelownerbackstage_tvCar_gongli));

		// 下架再上架
		// 每次等页面收到回答再点下一次
		b.findViewById(R.id.toggleButton1).performClick();
		assertTrue(Wait.until(5, () -> "此车已成功下架".equals(ShadowToast.getTextOfLatestToast())));
		// Delisting stores "1" in isblock; relisting puts it back to "0".
		assertEquals("1", car.optString("isblock"));
		b.findViewById(R.id.toggleButton1).performClick();
		assertTrue(Wait.until(5, () -> "此车已成功上架".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0", car.optString("isblock"));
		// 服务器不认这辆车：开关退回，显示原因
		car.put("memberid", 999);
		// With the car's memberid changed to 999, the toggle request is rejected with the server's
		// reason as the toast.
		b.findViewById(R.id.toggleButton1).performClick();
		assertTrue(Wait.until(5, () -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(((ToggleButton) b.findViewById(R.id.toggleButton1)).isChecked());
		// Restored so that later saves match owner 141, which the single-car count near the end
		// filters on.
		car.put("memberid", 141);

		// 订单分类 → 订单管理
		((RadioGroup) b.findViewById(R.id.usersex_radiogroup)).getChildAt(1).performClick();
		// The second radio child of the group opens order management.
		assertEquals(YeelDingDanGuanLi.class.getName(), Owner.nextName(b));

		// 车头像 → 车辆审核进度 → 车辆信息（编辑）
		b.findViewById(R.id.yeelownerbackstage_linear_head).performClick();
		// The intent to the progress page carries the boolean extra "data" set to true, but the
		// test builds that page itself with Owner.manage.
		Intent toManage = shadowOf(b).getNextStartedActivity();
		assertTrue(toManage.getBooleanExtra("data", false));
		ActivityController<YeelAddCarManage> manage = Owner.manage("京B88888");
		YeelAddCarManage m = manage.get();
		m.findViewById(R.id.addcarmanage_relative_clxx).performClick();
		// The form is kept as a controller so the test can return to it after each sub-page.
		ActivityController<AddCarActivity> form = Robolectric.buildActivity(AddCarActivity.class,
				shadowOf(m).getNextStartedActivity()).setup();
		AddCarActivity a = form.get();
		assertEquals("车辆资料", Owner.text(a, R.id.advancedserch_activity_tvName));
		// The plate is split into its first two characters and the rest, so one plate fills the
		// prefix and number fields separately.
		assertEquals("京B", Owner.text(a, R.id.edittext));
		assertEquals("88888", Owner.text(a, R.id.et_account_registers));
		assertEquals("奔驰S级", Owner.text(a, R.id.addcar_main_carpx));
		assertEquals("2015", Owner.text(a, R.id.addcar_main_cartype_zhucenianfen));

		// 微信和地点要重新填
		a.findViewById(R.id.style_but).performClick();
		// Saving straight away is refused until the WeChat account is entered again.
		assertEquals("请填写微信账号", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.identity_social).performClick();
		IdentitySocial social = Owner.next(a);
		((EditText) social.findViewById(R.id.identity_weixin)).setText("wx_new");
		// The title bar's right action saves the account before the test returns to the form.
		social.findViewById(R.id.titlebar_tv_right).performClick();
		Owner.back(form);
		a.findViewById(R.id.my_main_relative_cldd).performClick();
		AddCarMap map = Owner.next(a);
		Owner.pickLocation(map, 39.93, 116.42);
		Owner.back(form);
		a.findViewById(R.id.my_main_relative_color).performClick();
		AdvancedCarType colors = Owner.next(a);
		// Row 2 of the colour list is the one later expected as the saved colour.
		Owner.pick((ListView) colors.findViewById(R.id.advanced_car_listview), 2);
		Owner.back(form);
		a.findViewById(R.id.style_but).performClick();
		// The form finishes only once the server accepts the save, which is why the stored fields
		// are read after this wait.
		assertTrue("saved", Wait.until(5, () -> a.isFinishing()));
		assertEquals("银色", car.optString("color"));
		assertEquals("wx_new", car.optString("wechat"));
		assertEquals("京B88888", car.optString("number"));
		// Exactly one car row for owner 141 remains, so the save updated the existing record
		// instead of adding a second one.
		assertEquals(1, server.store("cars").stream().filter(c -> c.optInt("memberid") == 141).count());

		// 回到进度页面：车牌、照片、出租价三项完成
		Owner.back(manage);
		ProgressBar bar = (ProgressBar) m.findViewById(R.id.progressBar1);
		// Progress is recomputed when the page resumes and must reach 60 with the three items
		// done.
		assertTrue(Wait.until(5, () -> bar.getProgress() == 60));
		assertEquals(View.GONE, m.findViewById(R.id.addcarmanage_main_linearlayout).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.add_car_main_price_renzhen).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.add_car_main_clms_right).getVisibility());
		// Leaving through the return button finishes the page and sets "is_carauth" in the
		// "is_bool" preferences.
		m.findViewById(R.id.car_returnname).performClick();
		assertTrue(m.isFinishing());
		assertTrue(Owner.prefs("is_bool").getBoolean("is_carauth", false));
	}

	@Test
	public void readOnlyCarInfo() throws Exception {
		Owner.currentCar(server, 142, "京D12321");
		// style_type 2（只看车辆信息）没有页面写，这里替它写上
		Owner.prefs("price").edit().putInt("style_type", 2).commit();
		YeelAddCarManage m = Owner.manage("京D12321").get();
		// In mode 2 the progress bar is hidden and the location row is shown.
		assertEquals(View.GONE, m.findViewById(R.id.progressBar1).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.addcarmanage_relative_cldd).getVisibility());
		m.findViewById(R.id.addcarmanage_relative_clxx).performClick();
		// In this mode the car-info row opens the read-only YeelShowMessage instead of
		// AddCarActivity.
		YeelShowMessage show = Owner.next(m);
		assertEquals("京D12321", Owner.text(show, R.id.yeeladdcar_main_carpai));
		assertEquals("奔驰S级", Owner.text(show, R.id.yeeladdcar_main_carpx));
		// Values are shown with units added, such as the year suffix and the price in units of ten
		// thousand.
		assertEquals("3.0-5.0L", Owner.text(show, R.id.yeeladdcar_pailiang));
		assertEquals("黑色", Owner.text(show, R.id.yeeladdcar_main_cartype_color));
		assertEquals("5人", Owner.text(show, R.id.yeeladdcar_main_carkzrs));
		assertEquals("2015年", Owner.text(show, R.id.yeelcar_main_cartype_zhucenianfen));
		assertEquals("120万", Owner.text(show, R.id.yeeladdcar_main_tvprices));

		show.findViewById(R.id.yeelcarparticulars_rela_call).performClick();
		// The call row asks for confirmation first; only the positive button starts the dialer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.idle(0.2);
		Intent dial = shadowOf(show).getNextStartedActivity();
		// This screen uses ACTION_DIAL, which opens the dialer, not ACTION_CALL as the order pages
		// do.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-0000-000", dial.getDataString());
	}

	@Test
	public void unavailableDates() throws Exception {
		JSONObject car = Owner.currentCar(server, 143, "京E55555");
		java.time.LocalDate today = java.time.LocalDate.now();
		// Dates are taken relative to today so the seeded booking always lies three days ahead.
		String booked = today.plusDays(3).toString();
		// A schedule entry the car already has, which the weekend save must keep.
		car.getJSONArray("schedule").put(StubServer.obj("invalid_date", booked, "type", 0));
		YeelOwnerBackstage b = Robolectric.buildActivity(YeelOwnerBackstage.class).setup().get();
		assertTrue(Wait.until(5, () -> "京E55555".equals(Owner.text(b, R.id.advancedserch_activity_tvName))));
		b.findViewById(R.id.yeelownerbackstage_relative_dqgl).performClick();
		YeelAuctionDate d = Owner.next(b);
		assertEquals("选择不出租日期", Owner.text(d, R.id.advancedserch_activity_tvName));

		d.findViewById(R.id.usersex_radio_nan).performClick(); // 周末不出租
		d.findViewById(R.id.addcar_tv_baocun).performClick();
		assertTrue(Wait.until(5, () -> "保存日期成功".equals(ShadowToast.getTextOfLatestToast())));
		java.util.List<String> dates = new java.util.ArrayList<String>();
		for (int i = 0; i < car.getJSONArray("schedule").length(); i++)
			dates.add(car.getJSONArray("schedule").getJSONObject(i).getString("invalid_date"));
		assertTrue(dates.contains(booked));
		// The first Saturday on or after today must have been added.
		assertTrue(dates.contains(today.with(java.time.temporal.TemporalAdjusters.nextOrSame(
				java.time.DayOfWeek.SATURDAY)).toString()));
		// Every stored date is either the earlier booking or a Saturday or Sunday, so no weekday
		// was added by mistake.
		for (String date : dates) {
			java.time.DayOfWeek day = java.time.LocalDate.parse(date).getDayOfWeek();
			assertTrue(date, date.equals(booked) || day == java.time.DayOfWeek.SATURDAY
					|| day == java.time.DayOfWeek.SUNDAY);
		}
	}

	@Test
	public void drivers() throws Exception {
		JSONObject car = Owner.currentCar(server, 144, "京F66666");
		// The driver row points at the car's id and is flagged as the owner.
		server.add("drivers", StubServer.obj("carid", car.optInt("id"), "name", "张伟", "mobile", "13800000144",
				"license", "", "isowner", 1));
		YeelOwnerBackstage b = Robolectric.buildActivity(YeelOwnerBackstage.class).setup().get();
		b.findViewById(R.id.yeelownerbackstage_relative_jsygl).performClick();
		ActivityController<YeelDriverManage> list = Robolectric.buildActivity(YeelDriverManage.class,
				shadowOf(b).getNextStartedActivity()).setup();
		ListView rows = (ListView) list.get().findViewById(R.id.yeeinieeb_main_dricer_listview);
		// The adapter holds two rows that are not drivers, so one driver gives a count of 3 and
		// the driver sits at position 1.
		assertTrue(Wait.until(5, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 2));
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("张伟", ((android.widget.TextView) first.findViewById(R.id.driveradapter_item_tvname)).getText());
		assertEquals("车主", ((android.widget.TextView) first.findViewById(R.id.driveradapter_item_tvowner)).getText());

		list.get().findViewById(R.id.driver_img).performClick();
		YeelAddDrivers add = Owner.next(list.get());
		((EditText) add.findViewById(R.id.yeeladddriver_name)).setText("李四");
		((EditText) add.findViewById(R.id.yeeladddriver_edphone)).setText("1390000");
		add.findViewById(R.id.addcar_tv_baocun).performClick();
		// A seven-digit number is rejected before anything is sent.
		assertEquals("您输入的手机号码有误", ShadowToast.getTextOfLatestToast());
		// After a photo is taken, the licence row is hidden.
		byte[] license = Owner.takePhoto(add, add.findViewById(R.id.renzhengziliao_relative_jsz));
		assertEquals(View.GONE, add.findViewById(R.id.renzhengziliao_relative_jsz).getVisibility());
		((EditText) add.findViewById(R.id.yeeladddriver_edphone)).setText("13900000144");
		// With an 11-digit number the save goes through and the page finishes.
		add.findViewById(R.id.addcar_tv_baocun).performClick();
		assertTrue(Wait.until(5, () -> add.isFinishing()));
		JSONObject driver = server.find("drivers", "mobile", "13900000144");
		assertEquals("李四", driver.optString("name"));
		// The uploaded licence bytes must equal what the server returns from the stored licence
		// path.
		assertArrayEquals(license, Owner.fetch(driver.optString("license")));
		Owner.back(list);
		// Back on the list, the new driver raises the count to two drivers plus the two extra
		// rows.
		assertTrue(Wait.until(5, () -> rows.getAdapter().getCount() == 2 + 2));
	}
}
