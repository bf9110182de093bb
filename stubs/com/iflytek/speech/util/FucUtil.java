// Plain stand-in for the iFlytek demo helper of the same name: no local (offline) speech
// resources exist on this host.
package com.iflytek.speech.util;

public class FucUtil {
	private FucUtil() {
	}

	/** Always false: there is no local recognition resource. */
	public static boolean checkLocalResourceTYPELOCAL() {
		return false;
	}

	/** Message about missing local resources; empty, as there is nothing to report. */
	public static String checkLocalResource() {
		return "";
	}
}
