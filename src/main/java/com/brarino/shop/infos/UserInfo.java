/*
 * Mutable holder for the signed-in user, with a String getter and setter for every field. Flags
 * such as disable and update are also Strings, so callers compare their text rather than reading a
 * boolean.
 */
package com.brarino.shop.infos;

/**
 * 登录用户信息
 */
public class UserInfo {
	private String id;
	private String username;
	private String nickname;
	private String email;
	private String imageurl;
	private String money;
	private String disable;
	private String tel;
	private String update;
	private String card;
	private String city;
	private String token;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Prints only id, username, nickname, card and city. email, tel, money and token never
		// appear when an instance is logged or concatenated.
		return "UserInfo [id=" + id + ", username=" + username + ", nickname=" + nickname + ", card=" + card
				+ ", city=" + city + "]";
	}
}
