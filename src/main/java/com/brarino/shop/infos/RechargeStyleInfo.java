/*
 * One recharge option in which paying money gives gift, within month months. All three values are
 * Strings. id has only a getter, while money, gift and month also have setters, so code can change
 * an option's terms but not its identity.
 */
package com.brarino.shop.infos;

/**
 * 充值类型: 充值money元送gift元(month个月内)
 */
public class RechargeStyleInfo {
	private String id;
	private String money;
	private String gift;
	private String month;

	public String getId() {
		return id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGift() {
		return gift;
	}

	public void setGift(String gift) {
		this.gift = gift;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}
}
