/*
 * Thin wrapper over the chat SDK: init does nothing and logout forwards to EMChatManager.
 */
package com.brarino.shop.easemob;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的初始化与退出
 */
public class DemoHXSDKHelper {

	public void onInit(Context context) {
		// 聊天SDK的连接在登录时建立, 此处无需初始化
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// The outcome arrives through the caller's callback.
		EMChatManager.getInstance().logout(unbindDeviceToken, callback);
	}
}
