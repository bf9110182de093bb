package webservice;

import java.time.LocalDate;
import java.util.*;

import com.alibaba.fastjson.JSONObject;

import webservice.Store.User;

/**
 * Sent records: the list and its filters, pickup, the failed sends and their handling, resend, the send
 * summary by batch with per-channel totals, the history, replies ("MessageHF") and customer remarks
 * ("CustomerRemark"), all answered from the "MessageLog" rows the send page recorded.
 */
final class RecordMethods {
	private RecordMethods() {
	}

	/** Status texts by code for SMS (fszt) and voice (fszt2), as the app's spinners name them. */
	private static final String[] FSZT = { "发送中", "提交成功", "提交失败", "发送成功", "发送失败", "作废" };
	private static final String[] FSZT2 = { "呼叫中", "提交成功", "提交失败", "通话成功", "通话失败", "作废" };
	/** Per channel (nclass 1 SMS, 2 voice, 3 WeChat): its flag key and its status key. */
	private static final String[][] CHANNELS = { { "1", "WenZi", "status" }, { "2", "YuYin", "status2" },
			{ "3", "WeiXin", "status3" } };
	/** GetMessageTotal02's count keys for status codes 0..5. */
	private static final String[] TOTALS = { "eTatol", "hTatol", "bTatol", "cTatol", "sTatol", "zTatol" };

