/*
 * Tests the per-car progress screen JourneyOrderParticulars, reached from an order detail by
 * tapping a car row. Its steps are groups of an ExpandableListView, and which step is open follows
 * the car's status. Orders are booked through MyJourneyActivityTest.book, and statuses are set
 * directly with JourneyParticularsTest.status before opening. The tests cover reading progress and
 * calling the driver, paying one car's rent, agreeing final fees, rating and re-reading the
 * rating, and the renter help pages. PayService's paid flag decides whether a payment succeeds and
 * is reset after each test.
 */
package com.jaltalix.hunchelaila.activity.myjourney;

import static com.jaltalix.hunchelaila.activity.myjourney.JourneyParticularsTest.cars;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyParticularsTest.open;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyParticularsTest.pay;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyParticularsTest.status;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.next;
import static com.jaltalix.hunchelaila.activity.myjourney.JourneyShoppingCarTest.text;
import static com.jaltalix.hunchelaila.activity.myjourney.MyJourneyActivityTest.book;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;
import com.jaltalix.hunchelaila.owner.marry.wxapi.WXPayEntryActivity;

import billing.PayService;
import stubserver.StubServer;
import stubserver.Wait;

/** 一台车的进度，付一台车的租金，同意费用结算，评价和看评价，租客说明 */
@RunWith(RobolectricTestRunner.class)
public class JourneyOrderParticularsTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		// The paid flag outlives a test, so it is reset to keep later payments unpaid until a test
		// sets it.
		PayService.setPaid(false);
	}

	// 订单详情 → 点第 row 台车
	static JourneyOrderParticulars progress(int memberid, int row) {
		// Opens the first order's detail as the given member, taps the car at index row, and
		// follows to the progress screen started for it.
		JourneyParticulars detail = open(memberid);
		cars(detail).getChildAt(row).performClick();
		return next(detail, JourneyOrderParticulars.class);
	}

	static ExpandableListView steps(JourneyOrderParticulars a) {
		ExpandableListView l = (ExpandableListView) a.findViewById(R.id.journeyorderPaticulars_expandableListView);
		// The list is measured and laid out at a fixed 1080x4000, so it creates child views for
		// the expanded groups. Without this its children stay empty and step() finds nothing.
		// Every call lays it out again, so expansions made since are reflected.
		l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 1080, 4000);
		return l;
	}

	// 展开的步骤里的一个控件
	static View step(JourneyOrderParticulars a, int id) {
		// Searches the laid-out children and returns the first view with the id, or null. Only
		// expanded groups show their controls, so it finds widgets of open steps.
		ExpandableListView l = steps(a);
		for (int i = 0; i < l.getChildCount(); i++)
			if (l.getChildAt(i).findViewById(id) != null)
				return l.getChildAt(i).findViewById(id);
		return null;
	}

	@Test
	public void followsCarProgress() throws Exception {
		JSONObject order = book(server, 51, "101,102");
		// Both cars get status 5 while the order is "2". With that car status, group 4 is
		// expanded, earlier rows show their check image, and group 6 refuses to open.
		status(order, "2", 5, 5);
		JourneyOrderParticulars a = progress(51, 0);
		assertEquals("奔驰S级  京A10001", text(a, R.id.journeyorderpaticulars_main_tvname));
		assertEquals("张伟", text(a, R.id.journeyorderpaticulars_main_carname));
		assertEquals("13800000001", text(a, R.id.journeyorderpaticulars_main_carnumb));
		assertEquals(order.optJSONArray("sub").optJSONObject(0).optString("order_sn"),
				text(a, R.id.journeyorderpaticulars_main_order));
		// 等待用车（第 5 步）展开，之前的打勾，之后的打不开
		ExpandableListView l = steps(a);
		assertTrue(l.isGroupExpanded(4));
		assertEquals(View.VISIBLE, l.getChildAt(3).findViewById(R.id.list_item_img).getVisibility());
		l.expandGroup(6);
		assertFalse(l.isGroupExpanded(6));
		// Opening group 0 as well lets step() reach the use date and the car's 1000元 price.
		l.expandGroup(0);
		assertEquals(order.optString("use_date"), ((TextView) step(a, R.id.journey_chile_jqrq)).getText());
		assertEquals("1000元", ((TextView) step(a, R.id.journey_child_a_tv_prijce)).getText());

		// The phone link calls the driver number shown on the screen.
		a.findViewById(R.id.journeyprderparticulars_main_phone).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000001", call.getData().toString());
	}

	@Test
	public void paysOneCarsRent() throws Exception {
		JSONObject order = book(server, 52, "101,102");
		// With the first car at status 4, its step offers rent payment. Pay is started only after
		// a server answer, so the test peeks without consuming and then lets next() take the
		// intent.
		status(order, "2", 4, 5);
		final JourneyOrderParticulars a = progress(52, 0);
		assertEquals("1000元", ((TextView) step(a, R.id.journey_tv_carprice)).getText());
		step(a, R.id.journey_child_list_item_d_ddtj).performClick();
		assertTrue(Wait.until(5, () -> shadowOf(a).peekNextStartedActivity() != null));
		WXPayEntryActivity pay = next(a, WXPayEntryActivity.class);
		assertEquals("￥1000", text(pay, R.id.wxpay_tv_price));
		assertEquals("结算车辆：1台", text(pay, R.id.wxpay_tv_detail));
		// While the flag is false the pay service reports unpaid: a toast appears and the car
		// stays at status 4. After setPaid(true) the payment takes it to 5.
		pay.findViewById(R.id.wxpay_but_pay).performClick();
		assertEquals("支付未完成，订单仍未支付", ShadowToast.getTextOfLatestToast());
		assertEquals(4, order.optJSONArray("sub").optJSONObject(0).optInt("status"));

		PayService.setPaid(true);
		assertEquals("恭喜您，租金已支付成功", text(pay(pay), R.id.journeypaysuccess_main_dingdantype));
		assertEquals(5, order.optJSONArray("sub").optJSONObject(0).optInt("status"));
	}

	@Test
	public void agreesFinalFees() throws Exception {
		JSONObject order = book(server, 53, "101");
		// A single car at status 8 shows the fee summary. Agreeing hides that block once the
		// server answers and moves the car to status 6.
		status(order, "2", 8);
		final JourneyOrderParticulars a = progress(53, 0);
		assertEquals("超时费用：100元/小时", ((TextView) step(a, R.id.yeelcarorder_e_tv_zsfy)).getText());
		assertEquals("超公里数：10元/公里", ((TextView) step(a, R.id.yeelcarorder_e_tv_cgls)).getText());
		assertEquals("租金：1000", ((TextView) step(a, R.id.journey_child_list_item_f_zj)).getText());
		final View block = step(a, R.id.journey_child_f_relat);
		step(a, R.id.journey_child_list_ty).performClick();
		assertTrue(Wait.until(5, () -> block.getVisibility() == View.GONE));
		assertEquals("已同意费用结算，请评价车辆", ShadowToast.getTextOfLatestToast());
		assertEquals(6, order.optJSONArray("sub").optJSONObject(0).optInt("status"));
	}

	@Test
	public void ratesTheCarAndReadsTheRating() throws Exception {
		JSONObject order = book(server, 54, "102");
		status(order, "2", 6);
		JourneyOrderParticulars a = progress(54, 0);
		// Submit checks stars first, then text. Once both are filled, a comment record keyed by
		// the car's order_sn stores carid and the clqj bar's 4 as clean_score, and the car moves
		// to status 9.
		step(a, R.id.journey_child_list_item_but_sb).performClick();
		assertEquals("评星不能为空！", ShadowToast.getTextOfLatestToast());
		((RatingBar) step(a, R.id.journey_child_list_item_zssd)).setRating(5);
		((RatingBar) step(a, R.id.journey_child_list_item_clqj)).setRating(4);
		((RatingBar) step(a, R.id.journey_child_list_item_jsfw)).setRating(5);
		((RatingBar) step(a, R.id.journey_child_list_item_msxf)).setRating(4);
		step(a, R.id.journey_child_list_item_but_sb).performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) step(a, R.id.journey_child_list_item_edittext)).setText("车很干净，司机准时");
		step(a, R.id.journey_child_list_item_but_sb).performClick();
		assertTrue(Wait.until(5, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
		String ordersn = order.optJSONArray("sub").optJSONObject(0).optString("order_sn");
		JSONObject c = server.find("comments", "ordersn", ordersn);
		assertEquals("102", c.optString("carid"));
		assertEquals(4, c.optInt("clean_score"));
		assertEquals(9, order.optJSONArray("sub").optJSONObject(0).optInt("status"));

		// 完成以后再来看：评价只读
		final JourneyOrderParticulars b = progress(54, 0);
		// On a fresh screen for the finished car, group 6 is opened by hand. Its text loads from
		// the server, so the test waits before checking the text, the rating and the hidden
		// submit.
		steps(b).expandGroup(6);
		assertTrue(Wait.until(5, () -> ((EditText) step(b, R.id.journey_child_list_item_edittext)).getText()
				.toString().equals("车很干净，司机准时")));
		assertEquals(4f, ((RatingBar) step(b, R.id.journey_child_list_item_clqj)).getRating(), 0.01);
		assertEquals(View.GONE, step(b, R.id.journey_child_list_item_but_sb).getVisibility());
	}

	@Test
	public void readsRenterHelp() throws Exception {
		JSONObject order = book(server, 55, "103");
		status(order, "2", 5);
		// With the car at status 5, the help link opens the help screen on the first radio and its
		// fragment.
		JourneyOrderParticulars a = progress(55, 0);
		// “有疑问”：打开租客须知
		a.findViewById(R.id.journeyorderpaticulars_linear_ynwt).performClick();
		JourneZuKeShuoMing help = next(a, JourneZuKeShuoMing.class);
		assertEquals("我的行程", text(help, R.id.zukeshuoming_name));
		assertTrue(((RadioButton) help.findViewById(R.id.zukeshuoming_radio_xz)).isChecked());
		assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.zuframeLayout) instanceof JourneZuKeXuZhiFragment);
		assertTrue(page(help).endsWith("/v3/help/renter2.html"));

		((RadioButton) help.findViewById(R.id.zukeshuoming_radio_mj)).setChecked(true);
		// Lets the fragment swap commit before the new fragment and its page are read; tapping the
		// title closes the screen.
		Wait.idle(0.3);
		assertTrue(help.getSupportFragmentManager().findFragmentById(R.id.zuframeLayout) instanceof JourneZuKeMiJiFragment);
		assertTrue(page(help).endsWith("/v3/help/renter1.html"));
		help.findViewById(R.id.zukeshuoming_name).performClick();
		assertTrue(help.isFinishing());
	}

	// 说明页里 WebView 打开的网址
	static String page(JourneZuKeShuoMing help) {
		// Waits for any pending fragment change, then reads whichever of the two WebView ids the
		// current fragment uses and returns the last URL that WebView loaded.
		Wait.idle(0.3);
		View v = help.getSupportFragmentManager().findFragmentById(R.id.zuframeLayout).getView();
		WebView w = (WebView) (v.findViewById(R.id.zukeplatfrom_webview) != null ? v.findViewById(R.id.zukeplatfrom_webview)
				: v.findViewById(R.id.zukefragment_webviewss));
		return shadowOf(w).getLastLoadedUrl();
	}
}
