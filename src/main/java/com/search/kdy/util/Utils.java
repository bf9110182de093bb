package com.search.kdy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * Toasts, dates and ids.
 */
public class Utils {

	/** Callable from any thread (YsbScanActivity saves photos on a worker thread). */
	public static void show(final Context context, final String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					show(context, msg);
				}
			});
			return;
		}
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	/**
	 * The digits of a text, "" when it has none.
	 */
	public static String getNum(String str) {
		return str == null ? "" : str.replaceAll("[^0-9]", "");
	}

	/**
	 * A server date ("2017-09-01T10:20:30" or "/Date(ms)/") as "yyyy-MM-dd HH:mm:ss"; null gives "".
	 */
	public static String getDate(String date) {
		if (StringUtils.isNull(date)) {
			return "";
		}
		if (date.startsWith("/Date(")) {
			String ms = date.substring(6).replaceAll("[^0-9].*$", "");
			return format(new Date(Long.parseLong(ms)), "yyyy-MM-dd HH:mm:ss");
		}
		date = date.replace('T', ' ');
		return date.length() > 19 ? date.substring(0, 19) : date;
	}

	public static String getTimeData() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getNowDate() {
		return getTimeData();
	}

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getTime() {
		return getTime(0);
	}

	/**
	 * The day that many days from today, as "yyyy-MM-dd".
	 */
	public static String getTime(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTime(), "yyyy-MM-dd");
	}

	public static String getfileTimerId() {
		return format(new Date(), "yyyyMMddHHmmssSSS");
	}

	public static String getMyUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * A positive decimal number within int range.
	 */
	public static String generateNumber() {
		return String.valueOf(new Random().nextInt(Integer.MAX_VALUE - 1) + 1);
	}

	public static void setcount_msg(TextView count_msg, int count, Context context) {
		count_msg.setText("共" + count + "条数据");
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
