/*
 * A toolbox list that shows each library number on the first line and its user remark on the
 * second, with the total count in the title.
 */
package com.search.kdy.activity.returnReceiptRecordKu;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.ToolboxListActivity;

import org.xutils.view.annotation.ContentView;

/** 客户管理: the numbers of the user's number library with their remarks (GetHaoMaDataKuList). */
@ContentView(R.layout.toolbox_list)
public class ReturnReceiptRecordKuActivity extends ToolboxListActivity {

	public ReturnReceiptRecordKuActivity() {
		super("客户管理", Deploy.GetHaoMaDataKuList());
	}

	@Override
	protected String[] row(JSONObject o) {
		return new String[] { o.getString("PhoneNum"), o.getString("UserRemark") };
	}
}
