/*
 * Builds the filter form for the send-record list once, from one inflated layout, and keeps its
 * views for the life of the object. queryBtn shows that layout in a MyDialog created on first use.
 * The activity then reads the filters back through getEditTextStr, getTextViewStr and
 * getSpinnerStr by resource id. Pressing query_online in the dialog dismisses it and calls the
 * QueryImp set by initImp, which must be registered first because it is called without a null
 * check. The start and end date fields store their cleaned text in SPUtils on every change.
 */
package com.search.kdy.activity.returnReceiptRecord;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.MyDialog;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.util.DialogDataUtils;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.view.listview.YListItemLinearLayout;

import utils.StringUtil;

public class ReturnReceiptRecordQuery implements View.OnClickListener {
	private Activity activity;
	private View layout;
	private TextView staictimer;
	private TextView endtimer;
	/**
	 * Public, so the activity re-syncs it through its own query.
	 */
	public TextView i_housiwei;

	private EditText q_phone;
	/**
	 * Public. The activity's search box and speech input write into this field.
	 */
	public EditText q_num;
	private EditText q_log_GroupId;
	
	/** 派件状态 */
	private Spinner spingarr_delivery_status;
	/** 异常件 */
	private Spinner spingarr_delivery_status2;
	// 是否补打
	private Spinner spingarr_delivery_status3;
	// 收件人
	private Spinner spingarr_delivery_shoujian;

	// 显示查询界面
	private MyDialog dialog;
	private QueryImp imp;
	private DialogDataUtils dialogDataUtils;

	public ReturnReceiptRecordQuery(Activity activity,String GroupId) {
		this.activity = activity;
		layout = View.inflate(activity, R.layout.return_receipt_record_query, null);
		staictimer = layout.findViewById(R.id.staictimer);
		endtimer = layout.findViewById(R.id.endtimer);
		q_phone = layout.findViewById(R.id.q_phone);
		q_num = layout.findViewById(R.id.q_num);
		i_housiwei = layout.findViewById(R.id.i_housiwei);
		// Selected only while SPUtils key "1" holds "1", matching the activity's i_shibaichuli.
		i_housiwei.setSelected(StringUtil.equals(SPUtils.getString("1"), "1"));
		
		q_log_GroupId = layout.findViewById(R.id.q_log_GroupId);
		spingarr_delivery_status = layout.findViewById(R.id.spingarr_delivery_status);
		spingarr_delivery_status2 = layout.findViewById(R.id.spingarr_delivery_status2);
		spingarr_delivery_status3 = layout.findViewById(R.id.spingarr_delivery_status3);
		spingarr_delivery_shoujian = layout.findViewById(R.id.spingarr_delivery_shoujian);
		
		popWin = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 这使得点击窗体外的其他地方的时候能够隐藏popwindow
		popWin.setBackgroundDrawable(new BitmapDrawable());
		
		// The default range ends at Utils.getTime() and starts at Utils.getTime(-15). Both strings
		// are kept as the date pickers' defaults.
		timerStr = Utils.getTime();
		timerStr15 = Utils.getTime(-15);
		
		staictimer.setText(timerStr15);
		endtimer.setText(timerStr);
		// The watchers are attached after the defaults are set, so the defaults are not written to
		// SPUtils here; only later changes are.
		staictimer.addTextChangedListener(SdateTextWatcher);
		endtimer.addTextChangedListener(EdateTextWatcher);
		// A GroupId passed in (a batch opened from the send summary) pre-fills the GroupId filter.
		if (StringUtils.isNotNull(GroupId)) {
			q_log_GroupId.setText(GroupId);
		}
		// getSpinnerStr casts each spinner's selected item to SpinnerBean, so these adapters must
		// hold SpinnerBean items.
		initSpinner();
		initSpinner2();
		initSpinner3();
		initSpinner4();
		staictimer.setOnClickListener(this);
		endtimer.setOnClickListener(this);
		i_housiwei.setOnClickListener(this);
		layout.findViewById(R.id.query_online).setOnClickListener(this);
	
	}

	
	public void initImp(QueryImp imp) {
		this.imp = imp;
	}

	private void initSpinner() {
		SpinnerUtils.setSpingarr_delivery_statuse(activity, spingarr_delivery_status);
	}

	private void initSpinner2() {
		SpinnerUtils.setSpingarr_delivery_statuse2(activity, spingarr_delivery_status2);
	}

