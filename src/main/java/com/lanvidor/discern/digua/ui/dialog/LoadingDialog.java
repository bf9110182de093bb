/*
 * Wraps LoadDialog only to give setMessage the name setText; everything else is inherited.
 */
package com.lanvidor.discern.digua.ui.dialog;

import android.content.Context;

import utils.LoadDialog;

/**
 * The loading spinner dialog, with its text set through setText.
 */
public class LoadingDialog extends LoadDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public void setText(String text) {
		setMessage(text);
	}
}
