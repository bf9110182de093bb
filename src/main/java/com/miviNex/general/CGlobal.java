/*
 * Static fields share the OCR engine and the last result across the scan screens. ScanHandler
 * skips number reading while myEngine is null, and a null digit array becomes an empty string.
 */
package com.miviNex.general;

import android.graphics.Bitmap;

import com.recogEngine.RecogEngine;

/**
 * Shared state of the scan screens: the OCR engine, and the last recognised number with its image.
 */
public class CGlobal {
	public static RecogEngine myEngine;
	public static RecogResult g_RecogResult;
	public static Bitmap g_bitmapPhoneNumber;

	/** The engine's digit characters as a String (a C-style trailing '\0' is dropped). */
	public static String MakePhoneNumberTypeString(char[] szNumber) {
		return szNumber == null ? "" : new String(szNumber).trim();
	}
}
