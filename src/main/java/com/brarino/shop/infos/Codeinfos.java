/*
 * Login reply holding a status code, a message and a UserInfo payload; it has only getters, and
 * toString prints all three fields.
 */
package com.brarino.shop.infos;

/**
 * 登录接口的返回: code, msg, data
 */
public class Codeinfos {
	private String code;
	private String msg;
	private UserInfo data;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public UserInfo getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Codeinfos [code=" + code + ", msg=" + msg + ", data=" + data + "]";
	}
}
