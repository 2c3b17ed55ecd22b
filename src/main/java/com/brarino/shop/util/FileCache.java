/*
 * Asks FileCacheUtil for the cache directory of one FileMode when constructed, and creates it with
 * any missing parents. GetCacheDirPath returns that directory's absolute path.
 */
package com.brarino.shop.util;

import android.content.Context;

import java.io.File;

/**
 * 当前用户某一类文件的缓存目录
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context, FileCacheUtil.FileMode mode) {
		cacheDir = FileCacheUtil.getInstance(context).getCachePath(mode);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public String GetCacheDirPath() {
		return cacheDir.getAbsolutePath();
	}
}
