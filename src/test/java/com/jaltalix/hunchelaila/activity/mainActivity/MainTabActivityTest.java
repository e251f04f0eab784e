/*
 * Tests run the real launch path: start marks the run as not first, lets MainActivity fire its
 * intent, and builds MainTabActivity from that intent, with StubServer holding member 42. Tab
 * pages are opened from their TabHost content intents through open, and updateDialog picks the
 * update prompt out of every dialog shown. The tests cover tab titles and targets, the update
 * download handed to the installer, and the rob tab's sign-in gate both ways. They also check that
 * no prompt appears when the server has no newer version.
 */
package com.jaltalix.hunchelaila.activity.mainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaltalix.hunchelaila.MainActivity;
import com.jaltalix.hunchelaila.activity.marrycar.robsingle.RobSingleActivity;
import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.activity.my.MyActivity;
import com.jaltalix.hunchelaila.activity.my.RegisterActivitys;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.TabHostShadow;
import stubserver.Wait;

/**
 * 主页的三个标签和软件更新。Robolectric 的 TabHost 只记下标签、不启动标签页的 Activity：标签从 TabHost 读，
 * 要看的标签页用它的 Intent 自己打开（真的 TabHost 加第一个标签时就启动了 HomePage）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class MainTabActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
		// Adds member 42 only when absent, so repeated setUp calls do not duplicate it.
		if (server.find("members", "memberid", 42) == null)
			server.add("members", StubServer.obj("memberid", 42, "mobile", "13800000042", "passwd", "pw4242",
					"realname", "钱进", "gender", "m", "avatar", "", "car_status", 0));
	}

	private SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	// 不是第一次启动：欢迎页之后进入主页
	private MainTabActivity start() {
		prefs("isfirst").edit().putBoolean("first", false).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent[] next = new Intent[1];
		Wait.until(6, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Fails early if the guide or another screen opened instead.
		assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
	}

	private Intent content(TabHost tabs, int i) {
		// Tabs are tagged by index as strings, e.g. "1"; the shadow returns that spec's content
		// intent.
		return shadowOf(shadowOf(tabs).getSpecByTag("" + i)).getContentAsIntent();
	}

	private Activity open(Intent content) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(content.getComponent().getClassName());
		return Robolectric.buildActivity(c, content).setup().get();
	}

	/** 显示着的更新提示（首页的等待框也是 AlertDialog） */
	private AlertDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getTitle() != null
					&& shadowOf((AlertDialog) d).getTitle().toString().startsWith("发现新版本"))
				return (AlertDialog) d;
		return null;
	}

	@Test
	public void showsThreeTabsSwitchesAndOffersUpdate() throws Exception {
		MainTabActivity a = start();
		TabHost tabs = a.getTabHost();
		String[] titles = { "首页", "抢单", "我的" };
		Class<?>[] screens = { HomePage.class, RobSingleActivity.class, MyActivity.class };
		assertEquals(3, tabs.getChildCount());
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) tabs.getChildAt(i).findViewById(R.id.tabTextView);
			assertEquals(titles[i], title.getText().toString());
			// Each tab is checked for both its indicator title and the activity its content intent
			// targets.
			assertEquals(screens[i].getName(), content(tabs, i).getComponent().getClassName());
		}
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(open(content(tabs, 0)) instanceof HomePage);

		// 服务器有 1.3.10，比 App 的 1.3.6 新（按数字逐段比）
		assertTrue("update offered", Wait.until(5, () -> updateDialog() != null));
		// As plain strings, 1.3.10 would sort below 1.3.6 because '1' < '6' in the third segment,
		// so the prompt appears only with numeric comparison.
		AlertDialog d = updateDialog();
		assertEquals("发现新版本 1.3.10", shadowOf(d).getTitle().toString());
		// 立即更新：下载服务器上的安装包，打开安装
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		assertTrue("downloaded", Wait.until(5, () -> (install[0] = shadowOf(a).getNextStartedActivity()) != null));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// 安装程序读不了私有目录里的 file:// 文件，拿到的是授权读的 content:// 链接
		assertEquals("content", install[0].getData().getScheme());
		assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading one byte rather than end of stream proves the downloaded file is non-empty and
		// reachable through the content URI.
		assertTrue(a.getContentResolver().openInputStream(install[0].getData()).read() >= 0);

		tabs.setCurrentTab(2);
		assertEquals(2, tabs.getCurrentTab());
		// The My tab opens without sign-in, unlike the rob tab below.
		assertTrue(open(content(tabs, 2)) instanceof MyActivity);

		// 没登录时点抢单：去登录，记下是抢单要的
		tabs.setCurrentTab(1);
		// The tab switch itself starts the login screen, read from the tab activity's started
		// intents.
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(RegisterActivitys.class.getName(), login.getComponent().getClassName());
		assertTrue(prefs("is_login").getBoolean("long", false));
	}

	@Test
	public void signedInRobTabOpensWithoutLogin() throws Exception {
		prefs("is_login").edit().putString("mobile", "13800000042").putString("passwd", "pw4242").commit();
		MainTabActivity a = start();
		// Waits for silent sign-in to finish so the rob tab sees a signed-in user.
		assertTrue(Wait.until(5, () -> prefs("is_login").getBoolean("login", false)));
		TabHost tabs = a.getTabHost();
		Activity home = open(content(tabs, 0));
		// 等首页的轮播图回来（它的等待框随之关闭），免得回复落到下一个测试里
		assertTrue(Wait.until(5, () -> ((ViewPager) home.findViewById(R.id.vp)).getAdapter() != null));
		tabs.setCurrentTab(1);
		assertEquals(1, tabs.getCurrentTab());
		// No login screen is started, and the long flag is never set.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(prefs("is_login").getBoolean("long", false));
	}

	@Test
	public void quietWhenServerHasNoNewerVersion() {
		// The record is kept so finally can put it back for later tests, whatever the assertions
		// do.
		JSONObject newest = server.find("versions", "version", "1.3.10");
		server.remove("versions", "version", "1.3.10");
		try {
			// 服务器最新的是 1.3.6，和 App 的一样
			start();
			// Gives the version check time to answer before asserting that no prompt is shown.
			Wait.idle(2);
			assertNull(updateDialog());
		} finally {
			server.add("versions", newest);
		}
	}
}
