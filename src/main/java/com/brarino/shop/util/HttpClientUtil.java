/*
 * Wraps HttpURLConnection with a shared 15-second connect and read timeout and a common readBody
 * step. postHttpData form-encodes params as UTF-8 and POSTs them, while GetHttpData sends a plain
 * GET. Both return the body decoded as UTF-8. They return null when the status is not 200 or any
 * IOException occurs, so callers treat null as a network failure.
 */
package com.brarino.shop.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP请求: 成功返回响应内容, 失败返回null
 */
public class HttpClientUtil {

	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 以UTF-8表单方式POST
	 */
	public static String postHttpData(String url, List<NameValuePair> params) {
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// The separator goes only between pairs, so [a=1, b=2] becomes a=1&b=2, and an
				// empty list sends an empty body.
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent as empty, so a pair token=null becomes token= in the body.
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return readBody(conn);
		} catch (IOException e) {
			return null;
		}
	}

	public static String GetHttpData(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			return readBody(conn);
		} catch (IOException e) {
			return null;
		}
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		// Any status other than 200 yields null without reading the body, and that includes other
		// 2xx codes such as 201.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		in.close();
		// The whole body is buffered in memory and decoded as UTF-8, whatever charset the server
		// declares.
		return out.toString("UTF-8");
	}
}
