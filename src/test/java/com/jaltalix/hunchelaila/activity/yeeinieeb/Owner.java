/*
 * Shared steps for the Robolectric tests of the owner's car screens. Tests log in through the
 * "is_login" preferences and seed a car on the stub server; the returned JSONObject is what tests
 * later read to check what a save changed. Screens are driven by reading the intent an activity
 * just started and building that activity from it. Camera, crop and sub-screen answers go back
 * through receiveResult. Call allowHostedScreens before building YeelNieeCar, and call login or
 * currentCar before opening a screen that loads the member's car.
 */
package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.CarXiActivity;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.CarsStub;
import stubserver.StubServer;
import stubserver.Wait;

/** 车主测试共用：登录、服务器上的车、拍照上传、下一个页面 */
public class Owner {

	/** 登录成车主 memberid */
	public static void login(int memberid) {
		// commit() writes synchronously, so a screen built right after sees the login. The token
		// is derived from the id (login(153) stores "token153"), so a test can break the session
		// by writing another token.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
	}

	/** 某个偏好文件 */
	public static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 服务器上车主的一辆车：奔驰 S级（市场参考价是服务器的车系给的），黑色，2015 年，在北京 */
	public static JSONObject car(StubServer s, int memberid, String number, String status) throws Exception {
		// Every field is put on the same object the server stubs return, so screens show these
		// values and later saves can be checked on it.
		JSONObject c = CarsStub.newCar(s, memberid);
		CarsStub.plate(c, number);
		c.put("status", status).put("name", "奔驰S级").put("brand", StubServer.obj("id", 1, "name", "奔驰"))
				.put("series", StubServer.obj("id", 11, "name", "S级")).put("color", "黑色")
				.put("registered_year", "2015").put("address", "朝阳区建国路88号").put("city", "北京市")
				.put("province", "北京市").put("latitude", 39.9).put("longitude", 116.4).put("wechat", "wx" + memberid)
				.put("displacement", "3.0-5.0").put("seats", "5").put("market_price", 120);
		return c;
	}

