package webservice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/** In-memory data: users, SMS codes, generic tables of rows and the seed objects from seed.json. */
public class Store {
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The keys of the user row GetUserInfo returns, in order. */
	private static final String[] USER_ROW = { "UserId", "UserName", "AddDate", "Description", "RoleName",
			"DepartmentName", "usableNum", "City", "LoginDate", "usableNum2", "IsYSB", "id", "isShiMing", "isShiMingUrl",
			"TiaoMa", "LuRuSheng", "IMGURL", "qianming", "mohu" };

	public static class User {
		public final int id;
		public final String phone;
		public volatile String password;
		/** Profile fields (UserName, AddDate, City, usableNum, ...); any further keys are kept but not sent. */
		public final Map<String, Object> profile = Collections.synchronizedMap(new LinkedHashMap<>());

		User(int id, String phone, String password, String name) {
			this.id = id;
			this.phone = phone;
			this.password = password;
			for (String k : USER_ROW) {
				profile.put(k, "");
			}
			profile.remove("UserId");
			profile.remove("id");
			profile.put("UserName", name);
		}

		public String name() {
			return get("UserName");
		}

		public String get(String key) {
			Object v = profile.get(key);
			return v == null ? "" : v.toString();
		}

		/** The row GetUserInfo returns. */
		public JSONObject row() {
			JSONObject o = new JSONObject(true);
			for (String k : USER_ROW) {
				o.put(k, k.equals("UserId") ? phone : k.equals("id") ? String.valueOf(id) : get(k));
			}
			return o;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, List<JSONObject>> tables = new HashMap<>();
	private final Map<String, Integer> ids = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** The seed file's objects (e.g. "Version"), by name. */
	public final Map<String, JSONObject> seed = new LinkedHashMap<>();

	public Store() {
		String file = System.getProperty("webservice.seed", "stubs/webservice/seed.json");
		Path path = Path.of(file);
		if (!Files.isRegularFile(path)) {
			return;
		}
		try {
			JSONObject all = JSON.parseObject(Files.readString(path, StandardCharsets.UTF_8), Feature.OrderedField);
			for (Map.Entry<String, Object> e : all.entrySet()) {
				if (e.getValue() instanceof JSONObject o) {
					seed.put(e.getKey(), o);
				} else if (e.getValue() instanceof List<?> rows) {
					for (Object row : rows) {
						table(e.getKey()).add((JSONObject) row);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("bad seed file " + path.toAbsolutePath() + ": " + e, e);
		}
	}

	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	public synchronized User findUser(String phone) {
		return users.get(phone);
	}

	/** Adds a user with id 1000 + n; fails if the phone is taken. */
	public synchronized User addUser(String phone, String password, String name) {
		if (users.containsKey(phone)) {
			throw new WebService.Fail("该手机号已注册");
		}
		User u = new User(1000 + users.size() + 1, phone, password, name);
		users.put(phone, u);
		return u;
	}

	/** Makes a new 6-digit SMS code for the phone and prints it instead of sending it. */
	public synchronized String newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone, code);
		System.out.println("[webservice] SMS code for " + phone + ": " + code);
		return code;
	}

	public synchronized boolean codeOk(String phone, String code) {
		return code != null && !code.isEmpty() && code.equals(codes.get(phone));
	}

	/** The code last made for the phone (what the SMS would have said). */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	public synchronized void clearCode(String phone) {
		codes.remove(phone);
	}

	/** The live rows of a table (created empty on first use); safe to iterate while others add. */
	public synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
	}

	/** The next id for a table, above any numeric "id" already in it. */
	public synchronized int nextId(String table) {
		int next = ids.computeIfAbsent(table, k -> {
			int max = 0;
			for (JSONObject row : table(k)) {
				Integer id = row.getInteger("id");
				max = id != null && id > max ? id : max;
			}
			return max;
		}) + 1;
		ids.put(table, next);
		return next;
	}
}
