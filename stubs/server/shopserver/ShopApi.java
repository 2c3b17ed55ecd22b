/*
 * Stand-in for the shop API behind api.php (part of the stand-in server, see ShopServer): answers
 * each method the app calls from the in-memory data, and writes what the app changes.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopApi {

	public final JsonObject data;
	/** Text messages the SMS gateway was sent, as "mobile: text". */
	public final List<String> sentSms = new ArrayList<>();

	public ShopApi(String json) {
		data = JsonParser.parseString(json).getAsJsonObject();
	}

	public synchronized String handle(String host, Map<String, String> p) {
		String method = p.getOrDefault("method", "");
		switch (method) {
		case "user_login":
			return login(p);
		default:
			return answer("1", "未知的请求: " + method, null).toString();
		}
	}

	/** The SMS gateway: records the message and answers "time,0" as a gateway does. */
	public synchronized String sendSms(Map<String, String> p) {
		sentSms.add(p.get("mobile") + ": " + p.get("msg"));
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ",0";
	}

	private String login(Map<String, String> p) {
		JsonObject shop = find("shops", "username", p.get("username"));
		if (shop == null || !key(p.getOrDefault("password", "")).equals(str(shop, "key"))) {
			return message("1", "msg", "用户名或密码错误").toString();
		}
		shop.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		JsonObject user = shop.deepCopy();
		user.remove("key");
		JsonObject answer = message("0", "msg", "登录成功");
		answer.add("data", user);
		return answer.toString();
	}

	/** The key a password is kept as: the salted MD5 the app's password reset computes. */
	public static String key(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(("SALT_PLACEHOLDER" + password).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	JsonObject shopByToken(Map<String, String> p) {
		String token = p.get("token");
		return token == null || token.isEmpty() ? null : find("shops", "token", token);
	}

	public JsonObject find(String table, String field, String value) {
		for (JsonElement row : data.getAsJsonArray(table)) {
			JsonObject object = row.getAsJsonObject();
			if (value != null && value.equals(str(object, field))) {
				return object;
			}
		}
		return null;
	}

	static String str(JsonObject object, String field) {
		JsonElement value = object.get(field);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	static JsonObject message(String code, String field, String text) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty(field, text);
		return answer;
	}

	static JsonObject answer(String code, String message, JsonElement data) {
		JsonObject answer = message(code, "message", message);
		if (data != null) {
			answer.add("data", data);
		}
		return answer;
	}
}
