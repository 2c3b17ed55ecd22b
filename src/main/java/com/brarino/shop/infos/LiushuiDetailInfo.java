/*
 * Read-only, serializable record of one card transaction, exposed through getters only. It carries
 * the trade, shop, user, card and type identifiers, the amount, two times, an account and name,
 * and both sides' remarks. Amounts are Strings in cents, so a parsed value is divided by 100 for
 * yuan: "1250" is 12.50. time and endtime are second counts that Utils.getDateFromLong formats
 * once parsed to long.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

/**
 * 会员卡的一条流水(充值, 消费或提现): money以分为单位, time和endtime为秒
 */
public class LiushuiDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String trade;
	private String shop;
	private String user;
	private String user_tel;
	private String card;
	private String type;
	private String money;
	private String time;
	private String endtime;
	private String account;
	private String name;
	private String userremark;
	private String shopremark;

	public String getTrade() {
		return trade;
	}

	public String getShop() {
		return shop;
	}

	public String getUser() {
		return user;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public String getCard() {
		return card;
	}

	public String getType() {
		return type;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getAccount() {
		return account;
	}

	public String getName() {
		return name;
	}

	public String getUserremark() {
		return userremark;
	}

	public String getShopremark() {
		return shopremark;
	}
}
