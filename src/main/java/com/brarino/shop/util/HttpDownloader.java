/*
 * Fetches URLs either through FileUtils, saving the body to a file, or through HttpURLConnection,
 * returning the body as text.
 */
package com.brarino.shop.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 下载文件的类
 */
public class HttpDownloader {
	private URL url = null;
	/*
	 * 根据URL下载文件,返回值为0表示下载成功,-1表示下载失败,1表示文件已存在
	 */
	public int downloadFile(String Url,String SDcardPath,String filename) {
		int result = -1;
		InputStream inStream = null;
		try {
			FileUtils fileUtils = new FileUtils();
			// An existing file is not downloaded again. The path is the two strings joined as
			// given, with no separator added.
			if (fileUtils.isFileExist(SDcardPath+filename)) {
				result = 1;
				return result;
			} else {	
				inStream = fileUtils.getInputStreamFromURL(Url);
				File resultFile = fileUtils.writeFile2SDFromInput(SDcardPath, filename, inStream);
				// A null result from writeFile2SDFromInput leaves result at -1, and the finally
				// block still runs before the return.
				if (resultFile == null) {
					return result;
				}
			}
			result = 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	

	/*
	 * 返回URL所指的文本信息
	 */
	public String downloadTXT(String urlstr) {
		StringBuffer sbBuffer = new StringBuffer();
		String line = "";
		BufferedReader bReader = null;
		try {
			url = new URL(urlstr);
			HttpURLConnection urlconn = (HttpURLConnection) url
					.openConnection();
			bReader = new BufferedReader(new InputStreamReader(
					urlconn.getInputStream()));
			// readLine drops line endings, so the lines are joined without newlines. After an
			// exception, the text read so far is returned, and it may be empty.
			while ((line = bReader.readLine()) != null) {
				sbBuffer.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sbBuffer.toString();
	}
}