	private void initSpinner3() {
		SpinnerUtils.setSpingarr_delivery_statuse3(activity, spingarr_delivery_status3);
	}

	private void initSpinner4() {
		SpinnerUtils.setSpingarr_delivery_shoujian(activity, spingarr_delivery_shoujian);
	}
	

	

	/**
	 * Maps a resource id to its field and returns the text as typed, untrimmed. An id that is not
	 * listed returns "" instead of failing.
	 */
	public String getEditTextStr(int id) {
		EditText textView = null;
		switch (id) {
		case R.id.q_num:
			textView = q_num;
			break;
		case R.id.q_phone:
			textView = q_phone;
			break;
		case R.id.q_log_GroupId:
			textView = q_log_GroupId;
			break;
		
		default:
			break;
		}

		return textView != null ? textView.getText().toString() : "";
	}

	/**
	 * Same lookup for the two date fields and the i_housiwei toggle's text. Unknown ids give "".
	 */
	public String getTextViewStr(int id) {
		TextView textView = null;
		switch (id) {
		case R.id.staictimer:
			textView = staictimer;
			break;
		case R.id.endtimer:
			textView = endtimer;
			break;
		case R.id.i_housiwei:
			textView = i_housiwei;
			break;
		
		default:
			break;
		}

		return textView != null ? textView.getText().toString() : "";
	}

	public String getSpinnerStr(int id) {
		Spinner spinner = null;
		switch (id) {
		case R.id.spingarr_delivery_status:
			spinner = spingarr_delivery_status;
			break;
		case R.id.spingarr_delivery_shoujian:
			spinner = spingarr_delivery_shoujian;
			break;
		case R.id.spingarr_delivery_status2:
			spinner = spingarr_delivery_status2;
			break;
		case R.id.spingarr_delivery_status3:
			spinner = spingarr_delivery_status3;
			break;
		default:
			break;
		}

		// Returns the SpinnerBean id of the selection rather than its label, and initData sends
		// that id.
		return spinner != null ? ((SpinnerBean) spinner.getSelectedItem()).getId() : "";
	}

	/**
	 * The dialog wraps the same layout each time, so filter values survive closing and reopening.
	 */
	public void queryBtn(View view) {
		if (dialog == null)
			dialog = new MyDialog(view.getContext(), layout);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.staictimer:
			if (dialogDataUtils == null)
				dialogDataUtils = new DialogDataUtils(activity);
			// Both date fields share one DialogDataUtils created on first use. Each field passes
			// itself and its own default string.
			dialogDataUtils.showDateTime(2, staictimer, timerStr15);
			break;
		case R.id.endtimer:
			if (dialogDataUtils == null)
				dialogDataUtils = new DialogDataUtils(activity);
			dialogDataUtils.showDateTime(2, endtimer, timerStr);
			break;
		case R.id.query_online:
			// Acts only while the dialog is showing. The dialog closes, imp.cOk restarts the list
			// from page 1, and swiped list items are reset; any error from that reset is ignored.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
					imp.cOk();
					try {
						YListItemLinearLayout.ItemDeleteReset();
					} catch (Exception e) {
					}
				}
			}
			break;
		case R.id.i_housiwei:
			try {
				// Same toggle as the activity's i_shibaichuli: key "1" flips between "1" and "0",
				// any other value becomes "1", and errors are printed.
				if (SPUtils.getString("1").equals("1")) {
					SPUtils.setString("1", "0");
				} else {
					SPUtils.setString("1", "1");
				}
				i_housiwei.setSelected(StringUtil.equals(SPUtils.getString("1"), "1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		default:
			break;
		}
	}

	private PopupWindow popWin;
	/**
	 * Current time string from Utils.getTime(), used as the end date default.
	 */
	private String timerStr = "";
	/**
	 * Result of Utils.getTime(-15), used as the start date default.
	 */
	private String timerStr15 = "";
	/**
	 * 文本框监听器
	 */
	public TextWatcher SdateTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				// Spaces are removed throughout the text, not only at the ends, before it is
				// stored.
				String Sdate = s.toString().trim().replaceAll(" ", "");
				// Stored under a fixed SPUtils key on each change to the start date field.
				SPUtils.setString("2017-09-01", Sdate);
			}
		}
	};
	/**
	 * 文本框监听器
	 */

	public TextWatcher EdateTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String Edate = s.toString().trim().replaceAll(" ", "");
				// The end date is stored the same way, under its own fixed key.
				SPUtils.setString("2018-12-12", Edate);
			}
		}
	};
}
