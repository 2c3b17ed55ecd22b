/*
 * Stand-in for the shop's server, which can't be had here: the API (api.php under every host name
 * the app spells), its file host (update XML, APK, images) and the SMS gateway. It answers as an
 * HTTP proxy on a loopback port; an https request arrives as CONNECT and is served through TLS with
 * the self-signed certificate in server.p12. Its data lives in memory, seeded from data.json.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ShopServer {

	public static final String DIR = "stubs/server/";
	private static final String STORE = DIR + "server.p12";
	private static final char[] STORE_PASSWORD = "changeit".toCharArray();

	public final ShopApi api;
	/** Files served in place of those under files/, by path. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** Plain-http requests that carried a token or a password, which belong in TLS. */
	public final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());
	private final ServerSocket serverSocket;
	private final SSLSocketFactory tls;

	public ShopServer() throws Exception {
		api = new ShopApi(new String(Files.readAllBytes(new File(DIR + "data.json").toPath()), StandardCharsets.UTF_8));
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(STORE)) {
			store.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, STORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		tls = context.getSocketFactory();
		serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::accept, "shop-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Points this JVM's HTTP and HTTPS traffic at the server and trusts its certificate. */
	public ShopServer useAsProxy() {
		String port = String.valueOf(serverSocket.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("javax.net.ssl.trustStore", STORE);
		System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return this;
	}

	public void stop() throws IOException {
		serverSocket.close();
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread worker = new Thread(() -> serve(socket), "shop-server-request");
				worker.setDaemon(true);
				worker.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket plain = socket) {
			InputStream in = plain.getInputStream();
			String[] requestLine = readLine(in).split(" ");
			Map<String, String> headers = readHeaders(in);
			if ("CONNECT".equals(requestLine[0])) {
				plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				String host = requestLine[1].split(":")[0];
				try (SSLSocket secure = (SSLSocket) tls.createSocket(plain, host, plain.getPort(), false)) {
					secure.setUseClientMode(false);
					InputStream tlsIn = secure.getInputStream();
					String[] tunneled = readLine(tlsIn).split(" ");
					respond(secure.getOutputStream(), tunneled[0], "https://" + host + tunneled[1], readHeaders(tlsIn), tlsIn);
				}
			} else {
				respond(plain.getOutputStream(), requestLine[0], requestLine[1], headers, in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void respond(OutputStream out, String method, String url, Map<String, String> headers, InputStream in)
			throws IOException {
		URI uri = URI.create(url);
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		Map<String, String> params = new LinkedHashMap<>();
		parseForm(uri.getRawQuery(), params);
		String contentType = headers.getOrDefault("content-type", "");
		if (contentType.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		} else if (contentType.startsWith("multipart/form-data")) {
			parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
		}
		if (url.startsWith("http:") && (params.containsKey("token") || params.containsKey("password"))) {
			cleartext.add(uri.getPath() + " " + params.get("method"));
		}
		String path = uri.getPath();
		if (path.endsWith("/api.php")) {
			write(out, 200, "application/json; charset=utf-8", api.handle(params).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/msg/HttpSendSM")) {
			write(out, 200, "text/plain; charset=utf-8", api.sendSms(params).getBytes(StandardCharsets.UTF_8));
		} else {
			byte[] file = files.get(path);
			File onDisk = new File(DIR + "files" + path);
			if (file == null && onDisk.isFile()) {
				file = Files.readAllBytes(onDisk.toPath());
			}
			if (file == null) {
				write(out, 404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
			} else {
				write(out, 200, "application/octet-stream", file);
			}
		}
	}

	private static void write(OutputStream out, int status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Text parts become parameters; an uploaded file is kept under /images/ and its path passed as "file". */
	private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.length() - 2);
			String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				String path = "/images/upload" + files.size() + ".jpg";
				files.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
				params.put("file", path);
			} else {
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		return headers;
	}

	/** Reads one CRLF-ended line byte by byte, so that nothing past it is consumed. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				throw new IOException("connection closed");
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.UTF_8);
	}
}
