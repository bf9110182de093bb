/*
 * Key-value storage for app settings and cached data, built on static SharedPreferences state.
 * setSP must run before anything else: it opens the "kdy" preferences file into sp and then
 * records device and package details through the same setters. Typed getters return a fixed
 * default for absent keys, and JSON values are saved as fastjson text and parsed back on read. The
 * get helper reads from the separate FILE_NAME file through the stored Context instead.
 */
package com.search.kdy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.search.kdy.bean.BaseBean2;

public class SPUtils {

    /**
     * Used only by get(), which opens the FILE_NAME file; null until setSP runs.
     */
    private static Context _this;
    /**
     * Backs every public getter and setter; it is null until setSP assigns it.
     */
    private static SharedPreferences sp;

    public static final String FILE_NAME = "xinyu";
    public static final String ANDROID_ID = "android_id";
    public static final String IMEI = "imei";
    public static final String IMSI = "imsi";
    public static final String NUMER = "numer";
    public static final String MTYPE = "mtype";
    public static final String MTYB = "mtyb";
    public static final String MODELSTATE = "modelState";
    public static final String RELEASE = "release";
    public static final String APPNAME = "appName";
    public static final String PROVIDERSNAME = "ProvidersName";
    public static final String VERSIONNAME = "versionName";//版本名称
    public static final String VERSIONCODE = "versionCode";//版本代码
    public static final String SENDCONTENTTXT = "sendContentTxt";
    public static final String TEMP_TXT_ID = "temp_txt_id";
    public static final String SENDCONTENTAUDIO = "sendContentAudio";
    public static final String TEMP_AUDIO_ID = "temp_audio_id";
    public static final String TEMP_ID = "temp_id";
    public static final String SEND_TIME = "send_time";
    public static final String TEXT_VERIFY = "TEXT_VERIFY";
    public final static String PHONE_VERIFY = "134|135|136|137|138|139|147|150|151|152|157|158|159|182|183|184|187|188|178|130|131|132|155|156|185|186|145|176|133|153|180|181|189|177|170|173|179|175|171|172|176|178|174|199|166|143";

    public static final String ALPHABET_SPINNER = "alphabet_spinner";
    public static final String DAY_SPINNER = "day_spinner";
    public static final String MONTH_SPINNER = "month_spinner";
    /**
     * The value starts with a space, so the stored key includes it; callers must use this constant
     * rather than retype the text.
     */
    public static final String SORT_SPINNER = " sort_spinner";

    public final static String TIME ="image_time";
    public final static String IS_PHONE ="is_phone";

    public final static String USER = "user";
    public final static String URL = "url";
    public final static String USERPAW = "userpaw";
    public final static String YuYin_Lu = "yuyin_lu";
    public final static String NUMONE = "numOne";
    /**
     * The value is "numTwe", not "numTwo"; code reading this entry has to use the constant.
     */
    public final static String NUMTWO = "numTwe";

    public final static String TYPECODE = "typeCode";
    public final static String USERID = "USERID";
    public final static String USER_LOGIN = "user_login";

    public final static String KuaiSChuKu = "KuaiSChuKu";//存储快证出库的所有信息
    public final static String ShiBaiChuLi = "ShiBaiChuLi";//存储失败处理的所有信息
    public final static String ShiBaiWeiChuLi = "ShiBaiWeiChuLi";//存储失败未处理的所有信息
    public final static String JuJiao = "JuJiao";//存储拒绝接收所有信息
    public final static String SaoMiao = "SaoMiao";//存储扫描所有信息
    public final static String MEMORY_TIME = "memory_time";
    public final static String OcrMoHu = "ocrmohu";
    public final static String UID = "UID";
    public final static String LogStartDate = "2017-09-01";
    public final static String LogEndDate = "2018-12-12";
    public final static String SelectWYD = "SelectWYD";
    public final static String nPage = "2";
    public final static String yiqujian = "yiqujian";
    public final static String weiqujian = "weiqujian";
    public final static String USER_CITY = "USER_CITY";
    public final static String USER_PAW = "user_paw";

    public final static String PhoneLast4 = "1";//被叫尾号

    public final static String TMEDELETE = "tmedelete";

    public static void setSP(Context context) {
        _this = context;
        // sp is assigned before getInfo and getcode because both write through setString/setInt,
        // which dereference sp.
        sp = context.getSharedPreferences("kdy", Context.MODE_PRIVATE);
        getInfo(context);
        getcode(context);
    }

