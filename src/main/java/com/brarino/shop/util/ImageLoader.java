/*
 * Shows a remote image in an ImageView by checking MemoryCache first, then a file in the FileCache
 * directory, then downloading. Downloads run on a pool of three threads shared by all instances.
 * imageViews remembers the last URL requested for each view, and the UI-thread callback sets the
 * bitmap only if that URL is still current. Views are held as weak keys, so an entry can vanish
 * once its view is no longer referenced elsewhere.
 */
package com.brarino.shop.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.brarino.shop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载: 内存缓存, 文件缓存, 后台下载
 */
public class ImageLoader {

	/**
	 * Static, so every ImageLoader shares these three worker threads.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	private MemoryCache memoryCache = new MemoryCache();
	private FileCache fileCache;
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context, FileCacheUtil.FileMode mode) {
		fileCache = new FileCache(context, mode);
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		// Recorded before the cache check so that the newest request for this view always wins
		// over an older download still running.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The placeholder shows while loading and stays if the download fails.
		imageView.setImageResource(R.drawable.img_default_avatar);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// On failure the placeholder remains, and nothing goes into the memory cache.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 行已被复用显示别的图片时不再设置
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the URL's String.hashCode in decimal, which can be negative, such as
		// "-123456". Two URLs with equal hashes map to the same file.
		File file = new File(fileCache.GetCacheDirPath(), String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			} catch (Exception e) {
				// The partial file is deleted so that a later call downloads again instead of
				// decoding a truncated file.
				file.delete();
				return null;
			}
		}
		// decodeFile returns null for data that is not an image. DisplayImage treats that the same
		// as a failed download, but the file is kept.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
