/*
 * Opens the privacy page from the help list and checks that its title, the URL the web view loaded
 * and the page served at that URL all agree.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;
import android.widget.ListView;

import com.jaltalix.hunchelaila.activity.yeeinieeb.Owner;
import com.jaltalix.hunchelaila.owner.marry.R;

/** 用户帮助里的规则页：标题随页面，页面在服务器上 */
@RunWith(RobolectricTestRunner.class)
public class MyPlatformRuleTest {

	@Before
	public void setUp() {
		start();
	}

	@Test
	public void privacyPageHasItsTitle() throws Exception {
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_linear_yonghu);
		UserHelp help = next(UserHelp.class);
		// 第 0 行是下拉头；1 车主说明，2 隐私协议
		((ListView) help.findViewById(R.id.myuserhelp_activity_listview)).performItemClick(null, 2, 2);
		MyPlatformRule rule = next(MyPlatformRule.class);
		assertEquals("隐私协议", text(rule, R.id.advancedserch_activity_tvName));
		String page = shadowOf((WebView) rule.findViewById(R.id.myplatfrom_webview)).getLastLoadedUrl();
		assertEquals("http://v4.api.carhire.example/v3/help/privacy.html", page);
		// 服务器上有这一页
		assertTrue(new String(Owner.fetch(page), StandardCharsets.UTF_8).contains("<title>隐私协议</title>"));
	}
}
