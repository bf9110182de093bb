/*
 * Wraps a MyCallBackImp so that a request can show a LoadingDialog while it runs. When a Context
 * is given, the dialog is created and shown in the constructor and dismissed before either result
 * is passed on. MyHttpUs calls exactly one of onSuccess and onFailure, from onPostExecute on the
 * UI thread.
 */
package com.search.kdy.util;

import android.content.Context;

import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.search.kdy.bean.ResInfoBean;

import utils.StringUtil;

public class MyCallBack {

	private MyCallBackImp _MyCallBackImp;
	private Context context;

	private LoadingDialog dialog;

	public static MyCallBack newInstance(MyCallBackImp _MyCallBackImp) {
		return new MyCallBack(_MyCallBackImp, null, null);
	}

	public static MyCallBack newInstance(MyCallBackImp _MyCallBackImp, Context context) {
		return new MyCallBack(_MyCallBackImp, context, null);
	}

	public static MyCallBack newInstance(MyCallBackImp _MyCallBackImp, Context context, String msg) {
		return new MyCallBack(_MyCallBackImp, context, msg);
	}

	/**
	 * The dialog is shown as soon as the object is built, so context must be able to host a
	 * window, such as an Activity. A null or empty msg keeps the dialog's default text.
	 */
	private MyCallBack(MyCallBackImp _MyCallBackImp, Context context, String msg) {
		this._MyCallBackImp = _MyCallBackImp;
		this.context = context;

		if (context != null) {
			dialog = new LoadingDialog(context);
			if (!StringUtil.isNullOrEmpty(msg)) {
				dialog.setText(msg);
			}
			dialog.show();
		}
	}

	public void onSuccess(ResInfoBean result) {
		// An error from dismiss, for example after the Activity has gone, is printed so the
		// wrapped callback still runs.
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// Exceptions from onSuccess are printed and go no further. Exceptions from onFailure reach
		// the caller instead.
		try {

			_MyCallBackImp.onSuccess(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onFailure(ResInfoBean result) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		_MyCallBackImp.onFailure(result);
	}

}
