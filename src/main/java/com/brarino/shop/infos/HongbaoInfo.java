/*
 * Read-only holder for one recipient's nickname, avatar URL, claim time and amount. All four are
 * Strings and have getters only, and unlike most holders here the class is not Serializable.
 */
package com.brarino.shop.infos;

/**
 * 红包的一个领取人
 */
public class HongbaoInfo {
	private String nickname;
	private String imageurl;
	private String time;
	private String money;

	public String getNickname() {
		return nickname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getTime() {
		return time;
	}

	public String getMoney() {
		return money;
	}
}
