/*
 * Builds and shows an AlertDialog with an optional title, a message and two buttons, sending the
 * positive button to cOk and the negative button to cNo. Instances come only from createDialog,
 * because the constructor is private.
 */
package com.search.kdy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog: 确定 calls cOk, 取消 calls cNo.
 */
public class DialogOkNoUtils {

	private Context context;

	private DialogOkNoUtils(Context context) {
		this.context = context;
	}

	public static DialogOkNoUtils createDialog(Context context) {
		return new DialogOkNoUtils(context);
	}

	public void showDialog(String message, DialogOkNoImp imp) {
		// Passes null as the title, so the dialog shows only the message.
		showDialog(null, message, imp);
	}

	public void showDialog(String title, String message, final DialogOkNoImp imp) {
		// Only the two buttons reach imp, so closing the dialog with Back or an outside tap calls
		// neither cOk nor cNo.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						imp.cOk();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						imp.cNo();
					}
				}).show();
	}
}
