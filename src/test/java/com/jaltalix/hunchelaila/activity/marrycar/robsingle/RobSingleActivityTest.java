/*
 * Checks the grab hall for a logged-in member. The hall starts with no city and shows the empty
 * placeholder. The city is then chosen on the city screen, and the hall is resumed so it picks the
 * city up. After the switch-city question is dismissed, the tab title must show the server's total
 * job count. The list must show a first page of ten rows and grow to all twelve after "see more".
 * Tapping a row starts the detail screen with a bean whose id leads back to a job in that city.
 */
package com.jaltalix.hunchelaila.activity.marrycar.robsingle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CityActivity;
import com.jaltalix.hunchelaila.bean.RobSingBean;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 抢单大厅：标题上的单数、所选城市可抢的单、分页 */
@RunWith(RobolectricTestRunner.class)
public class RobSingleActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	// 数据行数（去掉刷新头和“查看更多”）
	private static int rows(ListView lv) {
		// The adapter wraps the data in a refresh header and a "see more" footer, so 12 entries
		// mean 10 rows. With no adapter yet it returns -1, so a wait for 0 cannot pass before the
		// list exists.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - 2;
	}

	@Test
	public void listsOpenJobsOfChosenCityPaged() {
		// Twelve open jobs whose dates cycle through days 1 to 9 (i = 9 wraps back to day 1). They
		// fill one page of ten and spill two onto the next page.
		for (int i = 0; i < 12; i++)
			server.add("robs", StubServer.obj("city", "西安", "date", "2027-08-0" + (i % 9 + 1), "use_date", "08:00",
					"brand", "奔驰", "series", "S级", "color", "黑色", "venue", "钟楼", "total_price", "800", "count", "1",
					"left_count", 1, "task", 1, "single_type", 1, "status", 200));
		// Logs in member 6602 through the is_login preferences. No city is stored, so the hall
		// starts without one.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", 6602).commit();
		ActivityController<RobSingleActivity> c = Robolectric.buildActivity(RobSingleActivity.class).setup();
		RobSingleActivity hall = c.get();
		final ListView lv = (ListView) hall.findViewById(R.id.fragment_listview);
		final View empty = hall.findViewById(R.id.fragment_frist_linearlayout);
		// 还没有城市（定位到不了）：没有可抢的单
		assertTrue("empty placeholder", Wait.until(5, () -> empty.getVisibility() == View.VISIBLE));

		// 点标题上的城市，选西安
		hall.findViewById(R.id.robsingleactivity_activity_maptitle_csname).performClick();
		Intent next = shadowOf(hall).getNextStartedActivity();
		final CityActivity city = Robolectric.buildActivity(CityActivity.class, next).setup().get();
		final ListView cities = (ListView) city.findViewById(R.id.marry_car_city_listview);
		assertTrue(Wait.until(5, () -> cities.getAdapter() != null));
		((EditText) city.findViewById(R.id.et)).setText("西安");
		// Typing the name first narrows the list, and the test relies on position 0 then being
		// that city, as the title check below confirms.
		cities.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());

		// Pausing and resuming the hall makes it pick up the city chosen on the other screen.
		// Without this step the question dialog below does not appear.
		c.pause().resume();
		// 第一次有城市时问要不要切换城市，取消
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("定位到你所在的城市是西安，是否切换城市", ((TextView) ask.findViewById(R.id.tv_tishi)).getText().toString());
		ask.findViewById(R.id.cancelbtn_cancel).performClick();
		final TextView tab = (TextView) hall.findViewById(R.id.tv_guid1);
		// The tab shows the server's total of 12, not the ten rows on the first page.
		assertTrue("rob count in tab title", Wait.until(5, () -> "抢单 ( 12 )".equals(tab.getText().toString())));
		assertTrue("first page", Wait.until(5, () -> rows(lv) == 10));
		assertEquals("西安", ((TextView) hall.findViewById(R.id.robsingleactivity_activity_maptitle_csname)).getText().toString());

		// 查看更多
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		assertTrue("second page appended", Wait.until(5, () -> rows(lv) == 12));

		// 点一行进详情
		lv.performItemClick(null, 1, 1);
		Intent detail = shadowOf(hall).getNextStartedActivity();
		assertEquals(RobSingleParticulars.class.getName(), detail.getComponent().getClassName());
		// The bean in the rbs extra carries the server id, which must point back at a job in the
		// chosen city.
		assertEquals("西安", server.find("robs", "id", ((RobSingBean) detail.getSerializableExtra("rbs")).getId()).optString("city"));
	}
}
