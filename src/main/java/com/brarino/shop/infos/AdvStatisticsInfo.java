/*
 * Nickname, time and amount of one share or click record, shown by AdvStatisticsAdapter; it has
 * only getters.
 */
package com.brarino.shop.infos;

/**
 * 文章的一条分享或点击记录
 */
public class AdvStatisticsInfo {
	private String nickname;
	private String time;
	private String money;

	public String getNickname() {
		return nickname;
	}

	public String getTime() {
		return time;
	}

	public String getMoney() {
		return money;
	}
}
