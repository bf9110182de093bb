/*
 * Dialog that has no title bar and a transparent window background, showing a View handed in by
 * the caller. It also carries an arbitrary tag object. The view is only installed in onCreate, so
 * the dialog has to be shown before its content exists.
 */
package com.lanvidor.discern.digua.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvidor.discern.R;

public class MyDialog extends Dialog {

	private View view;
	private Object tag;

	public MyDialog(Context context,View view) {
		super(context);
		this.view=view;
		// Called in the constructor because a window feature must be requested before
		// setContentView, which happens later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public MyDialog(Context context, View view, int themeResId) {
		super(context, themeResId);
		this.view=view;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window so that a focused input inside the view stays visible when the soft
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// A transparent background lets the custom view's own shape and corners show without a
		// default dialog frame behind it.
		getWindow().setBackgroundDrawableResource(R.color.transparent);
		setContentView(view);
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
