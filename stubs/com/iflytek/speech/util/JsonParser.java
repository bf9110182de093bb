// Plain stand-in for the iFlytek demo helper of the same name: reads the text out of an iat
// recognition result.
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	private JsonParser() {
	}

	/** Concatenates ws[i].cw[0].w of the iat result JSON; "" when it can't be read. */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).optJSONArray("ws");
			for (int i = 0; words != null && i < words.length(); i++) {
				JSONObject word = words.optJSONObject(i);
				JSONArray choices = word == null ? null : word.optJSONArray("cw");
				JSONObject best = choices == null ? null : choices.optJSONObject(0);
				if (best != null) {
					text.append(best.optString("w"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
