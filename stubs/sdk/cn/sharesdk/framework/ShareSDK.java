/*
 * Stand-in for the share SDK (no registry serves it). Sharing to other apps is not rebuilt.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
