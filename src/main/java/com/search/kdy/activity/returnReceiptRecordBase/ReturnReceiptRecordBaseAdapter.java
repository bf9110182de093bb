/*
 * Binds each ReturnReceiptRecordBaseBean to a row showing its date, content and number total, and
 * makes the whole row a link to that batch's detail list. The rows and the context are held by
 * MyBaseAdapter, and setData replaces the rows through setDatas.
 */
package com.search.kdy.activity.returnReceiptRecordBase;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.MyBaseAdapter;
import com.search.kdy.activity.returnReceiptRecord.ReturnReceiptRecordActivity;
import com.search.kdy.bean.ReturnReceiptRecordBaseBean;

import java.util.List;

/**
 * Rows of the send summary, one send batch each; tapping a row opens that batch's records in
 * ReturnReceiptRecordActivity (extra GroupId).
 */
public class ReturnReceiptRecordBaseAdapter extends MyBaseAdapter {

	/** Asks the summary screen to load its list again from page 1. */
	public interface DataChangeListener {
		void initData();
	}

	public ReturnReceiptRecordBaseAdapter(Context context, List<ReturnReceiptRecordBaseBean> data,
			DataChangeListener listener) {
		super(context, data);
	}

	public void setData(List<ReturnReceiptRecordBaseBean> data) {
		setDatas(data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled row views are reused. The click listener is set again on every bind, so a
		// reused view opens the batch it now shows, not the one it first showed.
		if (view == null) {
			view = View.inflate(context, R.layout.item_return_receipt_record_base, null);
		}
		final ReturnReceiptRecordBaseBean bean = (ReturnReceiptRecordBaseBean) getItem(position);
		((TextView) view.findViewById(R.id.i_NDATE)).setText(bean.getNDATE());
		((TextView) view.findViewById(R.id.i_Content)).setText(bean.getContent());
		((TextView) view.findViewById(R.id.i_SendToTal)).setText("共【" + bean.getSendToTal() + "】个号码");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReturnReceiptRecordActivity.class);
				intent.putExtra("GroupId", bean.getGroupId());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
