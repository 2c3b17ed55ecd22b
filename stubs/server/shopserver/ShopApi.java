/*
 * Stand-in for the shop API behind api.php (part of the stand-in server, see ShopServer): answers
 * each method the app calls from the in-memory data, and writes what the app changes.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopApi {

	static final long DAY = 24 * 60 * 60;
	public final JsonObject data;
	/** Text messages the SMS gateway was sent, as "mobile: text". */
	public final List<String> sentSms = new ArrayList<>();

	public ShopApi(String json) {
		data = JsonParser.parseString(json).getAsJsonObject();
	}

	public synchronized String handle(Map<String, String> p) {
		String method = p.getOrDefault("method", "");
		if (method.equals("user_login")) {
			return login(p);
		}
		if ("resetpassword".equals(p.get("param"))) {
			JsonObject shop = find("shops", "tel", p.get("mobile"));
			if (shop == null) {
				return answer("1", "该手机号码没有注册", null).toString();
			}
			shop.addProperty("key", p.get("key"));
			return answer("0", "密码已修改", null).toString();
		}
		JsonObject shop = shopByToken(p);
		if ("api/usermoneylog".equals(p.get("r"))) {
			return shareLog(shop, p).toString();
		}
		if (shop == null) {
			return answer("1", "登录验证失败，请重新登录", null).toString();
		}
		String shopId = str(shop, "id");
		switch (method) {
		case "shop_load": {
			JsonObject info = withoutSecrets(shop);
			long held = 0;
			for (JsonObject balance : rows("balances", "holder", shopId)) {
				held += Math.round(Double.parseDouble(str(balance, "consumable_balance")) * 100);
			}
			info.addProperty("withdraw_balance", str(shop, "money"));
			info.addProperty("consumable_balance", yuan(held));
			info.addProperty("members", String.valueOf(rows("members", "shopid", shopId).size()));
			return answer("0", "", info).toString();
		}
		case "shop_update": {
			// the app sends the value already URL-encoded; "intro" is the shop's description
			for (String[] field : new String[][] {{"tel", "tel"}, {"address", "address"}, {"intro", "description"}}) {
				if (p.containsKey(field[0])) {
					shop.addProperty(field[1], URLDecoder.decode(p.get(field[0]), StandardCharsets.UTF_8));
				}
			}
			return answer("0", "修改成功", null).toString();
		}
		case "user_avatar": {
			if (p.get("file") == null) {
				return answer("1", "没有收到图片", null).toString();
			}
			shop.addProperty("imageurl", "http://www.shopserver.example" + p.get("file"));
			return answer("0", "头像已上传", new JsonPrimitive(str(shop, "imageurl"))).toString();
		}
		case "shop_member": {
			JsonObject data = new JsonObject();
			data.add("members", page(rows("members", "shopid", shopId), p));
			return answer("0", "", data).toString();
		}
		case "shop_statistics": {
			long now = System.currentTimeMillis() / 1000 + 1; // to the end of this second, so that a record made now is counted
			long month = seconds(new SimpleDateFormat("yyyy-MM").format(new Date()) + "-01 00:00");
			JsonObject data = new JsonObject();
			data.addProperty("articles", rows("articles", "shopid", shopId).size());
			data.addProperty("members", rows("members", "shopid", shopId).size());
			data.addProperty("balance", str(shop, "money"));
			data.addProperty("paid", yuan(spent(shopId, 0, now)));
			data.addProperty("month_paid", yuan(spent(shopId, month, now)));
			data.addProperty("week_paid", yuan(spent(shopId, now - 7 * DAY, now)));
			return answer("0", "", data).toString();
		}
		case "user_analysis": {
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.add(Calendar.DAY_OF_MONTH, -6);
			JsonObject data = new JsonObject();
			for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
				long from = day.getTimeInMillis() / 1000;
				JsonObject sum = new JsonObject();
				sum.addProperty("pay_money", yuan(spent(shopId, from, from + DAY)));
				data.add(new SimpleDateFormat("MM-dd").format(day.getTime()), sum);
			}
			return answer("0", "", data).toString();
		}
		case "shop_comments":
		case "brarino_comments": {
			List<JsonObject> comments = new ArrayList<>();
			for (JsonObject comment : rows("comments", "shopid", shopId)) {
				if (p.get("reply") == null || p.get("reply").equals(comment.has("reply") ? "1" : "0")) {
					comments.add(comment);
				}
			}
			return answer("0", "", page(comments, p)).toString();
		}
		case "shop_reply": {
			JsonObject comment = find("comments", "id", p.get("msgid"));
			if (comment == null || !shopId.equals(str(comment, "shopid"))) {
				return answer("1", "评论不存在", null).toString();
			}
			comment.addProperty("reply", p.get("content"));
			return answer("0", "回复成功", null).toString();
		}
		case "red_limit": {
			double balance = Double.parseDouble(str(shop, "money"));
			JsonObject settings = data.getAsJsonObject("settings");
			JsonObject limits = new JsonObject();
			limits.addProperty("red", yuan(Math.round(100 * Math.min(balance, Double.parseDouble(str(settings, "red_max"))))));
			limits.addProperty("randred", yuan(Math.round(100 * Math.min(balance, Double.parseDouble(str(settings, "randred_max"))))));
			return answer("0", "", limits).toString();
		}
		case "red_create": {
			int number = number(p.get("number"), 0);
			double money = Double.parseDouble(p.get("money"));
			double total = "random".equals(p.get("type")) ? money : money * number;
			double balance = Double.parseDouble(str(shop, "money"));
			if (number <= 0 || total <= 0) {
				return answer("1", "红包个数和金额必须大于0", null).toString();
			}
			if (total > balance) {
				return answer("1", "余额不足", null).toString();
			}
			shop.addProperty("money", yuan(Math.round((balance - total) * 100)));
			JsonObject red = new JsonObject();
			red.addProperty("id", data.getAsJsonArray("reds").size() + 1);
			red.addProperty("shopid", shopId);
			red.addProperty("type", p.get("type"));
			red.addProperty("money", yuan(Math.round(total * 100)));
			red.addProperty("number", number);
			// the app sends the remark already URL-encoded
			red.addProperty("remark", URLDecoder.decode(p.getOrDefault("remark", ""), StandardCharsets.UTF_8));
			red.addProperty("time", now());
			red.add("users", new JsonArray());
			data.getAsJsonArray("reds").add(red);
			JsonObject id = new JsonObject();
			id.addProperty("id", str(red, "id"));
			return answer("0", "红包已发出", id).toString();
		}
		case "red_load": {
			JsonObject red = find("reds", "id", p.get("red"));
			if (red == null) {
				return answer("1", "红包不存在", null).toString();
			}
			List<JsonObject> users = new ArrayList<>();
			red.getAsJsonArray("users").forEach(user -> users.add(user.getAsJsonObject()));
			JsonObject details = pageData(users, p);
			details.add("users", details.remove("list"));
			details.addProperty("shop_name", str(find("shops", "id", str(red, "shopid")), "nickname"));
			for (String field : new String[] {"remark", "number", "money"}) {
				details.add(field, red.get(field));
			}
			return answer("0", "", details).toString();
		}
		case "card_load":
		case "card_create":
		case "card_gift":
		case "card_status":
		case "card_member":
		case "card_statistics":
		case "card_withdraw_log":
		case "card_withdraw":
			return card(method, shop, p).toString();
		case "user_money": {
			List<JsonObject> shops = new ArrayList<>();
			for (JsonObject balance : rows("balances", "holder", shopId)) {
				JsonObject held = withoutSecrets(find("shops", "id", str(balance, "shop")));
				held.addProperty("consumable_balance", str(balance, "consumable_balance"));
				shops.add(held);
			}
			return answer("0", "", pageData(shops, p)).toString();
		}
		case "shop_notice": {
			JsonObject notice = find("shops", "id", p.get("id")).getAsJsonObject("notice").deepCopy();
			notice.addProperty("tel", str(find("shops", "id", p.get("id")), "tel"));
			return answer("0", "", notice).toString();
		}
		case "user_transfer": {
			JsonObject receiver = find("shops", "account", p.get("account"));
			JsonObject balance = receiver == null ? null : find(rows("balances", "holder", shopId), "shop", str(receiver, "id"));
			long cents = Math.round(Double.parseDouble(p.get("money")) * 100);
			long held = balance == null ? 0 : Math.round(Double.parseDouble(str(balance, "consumable_balance")) * 100);
			if (cents <= 0 || cents > held) {
				return answer("1", "余额不足，当前可消费余额" + yuan(held) + "元", null).toString();
			}
			balance.addProperty("consumable_balance", yuan(held - cents));
			JsonObject record = new JsonObject();
			record.addProperty("shopid", str(receiver, "id"));
			record.addProperty("type", "transfer");
			record.addProperty("user", str(shop, "nickname"));
			record.addProperty("user_tel", str(shop, "tel"));
			record.addProperty("article", p.getOrDefault("remark", ""));
			record.addProperty("money", String.valueOf(cents));
			record.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			data.getAsJsonArray("records").add(record);
			return answer("0", "付款成功", null).toString();
		}
		case "user_statistics": {
			List<String> types = Arrays.asList(p.getOrDefault("type", "").split(","));
			List<JsonObject> records = new ArrayList<>();
			for (JsonObject record : rows("records", "shopid", shopId)) {
				if (types.contains(str(record, "type"))) {
					records.add(record);
				}
			}
			for (JsonObject article : rows("articles", "shopid", shopId)) {
				for (String type : new String[] {"click", "share"}) {
					if (types.contains(type)) {
						for (JsonObject bill : rows(type + "s", "articleid", str(article, "id"), "status", p.get("status"))) {
							JsonObject member = find("members", "id", str(bill, "member"));
							JsonObject record = new JsonObject();
							record.addProperty("type", type);
							record.addProperty("user", str(member, "nickname"));
							record.addProperty("user_tel", str(member, "account"));
							record.addProperty("article", str(article, "title"));
							// what the shop paid: negative cents, as the app tells expense from income by the sign
							record.addProperty("money", String.valueOf(-Math.round(Double.parseDouble(str(bill, "money")) * 100)));
							record.addProperty("time", String.valueOf(seconds(str(bill, "time"))));
							records.add(record);
						}
					}
				}
			}
			records.sort((a, b) -> Long.compare(Long.parseLong(str(b, "time")), Long.parseLong(str(a, "time"))));
			return answer("0", "", pageData(records, p)).toString();
		}
		case "shop_article": {
			List<JsonObject> articles = rows("articles", "shopid", shopId, "status", p.get("status"));
			JsonObject data = new JsonObject();
			data.add("articles", page(articles, p));
			return answer("0", "", data).toString();
		}
		case "article_shared_user": {
			List<JsonObject> users = new ArrayList<>();
			for (JsonObject share : rows("shares", "articleid", p.get("articleid"))) {
				JsonObject member = find("members", "id", str(share, "member"));
				if (!users.contains(member)) {
					users.add(member);
				}
			}
			return answer("0", "", page(users, p)).toString();
		}
		case "article_push": {
			JsonObject push = new JsonObject();
			push.addProperty("articleid", p.get("articleid"));
			push.addProperty("time", now());
			data.getAsJsonArray("pushes").add(push);
			return answer("0", "推送成功", null).toString();
		}
		case "article_statistics": {
			List<JsonObject> records = new ArrayList<>();
			for (JsonObject record : rows(p.get("type") + "s", "articleid", p.get("articleid"), "status", p.get("status"))) {
				JsonObject row = new JsonObject();
				row.addProperty("nickname", str(find("members", "id", str(record, "member")), "nickname"));
				row.addProperty("time", str(record, "time"));
				row.addProperty("money", str(record, "money"));
				records.add(row);
			}
			return answer("0", "", pageData(records, p)).toString();
		}
		default:
			return answer("1", "未知的请求: " + method, null).toString();
		}
	}

	/** The share records of the GET r=api/usermoneylog: code "1" and data.logs, or msg on a bad token. */
	private JsonObject shareLog(JsonObject shop, Map<String, String> p) {
		if (shop == null) {
			return message("-1", "msg", "登录验证失败，请重新登录");
		}
		List<JsonObject> logs = new ArrayList<>();
		for (JsonObject article : rows("articles", "shopid", str(shop, "id"))) {
			for (JsonObject share : rows("shares", "articleid", str(article, "id"))) {
				JsonObject log = new JsonObject();
				log.addProperty("operate_type", "文章分享");
				log.addProperty("time", str(share, "time"));
				log.addProperty("operate_detail",
						str(find("members", "id", str(share, "member")), "nickname") + "分享了《" + str(article, "title") + "》");
				logs.add(log);
			}
		}
		JsonObject data = new JsonObject();
		data.add("logs", page(logs, p));
		JsonObject answer = message("1", "msg", "");
		answer.add("data", data);
		return answer;
	}

	/** The member card methods; the card is the signed-in shop's. */
	private JsonObject card(String method, JsonObject shop, Map<String, String> p) {
		JsonObject card = find("cards", "id", str(shop, "card"));
		if (method.equals("card_create")) {
			if (card == null) {
				card = new JsonObject();
				card.addProperty("id", String.valueOf(data.getAsJsonArray("cards").size() + 1));
				card.addProperty("shopid", str(shop, "id"));
				card.addProperty("status", "1");
				card.add("discount", new JsonArray());
				data.getAsJsonArray("cards").add(card);
				shop.addProperty("card", str(card, "id"));
			}
			// the app sends these already URL-encoded
			for (String[] field : new String[][] {{"name", "name"}, {"bank", "bank"}, {"alipay", "alipay"},
					{"intro", "intro"}, {"discount", "discount_intro"}}) {
				card.addProperty(field[1], URLDecoder.decode(p.getOrDefault(field[0], ""), StandardCharsets.UTF_8));
			}
			JsonObject id = new JsonObject();
			id.addProperty("id", str(card, "id"));
			return answer("0", "会员卡已保存", id);
		}
		if (card == null) {
			return answer("1", "还没有会员卡", null);
		}
		String cardId = str(card, "id");
		switch (method) {
		case "card_load": {
			JsonObject info = card.deepCopy();
			long recharged = sum(rows("card_records", "card", cardId, "type", "recharge"));
			info.addProperty("recharge_total", yuan(recharged));
			info.addProperty("pay_total", yuan(sum(rows("card_records", "card", cardId, "type", "pay"))));
			info.addProperty("member_num", rows("card_members", "card", cardId).size());
			info.addProperty("can_withdraw", yuan(recharged - sum(rows("card_withdraws", "card", cardId))));
			// a style's gift is kept in the cents the app sends and answered in yuan
			for (JsonElement style : info.getAsJsonArray("discount")) {
				String gift = str(style.getAsJsonObject(), "gift");
				if (gift != null && !gift.isEmpty()) {
					style.getAsJsonObject().addProperty("gift", new BigDecimal(gift).movePointLeft(2).stripTrailingZeros().toPlainString());
				}
			}
			return answer("0", "", info);
		}
		case "card_gift": {
			JsonArray styles = card.getAsJsonArray("discount");
			JsonObject style = null;
			int nextId = 1;
			for (JsonElement row : styles) {
				nextId = Math.max(nextId, number(str(row.getAsJsonObject(), "id"), 0) + 1);
				if (str(row.getAsJsonObject(), "id").equals(p.get("id"))) {
					style = row.getAsJsonObject();
				}
			}
			if ("0".equals(p.get("money"))) {
				styles.remove(style);
				return answer("0", "充值类型已删除", null);
			}
			if (style == null) {
				style = new JsonObject();
				style.addProperty("id", String.valueOf(nextId));
				styles.add(style);
			}
			for (String field : new String[] {"money", "gift", "month"}) {
				style.addProperty(field, p.get(field));
			}
			return answer("0", "充值类型已保存", null);
		}
		case "card_status":
			card.addProperty("status", p.get("status"));
			return answer("0", "0".equals(p.get("status")) ? "会员卡已停用" : "会员卡已启用", null);
		case "card_member":
			return answer("0", "", pageData(rows("card_members", "card", cardId), p));
		case "card_statistics": {
			if (p.get("remark") != null) {
				JsonObject record = find("card_records", "id", p.get("id"));
				if (record == null) {
					return answer("1", "记录不存在", null);
				}
				record.addProperty("shopremark", p.get("remark"));
				return answer("0", "备注已保存", null);
			}
			String user = p.get("user") == null || p.get("user").isEmpty() ? null : p.get("user");
			List<JsonObject> records = new ArrayList<>();
			for (JsonObject record : rows("card_records", "card", cardId, "type", p.get("type"), "user", user)) {
				JsonObject member = find("card_members", "user", str(record, "user"));
				JsonObject row = record.deepCopy();
				row.addProperty("trade", str(record, "id"));
				row.addProperty("shop", str(member, "nickname"));
				row.addProperty("user", str(member, "nickname"));
				row.addProperty("user_tel", str(member, "tel"));
				row.addProperty("card", str(member, "num"));
				records.add(row);
			}
			JsonObject page = pageData(records, p);
			page.addProperty("total", yuan(sum(records)));
			return answer("0", "", page);
		}
		case "card_withdraw_log": {
			List<JsonObject> withdraws = new ArrayList<>();
			for (JsonObject withdraw : rows("card_withdraws", "card", cardId)) {
				JsonObject row = withdraw.deepCopy();
				row.addProperty("shop", "bank".equals(str(withdraw, "type")) ? "提现到银行卡" : "提现到支付宝");
				withdraws.add(row);
			}
			JsonObject page = pageData(withdraws, p);
			page.addProperty("total", yuan(sum(withdraws)));
			return answer("0", "", page);
		}
		default: { // card_withdraw
			long cents = Math.round(Double.parseDouble(p.get("money")) * 100);
			long canWithdraw = sum(rows("card_records", "card", cardId, "type", "recharge")) - sum(rows("card_withdraws", "card", cardId));
			if (cents <= 0 || cents > canWithdraw) {
				return answer("1", "可提现金额不足，最多可提现" + yuan(canWithdraw) + "元", null);
			}
			JsonObject withdraw = new JsonObject();
			withdraw.addProperty("id", String.valueOf(data.getAsJsonArray("card_withdraws").size() + 1));
			withdraw.addProperty("card", cardId);
			for (String field : new String[] {"type", "account", "name", "bank"}) {
				withdraw.addProperty(field, p.get(field));
			}
			withdraw.addProperty("money", String.valueOf(cents));
			withdraw.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			withdraw.addProperty("endtime", "");
			data.getAsJsonArray("card_withdraws").add(withdraw);
			return answer("0", "提现申请已提交", null);
		}
		}
	}

	/** The sum of the "money" of records kept in cents. */
	static long sum(List<JsonObject> records) {
		long cents = 0;
		for (JsonObject record : records) {
			cents += Long.parseLong(str(record, "money"));
		}
		return cents;
	}

	/** What the shop paid for the billed shares and clicks of its articles between two times, in cents. */
	long spent(String shopId, long from, long to) {
		long cents = 0;
		for (JsonObject article : rows("articles", "shopid", shopId)) {
			for (String table : new String[] {"shares", "clicks"}) {
				for (JsonObject record : rows(table, "articleid", str(article, "id"), "status", "1")) {
					long time = seconds(str(record, "time"));
					if (time >= from && time < to) {
						cents += Math.round(Double.parseDouble(str(record, "money")) * 100);
					}
				}
			}
		}
		return cents;
	}

	static String yuan(long cents) {
		return String.format("%.2f", cents / 100.0);
	}

	/** A "yyyy-MM-dd HH:mm" time as epoch seconds. */
	static long seconds(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(time, e);
		}
	}

	/** The rows of a table whose fields equal the given values; a null value matches any. */
	List<JsonObject> rows(String table, String... fieldsAndValues) {
		List<JsonObject> rows = new ArrayList<>();
		next: for (JsonElement row : data.getAsJsonArray(table)) {
			for (int i = 0; i < fieldsAndValues.length; i += 2) {
				String value = fieldsAndValues[i + 1];
				if (value != null && !value.equals(str(row.getAsJsonObject(), fieldsAndValues[i]))) {
					continue next;
				}
			}
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	/** The page the request asks for ("page" from 1, "limit" rows, a limit of 0 or none for all). */
	static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
		int limit = number(p.get("limit"), 0);
		int from = limit == 0 ? 0 : (number(p.get("page"), 1) - 1) * limit;
		JsonArray page = new JsonArray();
		for (int i = from; i < rows.size() && (limit == 0 || i < from + limit); i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/**
	 * The page as data.list, with data.page: total, the number of pages, and now, the page sent; a page
	 * past the last has no rows and is answered as the last, so that now never passes total.
	 */
	static JsonObject pageData(List<JsonObject> rows, Map<String, String> p) {
		int limit = Math.max(1, number(p.get("limit"), 1));
		int total = Math.max(1, (rows.size() + limit - 1) / limit);
		JsonObject info = new JsonObject();
		info.addProperty("now", Math.min(number(p.get("page"), 1), total));
		info.addProperty("total", total);
		JsonObject data = new JsonObject();
		data.add("list", page(rows, p));
		data.add("page", info);
		return data;
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The SMS gateway: records the message and answers "time,0" as a gateway does. */
	public synchronized String sendSms(Map<String, String> p) {
		// the app sends the text already URL-encoded
		sentSms.add(p.get("mobile") + ": " + URLDecoder.decode(p.getOrDefault("msg", ""), StandardCharsets.UTF_8));
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ",0";
	}

	private String login(Map<String, String> p) {
		JsonObject shop = find("shops", "username", p.get("username"));
		if (shop == null || !key(p.getOrDefault("password", "")).equals(str(shop, "key"))) {
			return message("1", "msg", "用户名或密码错误").toString();
		}
		shop.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		JsonObject user = withoutSecrets(shop);
		user.addProperty("token", str(shop, "token"));
		JsonObject answer = message("0", "msg", "登录成功");
		answer.add("data", user);
		return answer.toString();
	}

	/** A shop as it is shown to the app: without its password key and token. */
	static JsonObject withoutSecrets(JsonObject shop) {
		JsonObject copy = shop.deepCopy();
		copy.remove("key");
		copy.remove("token");
		return copy;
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
		return find(rows(table), field, value);
	}

	static JsonObject find(List<JsonObject> rows, String field, String value) {
		for (JsonObject object : rows) {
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

	/** code, message and data; some callers read data before the code, so it is there even when empty. */
	static JsonObject answer(String code, String message, JsonElement data) {
		JsonObject answer = message(code, "message", message);
		answer.add("data", data != null ? data : new JsonPrimitive(""));
		return answer;
	}
}
