package webservice;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** The scrolling notice (GetGunDong): rows of table "GunDong" (Id, xwbt, htmlUrl, Createdate), newest first. */
final class DiguaMethods {
	private DiguaMethods() {
	}

	static void register(WebService ws) {
		ws.register("GetGunDong", r -> {
			List<JSONObject> rows = new ArrayList<>(r.store().table("GunDong"));
			rows.sort((a, b) -> b.getString("Createdate").compareTo(a.getString("Createdate")));
			return Reply.ok().count(rows.size()).dt(rows);
		});
	}
}
