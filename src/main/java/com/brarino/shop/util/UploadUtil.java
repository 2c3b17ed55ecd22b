/*
 * Builds a multipart/form-data POST by hand. A random UUID is the boundary, each text param
 * becomes one part, and each file becomes one part with its name and a generic binary type. A
 * closing delimiter ends the body. The response is read fully and decoded as UTF-8, and failures
 * surface as IOException rather than null.
 */
package com.brarino.shop.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传文件和参数
 */
public class UploadUtil {

	private static final String LINE_END = "\r\n";

	/**
	 * @return 响应内容
	 */
	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		// A random UUID makes it unlikely that the boundary text occurs inside file data.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Each part is the delimiter, a header, a blank line, the value and CRLF. For example,
			// uid=7 gives --B, CRLF, Content-Disposition: form-data; name="uid", CRLF CRLF, 7,
			// CRLF.
			out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + param.getKey() + "\""
					+ LINE_END + LINE_END + param.getValue() + LINE_END).getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> file : files.entrySet()) {
			out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + file.getKey()
					+ "\"; filename=\"" + file.getValue().getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
			// params and files must not be null. Empty maps produce a body that holds only the
			// closing delimiter.
			InputStream in = new FileInputStream(file.getValue());
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			in.close();
			// A CRLF after the raw file bytes keeps them apart from the next delimiter line.
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The two trailing dashes mark this as the final delimiter.
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
		out.close();
		// For HTTP status 400 and above, getInputStream throws IOException, so error responses
		// reach the caller as exceptions.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) > 0) {
			body.write(buffer, 0, len);
		}
		in.close();
		return body.toString("UTF-8");
	}
}
