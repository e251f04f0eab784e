/*
 * A snapshot of the account balance: the usable balance, frozen rent and frozen deposit amounts,
 * and two freeze status codes, all ints. Amounts are whole numbers, so any fractional currency
 * unit must already be folded into the integer by whoever sets them.
 */
package com.jaltalix.hunchelaila.bean;

/**
 * 我的账户
 */
public class MyAccountMolde {
	private int useful_money;// 可用余额
	private int frozen_rent;// 冻结租金
	private int frozen_deposit;// 冻结押金
	/**
	 * Both status fields default to 0 when never set.
	 */
	private int frozen_deposit_status;// 押金冻结状态
	private int frozen_cash_status;// 保证金冻结状态

	public int getUseful_money() {
		return useful_money;
	}

	public void setUseful_money(int useful_money) {
		this.useful_money = useful_money;
	}

	public void setFrozen_rent(int frozen_rent) {
		this.frozen_rent = frozen_rent;
	}

	public void setFrozen_deposit(int frozen_deposit) {
		this.frozen_deposit = frozen_deposit;
	}

	public void setFrozen_deposit_status(int frozen_deposit_status) {
		this.frozen_deposit_status = frozen_deposit_status;
	}

	public int getFrozen_cash_status() {
		return frozen_cash_status;
	}

	public void setFrozen_cash_status(int frozen_cash_status) {
		this.frozen_cash_status = frozen_cash_status;
	}

}
