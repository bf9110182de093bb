package utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson.JSONObject;
import com.search.kdy.BaseApplication;
import com.search.kdy.util.SPUtils;

/**
 * App version, screen size and the device description sent with each request.
 */
public class PhoneUtil {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			Context c = context == null ? BaseApplication.context : context;
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	public static int getVerCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public static String getVerName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The device and app details that SPUtils stored at start, as JSON.
	 */
	public static String getClientparams(Context context) {
		JSONObject json = new JSONObject();
		for (String key : new String[] { SPUtils.ANDROID_ID, SPUtils.MTYPE, SPUtils.MTYB, SPUtils.RELEASE,
				SPUtils.PROVIDERSNAME, SPUtils.APPNAME, SPUtils.VERSIONNAME }) {
			json.put(key, SPUtils.getString(key));
		}
		json.put(SPUtils.VERSIONCODE, SPUtils.getInt(SPUtils.VERSIONCODE));
		return json.toJSONString();
	}
}
