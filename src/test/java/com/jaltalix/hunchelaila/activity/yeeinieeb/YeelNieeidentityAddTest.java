/*
 * Checks the captain application form: filling it through its sub-screens and popups, the saved
 * draft, the region wheel, and what reaches the server on submit. type() handles the sub-screens
 * that are only text fields. It taps a row, takes the started screen with next(), fills the fields
 * and returns with confirm(), which carries the result back to the form. region() sets the
 * province and city wheels in the popup and confirms. Each test then submits, confirms the dialog
 * and reads the stored captain record.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.TeamSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.activity.my.MyActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.widget.WheelView_City;

import stubserver.StubServer;
import stubserver.Wait;

/** 申请车队队长 */
@RunWith(RobolectricTestRunner.class)
public class YeelNieeidentityAddTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	// 一个输入页：点行、填字、确定
	private void type(ActivityController<YeelNieeidentityAdd> form, int row, Class<? extends android.app.Activity> cls,
			int[] edits, String... texts) {
		form.get().findViewById(row).performClick();
		ActivityController<? extends android.app.Activity> sub = next(form.get(), cls);
		// edits and texts are paired by index, so texts needs at least as many entries as edits.
		for (int i = 0; i < edits.length; i++)
			((EditText) sub.get().findViewById(edits[i])).setText(texts[i]);
		confirm(sub, form);
	}

	// 省市区滚轮：选第 province 个省、第 city 个市，确定
	private void region(YeelNieeidentityAdd a, int province, int city) {
		a.findViewById(R.id.identity_city).performClick();
		// Wheel positions are indexes into the popup's lists. The county wheel is not touched, so
		// the county comes from the popup's own choice.
		View p = popup();
		((WheelView_City) p.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView_City) p.findViewById(R.id.id_city)).setCurrentItem(city);
		p.findViewById(R.id.advancedsarch_confirm).performClick();
	}

	@Test
	public void appliesFromMyPage() {
		// Status 0 means not yet a captain, which the my page shows as 认证.
		login(server, 801, 0);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		assertTrue("captain status read", soon(() -> "认证".equals(text(my, R.id.my_main_team))));
		my.findViewById(R.id.my_main_lin_team).performClick();
		// Two dialogs stand between the my page and the form, and both are confirmed before the
		// form is looked up.
		tapDialog(R.id.cancelbtn_ok);
		tapDialog(R.id.cancelbtn_ok);
		ActivityController<YeelNieeidentityAdd> form = next(my, YeelNieeidentityAdd.class);
		YeelNieeidentityAdd a = form.get();
		Wait.idle(0.5);

		a.findViewById(R.id.identityaddbut_carteam).performClick();
		// Submitting an empty form is refused on the first missing field, the team name.
		assertEquals("请输入车队名称！", ShadowToast.getTextOfLatestToast());

		// The team name is typed on IdentityAddCity into identity_ed_city, and the form shows it
		// as identity_tv_carname.
		type(form, R.id.identity_carname, IdentityAddCity.class, new int[] { R.id.identity_ed_city }, "金龙婚车队");
		type(form, R.id.identity_name, IdentityAddName.class, new int[] { R.id.identity_ed_name }, "王大力");
		type(form, R.id.identity_card, IdentityAddCard.class, new int[] { R.id.identitiy_add_ed }, "110101199001011234");
		type(form, R.id.identity_social, IdentitySocial.class, new int[] { R.id.identity_qq, R.id.identity_weixin },
				"12345678", "wdl2024");
		a.findViewById(R.id.identity_industry).performClick();
		ActivityController<IdentityIndustry> industry = next(a, IdentityIndustry.class);
		// Position 1 on the experience wheel gives 3-5年. The nature wheel is confirmed untouched
		// and gives 全职.
		industry.get().findViewById(R.id.industry_tv_cysj).performClick();
		((com.jaltalix.hunchelaila.view.WheelView) popup().findViewById(R.id.empty)).setCurrentItem(1);
		popup().findViewById(R.id.advancedsarch_confirm).performClick();
		industry.get().findViewById(R.id.industry_tv_gzxz).performClick();
		popup().findViewById(R.id.advancedsarch_confirm).performClick();
		confirm(industry, form);
		type(form, R.id.my_main_relative_pail, IdentityFamily.class, new int[] { R.id.identity_ed_framinly },
				"深圳市福田区深南大道1号");
		type(form, R.id.identity_contacts, IdentityContacts.class,
				new int[] { R.id.identity_ed_name, R.id.identity_ed_phones }, "王小力", "13900000001");
		// Province 2, city 1 shows 广东省深圳市罗湖区 on screen.
		region(a, 2, 1);
		assertEquals("金龙婚车队", text(a, R.id.identity_tv_carname));
		assertEquals("3-5年 全职", text(a, R.id.identity_tv_industry));
		assertEquals("广东省深圳市罗湖区", text(a, R.id.identity_tv_city));

		a.findViewById(R.id.identityaddbut_carteam).performClick();
		tapDialog(R.id.cancelbtn_ok);
		assertTrue("application stored", soon(() -> stored(server, "captains", "uid", 801) != null && a.isFinishing()));
		JSONObject c = stored(server, "captains", "uid", 801);
		assertEquals("金龙婚车队", c.optString("team_name"));
		// The server keeps province and city without the 省 and 市 suffixes shown on screen.
		assertEquals("广东/深圳/罗湖区", c.optString("province") + "/" + c.optString("city") + "/" + c.optString("county"));
		assertEquals("王大力|110101199001011234|12345678|wdl2024|3-5年|全职|王小力|13900000001",
				c.optString("name") + "|" + c.optString("id_card") + "|" + c.optString("qq") + "|" + c.optString("wechat")
						+ "|" + c.optString("experience") + "|" + c.optString("nature") + "|"
						+ c.optString("emergency_name") + "|" + c.optString("emergency_mobile"));
		// Submitting marks the member with captain status 100.
		assertEquals(100, stored(server, "members", "memberid", 801).optInt("is_captain"));
		// After submitting, the form opens the photo screen, and the local identity draft is
		// emptied.
		next(a, YeelNieeedentityImg.class);
		assertTrue("draft cleared", RuntimeEnvironment.getApplication()
				.getSharedPreferences("identity", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	// 重新申请时车队名称行显示并提交车队名称，不是所在城市
	@Test
	public void reapplyKeepsTeamName() {
		login(server, 802, 0);
		// An existing record with status 900, which the form loads when reapplying.
		server.add("captains", StubServer.obj("uid", 802, "team_name", "银河车队", "province", "浙江", "city", "杭州",
				"county", "西湖区", "name", "赵云", "id_card", "330101198801010011", "qq", "", "wechat", "zy88",
				"experience", "5-7年", "nature", "兼职", "address", "杭州市西湖区1号", "emergency_name", "赵四",
				"emergency_mobile", "13700000002", "person_pic", "", "id_card_pic", "", "status", 900));
		YeelNieeidentityAdd a = Robolectric.buildActivity(YeelNieeidentityAdd.class).setup().get();
		assertTrue("draft loaded", soon(() -> "赵云".equals(text(a, R.id.identity_tv_name))));
		assertEquals("银河车队", text(a, R.id.identity_tv_carname));
		region(a, 3, 0);
		a.findViewById(R.id.identityaddbut_carteam).performClick();
		tapDialog(R.id.cancelbtn_ok);
		// Resubmitting sets the status back to 100 and keeps the team name from the record.
		assertTrue("resubmitted", soon(() -> stored(server, "captains", "uid", 802).optInt("status") == 100));
		assertEquals("银河车队", stored(server, "captains", "uid", 802).optString("team_name"));
		assertEquals("杭州", stored(server, "captains", "uid", 802).optString("city"));
	}

	// 换省后区跟着换
	@Test
	public void regionIsChosenAndFollowsProvince() {
		login(server, 803, 0);
		// The draft in the identity preferences holds the team name under the key "city".
		RuntimeEnvironment.getApplication().getSharedPreferences("identity", Context.MODE_PRIVATE).edit()
				.putString("city", "飞鹰车队").putString("name", "李飞").putString("id_card", "440301199202020022")
				.putString("wechat", "lf1").putString("experience", "1-3年").putString("nature", "全职")
				.putString("address", "广州市天河区2号").putString("emergency_name", "李母")
				.putString("emergency_mobile", "13600000003").commit();
		YeelNieeidentityAdd a = Robolectric.buildActivity(YeelNieeidentityAdd.class).setup().get();
		Wait.idle(0.5);
		// Changing only the province changes the county as well: 越秀区 under Guangdong, then 黄浦区
		// under Shanghai.
		region(a, 2, 0);
		assertEquals("广东省广州市越秀区", text(a, R.id.identity_tv_city));
		region(a, 1, 0);
		assertEquals("上海市上海市黄浦区", text(a, R.id.identity_tv_city));
		a.findViewById(R.id.identityaddbut_carteam).performClick();
		tapDialog(R.id.cancelbtn_ok);
		assertTrue("submitted", soon(() -> stored(server, "captains", "uid", 803) != null));
		// The last region chosen is the one that is sent.
		assertEquals("黄浦区", stored(server, "captains", "uid", 803).optString("county"));
	}
}
