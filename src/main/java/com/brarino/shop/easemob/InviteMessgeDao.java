/*
 * Reads invitation messages by delegating to the DemoDBManager singleton.
 */
package com.brarino.shop.easemob;

import android.content.Context;

import java.util.List;

/**
 * 申请与通知
 */
public class InviteMessgeDao {

	public InviteMessgeDao(Context context) {
	}

	public List<InviteMessage> getMessagesList() {
		// Newest first, in the order DemoDBManager returns them.
		return DemoDBManager.getInstance().getMessagesList();
	}
}
