package com.jaltalix.hunchelaila.activity.marrycar.community;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.XListView;

import stubserver.StubServer;
import stubserver.Wait;

/** J15-J16 朋友圈：看、回复、更多评论、与我相关、发布 */
@RunWith(RobolectricTestRunner.class)
public class MarrySocialActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	private void login(int memberid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
	}

	/** 互动社区 → 朋友圈标签页（TabHost 的 shadow 只记下标签，按标签的内容 intent 打开），等第一页到 */
	private MarrySocialActivity openFeed() {
		NewCommunity hub = Robolectric.buildActivity(NewCommunity.class).setup().get();
		TabHost tabs = hub.getTabHost();
		Intent content = shadowOf(shadowOf(tabs).getSpecByTag("0")).getContentAsIntent();
		MarrySocialActivity a = Robolectric.buildActivity(MarrySocialActivity.class, content).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		assertTrue("feed shown", Wait.until(5, () -> list.getChildCount() > 2));
		return a;
	}

	/** 列表里显示第 position 条的行 */
	private static View row(ListView list, int position) {
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private JSONObject post(String content) {
		for (JSONObject p : server.store("posts"))
			if (p.optString("written_content").equals(content))
				return p;
		return null;
	}

	private static JSONObject reply(JSONObject post, String content) throws Exception {
		JSONArray replies = post.getJSONArray("theme_reply");
		for (int i = 0; i < replies.length(); i++)
			if (replies.getJSONObject(i).optString("reply_content").equals(content))
				return replies.getJSONObject(i);
		return null;
	}

	private static void send(Dialog d, String text) {
		((EditText) d.findViewById(R.id.edt_comments)).setText(text);
		d.findViewById(R.id.btn_send).performClick();
	}

	/** slip 11: 回复发给点的那一条，不是最后画出来的那一条 */
	@Test
	public void replyGoesToTappedPost() throws Exception {
		login(2);
		MarrySocialActivity a = openFeed();
		ListView list = (ListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();
		assertTrue("several posts drawn", last > 0);
		View first = row(list, 0);
		String content = ((TextView) first.findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText().toString();
		String lastContent = ((TextView) row(list, last).findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText()
				.toString();

		first.findViewById(R.id.marrysocialbaseadapter_tvnum_pingl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		send(d, "");
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());

		send(d, "祝新婚快乐");
		assertTrue("reply stored under the tapped post", Wait.until(5, () -> {
			try {
				return reply(post(content), "祝新婚快乐") != null;
			} catch (Exception e) {
				return false;
			}
		}));
		JSONObject r = reply(post(content), "祝新婚快乐");
		assertEquals("2", r.optString("respondents_uid"));
		assertEquals(null, reply(post(lastContent), "祝新婚快乐"));
		// 回复显示在点的那一行
		assertTrue(Wait.until(3, () -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		Wait.idle(0.3);
		ListView replies = (ListView) row(list, 0).findViewById(R.id.marrysocialbaseadapter_listview);
		View shown = replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies);
		assertEquals("祝新婚快乐",
				((TextView) shown.findViewById(R.id.marrrysociallistview_item_tvcontent)).getText().toString());
	}
}
