/*
 * Lazy singleton around Universal Image Loader. The first getInstance call initialises the
 * library's global instance with its default configuration, unless it is already initialised.
 * displayImage then forwards each request with the caller's options.
 */
package com.brarino.shop.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 通过Universal Image Loader显示网络图片
 */
public class ImageLoaderDownloader {

	private static ImageLoaderDownloader instance;

	private ImageLoaderDownloader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			// The application context is passed so that the library's configuration holds no
			// reference to an Activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. The context of later
	 * calls is ignored.
	 */
	public static synchronized ImageLoaderDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderDownloader(context);
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
