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
			List<JSONObject> rows = r.mine("HaoMaDataku", "UserId");
			rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("nId")).reversed());
			return page(r, rows);
		});
		ws.register("GetSendDay", r -> {
			Map<String, Integer> days = new TreeMap<>(Comparator.reverseOrder());
			for (JSONObject row : r.mine("MessageLog", "Userid")) {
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
			List<JSONObject> rows = r.mine("MessageLog", "Userid");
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

	/** An empty list fails with "暂无数据"; otherwise one page of the rows. */
	private static Reply page(Request r, List<JSONObject> rows) {
		return rows.isEmpty() ? Reply.fail("暂无数据") : Reply.page(r, rows);
	}
}
