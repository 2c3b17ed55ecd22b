/*
 * File helpers rooted at external storage: each name passed in is appended to the storage root
 * plus a separator. writeFile2SDFromInput creates the folder and the file, then copies a stream
 * into it. saveFile instead writes a Bitmap into the app's internal cache directory.
 * getInputStreamFromURL opens a URL stream that the caller must read and close.
 */
package com.brarino.shop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 存储卡上的文件操作, 路径相对于存储卡根目录
 */
public class FileUtils {

	private String SDPATH;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory() + File.separator;
	}

	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false without error when the file already exists. The existing
		// file is then reused, and a FileOutputStream on it starts writing from an empty file.
		file.createNewFile();
		return file;
	}

	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// The mkdirs result is ignored, so failing to create the directory only shows up later,
		// when the file is created.
		dir.mkdirs();
		return dir;
	}

	public boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public InputStream getInputStreamFromURL(String urlStr) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
		return conn.getInputStream();
	}

	/**
	 * 把输入流写入存储卡上的文件, 失败返回null
	 */
	public File writeFile2SDFromInput(String path, String fileName, InputStream input) {
		OutputStream output = null;
		try {
			createSDDir(path);
			// path is joined directly to fileName, so it must end with a separator: "dl/" plus
			// "a.apk" gives <root>/dl/a.apk.
			File file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// The input stream is never closed here; the caller keeps ownership of it.
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			return file;
		} catch (IOException e) {
			// Any I/O failure returns null, and a partly written file may remain on storage.
			return null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 把图片以JPEG保存到应用的缓存目录, 返回文件路径
	 */
	public String saveFile(Context context, String fileName, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), fileName);
		try {
			OutputStream output = new FileOutputStream(file);
			// Quality 90 of 100. An IOException is only printed, and the path is returned either
			// way, so the return value alone does not show whether the write succeeded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
