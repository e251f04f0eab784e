/*
 * Covers a signed-in member's account screen: balances, adding and editing a bank card,
 * withdrawals and the transaction list. openAccount signs in, opens the account from the "My"
 * screen and keeps its ActivityController, so a test can pause and resume the same page later.
 * Menu rows are reached through row(), whose positions count the pull header as row 0. Outcomes
 * are checked against the stub server's accounts and bankcards stores.
 */
package com.jaltalix.hunchelaila.activity.my;

import static com.jaltalix.hunchelaila.activity.my.MySteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltalix.hunchelaila.owner.marry.R;

import stubserver.StubServer;
import stubserver.Wait;

/** 我的账户、提现、银行卡, 交易记录 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = start();
	}

	/**
	 * Returns the controller rather than the activity so the caller can drive lifecycle steps on
	 * the same page.
	 */
	private ActivityController<MyAccount> openAccount(int memberid) {
		signedIn(memberid);
		tap(Robolectric.buildActivity(MyActivity.class).setup().get(), R.id.my_main_linear_my_zhanghao);
		return follow(MyAccount.class);
	}

	/** Taps a row of the account menu (row 0 is the list's pull header). */
	private void row(MyAccount a, int position) {
		ListView list = (ListView) a.findViewById(R.id.my_account_activity_listview);
		// A null view is enough because performItemClick passes the position and id on to the
		// list's item-click listener.
		list.performItemClick(null, position, position);
	}

	/**
	 * Waits because success toasts follow a server reply, not the tap itself.
	 */
	private boolean toast(String text) {
		return Wait.until(5, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withdrawsToTheBankCard() {
		ActivityController<MyAccount> page = openAccount(6);
		MyAccount a = page.get();
		// Member 6's figures are 800 available, 300 frozen and a 2000 deposit. The frozen figure
		// is shown without the 元 suffix.
		assertTrue(Wait.until(5, () -> "800元".equals(text(a, R.id.my_account_kyje))));
		assertEquals("300", text(a, R.id.my_account_djje));
		assertEquals("2000元", text(a, R.id.my_account_djbzj));

		// 银行卡：添加，再修改
		row(a, 2);
		MyAccounts b = next(MyAccounts.class);
		assertTrue(Wait.until(5, () -> b.findViewById(R.id.myaccounts_tv_nocard).getVisibility() == View.VISIBLE));
		tap(b, R.id.myaccounts_but_save);
		assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());
		type(b, R.id.myaccounts_et_bank, "中国工商银行");
		type(b, R.id.myaccounts_et_name, "周杰");
		type(b, R.id.myaccounts_et_cardnumber, "6222020200112233445");
		tap(b, R.id.myaccounts_but_save);
		assertTrue(toast("添加成功"));
		// The same save button adds a card when none exists and edits it afterwards. The stored
		// card_number must follow the second save.
		assertTrue(Wait.until(5, () -> "6222020200112233445".equals(text(b, R.id.myaccounts_tv_cardnumber))));
		type(b, R.id.myaccounts_et_cardnumber, "6222020200998877665");
		tap(b, R.id.myaccounts_but_save);
		assertTrue(toast("修改成功"));
		assertTrue(Wait.until(5, () -> "6222020200998877665".equals(text(b, R.id.myaccounts_tv_cardnumber))));
		assertEquals("6222020200998877665", server.find("bankcards", "memberid", "6").optString("card_number"));

		// 提现：不能超过可用金额
		row(a, 1);
		MyApplyCash c = next(MyApplyCash.class);
		assertEquals("800元", text(c, R.id.myapplycash_tv_price));
		// 900 is more than the 800 available, so the screen refuses it before any request.
		type(c, R.id.myapplycash_et_price, "900");
		tap(c, R.id.myapplycash_but_submit);
		assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
		type(c, R.id.myapplycash_et_price, "300");
		tap(c, R.id.myapplycash_but_submit);
		assertTrue(toast("提现申请已提交"));
		assertTrue(c.isFinishing());

		// 回到账户：余额少了，这笔在审核中，不能再提
		page.pause().resume();
		assertTrue(Wait.until(5, () -> "500元".equals(text(a, R.id.my_account_kyje))));
		row(a, 1);
		MyApplyCash d = next(MyApplyCash.class);
		// While a request is pending, the status line is shown and a further request for 100 is
		// refused, so the stored useful_money stays 500.
		assertTrue(d.findViewById(R.id.myapplycash_tv_status).isShown());
		type(d, R.id.myapplycash_et_price, "100");
		tap(d, R.id.myapplycash_but_submit);
		assertEquals("您有一笔提现正在审核中，请审核后再申请", ShadowToast.getTextOfLatestToast());
		assertEquals(500, server.find("accounts", "memberid", "6").optInt("useful_money"));
	}

	@Test
	public void listsTransactionRecords() {
		MyAccount a = openAccount(1).get();
		tap(a, R.id.addcar_tv_baocun);
		MyTransactionRecordActivity r = next(MyTransactionRecordActivity.class);
		ListView list = (ListView) r.findViewById(R.id.mytransactionrecord_listview);
		// Member 1 has three records. The two extra rows include the pull header at position 0.
		assertTrue(Wait.until(5, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2));
		// 新的在前；第 0 行是下拉头
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("租金收入", ((TextView) first.findViewById(R.id.mytransaction_item_tv_title)).getText().toString());
		assertEquals("+600", ((TextView) first.findViewById(R.id.mytransactionrecord_item_tv_price)).getText().toString());
		assertEquals("订单号:ZC20260312003", ((TextView) first.findViewById(R.id.mytransactionrecord_item_tv_order)).getText().toString());
	}
}
