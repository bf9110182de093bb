/*
 * A toolbox list whose rows put each notice's title and date on the first line and its content on
 * the second.
 */
package com.search.kdy.activity.notice;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.ToolboxListActivity;

import org.xutils.view.annotation.ContentView;

/** 新闻公告: the notices, newest first (GetJJTZ). */
@ContentView(R.layout.toolbox_list)
public class UrgentNoticeActivity extends ToolboxListActivity {

	public UrgentNoticeActivity() {
		super("新闻公告", Deploy.getGetJJTZ());
	}

	@Override
	protected String[] row(JSONObject o) {
		return new String[] { o.getString("Title") + "  " + o.getString("AddDate"), o.getString("Content") };
	}
}
