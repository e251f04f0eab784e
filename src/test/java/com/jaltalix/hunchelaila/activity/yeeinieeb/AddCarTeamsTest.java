/*
 * Tests a team captain adding a wedding-car team with photos and editing a team still under
 * review. Form values are filled through sub-pages: each is opened from a form row and given a
 * choice or text. The form is then paused and resumed to show the value. The submitted team is
 * checked in the server's "teams" store. In the seeded data, status 100 is a team under review and
 * 200 an approved one.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.TeamSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.BrandCarActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarXiActivity;
import com.jaltalix.hunchelaila.activity.my.AddYearActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 添加车队和车队照片；修改审核中的车队 */
@RunWith(RobolectricTestRunner.class)
public class AddCarTeamsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	// 审核通过的队长，在北京
	private void captain(int uid) {
		// Logs the uid in with status 200 and stores a matching approved captain whose province,
		// city and county are 北京, 北京 and 朝阳区.
		login(server, uid, 200);
		server.add("captains", StubServer.obj("uid", uid, "team_name", "队" + uid, "province", "北京", "city", "北京",
				"county", "朝阳区", "name", "队长", "status", 200));
	}

	// 列表第 position 行点一下，等列表先出来
	private static void tapRow(Activity a, int list, int position) {
		// Waits until the adapter holds more than position rows, since lists fill only after a
		// server reply.
		assertTrue("list loaded", soon(() -> ((ListView) a.findViewById(list)).getAdapter() != null
				&& ((ListView) a.findViewById(list)).getAdapter().getCount() > position));
		ListView l = (ListView) a.findViewById(list);
		// The row view comes from the adapter rather than from laid-out children, so no layout
		// pass is needed.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	// 品牌、车系：奔驰 S级
	static void pickBrand(ActivityController<?> form) {
		form.get().findViewById(R.id.addcartream_brund).performClick();
		// Here next returns a controller, unlike the shopping-cart helper of the same name.
		BrandCarActivity brand = next(form.get(), BrandCarActivity.class).get();
		tapRow(brand, R.id.brandcar_main_listview, 0);
		// The series page is started for result, so it is built from the recorded intent; tapping
		// its row 1 closes it.
		android.content.Intent series = shadowOf(brand).getNextStartedActivityForResult().intent;
		CarXiActivity carxi = Robolectric.buildActivity(CarXiActivity.class, series).setup().get();
		tapRow(carxi, R.id.carxi_main_listview, 1);
		assertTrue(carxi.isFinishing());
		// Handing the brand page a cancelled result closes it as well; the resumed form then shows
		// the pick ("奔驰S级" in the add test).
		shadowOf(brand).receiveResult(series, Activity.RESULT_CANCELED, null);
		assertTrue(brand.isFinishing());
		form.pause().resume();
	}

	// 一个输入页：点行、填字、确定
	private static void type(ActivityController<?> form, int row, Class<? extends Activity> cls, int edit, String text) {
		form.get().findViewById(row).performClick();
		ActivityController<? extends Activity> sub = next(form.get(), cls);
		((EditText) sub.get().findViewById(edit)).setText(text);
		confirm(sub, form);
	}

	@Test
	public void addsTeamWithPhotos() throws Exception {
		// 服务器上审核通过的队长周杰（6），在北京
		Owner.login(6);
		YeelNieeCarTeam list = Robolectric.buildActivity(YeelNieeCarTeam.class).setup().get();
		// Waits for the add button to exist, then idles so pending replies settle before it is
		// tapped.
		assertTrue(soon(() -> list.findViewById(R.id.addbut_carteam) != null));
		Wait.idle(0.5);
		list.findViewById(R.id.addbut_carteam).performClick();
		ActivityController<AddCarTeams> form = next(list, AddCarTeams.class);
		AddCarTeams a = form.get();
		// The city comes from the captain's data, and hours and km default to 5小时50公里.
		assertTrue("team info loaded", soon(() -> "北京".equals(text(a, R.id.addcartream_tv_city))));
		assertEquals("5小时50公里", text(a, R.id.addcartream_hourkm));

		// 没选品牌车型就提交：服务器不收，页面不动
		a.findViewById(R.id.addcartream_but).performClick();
		Wait.idle(1);
		// stored returns null when no team with uid 6 exists, so nothing was saved.
		assertNull(stored(server, "teams", "uid", 6));
		assertFalse(a.isFinishing());

		pickBrand(form);
		a.findViewById(R.id.addcartream_tv_carentertain).performClick();
		AddYearActivity year = next(a, AddYearActivity.class).get();
		// Row 2 of the year list gives 2015款, and row 1 of the colour list gives 白色.
		tapRow(year, R.id.addyer_main_listview, 2);
		assertTrue(year.isFinishing());
		form.pause().resume();
		a.findViewById(R.id.addcartream_tv_color).performClick();
		AddCarTeamColor color = next(a, AddCarTeamColor.class).get();
		tapRow(color, R.id.addcarteamcolor_lv, 1);
		form.pause().resume();
		type(form, R.id.addcartream_carcounts, AddCarTeamCount.class, R.id.addcarteam_ed_count, "12");
		type(form, R.id.addcartream_price, AddCarTreamDispatchPrice.class, R.id.addcarteam_ed_carprice, "1800");
		type(form, R.id.addcartream_qtsm, AddCarTeamRemark.class, R.id.addcarteam_ed_remark, "司机统一着装");
		assertEquals("奔驰S级|2015款|白色|12辆|1800元/辆|司机统一着装", text(a, R.id.addcartream_brandname) + "|"
				+ text(a, R.id.addcartream_model) + "|" + text(a, R.id.addcartream_tv_colors) + "|"
				+ text(a, R.id.addcartream_tv_count) + "|" + text(a, R.id.addcartrem_tv_prices) + "|"
				+ text(a, R.id.addcarteram_remark));

		// A successful submit stores the team with status 100, closes the form and opens the photo
		// page.
		a.findViewById(R.id.addcartream_but).performClick();
		assertTrue("team stored", soon(() -> stored(server, "teams", "uid", 6) != null && a.isFinishing()));
		JSONObject t = stored(server, "teams", "uid", 6);
		assertEquals("北京|奔驰|S级|2015|白色|12|1800|5|50|司机统一着装|100", t.optString("city") + "|"
				+ t.optString("brand_name") + "|" + t.optString("series_name") + "|" + t.optString("model") + "|"
				+ t.optString("color") + "|" + t.optString("car_count") + "|" + t.optString("price") + "|"
				+ t.optString("hour") + "|" + t.optString("km") + "|" + t.optString("remark") + "|"
				+ t.optString("status"));

		ActivityController<AddCarTeamImg> photos = next(a, AddCarTeamImg.class);
		AddCarTeamImg p = photos.get();
		// The front slot is stored as img type 1 and the member slot as type 4; the second must
		// serve exactly the taken bytes.
		photo(p, R.id.addcartream_iv_cara);
		assertTrue("front photo stored", soon(() -> stored(server, "teams", "uid", 6).optJSONArray("img").length() == 1));
		byte[] members = photo(p, R.id.addcartream_iv_card);
		assertTrue("member photo stored", soon(() -> stored(server, "teams", "uid", 6).optJSONArray("img").length() == 2));
		JSONArray img = stored(server, "teams", "uid", 6).optJSONArray("img");
		assertEquals("1,4", img.optJSONObject(0).optInt("type") + "," + img.optJSONObject(1).optInt("type"));
		assertTrue(serves(img.optJSONObject(1).optString("img_url"), members));

		// Submitting the photos clears the "price" preference file before the confirm dialog leads
		// to YeelNieeCar.
		p.findViewById(R.id.addcarteam_sbt).performClick();
		assertTrue("form data cleared", RuntimeEnvironment.getApplication()
				.getSharedPreferences("price", Context.MODE_PRIVATE).getAll().isEmpty());
		tapDialog(R.id.cancelbtn_ok);
		assertEquals(YeelNieeCar.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editsTeamUnderReview() throws Exception {
		captain(851);
		// The pending team (status 100, passport_id 0) is the one edited; the approved 宝马 team is
		// added only to check that it does not open.
		JSONObject pending = server.add("teams", StubServer.obj("uid", 851, "passport_id", 0, "city", "北京", "brand_id", 1,
				"brand_name", "奔驰", "series_id", 11, "series_name", "S级", "car_count", "10", "model", "2015", "color",
				"黑色", "hour", "5", "km", "50", "remark", "原备注", "price", "1500", "status", 100, "img", new JSONArray()));
		server.add("teams", StubServer.obj("uid", 851, "brand_name", "宝马", "series_name", "7系", "car_count", "8", "model",
				"2016", "color", "白色", "price", "2000", "status", 200, "img", new JSONArray()));
		YeelNieeCarTeam list = Robolectric.buildActivity(YeelNieeCarTeam.class).setup().get();
		// 已认证的车队点了不打开
		tapRow(list, R.id.carteam_listview, 2);
		assertNull(shadowOf(list).getNextStartedActivity());
		// Row 1 opens AddCarTream, the edit form, filled from the server's copy of the team.
		tapRow(list, R.id.carteam_listview, 1);
		ActivityController<AddCarTream> form = next(list, AddCarTream.class);
		AddCarTream a = form.get();
		assertTrue("team loaded", soon(() -> "10辆".equals(text(a, R.id.addcartream_tv_count))));
		assertEquals("奔驰 S级|2015款|黑色|1500元/辆|原备注|5小时50公里", text(a, R.id.addcartream_brandname) + "|"
				+ text(a, R.id.addcartream_model) + "|" + text(a, R.id.addcartream_tv_colors) + "|"
				+ text(a, R.id.addcartrem_tv_prices) + "|" + text(a, R.id.addcarteram_remark) + "|"
				+ text(a, R.id.addcartream_hourkm));

		type(form, R.id.addcartream_carcounts, AddCarTeamCount.class, R.id.addcarteam_ed_count, "16");
		assertEquals("16辆", text(a, R.id.addcartream_tv_count));
		// The left slot is stored on the edited team as img type 2.
		byte[] left = photo(a, R.id.addcartream_iv_carb);
		assertTrue("photo stored", soon(() -> stored(server, "teams", "id", pending.optInt("id")).optJSONArray("img")
				.length() == 1));
		JSONObject pic = stored(server, "teams", "id", pending.optInt("id")).optJSONArray("img").optJSONObject(0);
		assertEquals(2, pic.optInt("type"));
		assertTrue(serves(pic.optString("img_url"), left));

		// Only the count changed, so every other field must keep its value and the status stays
		// 100.
		a.findViewById(R.id.addcartream_but).performClick();
		assertTrue("team changed", soon(() -> "16".equals(stored(server, "teams", "id", pending.optInt("id"))
				.optString("car_count")) && a.isFinishing()));
		JSONObject t = stored(server, "teams", "id", pending.optInt("id"));
		assertEquals("奔驰|S级|2015|黑色|1500|原备注|100", t.optString("brand_name") + "|" + t.optString("series_name") + "|"
				+ t.optString("model") + "|" + t.optString("color") + "|" + t.optString("price") + "|"
				+ t.optString("remark") + "|" + t.optString("status"));

		// 打开就提交，什么都没改：资料原样保存
		tapRow(list, R.id.carteam_listview, 1);
		AddCarTream again = next(list, AddCarTream.class).get();
		// 车队详情和队长资料都回来了再提交
		assertTrue("team loaded", soon(() -> "16辆".equals(text(again, R.id.addcartream_tv_count))
				&& ReflectionHelpers.<Integer>getField(again, "passport_id") != 0));
		again.findViewById(R.id.addcartream_but).performClick();
		assertTrue("saved", soon(again::isFinishing));
		// Submitting without changes must keep every field, including the count of 16 from the
		// earlier edit.
		t = stored(server, "teams", "id", pending.optInt("id"));
		assertEquals("奔驰|S级|2015|黑色|16|1500|原备注", t.optString("brand_name") + "|" + t.optString("series_name") + "|"
				+ t.optString("model") + "|" + t.optString("color") + "|" + t.optString("car_count") + "|"
				+ t.optString("price") + "|" + t.optString("remark"));
	}
}
