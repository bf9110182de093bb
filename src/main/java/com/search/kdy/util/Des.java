/*
 * Encrypts a string with DES and returns the result as one Base64 line; this class has no decrypt
 * step.
 */
package com.search.kdy.util;

import android.util.Base64;

import com.search.kdy.Deploy;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (CBC, PKCS5 padding) with the first 8 bytes of Deploy.key as key and IV; the cipher text
 * travels as Base64.
 */
public class Des {

	public static String encrypt(String text) {
		try {
			byte[] key = new byte[8];
			byte[] keyBytes = Deploy.key.getBytes("UTF-8");
			// Copies at most 8 bytes, so a longer key is cut to 8 and a shorter one leaves the
			// rest of the array zero.
			System.arraycopy(keyBytes, 0, key, 0, Math.min(8, keyBytes.length));
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
			// NO_WRAP keeps the output free of line breaks.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			// Any exception, including one from a null text, is printed and turned into an empty
			// result rather than thrown.
			e.printStackTrace();
			return "";
		}
	}
}
