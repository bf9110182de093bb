package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * The pickup scanner's calls on the sent messages (table "MessageLog"): find a number's messages,
 * pick a parcel up by its waybill, and toggle a message's pickup state (Shoujian "1" = picked up).
 */
final class ScanMethods {
	private ScanMethods() {
	}

	static void register(WebService ws) {
		ws.register("GetPhoneNumList", r -> {
			// The text may be a number typed with spaces or a waybill barcode.
			String text = r.get("PhoneNum").trim();
			String digits = text.replaceAll("[^0-9]", "");
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : r.mine("MessageLog", "Userid")) {
				if (digits.equals(row.getString("PhoneNum")) || text.equals(row.getString("TiaoMa"))) {
					rows.add(editSend(row));
				}
			}
			if (text.isEmpty() || rows.isEmpty()) {
				return Reply.fail("没有找到[" + text + "]的短信");
			}
			rows.sort(Comparator.comparing((JSONObject o) -> o.getString("SendDate")).reversed());
			return Reply.ok().count(rows.size()).dt(rows);
		});
		ws.register("TiaoMaShouJian", r -> {
			// the app's waybill field shows typed text with spaces in it, as a phone number
			String tiaoMa = r.get("TiaoMa").replaceAll("\\s", "");
			JSONObject found = null;
			for (JSONObject row : r.mine("MessageLog", "Userid")) {
				if (!tiaoMa.isEmpty() && tiaoMa.equals(row.getString("TiaoMa"))
						&& (found == null || ndate(row).compareTo(ndate(found)) > 0)) {
					found = row;
				}
			}
			if (found == null) {
				return Reply.fail("没有此快递[" + tiaoMa + "]").count(-1);
			}
			if ("1".equals(found.getString("Shoujian"))) {
				return Reply.fail("已取件 " + found.getString("PhoneNum") + " " + found.getString("shoujianDate"));
			}
			found.put("Shoujian", "1");
			found.put("shoujianDate", Store.now());
			return Reply.ok().count(1).message("取件成功 " + found.getString("PhoneNum"));
		});
	}

	private static String ndate(JSONObject row) {
		String d = row.getString("NDATE");
		return d == null ? "" : d;
	}

	/** A message as the app's EditSend reads it. */
	private static JSONObject editSend(JSONObject row) {
		JSONObject o = new JSONObject(true);
		o.put("ID", row.getIntValue("ID"));
		o.put("phonenum", row.getString("PhoneNum"));
		o.put("TXNUM", row.getString("TXNUM"));
		o.put("KehuName", row.getString("KehuName"));
		o.put("nClass", row.getIntValue("nClass"));
		o.put("shoujian", row.getString("Shoujian"));
		o.put("shoujianDate", row.getString("shoujianDate"));
		o.put("SendDate", ndate(row));
		return o;
	}
}
