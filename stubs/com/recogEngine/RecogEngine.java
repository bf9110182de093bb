// Plain stand-in for the phone-number OCR engine: it has no recognition. It reads a number from a
// frame only when a run has shown it one through RecogEngine.see.
package com.recogEngine;

public class RecogEngine {
	/** The number the next frame is read as; null reads nothing. */
	private static volatile String seen;

	/** Makes the next frame handed to recogPhoneNumber read as this number (once). */
	public static void see(String number) {
		seen = number;
	}

	public int initEngine() {
		return 0;
	}

	public void endEngine() {
	}

	/** The phone number read from an NV21 preview frame, or null when none is found. */
	public String recogPhoneNumber(byte[] nv21, int width, int height) {
		String number = seen;
		seen = null;
		return number;
	}
}
