package com.jaltalix.hunchelaila.activity.yeeinieeb;

import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.click;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.list;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.login;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.order;
import static com.jaltalix.hunchelaila.activity.yeeinieeb.YeelTeamOrderParticularsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jaltalix.hunchelaila.bean.YeelCarAdvocatePending;
import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** J2-J5 订单管理的四个列表 */
@RunWith(RobolectricTestRunner.class)
public class YeelDingDanGuanLiTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	private ActivityController<YeelDingDanGuanLi> hub(int memberid) {
		login(memberid);
		return Robolectric.buildActivity(YeelDingDanGuanLi.class).setup();
	}

	/** 点“查看更多” */
	private void loadMore(ListView l) {
		ListAdapter a = l.getAdapter();
		a.getView(a.getCount() - 1, null, l).performClick();
	}

	/** 从顶部往下拉再松手 */
	private void pull(ListView l) {
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		l.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/** 列表里的订单 id 各不相同 */
	private int distinct(ListView l) {
		Set<String> ids = new HashSet<String>();
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++)
			ids.add(((YeelCarAdvocatePending) l.getAdapter().getItem(i)).getId());
		return ids.size();
	}

	/** 打开一个订单再回来：订单管理页 pause 后 resume */
	private void openAndComeBack(ActivityController<YeelDingDanGuanLi> c, ListView l) {
		click(c.get(), l, 0);
		c.pause().stop().restart().start().resume();
	}

	@Test
	public void pendingListPagesAndRefreshes() {
		for (int i = 0; i < 11; i++)
			order(server, 611, 100, 0, 0);
		ActivityController<YeelDingDanGuanLi> c = hub(611);
		ListView l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		loadMore(l);
		list(c.get(), R.id.yeelpending_fragment_listview, 11);
		// 回到页签不重复添加
		openAndComeBack(c, l);
		l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		assertEquals(10, distinct(l));

		int id = order(server, 611, 100, 0, 0);
		pull(l);
		l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		assertEquals(id + "", ((YeelCarAdvocatePending) l.getAdapter().getItem(1)).getId());
	}

	@Test
	public void inProgressListAndItsEmptyState() {
		ActivityController<YeelDingDanGuanLi> c = hub(612);
		c.get().findViewById(R.id.yeel_radio_jxz).performClick();
		list(c.get(), R.id.yeeljxz_fragment_listview, 0);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.yeeljxzfragment_tv).getVisibility());
		assertEquals("暂无进行中的订单", text(c.get(), R.id.yeeljxzfragment_tv));

		order(server, 613, 100, 0, 0);
		order(server, 613, 500, 0, 0);
		c = hub(613);
		c.get().findViewById(R.id.yeel_radio_jxz).performClick();
		ListView l = list(c.get(), R.id.yeeljxz_fragment_listview, 1);
		assertEquals(500, ((YeelCarAdvocatePending) l.getAdapter().getItem(1)).getStatus());
		assertEquals(View.GONE, c.get().findViewById(R.id.yeeljxzfragment_tv).getVisibility());
	}

	@Test
	public void finishedList() {
		order(server, 614, 900, 0, 0);
		order(server, 614, 901, 0, 0);
		ActivityController<YeelDingDanGuanLi> c = hub(614);
		c.get().findViewById(R.id.yeel_radio_ywc).performClick();
		ListView l = list(c.get(), R.id.yeelaccomplish_fragment_listview, 1);
		assertEquals("已完成", text(c.get(), R.id.yeelpending_item_tv_status));
		assertEquals(900, ((YeelCarAdvocatePending) l.getAdapter().getItem(1)).getStatus());
	}

	@Test
	public void cancelledListPagesWithoutDuplicates() {
		for (int i = 0; i < 11; i++)
			order(server, 615, 901, 0, 0);
		ActivityController<YeelDingDanGuanLi> c = hub(615);
		list(c.get(), R.id.yeelpending_fragment_listview, 0);
		assertEquals("暂无订单", text(c.get(), R.id.yeelpending_framgnet_noContext));
		c.get().findViewById(R.id.yeel_radio_yqx).performClick();
		ListView l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		loadMore(l);
		list(c.get(), R.id.yeelpending_fragment_listview, 11);
		openAndComeBack(c, l);
		l = list(c.get(), R.id.yeelpending_fragment_listview, 10);
		assertEquals(10, distinct(l));
		assertTrue(Wait.until(1, () -> text(c.get(), R.id.yeelpending_item_tv_status).equals("已取消")));
	}
}
