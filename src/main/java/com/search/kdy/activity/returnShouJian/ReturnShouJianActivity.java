/*
 * Lists the sent messages under the title 取件发送, giving ToolboxListActivity that title and the
 * value of Deploy.getGetShouJian(), and supplies row() so each JSON object becomes two lines of
 * display text.
 */
package com.search.kdy.activity.returnShouJian;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.ToolboxListActivity;

import org.xutils.view.annotation.ContentView;

/** 取件发送: the sent messages whose parcel is not picked up yet (GetShouJian). */
@ContentView(R.layout.toolbox_list)
public class ReturnShouJianActivity extends ToolboxListActivity {

	public ReturnShouJianActivity() {
		super("取件发送", Deploy.getGetShouJian());
	}

	@Override
	protected String[] row(JSONObject o) {
		// The first column is PhoneNum, two spaces, 编号 and TXNUM, and the second is NDATE;
		// fastjson's getString returns null for a missing key, which concatenation prints as
		// "null".
		return new String[] { o.getString("PhoneNum") + "  编号" + o.getString("TXNUM"), o.getString("NDATE") };
	}
}
