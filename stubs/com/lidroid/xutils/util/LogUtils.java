// Stand-in for lidroid xUtils 2's logger: hands on to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void i(String msg) {
		Log.i("LogUtils", msg);
	}
}
