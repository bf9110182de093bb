/*
 * Reports whether the device has a connected network right now, using the application context held
 * in BaseApplication.
 */
package com.search.kdy.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.search.kdy.BaseApplication;

/**
 * Network state.
 */
public class HttpConn {

	public static boolean isHttp() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the lack of an active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
