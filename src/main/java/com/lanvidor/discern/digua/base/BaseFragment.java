/*
 * onAttach runs before onCreateView, so context already holds the host activity when the injected
 * view is built, and nothing clears it afterwards.
 */
package com.lanvidor.discern.digua.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Base of the fragments: the view comes from the @ContentView layout with xUtils injection; context is the host activity.
 */
public class BaseFragment extends Fragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return x.view().inject(this, inflater, container);
	}
}
