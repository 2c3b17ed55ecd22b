/*
 * Stores the signed-in user's profile and app settings in a private SharedPreferences file,
 * reached through one shared instance. Getters read committed values and default to "", except "1"
 * for noti, wifi and city and 0 for friendsupdatetime. setUserInfo writes a whole UserInfo in one
 * commit, and getUserInfo rebuilds one from the file and caches it. The address, position, head
 * bitmap and cached UserInfo are kept only in memory.
 */
package com.brarino.shop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;

import com.brarino.shop.action.MyApplication;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.UserInfo;

public class SharePreferenceUtil {

	private Editor editor;
	private SharedPreferences sp;
	public Context mContext;
	private Bitmap bitmap = null;
	private static SharePreferenceUtil instance = null;
	private UserInfo userInfo = null;
	private String address;
	private String position;

	public SharePreferenceUtil() {

		sp = MyApplication.getInstance().getSharedPreferences(
				Const.SAVE_USER, Context.MODE_PRIVATE);
		// All setters share this one Editor. Most only stage values, which reach disk only when
		// setUserInfo, setFriendsUpdateTime, setNotification, setWifi or Clear calls commit.
		editor = sp.edit();
	}

	/**
	 * The instance is created on the first call, so MyApplication's instance must already exist by
	 * then.
	 */
	public static SharePreferenceUtil getInstance() {
		if (instance == null) {
			instance = new SharePreferenceUtil();
		}
		return instance;
	}

	public void setUsername(String username) {

		// This only stages the value. getUsername keeps returning the old one until a committing
		// method runs, because SharedPreferences reads see committed edits only.
		editor.putString("username", username);

	}

	public String getUsername() {

		return sp.getString("username", "");
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setId(String uid) {

		editor.putString("id", uid);

	}

	public String getId() {

		return sp.getString("id", "");
	}

	public void setToken(String token) {

		editor.putString("token", token);

	}

	public String getToken() {

		return sp.getString("token", "");
	}


	public void setImageUrl(String imageUrl) {

		editor.putString("imageurl", imageUrl);

	}

	public String getNotification() {
		return sp.getString("noti", "1");
	}

	public void setNotification(String notification) {
		editor.putString("noti", notification);
		editor.commit();
	}

	public String getWifi() {
		return sp.getString("wifi", "1");
	}

	public void setWifi(String wifi) {
		editor.putString("wifi", wifi);
		editor.commit();
	}

	public String getImageUrl() {

		return sp.getString("imageurl", "");

	}

	public void setNickName(String nickName) {

		editor.putString("nickname", nickName);

	}

	public String getNickName() {

		return sp.getString("nickname", "");
	}

	public void setEmail(String email) {

		editor.putString("email", email);

	}

	public String getEmail() {

		return sp.getString("email", "");
	}

	public void setMoney(String money) {

		editor.putString("money", money);

	}

	public void setFriendsUpdateTime(Long time) {
		editor.putLong("friendsupdatetime", time);
		editor.commit();
	}

	public Long getFriendsUpdateTime() {
		return sp.getLong("friendsupdatetime", 0l);
	}

	public String getMoney() {
		return sp.getString("money", "");
	}

	public String getDisable() {
		return sp.getString("disable", "");
	}

	public void setDisable(String disable) {
		editor.putString("disable", disable);
	}

	public String getUpdate() {
		return sp.getString("update", "");
	}

	public void setUpdate(String update) {
		editor.putString("update", update);
	}

	public String getTel() {
		return sp.getString("tel", "");
	}

	public void setTel(String tel) {
		editor.putString("tel", tel);
	}

	public void setInvite(String invite) {

		editor.putString("invite", invite);

	}

	public String getInvite() {

		return sp.getString("invite", "");
	}

	public void setCard(String card) {

		editor.putString("card", card);

	}

	public String getCard() {

		return sp.getString("card", "");
	}

	public void setCity(String city) {
		editor.putString("city", city);
	}

	public String getCity() {
		return sp.getString("city", "1");
	}

	public void setUserHead(Bitmap bit) {
		this.bitmap = bit;
	}

	public Bitmap getUserHead() {
		return bitmap;
	}

	public void setUserInfo(UserInfo info) {

		this.userInfo = info;
		if (userInfo != null) {
			this.setId(userInfo.getId());
			this.setEmail(userInfo.getEmail());
			this.setImageUrl(userInfo.getImageurl());
			this.setUsername(userInfo.getUsername());
			this.setNickName(userInfo.getNickname());
			this.setMoney(userInfo.getMoney());
			this.setDisable(userInfo.getDisable());
			this.setTel(userInfo.getTel());
			this.setUpdate(userInfo.getUpdate());
			this.setCard(userInfo.getCard());
			this.setCity(userInfo.getCity());
			// A null or empty token leaves the stored token unchanged, so an update that carries
			// no token keeps the existing one.
			if (!"".equals(userInfo.getToken()) && userInfo.getToken() != null) {
				this.setToken(userInfo.getToken());
			}
		

			// One commit writes all the staged fields together, along with any values staged
			// earlier by other setters through the shared editor.
			editor.commit();
		}

	}

	public UserInfo getUserInfo() {
		// The object is built only once. Later setter calls change the file but not this cached
		// object, unless setUserInfo replaces it.
		if (userInfo == null) {
			userInfo=new UserInfo();
			userInfo.setId(getId());
			userInfo.setMoney(getMoney());
			userInfo.setTel(getTel());
			userInfo.setEmail(getEmail());
			userInfo.setNickname(getNickName());
			userInfo.setImageurl(getImageUrl());
			userInfo.setUsername(getUsername());
			userInfo.setToken(getToken());
			userInfo.setDisable(getDisable());
			userInfo.setUpdate(getUpdate());
			userInfo.setCity(getCity());
			userInfo.setCard(getCard());
		}
		return userInfo;
	}

	public void Clear() {
		// This removes every key in the file, including the noti and wifi settings. It does not
		// touch the in-memory userInfo, address, position or bitmap, so getUserInfo keeps
		// returning the old object.
		editor.clear().commit();
	}
}
