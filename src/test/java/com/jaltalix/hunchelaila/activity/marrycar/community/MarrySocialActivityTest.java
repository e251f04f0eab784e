/*
 * Robolectric tests for the community feed MarrySocialActivity and the screens around it. openHub
 * goes from the home grid to the community hub, and openFeed opens the hub's tab "0". The tests
 * cover replying, the full comment list, the "related to me" list, paging, publishing with
 * pictures, the image viewer and the knowledge tab. Each screen is built from the intent the one
 * before it recorded. Writes are checked in the server's "posts" store: post finds a post by its
 * text, and reply finds a reply under it. Posts added in one test are seen by the feed opened in
 * that same test.
 */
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jaltalix.hunchelaila.activity.marrycar.vehiclecar.HomePage;
import com.jaltalix.hunchelaila.activity.my.RegisterActivity;
import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.utils.WebViews;
import com.jaltalix.hunchelaila.utils.XListView;
import com.jaltalix.hunchelaila.view.SpaceImageDetailActivity;

import stubserver.StubServer;
import stubserver.Wait;

/** 朋友圈：看、回复、更多评论、与我相关、发布 */
@RunWith(RobolectricTestRunner.class)
public class MarrySocialActivityTest {

	/**
	 * Per-test server; the reply test adds no posts of its own and relies on the posts this store
	 * already holds.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	/** 本类自己的会员（不和别的测试共用） */
	private void login(int memberid) {
		// Seeds the member only once, then writes the login flag, member id and access token that
		// the screens read from the "is_login" preferences.
		if (server.find("members", "memberid", memberid) == null)
			server.add("members", StubServer.obj("memberid", memberid, "mobile", "1390000" + memberid, "passwd", "123456",
					"realname", "会员" + memberid, "gender", "f", "avatar", "", "car_status", 0));
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit()
				.putBoolean("login", true).putInt("memberid", memberid).putString("access_token", "token" + memberid)
				.commit();
	}

