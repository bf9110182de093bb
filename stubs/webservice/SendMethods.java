package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import webservice.Store.User;

/**
 * The send page: its numbers kept on the server while the page is filled ("MessageTempSend", one row
 * per number: ID, APPID, UserId, nPage, phonenum, TXNUM, TiaoMa, TID, AID, TContent, AContent), the
 * fuzzy number lookup, sending (one "MessageLog" row per number; numbers on the user's blacklist go to
 * "HeiMingDanLog" instead) and drafts ("MessageTemp", one row per draft with its numbers in "Phones").
 */
final class SendMethods {
	private static final String TEMP = "MessageTempSend";
	private static final String DRAFT = "MessageTemp";

	private SendMethods() {
	}

	static void register(WebService ws) {
		ws.register("GetMoHuSelect", r -> {
			User u = r.requireUser();
			String digits = r.get("Phonenum").replaceAll("[^0-9]", "");
			Set<String> found = new LinkedHashSet<>();
			for (JSONObject row : r.store().table("HaoMaDataku")) {
				if (own(row, "UserId", u)) {
					found.add(str(row, "PhoneNum"));
				}
			}
			for (JSONObject row : r.store().table("MessageLog")) {
				if (own(row, "Userid", u)) {
					found.add(str(row, "PhoneNum"));
				}
			}
			List<JSONObject> rows = new ArrayList<>();
			for (String phone : found) {
				if (digits.length() >= 2 && phone.contains(digits) && rows.size() < 10) {
					rows.add(new JSONObject().fluentPut("phonenum", phone));
				}
			}
			return Reply.ok().count(rows.size()).dt(rows);
		});
		ws.register("GetMessageTempSend", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : temp(r, r.requireUser(), r.getInt("nPage", 0))) {
				JSONObject o = new JSONObject(true);
				o.put("ID", row.getIntValue("ID"));
				o.put("phonenum", str(row, "phonenum"));
				o.put("TXNUM", str(row, "TXNUM"));
				o.put("nClass", row.getIntValue("nPage"));
				o.put("TiaoMa", str(row, "TiaoMa"));
				rows.add(o);
			}
			return Reply.ok().count(rows.size()).dt(rows);
		});
		ws.register("AddMessageTemp03", r -> {
			User u = r.requireUser();
			JSONObject row = null;
			for (JSONObject o : temp(r, u, r.getInt("nPage", 0))) {
				row = r.get("APPID").equals(str(o, "APPID")) ? o : row;
			}
			if (row == null) {
				row = new JSONObject(true);
				row.put("ID", nextId(r, TEMP));
				row.put("APPID", r.get("APPID"));
				row.put("UserId", String.valueOf(u.id));
				row.put("nPage", r.getInt("nPage", 0));
				r.store().table(TEMP).add(row);
			}
			row.put("phonenum", r.get("PhoneNum").trim());
			for (String k : new String[] { "TXNUM", "TiaoMa", "TID", "AID", "TContent", "AContent" }) {
				row.put(k, r.get(k));
			}
			return Reply.ok();
		});
		// Rows the page rebuilt from GetMessageTempSend carry a new APPID, so the number also matches.
		ws.register("DeleteMessageTemp02", r -> {
			List<JSONObject> gone = new ArrayList<>();
			for (JSONObject o : temp(r, r.requireUser(), r.getInt("nPage", 0))) {
				if (r.get("APPID").equals(str(o, "APPID"))) {
					gone.add(o);
				}
			}
			for (JSONObject o : temp(r, r.requireUser(), r.getInt("nPage", 0))) {
				if (gone.isEmpty() && r.get("PhoneNum").trim().equals(str(o, "phonenum"))) {
					gone.add(o);
				}
			}
			r.store().table(TEMP).removeAll(gone);
			return Reply.ok().message("删除成功");
		});
		ws.register("DeleteAllMessageTemp", r -> {
			r.store().table(TEMP).removeAll(temp(r, r.requireUser(), r.getInt("nPage", 0)));
			return Reply.ok().message("清空成功");
		});
		ws.register("SendMessage5", SendMethods::send);
		ws.register("AddMessageBaseTemp02", SendMethods::saveDraft);
		ws.register("GetMessageTempList02", r -> {
			String phone = r.get("PhoneNum").trim(), content = r.get("Content").trim();
			String from = r.get("StartTime").trim(), to = r.get("EndDate").trim();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject d : drafts(r)) {
				String day = str(d, "NDATE").substring(0, 10);
				if (str(d, "Phones").contains(phone) && (str(d, "Content") + str(d, "Content2")).contains(content)
						&& day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0)) {
					JSONObject o = (JSONObject) d.clone();
					o.remove("Phones");
					o.remove("UserId");
					rows.add(o);
				}
			}
			return Reply.page(r, rows);
		});
		ws.register("DeleteMessageBaseTemp", r -> {
			r.store().table(DRAFT).remove(draft(r));
			return Reply.ok().message("草稿已删除");
		});
		ws.register("GetMessageLogTempList", r -> {
			JSONObject d = draft(r);
			List<JSONObject> rows = new ArrayList<>();
			for (Object p : d.getJSONArray("Phones")) {
				JSONObject o = new JSONObject(true);
				o.put("ID", String.valueOf(rows.size() + 1));
				o.put("PhoneNum", ((JSONObject) p).getString("PhoneNum"));
				o.put("TXNUM", ((JSONObject) p).getString("TXNUM"));
				o.put("TiaoMa", ((JSONObject) p).getString("TiaoMa"));
				o.put("GroupId", str(d, "Groupid"));
				o.put("Content", str(d, "Content"));
				o.put("nClass", String.valueOf(d.getIntValue("Nclass")));
				o.put("NDATE", str(d, "NDATE"));
				rows.add(o);
			}
			return Reply.page(r, rows);
		});
		ws.register("GetEditTempSend", r -> {
			JSONObject d = draft(r);
			List<JSONObject> rows = new ArrayList<>();
			for (Object p : d.getJSONArray("Phones")) {
				JSONObject o = new JSONObject(true);
				o.put("ID", rows.size() + 1);
				o.put("nClass", d.getIntValue("Nclass"));
				o.put("TID", d.getIntValue("Tid"));
				o.put("phonenum", ((JSONObject) p).getString("PhoneNum"));
				o.put("TXNUM", ((JSONObject) p).getString("TXNUM"));
				o.put("TiaoMa", ((JSONObject) p).getString("TiaoMa"));
				rows.add(o);
			}
			return Reply.ok().count(rows.size()).dt(rows);
		});
	}

	/**
	 * Records the message once per number: text (wStatus), voice (yStatus) and WeChat (wxStatus)
	 * channels as the WenZi/YuYin/WeiXin flags, each chosen channel delivered (status "3"), or failed
	 * (status "4") for a number ending in 0000, which the replacement takes for an unassigned one (空号).
	 */
	private static Reply send(Request r) {
		User u = r.requireUser();
		List<JSONObject> phones = phones(r);
		boolean text = "1".equals(r.get("wStatus")), voice = "1".equals(r.get("yStatus")), wx = "1".equals(r.get("wxStatus"));
		if (!text && !voice && !wx) {
			return Reply.fail("请选择发送类型");
		}
		if ((text || wx) && r.get("SendContent").isBlank() || voice && r.get("SendContent2").isBlank()) {
			return Reply.fail("发送内容不能为空");
		}
		String group = r.get("GroupId").isBlank() ? UUID.randomUUID().toString() : r.get("GroupId");
		String now = Store.now(), userId = String.valueOf(u.id);
		JSONObject template = template(r, u, r.getInt("TID", 0));
		String qianming = template != null && !str(template, "qianming").isEmpty() ? str(template, "qianming") : u.get("qianming");
		int sent = 0, blocked = 0;
		for (JSONObject p : phones) {
			String phone = p.getString("PhoneNum");
			if (blacklisted(r, userId, phone)) {
				JSONObject log = new JSONObject(true);
				log.put("groupid", group);
				log.put("phonenum", phone);
				log.put("nUserID", userId);
				log.put("HContent", r.get("SendContent"));
				log.put("NDATE", now);
				log.put("createdate", now);
				log.put("UserId", userId);
				r.store().table("HeiMingDanLog").add(log);
				blocked++;
				continue;
			}
			String txnum = p.getString("TXNUM") == null ? "" : p.getString("TXNUM");
			JSONObject row = new JSONObject(true);
			row.put("ID", String.valueOf(nextId(r, "MessageLog")));
			row.put("Userid", userId);
			row.put("PhoneNum", phone);
			row.put("TXNUM", txnum);
			row.put("TiaoMa", p.getString("TiaoMa") == null ? "" : p.getString("TiaoMa"));
			row.put("GroupId", group);
			row.put("NDATE", now);
			row.put("Createdate", now);
			row.put("SendDate", r.get("SendDate"));
			row.put("nClass", r.get("nPage"));
			row.put("nMonth", r.get("nMonth"));
			row.put("nDay", r.get("nDay"));
			row.put("WZID", r.get("TID"));
			row.put("fromCM", "2");
			row.put("Content", text || wx ? r.get("SendContent") : "");
			row.put("sContent", text || wx ? qianming + r.get("SendContent") + (txnum.isEmpty() ? "" : "[编号" + txnum + "]") : "");
			row.put("sContent2", voice ? r.get("SendContent2") : "");
			row.put("WenZi", text ? "1" : "0");
			row.put("YuYin", voice ? "1" : "0");
			row.put("WeiXin", wx ? "1" : "0");
			String done = phone.endsWith("0000") ? "4" : "3";
			row.put("status", text ? done : "");
			row.put("status2", voice ? done : "");
			row.put("status3", wx ? done : "");
			row.put("heimingdan", "0");
			row.put("Shoujian", "0");
			r.store().table("MessageLog").add(row);
			sent++;
		}
		return Reply.ok().count(sent).message("发送成功" + sent + "个号码" + (blocked > 0 ? "，拦截黑名单号码" + blocked + "个" : ""));
	}

	/**
	 * Saves the page as a draft: a new one, or the draft with the GroupId sent (reopened and saved
	 * again). The page's numbers move into the draft, so its server-side number list is emptied.
	 */
	private static Reply saveDraft(Request r) {
		User u = r.requireUser();
		List<JSONObject> phones = phones(r);
		int nPage = r.getInt("nPage", 1);
		JSONObject d = null;
		for (JSONObject o : drafts(r)) {
			d = str(o, "Groupid").equals(r.get("GroupId")) ? o : d;
		}
		if (d == null) {
			d = new JSONObject(true);
			d.put("Groupid", r.get("GroupId").isBlank() ? UUID.randomUUID().toString() : r.get("GroupId"));
			d.put("UserId", String.valueOf(u.id));
			r.store().table(DRAFT).add(d);
		}
		JSONObject t = template(r, u, r.getInt("TID", 0)), a = template(r, u, r.getInt("TID2", 0));
		d.put("Nclass", nPage);
		d.put("NDATE", Store.now());
		d.put("SendDate", r.get("SendDate"));
		d.put("nMonth", r.get("nMonth"));
		d.put("nDay", r.get("nDay"));
		d.put("Content", r.get("SendContent"));
		d.put("Content2", r.get("SendContent2"));
		d.put("Txcontent", r.get("SendContent"));
		d.put("Adcontent", r.get("SendContent2"));
		d.put("Tid", r.getInt("TID", 0));
		d.put("Tid2", r.getInt("TID2", 0));
		d.put("Txtitle", t == null ? "" : str(t, "title"));
		d.put("Adtitle", a == null ? "" : str(a, "title"));
		d.put("ckDate", t == null ? "" : str(t, "ckDate"));
		d.put("WenZi", r.getInt("wStatus", 0));
		d.put("YuYin", r.getInt("yStatus", 0));
		d.put("SendToTal", String.valueOf(phones.size()));
		d.put("Phones", new JSONArray(new ArrayList<Object>(phones)));
		r.store().table(TEMP).removeAll(temp(r, u, nPage));
		return Reply.ok().message("保存草稿成功");
	}

	/** The numbers sent in PhoneNumJsonStr; none, or one that is not 11 digits, is refused. */
	private static List<JSONObject> phones(Request r) {
		List<JSONObject> phones = new ArrayList<>();
		JSONArray arr = r.get("PhoneNumJsonStr").isBlank() ? new JSONArray() : JSON.parseArray(r.get("PhoneNumJsonStr"));
		for (Object o : arr) {
			JSONObject p = (JSONObject) o;
			String phone = p.getString("PhoneNum") == null ? "" : p.getString("PhoneNum").trim();
			if (!phone.matches("1\\d{10}")) {
				throw new WebService.Fail("号码格式不正确[" + phone + "]");
			}
			p.put("PhoneNum", phone);
			phones.add(p);
		}
		if (phones.isEmpty()) {
			throw new WebService.Fail("请添加发送的号码");
		}
		return phones;
	}

	private static boolean blacklisted(Request r, String userId, String phone) {
		for (JSONObject b : r.store().table("HeiMingDan")) {
			if (userId.equals(str(b, "UserId")) && phone.equals(str(b, "phoneNum"))) {
				return true;
			}
		}
		return false;
	}

	/** The user's template with this id, or null. */
	private static JSONObject template(Request r, User u, int id) {
		for (JSONObject t : r.store().table("MessageTemplate")) {
			if (id > 0 && t.getIntValue("id") == id && own(t, "userId", u)) {
				return t;
			}
		}
		return null;
	}

	/** The user's rows of the page's server-side number list. */
	private static List<JSONObject> temp(Request r, User u, int nPage) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : r.store().table(TEMP)) {
			if (own(o, "UserId", u) && o.getIntValue("nPage") == nPage) {
				rows.add(o);
			}
		}
		return rows;
	}

	/** The user's drafts, newest first. */
	private static List<JSONObject> drafts(Request r) {
		User u = r.requireUser();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject o : r.store().table(DRAFT)) {
			if (own(o, "UserId", u)) {
				rows.add(o);
			}
		}
		rows.sort(Comparator.comparing((JSONObject o) -> str(o, "NDATE")).reversed());
		return rows;
	}

	/** The user's draft with the GroupId sent. */
	private static JSONObject draft(Request r) {
		for (JSONObject o : drafts(r)) {
			if (str(o, "Groupid").equals(r.get("GroupId"))) {
				return o;
			}
		}
		throw new WebService.Fail("该草稿不存在");
	}

	/** The next numeric "ID" of a table. */
	private static int nextId(Request r, String table) {
		synchronized (r.store()) {
			int max = 0;
			for (JSONObject o : r.store().table(table)) {
				try {
					max = Math.max(max, Integer.parseInt(str(o, "ID")));
				} catch (NumberFormatException e) {
					// a row without a numeric ID
				}
			}
			return max + 1;
		}
	}

	private static boolean own(JSONObject row, String key, User u) {
		return String.valueOf(u.id).equals(str(row, key));
	}

	private static String str(JSONObject row, String key) {
		String v = row.getString(key);
		return v == null ? "" : v;
	}
}
