/*
 * Read-only, serializable record of one card member, exposed through getters only. Every value is
 * stored as a String, including money and expire, so callers must parse them first. For example,
 * expire has to be turned into a long before Utils.getDateFromLong can format it.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

/**
 * 会员卡的一个会员: user为用户id, num为卡号, money为余额(元), expire为到期时间(秒)
 */
public class HuiyuanInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user;
	private String username;
	private String nickname;
	private String imageurl;
	private String tel;
	private String num;
	private String money;
	private String expire;

	public String getUser() {
		return user;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public String getTel() {
		return tel;
	}

	public String getNum() {
		return num;
	}

	public String getMoney() {
		return money;
	}

	public String getExpire() {
		return expire;
	}
}
