package webservice;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The blacklist (table "HeiMingDan": {id, phoneNum, content, ndate, createdate, UserId}) and its intercept log.
 * HeiMingDanLog row, one per number the send page held back: {groupid, phonenum, nUserID, HContent, NDATE, createdate, UserId}, nUserID = UserId = the sender's numeric user id as a string, groupid = the send batch, HContent = the message text, NDATE = createdate = "yyyy-MM-dd HH:mm:ss".
 */
final class BlacklistMethods {
	private BlacklistMethods() {
	}

	static void register(WebService ws) {
		ws.register("HeiMingDanList", r -> {
			List<JSONObject> rows = r.mine("HeiMingDan", "UserId");
			rows.sort(Comparator.comparing((JSONObject o) -> o.getString("createdate")).thenComparing(o -> o.getIntValue("id"))
					.reversed());
			return page(r, rows);
		});
		ws.register("AddHeiMingDan", r -> {
			String phone = r.get("PhoneNum").trim();
			if (phone.isEmpty()) {
				return Reply.fail("手机号不能为空");
			}
			for (JSONObject o : r.mine("HeiMingDan", "UserId")) {
				if (phone.equals(o.getString("phoneNum"))) {
					return Reply.fail("该号码已在黑名单中");
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("id", r.store().nextId("HeiMingDan"));
			row.put("phoneNum", phone);
			row.put("content", r.get("Content"));
			row.put("ndate", Store.now());
			row.put("createdate", Store.now());
			row.put("UserId", String.valueOf(r.requireUser().id));
			r.store().table("HeiMingDan").add(row);
			return Reply.ok().message("添加成功");
		});
		ws.register("EditHeiMingDan", r -> {
			for (JSONObject o : r.mine("HeiMingDan", "UserId")) {
				if (r.get("id").equals(o.getString("id"))) {
					o.put("phoneNum", r.get("PhoneNum").trim());
					o.put("content", r.get("Content"));
					return Reply.ok().message("修改成功");
				}
			}
			return Reply.fail("该记录不存在");
		});
		ws.register("DeleteHeiMingDan", r -> {
			List<String> ids = Arrays.asList(r.get("ids").split(","));
			List<JSONObject> gone = new ArrayList<>();
			for (JSONObject o : r.mine("HeiMingDan", "UserId")) {
				if (ids.contains(o.getString("id"))) {
					gone.add(o);
				}
			}
			if (gone.isEmpty()) {
				return Reply.fail("该记录不存在");
			}
			r.store().table("HeiMingDan").removeAll(gone);
			return Reply.ok().message("删除成功");
		});
		ws.register("HeiMingDanLogList02", r -> {
			String phone = r.get("PhoneNum").trim();
			String from = LocalDate.now().minusDays(Math.max(0, r.getInt("SelectDate", 0))).toString();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject o : r.mine("HeiMingDanLog", "UserId")) {
				if (o.getString("phonenum").contains(phone) && o.getString("NDATE").compareTo(from) >= 0) {
					rows.add(o);
				}
			}
			rows.sort(Comparator.comparing((JSONObject o) -> o.getString("NDATE")).reversed());
			return page(r, rows);
		});
	}

	/** Page pageIndex (from 1) of pageSize rows, each numbered in rnum; Count is the number of all rows. */
	private static Reply page(Request r, List<JSONObject> rows) {
		int size = Math.max(1, r.getInt("pageSize", 15));
		int start = Math.max(0, r.getInt("pageIndex", 1) - 1) * size;
		List<JSONObject> out = new ArrayList<>();
		for (int i = start; i < Math.min(rows.size(), start + size); i++) {
			JSONObject o = new JSONObject(true);
			o.putAll(rows.get(i));
			o.put("rnum", i + 1);
			out.add(o);
		}
		return Reply.ok().count(rows.size()).dt(out);
	}
}
