/*
 * Seeds three cars in one city, two of them with coordinates. It sets the current city and
 * position in map_xy and reaches MarryCarMapActivity through the map button on MarryMenuActivity.
 * It then checks the count text, that only cars with coordinates become markers, the info window
 * of one marker, and that clicking that window opens CarParticulars for the same car. Map tiles
 * are not loaded, so only markers and info windows are checked.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.jaltalix.hunchelaila.bean.CarModels;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 地图找车：本城市标了位置的车放到地图上（地图底图要连高德的服务器，这里取不到），点信息窗进车辆详情 */
@RunWith(RobolectricTestRunner.class)
public class MarryCarMapActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/**
	 * Adds a car owned by member 1 that rents at 900; a latitude of 0 means no location, so
	 * coordinates are written only when it is nonzero.
	 */
	private void car(int id, String name, String address, double lat, double lng) {
		server.add("cars", StubServer.obj("id", id, "memberid", 1, "name", name, "brand",
				StubServer.obj("id", 1, "name", "奔驰"), "series", StubServer.obj("id", 11, "name", "S级"), "color", "黑色",
				"number", "闽D10001", "address", address, "city", "厦门", "rent", 900, "pic", new org.json.JSONArray()));
		if (lat != 0)
			server.update("cars", "id", id, StubServer.obj("latitude", lat, "longitude", lng));
	}

	@Test
	public void carsOnTheMap() {
		car(1401, "奔驰S级", "厦门市思明区", 24.45, 118.08);
		car(1402, "宝马7系", "厦门市湖里区", 24.51, 118.14);
		car(1403, "奥迪A8L", "厦门市集美区", 0, 0);// 没标位置
		// The map reads the city and the current position from map_xy, with the position stored as
		// strings.
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", "厦门").putString("location", "24.50").putString("longitude", "118.13").commit();
		MarryMenuActivity menu = Robolectric.buildActivity(MarryMenuActivity.class).setup().get();
		menu.findViewById(R.id.marrymenucar_activity_ditu).performClick();
		// The intent is replayed so the map gets whatever the menu put on it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final MarryCarMapActivity a = Robolectric.buildActivity(MarryCarMapActivity.class, intent).setup().get();
		final TextView count = (TextView) a.findViewById(R.id.marrycarmap_main_count);
		// Only the two cars with coordinates are counted.
		assertTrue(Wait.until(5, () -> "附近共有2辆婚车，点标记查看详情".equals(count.getText().toString())));

		// 标记：近的在前
		List<Marker> markers = ((MapView) a.findViewById(R.id.marrycarmap_main_map)).getMap().getMapScreenMarkers();
		assertEquals(2, markers.size());
		// Marker order is not relied on; the marker is chosen by title, and 宝马7系 at 24.51, 118.14
		// is the one nearest the stored 24.50, 118.13.
		Marker near = markers.get(0).getTitle().equals("宝马7系") ? markers.get(0) : markers.get(1);
		View info = a.getInfoWindow(near);
		// Rent 900 is shown per half day with a currency sign.
		assertEquals("￥900/半天", ((TextView) info.findViewById(R.id.marrycarmap_info_price)).getText().toString());
		assertEquals("厦门市湖里区", ((TextView) info.findViewById(R.id.marrycarmap_info_address)).getText().toString());
		a.onInfoWindowClick(near);
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CarParticulars.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the car as a serializable extra, and its id must be the
		// clicked car's 1402.
		assertEquals(1402, ((CarModels) detail.getSerializableExtra("car")).getCar_id());
	}
}