	static void register(WebService ws) {
		ws.register("GetMessageHZList06", r -> {
			User u = r.requireUser();
			String phone = r.get("PhoneNum").trim(), txnum = r.get("TXNUM").trim(), group = r.get("GroupId").trim();
			boolean last4 = "1".equals(r.get("PhoneLast4"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : records(r, u)) {
				String p = val(row, "PhoneNum"), day = val(row, "NDATE");
				day = day.length() > 10 ? day.substring(0, 10) : day;
				if ((phone.isEmpty() || (last4 ? p.endsWith(phone) : p.contains(phone)))
						&& val(row, "TXNUM").contains(txnum) && (group.isEmpty() || group.equals(val(row, "GroupId")))
						&& is(r, "status", row, "status") && is(r, "status2", row, "status2")
						&& is(r, "status3", row, "status3") && is(r, "shoujian", row, "Shoujian")
						&& day.compareTo(r.get("StartTime").trim()) >= 0
						&& (r.get("EndDate").isBlank() || day.compareTo(r.get("EndDate").trim()) <= 0)) {
					rows.add(row);
				}
			}
			return Reply.page(r, rows);
		});
		ws.register("GetMessageLogOldList02", r -> Reply.page(r, records(r, r.requireUser())));
		ws.register("GetShiBaiList05", r -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : records(r, r.requireUser())) {
				if (failed(row)) {
					// the signature is what the send put before the content
					int at = val(row, "sContent").indexOf(val(row, "Content"));
					put(row, "Qianming", at > 0 ? val(row, "sContent").substring(0, at) : "");
					rows.add(row);
				}
			}
			return Reply.page(r, rows);
		});
		ws.register("UpdateMessageLogShouJian", r -> {
			JSONObject row = record(r, r.get("ID"));
			String now = "1".equals(val(row, "Shoujian")) ? "0" : "1";
			put(row, "Shoujian", now);
			put(row, "shoujianDate", now.equals("1") ? Store.now() : "");
			return Reply.ok().message(now.equals("1") ? "取件成功" : "已取消取件").count(Integer.parseInt(now));
		});
		ws.register("UpdateShiBaiChuLi", r -> {
			JSONObject row = record(r, r.get("ID"));
			String now = "1".equals(val(row, "ShiBaiChuLi")) ? "0" : "1";
			put(row, "ShiBaiChuLi", now);
			return Reply.ok().message("保存成功").count(Integer.parseInt(now));
		});
		ws.register("SendMessageDTCF", r -> {
			JSONObject row = record(r, r.get("Id"));
			put(row, "ChongFa", String.valueOf(Math.max(0, num(val(row, "ChongFa"))) + 1));
			return Reply.ok().message("重发成功");
		});
		ws.register("GetMessageDXList03", r -> {
			Map<String, JSONObject> batches = new LinkedHashMap<>();
			for (JSONObject row : summaryRows(r)) {
				JSONObject b = batches.computeIfAbsent(val(row, "GroupId"), g -> {
					JSONObject o = new JSONObject(true);
					o.put("GroupId", g);
					o.put("NDATE", val(row, "NDATE"));
					o.put("Content", val(row, "Content"));
					o.put("SendToTal", "0");
					return o;
				});
				b.put("SendToTal", String.valueOf(num(b.getString("SendToTal")) + 1));
			}
			return Reply.page(r, new ArrayList<>(batches.values()));
		});
		ws.register("GetMessageTotal02", r -> {
			List<JSONObject> rows = summaryRows(r), out = new ArrayList<>();
			for (String[] ch : CHANNELS) {
				int[] counts = new int[TOTALS.length];
				int total = 0;
				for (JSONObject row : rows) {
					if ("1".equals(val(row, ch[1]))) {
						total++;
						int s = num(val(row, ch[2]));
						if (s >= 0 && s < counts.length) {
							counts[s]++;
						}
					}
				}
				JSONObject o = new JSONObject(true);
				o.put("nclass", ch[0]);
				o.put("Tatol", String.valueOf(total));
				for (int i = 0; i < TOTALS.length; i++) {
					o.put(TOTALS[i], String.valueOf(counts[i]));
				}
				out.add(o);
			}
			return Reply.ok().count(out.size()).dt(out);
		});
		ws.register("GetMessageHFShowList", r -> {
			List<JSONObject> rows = mine(r, "MessageHF", r.requireUser(), r.get("PhoneNum").trim()), out = new ArrayList<>();
			for (JSONObject row : rows) {
				out.add((JSONObject) row.clone());
				row.put("IsSee", "1");
			}
			return Reply.ok().count(out.size()).dt(out).message(out.isEmpty() ? "暂无回复" : "");
		});
		ws.register("GetCustomerRemarkList", r -> {
			List<JSONObject> rows = mine(r, "CustomerRemark", r.requireUser(), r.get("PhoneNum").trim());
			return Reply.ok().count(rows.size()).dt(rows).message(rows.isEmpty() ? "暂无备注" : "");
		});
		ws.register("AddCustomerRemark", r -> {
			User u = r.requireUser();
			String phone = r.get("PhoneNum").trim(), content = r.get("Content").trim();
			if (phone.isEmpty() || content.isEmpty()) {
				return Reply.fail("请填写手机号码和备注内容");
			}
			JSONObject row = new JSONObject(true);
			row.put("ID", String.valueOf(r.store().nextId("CustomerRemark")));
			row.put("UserId", String.valueOf(u.id));
			row.put("PhoneNum", phone);
			row.put("Content", content);
			row.put("NDATE", Store.now());
			r.store().table("CustomerRemark").add(row);
			return Reply.ok().message("添加成功");
		});
		ws.register("UpdateCustomerRemark", r -> {
			if (r.get("Content").isBlank()) {
				return Reply.fail("备注内容不能为空");
			}
			remark(r).put("Content", r.get("Content").trim());
			return Reply.ok().message("修改成功");
		});
		ws.register("DeleteCustomerRemarkOne", r -> {
			r.store().table("CustomerRemark").remove(remark(r));
			return Reply.ok().message("删除成功");
		});
	}

	/**
	 * The user's sent records, newest first, as the app reads them: status texts from the codes, unset
	 * flags as "0", NoSeeTotal = unseen replies and CustomerRemark = remarks for the number.
	 */
	private static List<JSONObject> records(Request r, User u) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : r.store().table("MessageLog")) {
			if (!val(row, "Userid").equals(String.valueOf(u.id))) {
				continue;
			}
			JSONObject o = (JSONObject) row.clone();
			for (String k : new String[] { "Shoujian", "ShiBaiChuLi", "ChongFa", "status", "status2", "status3", "WenZi",
					"YuYin", "WeiXin" }) {
				if (val(o, k).isEmpty()) {
					put(o, k, "0");
				}
			}
			put(o, "fszt", text(FSZT, val(o, "status")));
			put(o, "fszt2", text(FSZT2, val(o, "status2")));
			int unseen = 0;
			for (JSONObject hf : mine(r, "MessageHF", u, val(o, "PhoneNum"))) {
				unseen += "1".equals(hf.getString("IsSee")) ? 0 : 1;
			}
			put(o, "NoSeeTotal", String.valueOf(unseen));
			put(o, "CustomerRemark", String.valueOf(mine(r, "CustomerRemark", u, val(o, "PhoneNum")).size()));
			out.add(o);
		}
		out.sort(Comparator.comparing((JSONObject o) -> val(o, "NDATE")).reversed());
		return out;
	}

	/** The records GetMessageDXList03 and GetMessageTotal02 count: within SelectDate days, with Content in them. */
	private static List<JSONObject> summaryRows(Request r) {
		String from = LocalDate.now().minusDays(r.getInt("SelectDate", 36500)).toString();
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : records(r, r.requireUser())) {
			if (val(row, "NDATE").compareTo(from) >= 0 && val(row, "Content").contains(r.get("Content").trim())) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The user's stored MessageLog row with that ID. */
	private static JSONObject record(Request r, String id) {
		String user = String.valueOf(r.requireUser().id);
		for (JSONObject row : r.store().table("MessageLog")) {
			if (val(row, "ID").equals(id) && val(row, "Userid").equals(user)) {
				return row;
			}
		}
		throw new WebService.Fail("没有该记录");
	}

	/** The user's stored remark with the ID sent. */
	private static JSONObject remark(Request r) {
		for (JSONObject row : mine(r, "CustomerRemark", r.requireUser(), "")) {
			if (row.getString("ID").equals(r.get("ID"))) {
				return row;
			}
		}
		throw new WebService.Fail("没有该备注");
	}

	/** The user's rows of a reply or remark table, for one number ("" = every number), newest first. */
	private static List<JSONObject> mine(Request r, String table, User u, String phone) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject row : r.store().table(table)) {
			if (String.valueOf(u.id).equals(row.getString("UserId")) && (phone.isEmpty() || phone.equals(row.getString("PhoneNum")))) {
				out.add(row);
			}
		}
		out.sort(Comparator.comparing((JSONObject o) -> Objects.toString(o.getString("NDATE"), "")).reversed());
		return out;
	}

	/** True when a channel of the record failed: status 2 (提交失败) or 4 (发送失败). */
	private static boolean failed(JSONObject row) {
		for (String[] ch : CHANNELS) {
			if (val(row, ch[2]).equals("2") || val(row, ch[2]).equals("4")) {
				return true;
			}
		}
		return false;
	}

	/** True when the filter param is unset (" " = 请选择) or equals the row's value. */
	private static boolean is(Request r, String param, JSONObject row, String key) {
		return r.get(param).isBlank() || r.get(param).trim().equals(val(row, key));
	}

	private static String text(String[] texts, String code) {
		int s = num(code);
		return s >= 0 && s < texts.length ? texts[s] : "";
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** The row's key for a bean field, matched without case (fastjson writes "shoujian" for Shoujian). */
	private static String key(JSONObject row, String name) {
		for (String k : row.keySet()) {
			if (k.equalsIgnoreCase(name)) {
				return k;
			}
		}
		return name;
	}

	private static String val(JSONObject row, String name) {
		String v = row.getString(key(row, name));
		return v == null ? "" : v;
	}

	private static void put(JSONObject row, String name, String value) {
		row.put(key(row, name), value);
	}
}
