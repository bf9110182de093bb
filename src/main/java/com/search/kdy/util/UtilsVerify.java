package com.search.kdy.util;

/**
 * Checks for phone numbers and message text.
 */
public class UtilsVerify {

	/**
	 * Words a message or template may not hold.
	 */
	private static final String[] WORDS = { "发票", "贷款", "赌博", "代开" };

	/**
	 * An 11-digit mainland mobile number with a known prefix (SPUtils.PHONE_VERIFY).
	 */
	public static boolean verifyPhone(String phone) {
		return phone != null && phone.matches("(" + SPUtils.PHONE_VERIFY + ")\\d{8}");
	}

	/**
	 * A number spoken in pieces: its last 11 digits.
	 */
	public static String verifyYYPhone(String digits) {
		String num = Utils.getNum(digits);
		return num.length() > 11 ? num.substring(num.length() - 11) : num;
	}

	/**
	 * null when the text is clean, else the word it must not hold.
	 */
	public static String verifyText(String text) {
		if (text != null) {
			for (String word : WORDS) {
				if (text.contains(word)) {
					return word;
				}
			}
		}
		return null;
	}
}
