/*
 * Inflates the ysbimage_query form once, in the constructor, and shows it in a MyDialog that
 * queryBtn creates on its first call and reuses afterwards, so values entered earlier are still
 * there when the form is reopened. The two date fields start at Utils.getTime(-7) and
 * Utils.getTime() and open a date-only picker when tapped. The query_online button closes the
 * dialog and calls the QueryImp's cOk, and the getters read any field of the form by view id.
 * onClick uses both _imp and dialog, so initImp and queryBtn must run before the query button is
 * tapped.
 */
package com.search.kdy.activity.ysb;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.MyDialog;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.util.DialogDataUtils;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.Utils;

/**
 * Query form of the photo records, shown in a dialog: remark keyword, courier company ("0" = any)
 * and a date range that starts as the last seven days.
 */
public class YsbimageQuery implements View.OnClickListener {
	private View layout;
	private Activity _act;
	/**
	 * Created by the first queryBtn call and kept, so every later opening shows the same layout
	 * with its previous entries.
	 */
	private MyDialog dialog;
	private QueryImp _imp;
	/**
	 * Created on the first tap on a date field and reused for later taps.
	 */
	private DialogDataUtils dialogDataUtils;

	public YsbimageQuery(Activity _act) {
		this._act = _act;
		layout = View.inflate(_act, R.layout.ysbimage_query, null);
		TextView staictimer = layout.findViewById(R.id.staictimer);
		TextView endtimer = layout.findViewById(R.id.endtimer);
		SpinnerUtils.setSpingarr_delivery_kuaidigongsi(_act, layout.findViewById(R.id.spingarr_delivery_gongsi), 2);
		staictimer.setText(Utils.getTime(-7));
		endtimer.setText(Utils.getTime());
		staictimer.setOnClickListener(this);
		endtimer.setOnClickListener(this);
		layout.findViewById(R.id.query_online).setOnClickListener(this);
	}

	/**
	 * Sets the callback that the query button fires; it must be set before that button is tapped.
	 */
	public void initImp(QueryImp _imp) {
		this._imp = _imp;
	}

	/**
	 * An EditText is a TextView, so it is read the same way as one.
	 */
	public String getEditTextStr(int id) {
		return getTextViewStr(id);
	}

	/** The chosen company's id, "0" for none. */
	public String getSpinnerStr(int id) {
		// Casts the selected item to SpinnerBean, so the spinner's adapter must hold SpinnerBean
		// items.
		return ((SpinnerBean) ((Spinner) layout.findViewById(id)).getSelectedItem()).getId();
	}

	public String getTextViewStr(int id) {
		return ((TextView) layout.findViewById(id)).getText().toString();
	}

	/**
	 * The dialog is built with the clicked view's context on the first call only.
	 */
	public void queryBtn(View view) {
		if (dialog == null) {
			dialog = new MyDialog(view.getContext(), layout);
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before control passes to the callback; any other click that reaches
		// here comes from one of the two date fields.
		if (v.getId() == R.id.query_online) {
			dialog.dismiss();
			_imp.cOk();
		} else {
			if (dialogDataUtils == null) {
				dialogDataUtils = new DialogDataUtils(_act);
			}
			// Mode 2 is date-only; the picker starts at the field's current text and writes the
			// chosen date back into that same field.
			dialogDataUtils.showDateTime(2, (TextView) v, ((TextView) v).getText().toString());
		}
	}
}
