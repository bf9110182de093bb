package webservice;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Courier dictionary and photo records: GetShuJuZiDian, chunked upload (FileUpload2, MergerFile2),
 * PaizhaoList. Chunks wait in "FileChunk" until MergerFile2 joins them into an "UploadFile" row
 * (id, FileTitle, FileName, UserID, Content = the bytes); PaizhaoList rows keep the keys the app sends.
 */
final class PhotoMethods {
	private PhotoMethods() {
	}

	static void register(WebService ws) {
		ws.register("GetShuJuZiDian", r -> {
			List<JSONObject> rows = r.store().table("ShuJuZiDian");
			return Reply.ok().count(rows.size()).dt(rows);
		});
		ws.register("FileUpload2", r -> {
			r.requireUser();
			JSONObject chunk = new JSONObject();
			chunk.put("FileID", r.get("FileID"));
			chunk.put("ItemNum", r.getInt("ItemNum", 0));
			chunk.put("Bytes", Base64.getMimeDecoder().decode(r.get("fileBtStr")));
			r.store().table("FileChunk").add(chunk);
			return Reply.ok();
		});
		ws.register("MergerFile2", r -> {
			Store.User u = r.requireUser();
			List<JSONObject> chunks = new ArrayList<>();
			for (JSONObject c : r.store().table("FileChunk")) {
				if (c.getString("FileID").equals(r.get("FileID"))) {
					chunks.add(c);
				}
			}
			chunks.sort(Comparator.comparingInt(c -> c.getIntValue("ItemNum")));
			ByteArrayOutputStream joined = new ByteArrayOutputStream();
			for (JSONObject c : chunks) {
				joined.write((byte[]) c.get("Bytes"));
			}
			r.store().table("FileChunk").removeAll(chunks);
			JSONObject file = new JSONObject(true);
			file.put("id", r.store().nextId("UploadFile"));
			file.put("FileTitle", r.get("FileTitle"));
			file.put("FileName", r.get("FileName"));
			file.put("UserID", String.valueOf(u.id));
			file.put("Content", joined.toByteArray());
			r.store().table("UploadFile").add(file);
			return Reply.ok().message("上传成功").count(file.getIntValue("id"));
		});
		ws.register("PaizhaoList", r -> {
			Store.User u = r.requireUser();
			List<JSONObject> rows = JSON.parseArray(r.get("PhoneNumJsonStr"), JSONObject.class);
			for (JSONObject row : rows) {
				row.put("UserId", String.valueOf(u.id));
				r.store().table("PaizhaoList").add(row);
			}
			return Reply.ok().message("保存成功").count(rows.size());
		});
	}
}
