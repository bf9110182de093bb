package utils;

/**
 * Null-safe string helpers.
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean endsWithIgnoreCases(String str, String... suffixes) {
		if (str != null) {
			for (String suffix : suffixes) {
				if (str.toLowerCase().endsWith(suffix.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	public static String ToNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * An 11-digit number as "138 0013 8000".
	 */
	public static String ToPhoneNum(String phone) {
		if (phone == null || phone.length() != 11) {
			return ToNull(phone);
		}
		return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
	}
}
