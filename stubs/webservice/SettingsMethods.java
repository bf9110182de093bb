package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

import webservice.Store.User;

/** The settings page: the user's switches, centre-number mode, number-library sync and version record. */
final class SettingsMethods {
	/** Rows per HaoMaDatakuList page. */
	static final int PAGE = 100;

	private SettingsMethods() {
	}

	static void register(WebService ws) {
		ws.register("UpdateUserMoHu", r -> flag(r, "mohu", "mohu"));
		ws.register("UpdateLuRuSheng", r -> flag(r, "LuRuSheng", "LuRuSheng"));
		ws.register("UpdateTiaoMa", r -> flag(r, "TiaoMa", "TiaoMa"));
		ws.register("UpdateUserMessageWeizhi", r -> flag(r, "weizhi", "WZ"));
		ws.register("GetUserMessageWeizhi", r -> {
			JSONObject row = new JSONObject(true);
			row.put("WZ", "1".equals(r.requireUser().get("WZ")) ? 1 : 0);
			return Reply.ok().count(1).dt(List.of(row));
		});
		ws.register("HaoMaDatakuList", r -> {
			String userId = String.valueOf(r.requireUser().id);
			int maxid = r.getInt("maxid", 0);
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : r.store().table("HaoMaDataku")) {
				if (userId.equals(row.getString("UserId")) && row.getIntValue("nId") > maxid) {
					rows.add(row);
				}
			}
			if (rows.isEmpty()) {
				return Reply.fail("没有更多号码");
			}
			rows.sort(Comparator.comparingInt(row -> row.getIntValue("nId")));
			List<JSONObject> page = new ArrayList<>();
			for (JSONObject row : rows.subList(0, Math.min(PAGE, rows.size()))) {
				JSONObject o = new JSONObject(true);
				o.put("nId", row.getIntValue("nId"));
				o.put("PhoneNum", row.getString("PhoneNum"));
				page.add(o);
			}
			return Reply.ok().count(rows.size()).dt(page);
		});
		ws.register("GetVersion", r -> {
			JSONObject version = r.store().seed.get("Version");
			return version == null ? Reply.fail("没有版本信息") : Reply.ok().count(1).dt(List.of(version));
		});
	}

	/** Stores a "0"/"1" switch sent as param under the user's profile key. */
	private static Reply flag(Request r, String param, String key) {
		User u = r.requireUser();
		String value = r.get(param);
		if (!value.equals("0") && !value.equals("1")) {
			return Reply.fail("参数错误");
		}
		u.profile.put(key, value);
		return Reply.ok().message("设置成功");
	}
}
