/*
 * Checks resubmitting a captain application that is under review. The form loads the existing
 * record, refuses a blank name, uploads a photo as soon as it is picked, and lets a new region be
 * chosen. Submitting writes the edits over the record and sets status 100. Member 1 is already
 * under review on the server, so the my page leads straight to YeelNieeidentity with no dialogs in
 * between.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.TeamSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;

import com.jaltalix.hunchelaila.activity.my.MyActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.widget.WheelView_City;

import stubserver.StubServer;

/** 审核中的队长资料重新提交 */
@RunWith(RobolectricTestRunner.class)
public class YeelNieeidentityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@Test
	public void resubmitsUnderReview() throws Exception {
		// 服务器上审核中的队长张伟（1）
		Owner.login(1);
		MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
		// 认证中 marks an application under review, and the row is tapped only after this status has
		// been read.
		assertTrue("captain status read", soon(() -> "认证中".equals(text(my, R.id.my_main_team))));
		my.findViewById(R.id.my_main_lin_team).performClick();
		ActivityController<YeelNieeidentity> form = next(my, YeelNieeidentity.class);
		YeelNieeidentity a = form.get();
		assertTrue("application loaded", soon(() -> "张伟".equals(text(a, R.id.identity_tv_name))));
		assertEquals("张伟车队", text(a, R.id.identity_tv_carname));
		assertEquals("北京北京朝阳区", text(a, R.id.identity_tv_city));

		a.findViewById(R.id.identity_name).performClick();
		ActivityController<IdentityAddName> name = next(a, IdentityAddName.class);
		((EditText) name.get().findViewById(R.id.identity_ed_name)).setText(" ");
		// A single space counts as blank, so the toast shows and the name screen stays open.
		name.get().findViewById(R.id.titlebar_tv_right).performClick();
		assertEquals("请输入真是姓名!", ShadowToast.getTextOfLatestToast());
		assertFalse(name.get().isFinishing());
		((EditText) name.get().findViewById(R.id.identity_ed_name)).setText("孙星");
		confirm(name, form);

		// The photo is stored on the record as soon as it is picked, before the form is submitted.
		byte[] card = photo(a, R.id.identity_tv_iv);
		assertTrue("id card stored", soon(() -> !stored(server, "captains", "uid", 1).optString("id_card_pic").isEmpty()));
		assertTrue(serves(stored(server, "captains", "uid", 1).optString("id_card_pic"), card));

		a.findViewById(R.id.identity_city).performClick();
		View p = popup();
		((WheelView_City) p.findViewById(R.id.id_province)).setCurrentItem(4);
		((WheelView_City) p.findViewById(R.id.id_city)).setCurrentItem(1);
		// Province 4, city 1 gives 江苏省苏州市姑苏区.
		p.findViewById(R.id.advancedsarch_confirm).performClick();
		assertEquals("江苏省苏州市姑苏区", text(a, R.id.identity_tv_city));

		a.findViewById(R.id.identityaddbut_carteam).performClick();
		tapDialog(R.id.cancelbtn_ok);
		assertTrue("resubmitted", soon(() -> "孙星".equals(stored(server, "captains", "uid", 1).optString("name"))
				&& a.isFinishing()));
		JSONObject c = stored(server, "captains", "uid", 1);
		// Fields that were not edited keep their stored values: the team name and qq 10001 come
		// from the existing record. Province and city are stored without their suffixes.
		assertEquals("张伟车队|江苏|苏州|姑苏区|10001", c.optString("team_name") + "|" + c.optString("province") + "|"
				+ c.optString("city") + "|" + c.optString("county") + "|" + c.optString("qq"));
		assertEquals(100, c.optInt("status"));
	}
}
