// Plain stand-in for the Umeng analytics SDK: no statistics are collected or sent; the
// lifecycle hooks do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private MobclickAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
