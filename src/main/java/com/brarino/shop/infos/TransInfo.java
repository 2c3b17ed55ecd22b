/*
 * Read-only record of one income or expense entry, exposed through getters only. money is a String
 * in cents, so "500" is 5.00. time is a second count that must be parsed to long before
 * Utils.getDateFromLong can format it.
 */
package com.brarino.shop.infos;

/**
 * 一条收支记录: type为pay, transfer, click或share, money以分为单位, time为秒
 */
public class TransInfo {
	private String type;
	private String user;
	private String user_tel;
	private String article;
	private String money;
	private String time;

	public String getType() {
		return type;
	}

	public String getUser() {
		return user;
	}

	public String getUser_tel() {
		return user_tel;
	}

	public String getArticle() {
		return article;
	}

	public String getMoney() {
		return money;
	}

	public String getTime() {
		return time;
	}
}
