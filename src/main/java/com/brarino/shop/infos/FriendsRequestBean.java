/*
 * Serializable holder for one person in a friend request list. It keeps address, device, GUID,
 * head, hometown, name, phone, birthday, plate, user name and sex values, plus a sort letter and a
 * selected flag. All values are read and changed through plain getters and setters. toString
 * prints every field except Head.
 */
package com.brarino.shop.infos;

import java.io.Serializable;

public class FriendsRequestBean  implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Field names start with capitals and are used as they stand. Renaming them changes the
	 * default serialized form of this class.
	 */
	private String CurrentAddress;
	private String DeviceNumber;
	private String GUID;
	private String Head;
	private String Hometown;
	private String Nickname;
	private String PhoneNumber;
	private String Birthday;
	private String PlateNumber;
	private String UserName;
	/**
	 * Holds the grouping letter that a list can sort and index by; nothing in this class computes
	 * it.
	 */
	private String sortLetters; // 显示数据拼音的首字母
	private String Sex;
	/**
	 * Starts false for each new instance; setSelected is the only way to change it.
	 */
	private boolean isSelected = false;// 是否被选中

	@Override
	public String toString() {
		// Head is left out of this output, while all other fields, the flag included, are printed.
		return "FriendsRequestBean [CurrentAddress=" + CurrentAddress + ", DeviceNumber=" + DeviceNumber + ", GUID="
				+ GUID + ", Hometown=" + Hometown + ", Nickname=" + Nickname + ", PhoneNumber=" + PhoneNumber
				+ ", Birthday=" + Birthday + ", PlateNumber=" + PlateNumber + ", UserName=" + UserName
				+ ", sortLetters=" + sortLetters + ", Sex=" + Sex + ", isSelected=" + isSelected + "]";
	}

	public String getCurrentAddress() {
		return CurrentAddress;
	}

	public void setCurrentAddress(String currentAddress) {
		CurrentAddress = currentAddress;
	}

	public String getDeviceNumber() {
		return DeviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		DeviceNumber = deviceNumber;
	}

	public String getGUID() {
		return GUID;
	}

	/**
	 * The parameter is named gUID, and the value is stored in the capitalized GUID field.
	 */
	public void setGUID(String gUID) {
		GUID = gUID;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public String getHometown() {
		return Hometown;
	}

	public void setHometown(String hometown) {
		Hometown = hometown;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}

	public String getPlateNumber() {
		return PlateNumber;
	}

	public void setPlateNumber(String plateNumber) {
		PlateNumber = plateNumber;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	
	
}
