/*
 * Stand-in for the chat SDK's exception (no registry serves the SDK).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
