/*
 * A paged list of one draft's numbers. The GroupId extra is read in onCreate and added to every
 * page request by putParams, so it must be set before initList issues the first request. Each row
 * shows the bean's number, TXNUM and TiaoMa fields. count_msg is updated from the server's total
 * on every page, while a failed page only shows the server's message through Utils.show.
 */
package com.search.kdy.activity.returnReceiptRecordLogTemp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.PagedListActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordLogTempBean;
import com.search.kdy.util.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The numbers of one draft (extra "GroupId"), from GetMessageLogTempList.
 */
@ContentView(R.layout.return_receipt_record_temp)
public class ReturnReceiptRecordLogTempActivity extends PagedListActivity<ReturnReceiptRecordLogTempBean> {

	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	private String GroupId;

	public ReturnReceiptRecordLogTempActivity() {
		super(Deploy.getGetMessageLogTempList(), ReturnReceiptRecordLogTempBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(true, "草稿号码");
		// This is read before initList below, because initList requests page 1 at once and
		// putParams needs GroupId at that moment.
		GroupId = getIntent().getStringExtra("GroupId");
		initList(new RowsAdapter() {
			@Override
			public View getView(int position, View v, ViewGroup parent) {
				if (v == null) {
					v = View.inflate(_this, R.layout.item_return_receipt_record_log_temp, null);
				}
				ReturnReceiptRecordLogTempBean bean = data.get(position);
				((TextView) v.findViewById(R.id.i_PhoneNum)).setText(bean.getPhoneNum());
				((TextView) v.findViewById(R.id.i_TXNUM)).setText(bean.getTXNUM());
				((TextView) v.findViewById(R.id.i_TiaoMa)).setText(bean.getTiaoMa());
				return v;
			}
		}, false);
	}

	@Override
	protected void putParams(JSONObject params) {
		params.put("GroupId", GroupId);
	}

	@Override
	protected void onPage(ResInfoBean info, boolean empty) {
		Utils.setcount_msg(count_msg, info.getCount(), _this);
	}

	@Override
	protected void onPageFailure(ResInfoBean info) {
		Utils.show(_this, info.getMessage());
	}
}
