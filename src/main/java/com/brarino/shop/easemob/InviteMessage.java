/*
 * Sender and reason of one invitation, read from the invitation table and shown by
 * NewFriendsMsgAdapter.
 */
package com.brarino.shop.easemob;

/**
 * 好友申请或群邀请
 */
public class InviteMessage {
	private String from;
	private String reason;

	public InviteMessage(String from, String reason) {
		this.from = from;
		this.reason = reason;
	}

	public String getFrom() {
		return from;
	}

	public String getReason() {
		return reason;
	}
}