	/**
	 * YeelNieeCar 用 LocalActivityManager 在自己里面开页面；Robolectric 的 ActivityThread 没有系统 Context，
	 * 开页面时会空指针，这里给它应用的 Context
	 */
	public static void allowHostedScreens() {
		// ActivityThread is not public API, so it is reached by reflection through this test
		// class's loader.
		Object thread = ReflectionHelpers.callStaticMethod(
				ReflectionHelpers.loadClass(Owner.class.getClassLoader(), "android.app.ActivityThread"),
				"currentActivityThread");
		// This sets the system Context the hosted pages need; the hub must be built after it.
		ReflectionHelpers.setField(thread, "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
	}

	/** 车辆管理 ViewPager 里某个页面的控件（每页有自己的 DecorView，从外面 findViewById 找不到） */
	public static View hosted(YeelNieeCar hub, int id) {
		// Each pager child is searched in turn and the first match wins; null means no page has
		// built that view yet, so callers poll.
		ViewGroup pager = (ViewGroup) hub.findViewById(R.id.viewpagers);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).findViewById(id) != null)
				return pager.getChildAt(i).findViewById(id);
		return null;
	}

	/**
	 * 地图选点页面（AddCarMap、YeelSetCarMap）：高德在这里连不上服务器，定位失败后页面照样放下标记（标题为空）；
	 * 用户把地图拖到 (latitude, longitude) 停下（地图回调 onCameraChangeFinish），再点信息窗的“确定”。
	 * 逆地理编码也失败，所以地址、城市、省份都是空的。
	 */
	public static <T extends Activity & AMap.OnCameraChangeListener & AMap.InfoWindowAdapter> void pickLocation(T map,
			double latitude, double longitude) {
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// Waits up to 20 seconds, because the marker appears only after the location fix fails.
		Assert.assertTrue("the failed fix still places the marker",
				Wait.until(20, () -> !amap.getMapScreenMarkers().isEmpty()));
		// CameraPosition arguments are target, zoom 19, tilt 0 and bearing 0, as if the user
		// stopped dragging there.
		map.onCameraChangeFinish(new CameraPosition(new LatLng(latitude, longitude), 19, 0, 0));
		Marker marker = amap.getMapScreenMarkers().get(0);
		// The info window comes from the screen's own adapter, so its confirm button runs the
		// screen's handler.
		map.getInfoWindow(marker).findViewById(R.id.addcarmap_main_qd).performClick();
	}

	/** 列表页面等服务器回答，点第 position 行（含列表头） */
	public static void pick(ListView list, int position) {
		// The row count includes header rows, so position must be below getCount(); for example,
		// pick(list, 3) needs at least 4 rows.
		Assert.assertTrue(Wait.until(5, () -> list.getAdapter() != null && list.getAdapter().getCount() > position));
		// A fresh row view is built (convertView null), and position is passed as both position
		// and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** 车辆表单上点“品牌车系”，在品牌页面选第 brandRow 个，在车系页面选第 seriesRow 行（第 0 行是“全部车系”） */
	public static void pickBrand(Activity form, int brandRow, int seriesRow) {
		form.findViewById(R.id.my_main_linear_brand).performClick();
		Activity brand = next(form);
		pick((ListView) brand.findViewById(R.id.brandcar_main_listview), brandRow);
		// The brand screen starts the series screen for a result, so that intent is built here as
		// a real activity.
		Intent toSeries = shadowOf(brand).getNextStartedActivityForResult().intent;
		Activity series = Robolectric.buildActivity(CarXiActivity.class, toSeries).setup().get();
		pick((ListView) series.findViewById(R.id.carxi_main_listview), seriesRow);
		Assert.assertTrue(series.isFinishing());
		// The brand screen gets RESULT_CANCELED with no data and must still finish, as the next
		// assertion checks.
		shadowOf(brand).receiveResult(toSeries, Activity.RESULT_CANCELED, null);
		Assert.assertTrue(brand.isFinishing());
	}

	/** 从打开的页面回到这个页面（暂停后再恢复） */
	public static void back(ActivityController<?> c) {
		// A full pause-to-resume cycle runs onRestart and onResume, where the form re-reads what
		// the sub-screens picked.
		c.pause().stop().restart().start().resume();
	}

	/** 已认证的当前车（is_login.carid）：有正面照片，半天租金 300 */
	public static JSONObject currentCar(StubServer s, int memberid, String number) throws Exception {
		login(memberid);
		JSONObject car = car(s, memberid, number, "success");
		car.put("price", "300").put("pic", new JSONArray().put(StubServer.obj("img_url",
				s.keep("front.jpg", new byte[] { 1 }), "type", "正面")));
		// The car id goes into "is_login" so that screens treat this car as the current one.
		prefs("is_login").edit().putInt("carid", car.optInt("id")).commit();
		// The "price" file is cleared so that values left by another car cannot leak into this
		// one.
		prefs("price").edit().clear().commit();
		return car;
	}

	/** 车辆审核进度（从车主小后台的车头像进来，data 为 true），等车加载好 */
	public static ActivityController<YeelAddCarManage> manage(String number) {
		Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), YeelAddCarManage.class.getName())
				.putExtra("data", true);
		ActivityController<YeelAddCarManage> c = Robolectric.buildActivity(YeelAddCarManage.class, i).setup();
		// Returns only once the title shows the plate, meaning the car has loaded.
		Assert.assertTrue(Wait.until(5, () -> number.equals(text(c.get(), R.id.advancedserch_activity_tvName))));
		return c;
	}

	/** 页面上的文字 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** a 打开的下一个页面（建好并显示），没有就是 null */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity a) {
		// getNextStartedActivity pops the intent from Robolectric's queue, so next and nextName
		// each use up one started screen.
		Intent i = shadowOf(a).getNextStartedActivity();
		if (i == null)
			return null;
		try {
			// The class is looked up from the intent's component name. The unchecked cast fails at
			// the caller if T does not match.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup()
					.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** a 打开的下一个页面的类名 */
	public static String nextName(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * 点图片位置，选“拍照”，相机拍下、裁剪后交回页面（和相机、裁剪程序一样走 onActivityResult）；
	 * 返回页面存下的图片（上传成功后页面清图片缓存时会把它删掉）
	 */
	public static byte[] takePhoto(Activity a, View slot) throws Exception {
		slot.performClick();
		// Item 0 of the chooser dialog is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity sa = shadowOf(a);
		Intent camera = sa.getNextStartedActivityForResult().intent;
		// A real 60x40 JPEG is written as camera.jpg in the external cache directory before
		// RESULT_OK is delivered, as the camera would leave it.
		FileOutputStream out = new FileOutputStream(new File(a.getExternalCacheDir(), "camera.jpg"));
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		sa.receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = sa.getNextStartedActivityForResult().intent;
		// The crop answer carries a 48x32 bitmap filled with one colour in the "data" extra.
		Bitmap cropped = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xFF3366CC);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		return lastPhoto(a);
	}

	// 页面存下的最新一张裁剪图片
	private static byte[] lastPhoto(Activity a) throws Exception {
		File last = null;
		// The newest .jpg by lastModified wins. With >=, ties go to the file listed later, and
		// listing order is not fixed. This needs the screen to have saved at least one .jpg.
		for (File f : a.getCacheDir().listFiles())
			if (f.getName().endsWith(".jpg") && (last == null || f.lastModified() >= last.lastModified()))
				last = f;
		return Files.readAllBytes(last.toPath());
	}

	/** 取服务器给的图片地址 */
	public static byte[] fetch(String url) throws Exception {
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** 车上某类照片（或认证）的地址，没有就是 "" */
	public static String url(JSONObject car, String list, String type) {
		JSONArray a = car.optJSONArray(list);
		for (int i = 0; i < a.length(); i++)
			if (type.equals(a.optJSONObject(i).optString("type")))
				return a.optJSONObject(i).optString("pic".equals(list) ? "img_url" : "pic");
		return "";
	}
}
