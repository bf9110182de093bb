/*
 * A toolbox list with one row per day: the day on the first line and the number of messages sent
 * that day on the second; for example, Total 8 gives 发送8条.
 */
package com.search.kdy.activity.returnSendDay;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.ToolboxListActivity;

import org.xutils.view.annotation.ContentView;

/** 发送报表: how many messages the user sent on each day (GetSendDay). */
@ContentView(R.layout.toolbox_list)
public class ReturnSendDayActivity extends ToolboxListActivity {

	public ReturnSendDayActivity() {
		super("发送报表", Deploy.GetSendDay());
	}

	@Override
	protected String[] row(JSONObject o) {
		return new String[] { o.getString("SendDay"), "发送" + o.getString("Total") + "条" };
	}
}
