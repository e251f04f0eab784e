/*
 * Checks the favourites list: its order, swipe-to-delete, opening a car, and favouriting a car
 * found on the map. favourite() seeds a car and a favorites row linking it to a member. The second
 * test instead favourites a car the map already shows. Deletion is driven by real touch events and
 * checked against the stub server's favorites store.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarParticulars;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarSiteActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryCarMapActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.MarryMenuActivity;
import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 我的收藏：列表，左滑删除，点一行看车；从地图找到服务器上的车收藏 */
@RunWith(RobolectricTestRunner.class)
public class MyEnshrineActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = start();
	}

	/**
	 * Every seeded car belongs to member 1; memberid only names the member who favourites it.
	 * Returns the car id the store assigned, which later lookups use.
	 */
	private int favourite(int memberid, String name, int rent) {
		JSONObject car = server.add("cars", StubServer.obj("memberid", 1, "name", name, "brand", StubServer.obj("id", 1,
				"name", "奔驰"), "series", StubServer.obj("id", 11, "name", "S级"), "color", "黑色", "type", "轿车",
				"address", "北京市朝阳区", "rent", rent, "basic_time", 4, "basic_miles", 60,
				"pic", new JSONArray().put(StubServer.obj("cg_id", 1, "img_url", "", "type", "1", "pic", ""))));
		server.add("favorites", StubServer.obj("memberid", memberid, "carid", car.optInt("id")));
		return car.optInt("id");
	}

	/** A finger drawn from right to left across the row. */
	private static void swipeLeft(ListView list, View row) {
		// One gesture at the row's vertical centre. It starts 10 px inside the right edge, makes
		// five moves of 40 px every 20 ms, then releases 200 px to the left at 120 ms.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.listview_item_tvCar_name)).getText().toString();
	}

	@Test
	public void listsDeletesAndOpensACar() throws Exception {
		int kept = favourite(3, "奥迪A8L", 900);
		server.find("cars", "id", kept).put("pic", new JSONArray()); // 没有照片
		int gone = favourite(3, "宝马7系", 1100);
		signedIn(3);
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_linear_shoucang);
		MyEnshrineActivity a = next(MyEnshrineActivity.class);
		ListView list = (ListView) a.findViewById(R.id.mycar_activity_listview);
		// getChildCount counts drawn rows, so two means both favourites are on screen.
		assertTrue("both listed", Wait.until(5, () -> list.getAdapter() != null && list.getChildCount() == 2));
		// 新收藏的在前
		assertEquals("宝马7系", name(list.getChildAt(0)));
		// The kept car's rent of 900 appears in the price line of the second row.
		assertEquals("￥900/半天", ((TextView) list.getChildAt(1).findViewById(R.id.listview_item_tvCar_jia)).getText());

		// 左滑露出“删除”，点它
		View row = list.getChildAt(0);
		swipeLeft(list, row);
		// The row is open once it has scrolled left by exactly the width of its delete area.
		assertTrue("delete shown", Wait.until(2, () -> row.getScrollX() == row.findViewById(R.id.item_right).getWidth()));
		row.findViewById(R.id.item_right).performClick();
		assertTrue("row removed", Wait.until(5, () -> list.getCount() == 1));
		// Only the swiped car's favourite is removed; the other stays in the store.
		assertNull(server.find("favorites", "carid", gone));
		assertNotNull(server.find("favorites", "carid", kept));

		// 点剩下的一行：车辆详情
		Wait.idle(0.2);
		// After the removal, the remaining favourite is at child 0 and position 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		CarParticulars c = next(CarParticulars.class);
		// The detail screen receives the car as a serialized extra and shows its rent.
		CarModels car = (CarModels) c.getIntent().getSerializableExtra("car");
		assertEquals(kept, car.getCar_id());
		assertEquals("900", text(c, R.id.carparticulars_car_price));
	}

	@Test
	public void favouritesASeedCarFoundOnTheMap() {
		signedIn(4);
		// Sets the city and position the map reads, so it lists the cars nearby. Latitude and
		// longitude are stored as strings.
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", "北京").putString("location", "39.93").putString("longitude", "116.42").commit();
		tap(Robolectric.buildActivity(MarryMenuActivity.class).setup().get(), R.id.marrymenucar_activity_ditu);
		MarryCarMapActivity map = next(MarryCarMapActivity.class);
		assertTrue(Wait.until(5, () -> "附近共有3辆婚车，点标记查看详情".equals(text(map, R.id.marrycarmap_main_count))));
		Marker bmw = null;
		for (Marker m : ((MapView) map.findViewById(R.id.marrycarmap_main_map)).getMap().getMapScreenMarkers())
			if (m.getTitle().equals("宝马5系"))
				bmw = m;
		// onInfoWindowClick is called directly with the 宝马5系 marker to open its detail screen.
		map.onInfoWindowClick(bmw);
		CarParticulars detail = next(CarParticulars.class);
		tap(detail, R.id.carparticulars_main_shoucang);
		// The detail screen's favourite button stores the favourite for member 4.
		assertTrue("favourited", Wait.until(5, () -> server.find("favorites", "memberid", 4) != null));

		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_linear_shoucang);
		MyEnshrineActivity a = next(MyEnshrineActivity.class);
		ListView list = (ListView) a.findViewById(R.id.mycar_activity_listview);
		assertTrue("listed with its picture", Wait.until(5, () -> list.getAdapter() != null && list.getChildCount() == 1));
		assertEquals("宝马5系", name(list.getChildAt(0)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// 车的地点：地图页面拿到车的经纬度
		tap(next(CarParticulars.class), R.id.carparticulars_main_cardidian);
		CarSiteActivity site = next(CarSiteActivity.class);
		// 116.416 is the car's longitude, not the 116.42 stored for the user. So the site screen
		// receives the car's own position in its y extra.
		assertEquals(116.416, site.getIntent().getDoubleExtra("y", 0), 1e-9);
	}
}
