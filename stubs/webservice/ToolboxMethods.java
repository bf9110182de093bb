package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONObject;

/** The toolbox lists: number library, sends per day, messages awaiting pickup and notices, paged by pageIndex/pageSize. */
final class ToolboxMethods {
	private ToolboxMethods() {
	}

	static void register(WebService ws) {
		ws.register("GetHaoMaDataKuList", r -> {
			List<JSONObject> rows = mine(r, "HaoMaDataku", "UserId");
			rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("nId")).reversed());
			return page(r, rows);
		});
		ws.register("GetSendDay", r -> {
			Map<String, Integer> days = new TreeMap<>(Comparator.reverseOrder());
			for (JSONObject row : mine(r, "MessageLog", "Userid")) {
				days.merge(row.getString("NDATE").split(" ")[0], 1, Integer::sum);
			}
			List<JSONObject> rows = new ArrayList<>();
			for (Map.Entry<String, Integer> e : days.entrySet()) {
				JSONObject o = new JSONObject(true);
				o.put("SendDay", e.getKey());
				o.put("Total", e.getValue());
				rows.add(o);
			}
			return page(r, rows);
		});
		ws.register("GetShouJian", r -> {
			List<JSONObject> rows = mine(r, "MessageLog", "Userid");
			rows.removeIf(row -> "1".equals(row.getString("Shoujian")));
			rows.sort((a, b) -> b.getString("NDATE").compareTo(a.getString("NDATE")));
			return page(r, rows);
		});
		ws.register("GetJJTZ", r -> {
			List<JSONObject> rows = new ArrayList<>(r.store().table("JJTZ"));
			rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("id")).reversed());
			return page(r, rows);
		});
	}

	/** The rows of a table whose user key holds the logged-in user's numeric id. */
	private static List<JSONObject> mine(Request r, String table, String userKey) {
		String userId = String.valueOf(r.requireUser().id);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : r.store().table(table)) {
			if (userId.equals(row.getString(userKey))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Page pageIndex (from 1) of pageSize rows; Count is the number of all rows. */
	private static Reply page(Request r, List<JSONObject> rows) {
		if (rows.isEmpty()) {
			return Reply.fail("暂无数据");
		}
		int size = Math.max(1, r.getInt("pageSize", 15));
		int from = Math.min(rows.size(), (Math.max(1, r.getInt("pageIndex", 1)) - 1) * size);
		return Reply.ok().count(rows.size()).dt(rows.subList(from, Math.min(rows.size(), from + size)));
	}
}
