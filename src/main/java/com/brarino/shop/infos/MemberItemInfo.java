/*
 * Mutable, serializable entry for one member in a list, with a getter and setter for every field.
 * The numeric values come in two kinds: click, share, city and id are ints, while total,
 * total_click and total_share are Strings that callers must parse. pinyin and sortLetters are not
 * derived from anything inside the class. They must be set from outside before the list is sorted
 * with PinyinComparator.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

/**
 * 会员
 */
public class MemberItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String account;
	private String nickname;
	private String avatar;
	private String total;
	private int city;
	private String stype;
	private String cityname;
	private String total_click;
	private String total_share;
	private int click;
	private int share;
	private String follow_time;
	/**
	 * Spelled form of the name, such as the lowercase, toneless text CharacterParser.getSelling
	 * returns. Setting it does not update sortLetters.
	 */
	private String pinyin;
	/**
	 * Sort key read by PinyinComparator. The value "#" moves the entry after all others. Any entry
	 * whose key is not "#" must have it set, because compare calls compareTo on it and a null key
	 * throws NullPointerException.
	 */
	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public String getStype() {
		return stype;
	}

	public void setStype(String stype) {
		this.stype = stype;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getTotal_click() {
		return total_click;
	}

	public void setTotal_click(String total_click) {
		this.total_click = total_click;
	}

	public String getTotal_share() {
		return total_share;
	}

	public void setTotal_share(String total_share) {
		this.total_share = total_share;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public String getFollow_time() {
		return follow_time;
	}

	public void setFollow_time(String follow_time) {
		this.follow_time = follow_time;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
