/*
 * Builds a search form with a start and end date and phone and content fields, and shows it in a
 * MyDialog opened by queryBtn. The date fields open a picker seeded with their default values. The
 * query button closes the dialog and calls the registered QueryImp. The caller then reads the
 * entered values back through getTextViewStr and getEditTextStr. initImp must be called before the
 * query button is used, because _imp is called without a null check.
 */
package com.search.kdy.activity.returnReceiptRecordTemp;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.MyDialog;
import com.search.kdy.util.DialogDataUtils;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.Utils;
import com.view.listview.YListItemLinearLayout;

public class ReturnReceiptRecordTempQuery implements View.OnClickListener {
	private View layout;
	private PopupWindow popWin;
	private Activity _act;

	public ReturnReceiptRecordTempQuery(Activity _act) {
		this._act = _act;
		layout = View.inflate(_act, R.layout.return_receipt_record_temp_query, null);
		staictimer = layout.findViewById(R.id.staictimer);
		endtimer = layout.findViewById(R.id.endtimer);
		q_phone = layout.findViewById(R.id.q_phone);
		q_content = layout.findViewById(R.id.q_content);
		popWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		// The default range ends at Utils.getTime() and starts at Utils.getTime(-7). Both strings
		// are also reused as the pickers' initial values.
		timerStr = Utils.getTime();
		timerStr7 = Utils.getTime(-7);
		staictimer.setText(timerStr7);
		endtimer.setText(timerStr);
		staictimer.setOnClickListener(this);
		endtimer.setOnClickListener(this);
		layout.findViewById(R.id.query_online).setOnClickListener(this);
	}

	private QueryImp _imp;

	public void initImp(QueryImp _imp) {
		this._imp = _imp;
	}

	private Spinner spingarr_delivery_status;

	private void initSpinner() {
		SpinnerUtils.setSpingarr_delivery_statuse(_act, spingarr_delivery_status);
	}

	private TextView staictimer;
	private String timerStr = "";
	private String timerStr7 = "";

	private TextView endtimer;

	private EditText q_phone;

	private EditText q_content;

	public String getTextViewStr(int id) {
		TextView textView = null;
		switch (id) {
		case R.id.staictimer:
			textView = staictimer;
			break;
		case R.id.endtimer:
			textView = endtimer;
			break;
		}
		// An id other than the two date fields returns an empty string.
		return textView != null ? textView.getText().toString() : "";
	}

	public String getEditTextStr(int id) {
		EditText textView = null;
		switch (id) {
		case R.id.q_phone:
			textView = q_phone;
			break;
		case R.id.q_content:
			textView = q_content;
			break;
		}
		// An id other than the phone or content field returns an empty string.
		return textView != null ? textView.getText().toString() : "";
	}

	private DialogDataUtils dialogDataUtils;

	public void queryBtn(View view) {
		// The dialog is created on first use with the clicked view's context and reuses the same
		// layout, so entered values stay in place between openings.
		if (dialog == null) {
			dialog = new MyDialog(view.getContext(), layout);
		}
		dialog.show();
	}

	private MyDialog dialog;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.staictimer:
			if (dialogDataUtils == null) {
				dialogDataUtils = new DialogDataUtils(_act);
			}
			// Reopening the picker always starts from the default string, not from the value
			// currently shown.
			dialogDataUtils.showDateTime(2, staictimer, timerStr7);
			break;
		case R.id.endtimer:
			if (dialogDataUtils == null) {
				dialogDataUtils = new DialogDataUtils(_act);
			}
			dialogDataUtils.showDateTime(2, endtimer, timerStr);
			break;
		case R.id.query_online:
			// The query is only run while the dialog is showing; a click at any other time does
			// nothing.
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
				_imp.cOk();
				try{
				// Resets the list item layout's swipe-delete state after a query. Any exception
				// from the reset is ignored.
				YListItemLinearLayout.ItemDeleteReset();
				}catch(Exception e){}
			}
			break;
		}
	}

}
