/*
 * Converts date text by parsing with one pattern and formatting with another. Each call uses fresh
 * SimpleDateFormat objects, so calls share no formatter state.
 */
package com.lanvidor.discern.digua.utils;

import java.text.SimpleDateFormat;

/**
 * Date text conversion between patterns.
 */
public class DateUtil {

	/** The pattern of the server's NDATE values. */
	public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss";

	/**
	 * src read with srcPattern and written with dstPattern; "" when src does not parse.
	 */
	public static String formatDate(String src, String srcPattern, String dstPattern) {
		try {
			return new SimpleDateFormat(dstPattern).format(new SimpleDateFormat(srcPattern).parse(src));
		} catch (Exception e) {
			return "";
		}
	}
}
