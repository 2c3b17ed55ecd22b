/*
 * Stand-in for the chat SDK's message (no registry serves it): a text message to a user.
 */
package com.easemob.chat;

public class EMMessage {

	private final String text;
	private final String to;

	private EMMessage(String text, String to) {
		this.text = text;
		this.to = to;
	}

	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(content, username);
	}

	public String getText() {
		return text;
	}

	public String getTo() {
		return to;
	}
}
