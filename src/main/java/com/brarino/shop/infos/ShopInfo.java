/*
 * Serializable profile of one shop, with every field held as a String. This includes star, both
 * balances and members, so callers must parse them before doing arithmetic. Only id, account,
 * nickname, imageurl and stype have setters. position, address, star, the balances, tel,
 * description, invite, cityname, typename and members can only be read, so they keep whatever
 * values the instance was filled with.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

/**
 * 商家信息
 */
public class ShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String account;
	private String nickname;
	private String imageurl;
	private String stype;
	private String position;
	private String address;
	private String star;
	/**
	 * consumable_balance and withdraw_balance are independent fields, and nothing in this class
	 * keeps them consistent with each other.
	 */
	private String consumable_balance;
	private String tel;
	private String description;
	private String invite;
	private String withdraw_balance;
	private String cityname;
	private String typename;
	private String members;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getPosition() {
		return position;
	}

	public String getAddress() {
		return address;
	}

	public String getStar() {
		return star;
	}

	public String getConsumable_balance() {
		return consumable_balance;
	}

	public String getTel() {
		return tel;
	}

	public String getDescription() {
		return description;
	}

	public String getInvite() {
		return invite;
	}

	public String getWithdraw_balance() {
		return withdraw_balance;
	}

	public String getCityname() {
		return cityname;
	}

	public String getTypename() {
		return typename;
	}

	public String getMembers() {
		return members;
	}
}
