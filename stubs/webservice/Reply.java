package webservice;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/** The JSON text a method returns: ResultNum, Message, Count, Dt (a JSON array as a string), JsonStr, ResultNum2. */
public class Reply {
	private int resultNum;
	private String message = "";
	private int count;
	private String dt = "[]";
	private String jsonStr = "";
	private int resultNum2;

	private Reply(int resultNum) {
		this.resultNum = resultNum;
	}

	public static Reply ok() {
		return new Reply(1);
	}

	public static Reply fail(String message) {
		return new Reply(0).message(message);
	}

	public Reply message(String message) {
		this.message = message == null ? "" : message;
		return this;
	}

	public Reply count(int count) {
		this.count = count;
		return this;
	}

	public Reply dt(List<?> rows) {
		this.dt = rows == null ? "[]" : JSON.toJSONString(rows, SerializerFeature.DisableCircularReferenceDetect);
		return this;
	}

	public Reply jsonStr(String jsonStr) {
		this.jsonStr = jsonStr == null ? "" : jsonStr;
		return this;
	}

	public Reply resultNum2(int resultNum2) {
		this.resultNum2 = resultNum2;
		return this;
	}

	public String toJson() {
		JSONObject o = new JSONObject(true);
		o.put("ResultNum", resultNum);
		o.put("Message", message);
		o.put("Count", count);
		o.put("Dt", dt);
		o.put("JsonStr", jsonStr);
		o.put("ResultNum2", resultNum2);
		return o.toJSONString();
	}

	/** One page of the rows (parameters pageIndex from 1 and pageSize), Count = all rows. */
	public static Reply page(Request r, List<JSONObject> rows) {
		int size = Math.max(1, r.getInt("pageSize", 15)), from = (Math.max(1, r.getInt("pageIndex", 1)) - 1) * size;
		List<JSONObject> dt = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
		return Reply.ok().count(rows.size()).dt(dt).message(rows.isEmpty() ? "暂无数据" : "");
	}
}
