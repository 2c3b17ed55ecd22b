/*
 * Stand-in for the share SDK's one-key share (no registry serves it). Sharing to other apps is not
 * rebuilt: show() keeps what it was given in lastShown, so the share can be seen.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {

	/** The share last shown. */
	public static OnekeyShare lastShown;
	public String title, titleUrl, text, imageUrl, url, site, siteUrl;
	public boolean ssoDisabled, dialogMode;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * The real OnekeyShare opens its share panel here, while this stub displays nothing.
	 */
	public void show(Context context) {
		lastShown = this;
	}
}
