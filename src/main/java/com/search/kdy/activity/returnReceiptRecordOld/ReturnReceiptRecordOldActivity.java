/*
 * A paged history list that uses ReturnReceiptRecordOldAdapter over the shared rows, with
 * pull-to-refresh. The static location and isUpdata fields carry state between the adapter and
 * this screen. When isUpdata is set on return, the row at location has its unseen-reply count set
 * to zero locally instead of the list being reloaded. invis, together with tv, shows the server's
 * message when the list is empty or a page fails.
 */
package com.search.kdy.activity.returnReceiptRecordOld;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.PagedListActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordOldBean;
import com.search.kdy.util.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The sending history (历史发送): every record sent, newest first, from GetMessageLogOldList02, paged
 * like ReturnReceiptRecordActivity.
 */
@ContentView(R.layout.return_receipt_record_old)
public class ReturnReceiptRecordOldActivity extends PagedListActivity<ReturnReceiptRecordOldBean> {

	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	@ViewInject(R.id.invis)
	private LinearLayout invis;
	@ViewInject(R.id.tv)
	private TextView tv;
	/** Set by the adapter before it opens a row's replies. */
	public static int location = 0;
	/**
	 * Reset in onCreate so that a value left over from an earlier screen is ignored; onResume
	 * consumes it once.
	 */
	public static boolean isUpdata = false;

	public ReturnReceiptRecordOldActivity() {
		super(Deploy.getGetMessageLogOldList02(), ReturnReceiptRecordOldBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("历史发送");
		isUpdata = false;
		initList(new ReturnReceiptRecordOldAdapter(_this, data), true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the replies: they have been seen now.
		if (isUpdata) {
			isUpdata = false;
			// The bounds check covers a location saved before a reload that shrank the list, for
			// example location 20 after a refresh that left 15 rows.
			if (location < data.size()) {
				data.get(location).setNoSeeTotal("0");
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPage(ResInfoBean info, boolean empty) {
		invis.setVisibility(empty ? View.VISIBLE : View.GONE);
		tv.setText(info.getMessage());
		Utils.setcount_msg(count_msg, info.getCount(), _this);
		setMyTitle("历史发送(" + info.getCount() + "条)");
	}

	@Override
	protected void onPageFailure(ResInfoBean info) {
		invis.setVisibility(View.VISIBLE);
		tv.setText(info.getMessage());
	}
}
