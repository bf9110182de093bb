// Replacement for the kobjects class of the same name: Base64 encoding, handed on to
// android.util.Base64 without line breaks.
package org.kobjects.base64;

public class Base64 {
	private Base64() {
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