	/** 首页的“互动社区”（首页的格子在轮播图到了以后才能点） */
	private NewCommunity openHub() {
		// The home grid is clicked at item 2, passing the item's view, position 2 and id 2, and
		// the hub is built from the intent the home page recorded.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		final ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		assertTrue("home ready", Wait.until(5, () -> vp.getAdapter() != null));
		GridView grid = (GridView) home.findViewById(R.id.homepage_gridview);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		return Robolectric.buildActivity(NewCommunity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** 互动社区 → 朋友圈标签页（TabHost 的 shadow 只记下标签，按标签的内容 intent 打开），等第一页到 */
	private MarrySocialActivity openFeed() {
		TabHost tabs = openHub().getTabHost();
		Intent content = shadowOf(shadowOf(tabs).getSpecByTag("0")).getContentAsIntent();
		MarrySocialActivity a = Robolectric.buildActivity(MarrySocialActivity.class, content).setup().get();
		final XListView list = (XListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		assertTrue("feed shown", Wait.until(5, () -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		// A short idle after the first rows appear, before the tests start reading child views
		// from the list.
		Wait.idle(0.2);
		return a;
	}

	/** 列表里显示第 position 条的行 */
	private static View row(ListView list, int position) {
		// Converts a post's index into a child index: with one header and the list scrolled to the
		// top, post 0 is child 1; getChildAt gives null for rows that are not on screen.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/**
	 * Returns the first stored post whose written_content matches, or null; tests use unique texts
	 * so the match is the intended one.
	 */
	private JSONObject post(String content) {
		for (JSONObject p : server.store("posts"))
			if (p.optString("written_content").equals(content))
				return p;
		return null;
	}

	/**
	 * getJSONArray throws when the post has no "theme_reply", and the method returns null when no
	 * reply has that text.
	 */
	private static JSONObject reply(JSONObject post, String content) throws Exception {
		JSONArray replies = post.getJSONArray("theme_reply");
		for (int i = 0; i < replies.length(); i++)
			if (replies.getJSONObject(i).optString("reply_content").equals(content))
				return replies.getJSONObject(i);
		return null;
	}

	/**
	 * Fills the dialog's comment box and presses send; the same dialog is reused for an empty send
	 * and then a real one.
	 */
	private static void send(Dialog d, String text) {
		((EditText) d.findViewById(R.id.edt_comments)).setText(text);
		d.findViewById(R.id.btn_send).performClick();
	}

	/** 回复发给点的那一条，不是最后画出来的那一条 */
	@Test
	public void replyGoesToTappedPost() throws Exception {
		login(1101);
		MarrySocialActivity a = openFeed();
		ListView list = (ListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		// last is the index of the last drawn post; requiring more than 0 means at least two posts
		// are on screen, so the tapped row and the last drawn row are different posts.
		int last = list.getLastVisiblePosition() - list.getHeaderViewsCount();
		assertTrue("several posts drawn", last > 0);
		View first = row(list, 0);
		String content = ((TextView) first.findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText().toString();
		String lastContent = ((TextView) row(list, last).findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText()
				.toString();

		// Tapping the comment count on the first row opens the reply dialog for that row's post.
		first.findViewById(R.id.marrysocialbaseadapter_tvnum_pingl).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		send(d, "");
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());

		send(d, "祝新婚快乐");
		// The lookup throws, or hits a null post, until the reply is stored, so exceptions count
		// as "not yet" and the wait goes on.
		assertTrue("reply stored under the tapped post", Wait.until(5, () -> {
			try {
				return reply(post(content), "祝新婚快乐") != null;
			} catch (Exception e) {
				return false;
			}
		}));
		JSONObject r = reply(post(content), "祝新婚快乐");
		assertEquals("1101", r.optString("respondents_uid"));
		// The last drawn post must not have received the reply.
		assertEquals(null, reply(post(lastContent), "祝新婚快乐"));
		// 回复显示在点的那一行
		assertTrue(Wait.until(3, () -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		// Row 0 is fetched again after the success toast because the list may redraw; the new
		// reply is the last item of that row's own reply list.
		Wait.idle(0.3);
		ListView replies = (ListView) row(list, 0).findViewById(R.id.marrysocialbaseadapter_listview);
		View shown = replies.getAdapter().getView(replies.getAdapter().getCount() - 1, null, replies);
		assertEquals("祝新婚快乐",
				((TextView) shown.findViewById(R.id.marrrysociallistview_item_tvcontent)).getText().toString());
	}

	/** 更多评论：回复点的那一条评论，回复加在后面，原评论不变 */
	@Test
	public void moreCommentsReplyToTappedComment() throws Exception {
		login(1102);
		// Six replies with respondents_id "901" to "906" and respondents_uid i % 3, giving 1, 2,
		// 0, 1, 2, 0; the second reply is id 902 by uid 2.
		JSONArray replies = new JSONArray();
		for (int i = 1; i <= 6; i++)
			replies.put(StubServer.obj("respondents_id", "90" + i, "respondents_uid", "" + i % 3, "respondents_name",
					"宾客" + i, "reply_content", "第" + i + "条评论", "create_time", "2016-05-05 10:0" + i, "reply_id", "",
					"reply_uid", "3"));
		// Six replies on one post are enough for the row to show its "more" link.
		server.add("posts", StubServer.obj("theme_uid", "3", "written_name", "王强", "avatar", "",
				"written_content", "婚车到了，大家看看", "create_time", "2016-05-05 09:00", "img", new JSONArray(),
				"theme_reply", replies));
		MarrySocialActivity a = openFeed();
		ListView list = (ListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		View more = row(list, 0).findViewById(R.id.marrysocialbaseadapter_tv_gengd);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		MarryMoreCommentActivity m = Robolectric.buildActivity(MarryMoreCommentActivity.class, next).setup().get();
		ListView comments = (ListView) m.findViewById(R.id.marrymorecommentactivity_listview);
		// All six comments are listed once header and footer views are left out.
		assertEquals(6, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
		// 点第 2 条评论
		comments.performItemClick(null, comments.getHeaderViewsCount() + 1, 1);
		Dialog d = ShadowDialog.getLatestDialog();
		send(d, "");
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		send(d, "谢谢宾客2");
		assertTrue(Wait.until(5, () -> "回复成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject r = reply(post("婚车到了，大家看看"), "谢谢宾客2");
		// The reply points at the tapped comment: reply_id 902 and reply_uid 2 are the second
		// seeded reply's id and author (2 % 3 = 2).
		assertEquals("902", r.optString("reply_id"));
		assertEquals("2", r.optString("reply_uid"));
		// 原评论还在，回复加在最后
		assertEquals(7, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
		View second = comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments);
		assertEquals("第2条评论", ((TextView) second.findViewById(R.id.marrrysociallistview_item_tvcontent)).getText().toString());
		// Header count + 6 is the seventh row, where the new reply has to appear.
		View added = comments.getAdapter().getView(comments.getHeaderViewsCount() + 6, null, comments);
		assertEquals("谢谢宾客2", ((TextView) added.findViewById(R.id.marrrysociallistview_item_tvcontent)).getText().toString());
	}

	/** 与我相关：别人回复了我的动态，朋友圈上方显示条数，点开看回复 */
	@Test
	public void relatedToMe() throws Exception {
		login(1103);
		// The post belongs to the logged-in member 1103 and has one reply from user 1, which is
		// what makes the counter read "1条新信息".
		server.add("posts", StubServer.obj("theme_uid", "1103", "written_name", "会员1103", "avatar", "",
				"written_content", "求推荐跟车", "create_time", "2016-05-06 08:00", "img", new JSONArray(),
				"theme_reply", new JSONArray().put(StubServer.obj("respondents_id", "950", "respondents_uid", "1",
						"respondents_name", "张伟", "reply_content", "奥迪A6不错", "create_time", "2016-05-06 09:00",
						"reply_id", "", "reply_uid", "1103"))));
		MarrySocialActivity a = openFeed();
		TextView news = (TextView) a.findViewById(R.id.marrysocial_main_tvnew);
		assertEquals("1条新信息", news.getText().toString());
		news.performClick();
		MarryWithMeCorrelation w = Robolectric
				.buildActivity(MarryWithMeCorrelation.class, shadowOf(a).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) w.findViewById(R.id.marrywithmecorrdlation_activity_listview);
		assertTrue(Wait.until(5, () -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		// The first row after the headers must show who replied, their text, and the text of the
		// post it answered.
		View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("张伟", ((TextView) first.findViewById(R.id.marrywithme_item_tvname)).getText().toString());
		assertEquals("回复我：奥迪A6不错", ((TextView) first.findViewById(R.id.marrywithme_item_tvcontent)).getText().toString());
		assertEquals("原文：求推荐跟车", ((TextView) first.findViewById(R.id.marrywithme_item_tvtheme)).getText().toString());
	}

	/** 加载更多：第二页接在后面；返回、发布按钮 */
	@Test
	public void loadMoreAndTitleButtons() throws Exception {
		// Twelve posts on top of what the store already holds, so the feed needs at least two
		// pages.
		for (int i = 1; i <= 12; i++)
			server.add("posts", StubServer.obj("theme_uid", "2", "written_name", "李娜", "avatar", "",
					"written_content", "分页动态" + i, "create_time", "2016-05-07 08:00", "img", new JSONArray(),
					"theme_reply", new JSONArray()));
		// Logged out, so that pressing publish later goes to registration.
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit().clear().commit();
		MarrySocialActivity a = openFeed();
		final ListView list = (ListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		// The total comes from the store rather than being 12, because the store can hold more
		// posts than this test adds.
		final int total = server.store("posts").size();
		assertEquals(10, list.getAdapter().getCount() - 2);
		// Page count is total divided by 10, rounded up: a total of 17 gives 2 pages; page 1 is
		// already shown, so the loop starts at 2.
		for (int n = 2; n <= (total + 9) / 10; n++) {
			// 列表底下的“查看更多”
			list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
			// Rows expected after page n: n * 10, capped at the total; with 17 posts, page 2 gives
			// 17.
			final int shown = Math.min(total, n * 10);
			assertTrue("page " + n + " appended", Wait.until(5, () -> list.getAdapter().getCount() - 2 == shown));
		}
		// 最后一条是最早的动态
		ListAdapter posts = list.getAdapter();
		// Count − 2 skips the footer and lands on the last post; store entry 0 is the first post
		// stored.
		View last = posts.getView(posts.getCount() - 2, null, list);
		assertEquals(server.store("posts").get(0).optString("written_content"),
				((TextView) last.findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText().toString());

		// 没登录点发布去登录；返回关掉页面
		a.findViewById(R.id.marrycar_activity_sousuo).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.car_returnname).performClick();
		assertTrue(a.isFinishing());
	}

	/** 相册选一张、裁剪，回到发布页 */
	private static void addPicture(PublishedActivity p) {
		p.findViewById(R.id.published_main_addimg).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
		shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
		Bitmap b = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
	}

	/** 显示的是从服务器取到的图，不是占位图 */
	private static boolean loaded(ImageView v) {
		// The image counts as loaded only when it is a BitmapDrawable that was not made from the
		// placeholder resource.
		return v.getDrawable() instanceof BitmapDrawable
				&& shadowOf(v.getDrawable()).getCreatedFromResId() != R.drawable.car_placeholder2x;
	}

	/** 发布三张图片的动态（多图的缩略图显示出来），点缩略图看大图 */
	@Test
	public void publishWithPictures() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("is_login", Context.MODE_PRIVATE).edit().clear().commit();
		NewCommunity hub = openHub();
		hub.findViewById(R.id.marrycar_activity_sousuo).performClick();
		// Logged out, the publish button on the hub goes to registration; after login the same
		// button opens PublishedActivity.
		assertEquals(RegisterActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		login(1104);
		hub.findViewById(R.id.marrycar_activity_sousuo).performClick();
		PublishedActivity p = Robolectric.buildActivity(PublishedActivity.class, shadowOf(hub).getNextStartedActivity())
				.setup().get();
		for (int i = 0; i < 3; i++)
			addPicture(p);
		// Each addPicture call adds one thumbnail, three in all.
		assertEquals(3, ((ViewGroup) p.findViewById(R.id.published_main_imgs)).getChildCount());
		p.findViewById(R.id.addcar_tv_baocun).performClick();
		// Publishing with no text is refused with a toast.
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		((EditText) p.findViewById(R.id.published_main_content)).setText("试驾了婚车，分享三张照片");
		p.findViewById(R.id.addcar_tv_baocun).performClick();
		assertTrue(Wait.until(5, () -> p.isFinishing() && "发布成功".equals(ShadowToast.getTextOfLatestToast())));
		JSONObject post = post("试驾了婚车，分享三张照片");
		assertEquals("1104", post.optString("theme_uid"));
		// The stored post holds all three images.
		assertEquals(3, post.getJSONArray("img").length());

		// A freshly opened feed shows the new post as row 0.
		MarrySocialActivity a = openFeed();
		ListView list = (ListView) a.findViewById(R.id.marrysocialcar_activity_listview);
		View top = row(list, 0);
		assertEquals("试驾了婚车，分享三张照片",
				((TextView) top.findViewById(R.id.marrysocialbase_main_item_tvcontext)).getText().toString());
		final GridView grid = (GridView) top.findViewById(R.id.marrysocialbase_main_item_tv_image);
		assertEquals(View.VISIBLE, grid.getVisibility());
		// Grid children stay null until the grid is laid out, and each image arrives from the
		// server later, so this waits longer than the other checks.
		assertTrue("thumbnails loaded from the server", Wait.until(10, () -> {
			for (int i = 0; i < 3; i++)
				if (grid.getChildAt(i) == null
						|| !loaded((ImageView) grid.getChildAt(i).findViewById(R.id.marrysocialgridview_item_tv_image)))
					return false;
			return true;
		}));
		// Tapping the second thumbnail opens the viewer at index 1, with the full list of URLs;
		// list item 2 must equal the third stored image's img_url.
		grid.getChildAt(1).findViewById(R.id.marrysocialgridview_item_tv_image).performClick();
		Intent big = shadowOf(a).getNextStartedActivity();
		assertEquals(1, big.getIntExtra("ID", 0));
		assertEquals(post.getJSONArray("img").getJSONObject(2).optString("img_url"),
				((ArrayList<?>) big.getSerializableExtra("datas")).get(2));
		SpaceImageDetailActivity v = Robolectric.buildActivity(SpaceImageDetailActivity.class, big).setup().get();
		// The viewer shows index 1 as "2/3": one-based position over three images.
		assertEquals("2/3", ((TextView) v.findViewById(R.id.spaceimagedetail_tv_index)).getText().toString());
	}

	/** 婚嫁知识：本城市和全国的文章，点一条打开文章页 */
	@Test
	public void knowledgeOfTheCity() {
		// The knowledge list is chosen by the city in "map_xy", so 上海 is set before the hub is
		// opened.
		RuntimeEnvironment.getApplication().getSharedPreferences("map_xy", Context.MODE_PRIVATE).edit()
				.putString("map_city", "上海").commit();
		TabHost tabs = openHub().getTabHost();
		Intent content = shadowOf(shadowOf(tabs).getSpecByTag("1")).getContentAsIntent();
		MarryKnowledge k = Robolectric.buildActivity(MarryKnowledge.class, content).setup().get();
		final ListView list = (ListView) k.findViewById(R.id.knowle_listview);
		assertTrue("articles shown", Wait.until(5, () -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
		ListAdapter rows = list.getAdapter();
		List<String> titles = new ArrayList<String>();
		// Collects article titles, leaving out header and footer rows.
		for (int i = list.getHeaderViewsCount(); i < rows.getCount() - list.getFooterViewsCount(); i++)
			titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.knowledge_tv_title)).getText().toString());
		assertEquals(Arrays.asList("上海结婚登记处一览", "接亲路线要提前走一遍", "婚车车队怎么排：头车、跟车和摄像车"), titles);
		// Tapping the first article opens WebViews, with the article address in the "url" extra.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent web = shadowOf(k).getNextStartedActivity();
		assertEquals(WebViews.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.app.example/knowledge/4.html", web.getStringExtra("url"));
	}
}
