/*
 * Stand-in for the chat SDK's manager (no registry serves it). The chat server is not rebuilt:
 * sign-in and sign-out succeed and call back at once.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		callback.onSuccess();
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public boolean updateCurrentUserNick(String nick) {
		return true;
	}
}
