/*
 * A paged list of failed sends that uses ReturnReceiptRecordShiBaiAdapter over the shared rows and
 * can be reloaded by pulling down. Each page that arrives updates count_msg and the title with the
 * server's total. invis shows the server message after a page only if the list is still empty, and
 * always after a failed page.
 */
package com.search.kdy.activity.returnReceiptRecordShiBai;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.Deploy;
import com.search.kdy.activity.PagedListActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordShiBaiBean;
import com.search.kdy.util.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发送失败: the sends that failed (GetShiBaiList05), newest first, paged like ReturnReceiptRecordActivity;
 * a row is marked handled or resent through the send page.
 */
@ContentView(R.layout.return_receipt_record_shibai)
public class ReturnReceiptRecordShiBaiActivity extends PagedListActivity<ReturnReceiptRecordShiBaiBean> {

	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	@ViewInject(R.id.invis)
	private LinearLayout invis;
	@ViewInject(R.id.tv)
	private TextView tv;

	public ReturnReceiptRecordShiBaiActivity() {
		super(Deploy.GetShiBaiList05(), ReturnReceiptRecordShiBaiBean.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("发送失败");
		initList(new ReturnReceiptRecordShiBaiAdapter(_this, data), true);
	}

	@Override
	protected void onPage(ResInfoBean info, boolean empty) {
		// empty comes from the base class and is true only when the list had no rows and this page
		// added none, so a later empty page keeps invis hidden.
		invis.setVisibility(empty ? View.VISIBLE : View.GONE);
		tv.setText(info.getMessage());
		Utils.setcount_msg(count_msg, info.getCount(), _this);
		setMyTitle("发送失败(" + info.getCount() + "条)");
	}

	@Override
	protected void onPageFailure(ResInfoBean info) {
		invis.setVisibility(View.VISIBLE);
		tv.setText(info.getMessage());
	}
}
