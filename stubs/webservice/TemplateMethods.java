package webservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * Message templates (table "MessageTemplate", one row per template with its owner's userId): add and
 * edit (text: AddMessage2/EditMessage2, voice: AddMessage3/EditMessage3), list, delete, and review.
 */
final class TemplateMethods {
	private static final String TABLE = "MessageTemplate";
	/** When the template was last added or edited (ms); kept in the store, never sent. */
	static final String SUBMITTED = "submitted";
	/** A template waits this long for review after it is submitted. */
	static final long REVIEW_MS = 60_000;

	private TemplateMethods() {
	}

	static void register(WebService ws) {
		ws.register("MessageTemplateList", r -> list(r, 0, 0));
		ws.register("MessageTemplateList3", r -> list(r, r.getInt("tClass", 0), r.getInt("nClass", 0)));
		// the text form sends its class as "tclass" (the old form none), the voice form as "tClass"
		ws.register("AddMessage2", r -> save(r, r.getInt("tclass", 1), false));
		ws.register("EditMessage2", r -> save(r, r.getInt("tclass", 1), true));
		ws.register("AddMessage3", r -> save(r, r.getInt("tClass", 2), false));
		ws.register("EditMessage3", r -> save(r, r.getInt("tClass", 2), true));
		ws.register("DeleteMessage", r -> {
			r.store().table(TABLE).remove(own(r, r.getInt("ids", 0)));
			return Reply.ok().message("删除成功");
		});
	}

	/** A new or edited template is pending (status 0) until it is reviewed. */
	private static Reply save(Request r, int tclass, boolean edit) {
		String userId = String.valueOf(r.requireUser().id);
		String title = r.get("title").trim(), content = r.get("content").trim();
		if (title.isEmpty() || content.isEmpty()) {
			return Reply.fail("模板标题和内容不能为空");
		}
		JSONObject row = edit ? own(r, r.getInt("id", 0)) : new JSONObject(true);
		if (!edit) {
			row.put("id", r.store().nextId(TABLE));
			row.put("userId", userId);
		}
		row.put("title", title);
		row.put("content", content);
		row.put("status", 0);
		row.put("nclass", r.getInt("nClass", 0));
		row.put("tclass", tclass);
		row.put("qianming", r.get("qianming"));
		row.put("ckDate", r.get("ckDate"));
		row.put("SPContent", "");
		if (!edit) {
			row.put("createdate", Store.now());
		}
		row.put(SUBMITTED, System.currentTimeMillis());
		if (!edit) {
			r.store().table(TABLE).add(row);
		}
		return Reply.ok().message(edit ? "修改成功，等待审核" : "添加成功，等待审核");
	}

	/** The user's templates (of one tclass/nclass when given), newest first, one page; Count = all that match. */
	private static Reply list(Request r, int tclass, int nclass) {
		String userId = String.valueOf(r.requireUser().id);
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : r.store().table(TABLE)) {
			if (userId.equals(row.getString("userId"))) {
				review(row);
				if ((tclass <= 0 || tclass == row.getIntValue("tclass")) && (nclass <= 0 || nclass == row.getIntValue("nclass"))) {
					JSONObject out = new JSONObject(true);
					out.putAll(row);
					out.remove(SUBMITTED);
					rows.add(out);
				}
			}
		}
		rows.sort(Comparator.comparing((JSONObject o) -> o.getString("createdate")).thenComparing(o -> o.getIntValue("id"))
				.reversed());
		int size = Math.max(1, r.getInt("pageSize", 15));
		int from = Math.min(rows.size(), (Math.max(1, r.getInt("pageIndex", 1)) - 1) * size);
		return Reply.ok().count(rows.size()).dt(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/**
	 * The review rule: a pending template submitted at least REVIEW_MS ago is rejected (status 2, the
	 * reason in SPContent) when its content holds a web address, otherwise approved (status 1).
	 */
	private static void review(JSONObject row) {
		if (row.getIntValue("status") == 0 && System.currentTimeMillis() - row.getLongValue(SUBMITTED) >= REVIEW_MS) {
			String content = row.getString("content").toLowerCase();
			boolean link = content.contains("http") || content.contains("www.");
			row.put("status", link ? 2 : 1);
			row.put("SPContent", link ? "模板内容不能含网址" : "");
		}
	}

	/** The caller's own template with this id. */
	private static JSONObject own(Request r, int id) {
		String userId = String.valueOf(r.requireUser().id);
		for (JSONObject row : r.store().table(TABLE)) {
			if (row.getIntValue("id") == id && userId.equals(row.getString("userId"))) {
				return row;
			}
		}
		throw new WebService.Fail("模板不存在");
	}
}
