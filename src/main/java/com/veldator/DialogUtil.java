package com.veldator;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Progress dialog whose message can be changed while it is shown.
 */
public class DialogUtil extends ProgressDialog {

	private DialogUtil(Activity activity) {
		super(activity);
	}

	public static DialogUtil createDialog(Activity activity) {
		return new DialogUtil(activity);
	}
}
