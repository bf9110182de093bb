// Plain stand-in for the iFlytek demo helper of the same name: the speech service package
// can't be installed here, so install() only says so in a Toast.
package com.iflytek.speech.util;

import android.app.Activity;
import android.widget.Toast;

public class ApkInstaller {
	private final Activity activity;

	public ApkInstaller(Activity activity) {
		this.activity = activity;
	}

	public void install() {
		Toast.makeText(activity, "语音组件无法在此安装",
				Toast.LENGTH_SHORT).show();
	}
}
