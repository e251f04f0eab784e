/*
 * Opens CarAuthentication directly for members whose cars are seeded in chosen review states. It
 * checks what the page shows and where its buttons lead. The static handler of MainTabActivity is
 * replaced by one that records each message's what, so a return to the tabs appears as an entry in
 * tabs. With no cars the button opens AddCarActivity after storing style_type 3 in price; with a
 * car in review the button sends 1 and closes the page; with an approved car the certified block
 * shows and its button also sends 1 and closes.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltalix.hunchelaila.activity.mainActivity.MainTabActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.CarsStub;
import stubserver.StubServer;
import stubserver.Wait;

/** 车主认证状态（没有入口，由清单登记，直接打开） */
@RunWith(RobolectricTestRunner.class)
public class CarAuthenticationTest {

	private StubServer server;
	// 发给标签页的消息
	private final List<Integer> tabs = new ArrayList<Integer>();

	@Before
	public void setUp() {
		server = start();
		// Installed before any activity is built, so the messages land in tabs on the main looper.
		MainTabActivity.mhandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				tabs.add(msg.what);
			}
		};
	}

	/** The page of a member with cars in these states, once the cars have arrived. */
	private CarAuthentication open(int memberid, String... states) {
		for (String state : states)
			server.update("cars", "id", CarsStub.newCar(server, memberid).optInt("id"), StubServer.obj("status", state));
		// The token is built from the member id, so each member has a different one.
		isLogin().edit().putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
		CarAuthentication a = Robolectric.buildActivity(CarAuthentication.class).setup().get();
		// The layout shows only after the cars load.
		assertTrue("cars arrived", Wait.until(5, () -> a.findViewById(R.id.car_my_main_linearlayout).isShown()));
		return a;
	}

	@Test
	public void showsTheOwnersCars() {
		// 没有车：去添加车辆（新填）
		CarAuthentication none = open(5131);
		assertEquals("添加车辆", text(none, R.id.car_my_main_tianjiacheliang));
		assertTrue(none.findViewById(R.id.car_my_main_tv_x).isShown());
		tap(none, R.id.car_my_main_relatvie_cheliangrenzhen);
		assertEquals(AddCarActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The page writes style_type 3 to the price preferences before opening the form; 0 would
		// mean it was never written.
		assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("price", 0).getInt("style_type", 0));

		// 审核中：回到标签页
		CarAuthentication process = open(5132, "process");
		assertEquals("审核中", text(process, R.id.car_my_main_tianjiacheliang));
		assertTrue(process.findViewById(R.id.car_my_main_tv_clsh).isShown());
		tap(process, R.id.car_my_main_relatvie_cheliangrenzhen);
		// The handler message is delivered on the looper, so a short idle comes before tabs is
		// read.
		Wait.idle(0.1);
		assertEquals("[1]", tabs.toString());
		assertTrue(process.isFinishing());

		// 有一辆通过了就是已认证
		CarAuthentication success = open(5133, "process", "success");
		assertTrue(success.findViewById(R.id.car_my_main_linear_carrenzheng).isShown());
		// When certified, the add-car block is hidden.
		assertFalse(success.findViewById(R.id.car_my_main_tianjcl).isShown());
		tap(success, R.id.car_my_main_tv_jqzq);
		Wait.idle(0.1);
		// This page adds the second 1; the list still holds the one from the earlier page.
		assertEquals("[1, 1]", tabs.toString());
		assertTrue(success.isFinishing());
	}
}
