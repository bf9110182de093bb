/*
 * Builds the query form once from its layout and shows it in a MyDialog that is created on the
 * first queryBtn call and reused afterwards. The screen reads the entries by view id through
 * getEditTextStr and getSpinnerStr; any id other than the one each getter knows returns an empty
 * string. initImp must be called before 查询 is pressed, because onClick calls imp.
 */
package com.search.kdy.activity.returnReceiptRecordBase;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.MyDialog;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.SpinnerUtils;

/**
 * The send summary's query dialog: the content searched for and the time span in days (SelectDate);
 * 查询 closes it and runs the query.
 */
public class ReturnReceiptRecordBaseQuery implements View.OnClickListener {
	private View layout;
	private EditText q_Content;
	private Spinner spingarr_delivery_date;
	private MyDialog dialog;
	private QueryImp imp;

	public ReturnReceiptRecordBaseQuery(Activity activity) {
		layout = View.inflate(activity, R.layout.return_receipt_record_base_query, null);
		q_Content = layout.findViewById(R.id.q_Content);
		spingarr_delivery_date = layout.findViewById(R.id.spingarr_delivery_date);
		SpinnerUtils.setSpingarr_delivery_date(activity, spingarr_delivery_date);
		layout.findViewById(R.id.query_online).setOnClickListener(this);
	}

	public void initImp(QueryImp imp) {
		this.imp = imp;
	}

	public String getEditTextStr(int id) {
		return id == R.id.q_Content ? q_Content.getText().toString() : "";
	}

	public String getSpinnerStr(int id) {
		// The day span is sent as the selected SpinnerBean's id, not its label.
		return id == R.id.spingarr_delivery_date ? ((SpinnerBean) spingarr_delivery_date.getSelectedItem()).getId() : "";
	}

	public void queryBtn(View view) {
		if (dialog == null)
			dialog = new MyDialog(view.getContext(), layout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		imp.cOk();
	}
}