    /**
     * setString skips null values, so a null IMEI, IMSI or line number leaves any earlier stored
     * value in place. Any exception stops the remaining writes, so IS_PHONE is set to true only
     * when every step above it finished.
     */
    private static void getInfo(Context context) {
        try {
            TelephonyManager mTm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            SPUtils.setString(ANDROID_ID, android_id);
            String imei = mTm.getDeviceId();
            SPUtils.setString(IMEI, imei);
            String imsi = mTm.getSubscriberId();
            SPUtils.setString(IMSI, imsi);
            String numer = mTm.getLine1Number();
            SPUtils.setString(NUMER, numer);
            String mtype = Build.MODEL;
            SPUtils.setString(MTYPE, mtype);
            String mtyb = Build.BRAND;
            SPUtils.setString(MTYB, mtyb);
            String release = android.os.Build.VERSION.RELEASE;
            SPUtils.setString(RELEASE, release);
            String ProvidersName = getProvidersName(imsi);
            SPUtils.setString(PROVIDERSNAME, ProvidersName);
            setBoolean(IS_PHONE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are swallowed, and the app name and version keys keep whatever they held before.
     */
    private static void getcode(Context context) {
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0);
            String appName = pkg.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
            SPUtils.setString(APPNAME, appName);
            String versionName = pkg.versionName;
            SPUtils.setString(VERSIONNAME, versionName);
            int versionCode = pkg.versionCode;
            SPUtils.setInt(VERSIONCODE, versionCode);
        } catch (Exception e) {

        }
    }

    @SuppressLint("NewApi")
    private static String  getProvidersName(String IMSI) {
        if (IMSI == null || IMSI.isEmpty())
            return "";
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            IMSI = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            IMSI = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            IMSI = "中国电信";
        }
        return  IMSI ;
    }

    /**
     * 读取文本，默认为空字符串
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * 默认为false
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Named getters read only from the "kdy" file held in sp.
     */
    public static boolean getBoolean(String key, boolean defaultBoolean) {
        return sp.getBoolean(key, defaultBoolean);
    }

    /**
     * 默认为0
     *
     * @param key
     * @return
     */
    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static int getInt(String key, int defaultInt) {
        return sp.getInt(key, defaultInt);
    }

    /**
     * An absent key parses "{}" into an empty object; if the stored text fails to parse, the
     * exception is swallowed and null is returned.
     */
    public static JSONObject getJSONObject(String key) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(sp.getString(key, "{}"));
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Returns null whenever parsing the stored text throws.
     */
    public static JSONArray getJSONArray(String key) {
        JSONArray json = null;
        try {
            json = JSON.parseArray(sp.getString(key, "{}"));
        } catch (Exception e) {
        }
        return json;
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        T t = null;
        if (key != null || clazz != null) {
            try {
                // For an absent key, "{}" is parsed, so the caller gets a new instance of clazz
                // with default field values; a parse failure gives null.
                t = JSON.parseObject(sp.getString(key, "{}"), clazz);
            } catch (Exception e) {
            }
        }
        return t;
    }

    public static void setString(String key, String value) {
        if (key != null && value != null) {
            SharedPreferences.Editor e = sp.edit();
            e.putString(key, value);
            // commit writes synchronously before returning, so a read straight after sees the new
            // value.
            e.commit();
        }
    }

    public static void setBoolean(String key, Boolean value) {
        if (key != null && value != null) {
            SharedPreferences.Editor e = sp.edit();
            e.putBoolean(key, value);
            e.commit();
        }
    }

    public static void setInt(String key, int value) {
        // Only the key is checked because an int value cannot be null.
        if (key != null) {
            SharedPreferences.Editor e = sp.edit();
            e.putInt(key, value);
            e.commit();
        }
    }

    public static void setJSONObject(String key, JSONObject json) {
        if (key != null && json != null) {
            SharedPreferences.Editor e = sp.edit();
            // The object is stored as JSON text, which getJSONObject parses back.
            e.putString(key, json.toJSONString());
            e.commit();
        }
    }

    public static void setJSONArray(String key, JSONArray json) {
        if (key != null && json != null) {
            SharedPreferences.Editor e = sp.edit();
            e.putString(key, json.toJSONString());
            e.commit();
        }
    }

    public static void setObject(String key, Object json) {
        if (key != null || json != null) {
            SharedPreferences.Editor e = sp.edit();
            // Serialised with fastjson, so getObject can rebuild it when given the matching class.
            e.putString(key, JSON.toJSONString(json));
            e.commit();
        }
    }

    public static void remove(String key) {
        // Removing an absent key changes nothing, but the commit still runs.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static BaseBean2 getBaseBean(String key, Class _cls) {

        try {
            // _cls needs an accessible no-argument constructor; a failed newInstance returns null.
            // The instance is used only as a type marker for get.
            return (BaseBean2) get(key, _cls.newInstance());
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Picks the getter by the runtime type of defaultObject; e.g. an Integer 5 default calls
     * getInt(key, 5). If reading throws, for example because the stored type differs, the
     * exception is printed and the default object is returned.
     */
    private static Object get(String key, Object defaultObject) {
        Object obj = defaultObject;
        SharedPreferences sp = _this.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        try {
            if (defaultObject instanceof String) {
                obj = sp.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                obj = sp.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                obj = sp.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                obj = sp.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                obj = sp.getLong(key, (Long) defaultObject);
            } else if (defaultObject instanceof JSONObject) {
                JSONObject object = (JSONObject) obj;
                // The default is serialised as the fallback text, so an absent key returns a
                // freshly parsed copy of the default.
                obj = JSON.parseObject(sp.getString(key, object.toJSONString()));
            } else if (defaultObject instanceof BaseBean2) {
                String beanStr = sp.getString(key, "");
                // An empty or missing string means nothing was stored, so null is returned instead
                // of the blank default instance.
                if (StringUtils.isEmpty(beanStr)) {
                    obj = null;
                } else {
                    // Parses into the default's concrete class, so the returned object has the
                    // caller's BaseBean2 subclass type.
                    obj = JSON.parseObject(beanStr, (Class) defaultObject.getClass());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
