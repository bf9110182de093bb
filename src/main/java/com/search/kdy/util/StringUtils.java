package com.search.kdy.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Also true for the text "null" that the server sends for missing values.
	 */
	public static boolean isNull(String str) {
		return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	public static String ToNull(String str) {
		return str == null ? "" : str;
	}
}
