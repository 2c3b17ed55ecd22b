/*
 * Stand-in for the push SDK (no registry serves it). Push is not rebuilt: these calls only let the
 * app start.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
