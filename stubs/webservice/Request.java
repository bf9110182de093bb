package webservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** One SOAP call: its method name and parameters, with helpers for the app's credentials. */
public class Request {
	private final WebService service;
	private final String method;
	private final Map<String, String> params;
	private Store.User user;
	private boolean userResolved;

	Request(WebService service, String method, Map<String, String> params) {
		this.service = service;
		this.method = method;
		this.params = params;
	}

	public String method() {
		return method;
	}

	public Map<String, String> params() {
		return params;
	}

	public Store store() {
		return service.store();
	}

	/** The parameter's text, "" when absent. */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** The user named by UserInfo = Des(phone|||password|||android_id|||version), null if missing or invalid. */
	public Store.User user() {
		if (!userResolved) {
			userResolved = true;
			String plain = Des.decryptOrNull(get("UserInfo"));
			if (plain != null) {
				String[] parts = plain.split("\\|\\|\\|", -1);
				Store.User u = parts.length >= 2 ? store().findUser(parts[0]) : null;
				if (u != null && u.password.equals(parts[1])) {
					user = u;
				}
			}
		}
		return user;
	}

	public Store.User requireUser() {
		Store.User u = user();
		if (u == null) {
			throw new WebService.Fail("登录已失效，请重新登录");
		}
		return u;
	}

	/** True when CheckKey decrypts to the app's Deploy.CheckKey. */
	public boolean checkKeyOk() {
		return com.search.kdy.Deploy.CheckKey.equals(Des.decryptOrNull(get("CheckKey")));
	}

	public void requireCheckKey() {
		if (!checkKeyOk()) {
			throw new WebService.Fail("校验失败");
		}
	}

	/** The logged-in user's rows of a store table (live: changes are kept); userKey names the row's user id. */
	public List<JSONObject> mine(String table, String userKey) {
		String userId = String.valueOf(requireUser().id);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : store().table(table)) {
			if (userId.equals(row.getString(userKey))) {
				rows.add(row);
			}
		}
		return rows;
	}
}
