// Plain stand-in for the iFlytek SDK: the process-wide utility object; no speech service
// package exists on this host.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static volatile SpeechUtility utility;

	private SpeechUtility() {
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility();
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return false;
	}
}
