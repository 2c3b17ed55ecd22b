/*
 * Stand-in for the chat SDK (no registry serves it): the callback interface its calls report to.
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
