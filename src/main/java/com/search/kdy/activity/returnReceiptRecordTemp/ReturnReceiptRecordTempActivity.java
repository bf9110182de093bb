/*
 * A paged draft list filtered through a query dialog. putParams copies the dialog's phone,
 * content, start time and end time entries into every page request, and the dialog's confirm calls
 * initData to restart from page 1 with those values. The static isUpdata flag lets another screen
 * request a reload, which onResume consumes once. This screen is passed to its adapter as the
 * DataChangeListener.
 */
package com.search.kdy.activity.returnReceiptRecordTemp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.PagedListActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordTempBean;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 草稿箱: the drafts saved from the send page (GetMessageTempList02); a row opens its numbers, is
 * deleted, or is reopened in the send page.
 */
@ContentView(R.layout.return_receipt_record_temp)
public class ReturnReceiptRecordTempActivity extends PagedListActivity<ReturnReceiptRecordTempBean> implements
		ReturnReceiptRecordTempAdapter.DataChangeListener {
	/** Set by the send page when a draft it opened may have changed; the list reloads on resume. */
	public static boolean isUpdata = false;

	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	private ReturnReceiptRecordTempQuery query;

	public ReturnReceiptRecordTempActivity() {
		super(Deploy.getGetMessageTempList(), ReturnReceiptRecordTempBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(R.drawable.query_1, "草稿箱");
		// The query object is built before initList, because initList's first request calls
		// putParams, which reads from it.
		query = new ReturnReceiptRecordTempQuery(_act);
		query.initImp(new QueryImp() {
			@Override
			public void cOk() {
				initData();
			}

			@Override
			public void cNo() {
			}
		});
		// The flag is cleared before the first load, so a value left from earlier does not trigger
		// a second reload in the first onResume.
		isUpdata = false;
		initList(new ReturnReceiptRecordTempAdapter(_this, data, this), true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isUpdata) {
			isUpdata = false;
			initData();
		}
	}

	@Event(R.id.title_setting)
	private void queryBtn(View btn) {
		query.queryBtn(btn);
	}

	@Override
	protected void putParams(JSONObject params) {
		params.put("PhoneNum", query.getEditTextStr(R.id.q_phone));
		params.put("Content", query.getEditTextStr(R.id.q_content));
		params.put("StartTime", query.getTextViewStr(R.id.staictimer));
		params.put("EndDate", query.getTextViewStr(R.id.endtimer));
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
