/*
 * Tests the community screen: paging, whether a reply lands on the tapped post, and the count and
 * list of replies to the signed-in member. open() tops the posts store up to at least 14 so the
 * list needs a second page, then signs in and waits for the first page. Replies are checked in the
 * stub server's posts store through replies(), not on the screen.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.community.MarryWithMeCorrelation;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 我的社区：与我相关；翻页，回复点的那一条 */
@RunWith(RobolectricTestRunner.class)
public class MySocialActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = start();
	}

	/** 我的 → 我的社区, with more posts stored than one page holds; waits for the first page. */
	private ListView open(int memberid) {
		// Adds posts only up to 14 in total, so posts a test seeded earlier count toward that
		// total. Each added post's create_time rises with i.
		for (int i = server.store("posts").size(); i < 14; i++)
			server.add("posts", StubServer.obj("theme_uid", "6", "written_name", "周杰", "avatar", "", "written_content",
					"婚车第" + i + "问", "create_time", "2026-04-01 10:" + (10 + i), "img", new JSONArray(), "theme_reply",
					new JSONArray()));
		signedIn(memberid);
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_linear_shequ);
		ListView list = (ListView) next(MySocialActivity.class).findViewById(R.id.marrysocialcar_activity_listview);
		// A page holds ten posts, and the two extra rows are the pull header and the 查看更多 footer.
		// More than two drawn children means posts are visible.
		assertTrue("first page shown", Wait.until(5, () -> list.getCount() == 10 + 2 && list.getChildCount() > 2));
		return list;
	}

	private static String content(View row) {
		return ((TextView) row.findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText().toString();
	}

	@Test
	public void laterPagesAreShown() {
		ListView list = open(6);
		List<JSONObject> posts = server.store("posts");
		// The list is expected newest first, so reversing the store order makes posts.get(10) the
		// eleventh row shown.
		Collections.reverse(posts);
		// 底部的“查看更多”
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// With 14 posts, the second page brings the list to all 14 posts plus the two extra rows:
		// 16.
		assertTrue("second page shown", Wait.until(5, () -> list.getCount() == Math.min(20, posts.size()) + 2));
		list.setSelection(1 + 10);
		Wait.idle(0.3);
		// Adapter position 11 holds the eleventh post. Subtracting the first visible position
		// turns it into a child index, because only drawn rows are children.
		assertEquals(posts.get(10).optString("written_content"), content(list.getChildAt(1 + 10 - list.getFirstVisiblePosition())));
	}

	@Test
	public void replyGoesToTappedPost() {
		ListView list = open(1);
		// Subtracting one for the header gives the post index of the last drawn row. A value above
		// 0 means at least two posts are drawn.
		int last = list.getLastVisiblePosition() - 1;
		assertTrue("several posts drawn", last > 0);
		View first = list.getChildAt(1 - list.getFirstVisiblePosition());
		String tapped = content(first);
		String lastDrawn = content(list.getChildAt(1 + last - list.getFirstVisiblePosition()));

		first.findViewById(R.id.marrysocialbaseadapter_tvnum_pingl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edt_comments)).setText("恭喜恭喜");
		d.findViewById(R.id.btn_send).performClick();
		assertTrue("reply stored", Wait.until(5, () -> replies("恭喜恭喜").length() > 0));
		assertEquals(tapped, replies("恭喜恭喜").optJSONObject(0).optString("post"));
		// The reply must sit on the first post, and that post must differ from the last one drawn.
		// A reply stored on the last drawn row would therefore fail this check.
		assertTrue(!tapped.equals(lastDrawn));
	}

	@Test
	public void relatedToMe() {
		// 刘洋的主题，李娜回复了它
		server.add("posts", StubServer.obj("theme_uid", "4", "written_name", "刘洋", "avatar", "", "written_content",
				"五一用车推荐", "create_time", "2026-04-02 09:00", "img", new JSONArray(), "theme_reply", new JSONArray()
						.put(StubServer.obj("respondents_id", "9401", "respondents_uid", "2", "respondents_name", "李娜",
								"reply_content", "推荐奔驰S级", "create_time", "2026-04-02 10:00", "reply_uid", "4"))));
		ListView list = open(4);
		MySocialActivity a = (MySocialActivity) list.getContext();
		assertEquals("1条新信息", text(a, R.id.marrysocial_main_tvnew));

		// 空回复不发
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.marrysocialbaseadapter_tvnum_pingl).performClick();
		// Sending with the comment box left empty is refused with a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_send).performClick();
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());

		tap(a, R.id.marrysocial_main_tvnew);
		ListView related = (ListView) next(MarryWithMeCorrelation.class).findViewById(R.id.marrywithmecorrdlation_activity_listview);
		// The reply is read from child 1, so more than one child must be drawn first.
		assertTrue("reply listed", Wait.until(5, () -> related.getChildCount() > 1));
		View row = related.getChildAt(1);
		assertEquals("李娜", ((TextView) row.findViewById(R.id.marrywithme_item_tvname)).getText().toString());
		assertEquals("回复我：推荐奔驰S级", ((TextView) row.findViewById(R.id.marrywithme_item_tvcontent)).getText().toString());
	}

	/** The posts holding a reply with this text, as {post: content}. */
	private JSONArray replies(String text) {
		JSONArray found = new JSONArray();
		for (JSONObject p : server.store("posts")) {
			JSONArray r = p.optJSONArray("theme_reply");
			for (int i = 0; i < r.length(); i++)
				if (r.optJSONObject(i).optString("reply_content").equals(text))
					found.put(StubServer.obj("post", p.optString("written_content")));
		}
		return found;
	}
}
