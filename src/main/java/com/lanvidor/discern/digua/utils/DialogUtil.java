/*
 * Builds an AlertDialog from plain strings and returns it unshown, leaving the caller to show it.
 * The negative button gets no listener, so a tap on it only dismisses the dialog.
 */
package com.lanvidor.discern.digua.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message boxes.
 */
public class DialogUtil {

	/**
	 * A message box; a null title or ok text leaves that part out, cancel just closes it, ok calls listener.
	 */
	public static Dialog defaultDialog(Context context, String title, String msg, String ok, String cancel,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setNegativeButton(cancel, null);
		if (ok != null) {
			builder.setPositiveButton(ok, listener);
		}
		return builder.create();
	}
}
