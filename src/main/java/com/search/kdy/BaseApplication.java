/*
 * Application entry point that sets up the speech SDK, xUtils, SharedPreferences access, the image
 * loader and the local database, and keeps process-wide static state. onCreate fixes the order of
 * steps: SPUtils must be ready before the stored user is read and before initDB compares version
 * codes. The database comes from getDb as a single lazily built DbManager. initDB uses it once per
 * new app version to rewrite three tables while keeping their rows. User details are read back
 * from SharedPreferences on demand.
 */
package com.search.kdy;

import android.app.Application;
import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.ListUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.SendSmsBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.Des;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.StringUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

import utils.PhoneUtil;

public class BaseApplication extends Application {

	public static BaseApplication context;
	public static Context _this;
	/**
	 * Cached encrypted credential string; it is built by getUserInfo only while empty, and
	 * setUserInfo can replace it.
	 */
	private static String UserInfo = "";
	private static String UserId = "";
	public static boolean isLogin = false;
	public static UserBean user;


	public static String getUserInfo() {
		if (StringUtils.isEmpty(UserInfo)) {
			// Joins user id, password, device id and version name with "|||" separators and then
			// encrypts the whole string. Later calls return the cached value until setUserInfo
			// clears or replaces it.
			StringBuffer userInfo = new StringBuffer();
			userInfo.append(SPUtils.getString("USERID"));
			userInfo.append("|||");
			userInfo.append(SPUtils.getString("userpaw"));
			userInfo.append("|||");
			userInfo.append(SPUtils.getString("android_id"));
			userInfo.append("|||");
			userInfo.append(SPUtils.getString("versionName"));
			UserInfo = Des.encrypt(userInfo.toString());
		}
		return UserInfo;
	}


	@Override
	public void onCreate() {
		// 设置你申请的应用appid
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
		// The speech utility is created before super.onCreate, and the rest of the setup follows.
		super.onCreate();
		context = this;
		_this=this;
		x.Ext.init(this);
		x.Ext.setDebug(true);
		//SharedPreferences工具类初始化
		SPUtils.setSP(this);
		user = SPUtils.getObject("user", UserBean.class);
		//初始化ImageLoader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		//初始化数据库
		initDB();
	}

	public static void setUserInfo(String userInfo) {
		BaseApplication.UserInfo = userInfo;
	}

	public static Application getContext() {
		return context;
	}

	private static DbManager db;

	public static DbManager getDb() {
		// Built on first use and reused afterwards, so every caller shares one DbManager.
		if (db == null) {
			DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
					.setDbName("xinyu_z")
					.setDbVersion(49)// 新增表或字段时，需要修改这个版本号
					.setAllowTransaction(true).setTableCreateListener(new DbManager.TableCreateListener() {
						@Override
						public void onTableCreated(DbManager dbManager, TableEntity<?> tableEntity) {
						}
					})
					// 设置数据库升级操作
					.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
						@Override
						public void onUpgrade(DbManager db, int oldV, int newV) {
						}
					});
			db = x.getDb(daoConfig);
		}
		return db;
	}

	/**
	 * 从SP中获取用户数据
	 */
	public static UserBean getStoredUser() {
		try {
			// Re-reads the stored user and refreshes the static field. If reading fails, the
			// previous user value is returned instead.
			user = SPUtils.getObject("user", UserBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 从SP中获取用户userId数据
	 */
	public static String getStoredUserId() {
		String userId = "0";
		try {
			UserId = SPUtils.getString("UID");
			// Returns "0" when the stored UID is null, empty or cannot be read. The static UserId
			// still takes the raw value read.
			userId=UserId!=null&&!StringUtils.isEmpty(UserId)?UserId:"0";
		} catch (Exception e) {
		}
		return userId;
	}

	/**
	 * 数据库更新时初始化数据
	 */
	private void initDB() {
		DbManager dbManager = getDb();
		// Defaults to 0, so the block below also runs on the first launch.
		int dbverCode = SPUtils.getInt("dbVerCode", 0);
		if (dbverCode != PhoneUtil.getVerCode(context)) {
			List<SendSmsBean> sendSmsBeanList = null;
			List<PhoneBean> phoneBeanList = null;
			List<TemplateManagementBean> templateManagementBeans = null;
			try {
				sendSmsBeanList = dbManager.findAll(SendSmsBean.class);
				phoneBeanList = dbManager.findAll(PhoneBean.class);
				templateManagementBeans = dbManager.findAll(TemplateManagementBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				// If any read fails, nothing is dropped and dbVerCode is not updated, so the whole
				// migration is tried again on the next launch.
				return;
			}
			try {
				// Dropping the tables and saving the old rows back keeps user data across schema
				// changes. A failed drop is logged and the saves still go ahead.
				dbManager.dropTable(SendSmsBean.class);
				dbManager.dropTable(PhoneBean.class);
				dbManager.dropTable(TemplateManagementBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Each table is restored in its own try block, so one failed save does not stop
				// the others.
				if (!ListUtils.isEmpty(sendSmsBeanList)) {
					dbManager.save(sendSmsBeanList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!ListUtils.isEmpty(phoneBeanList)) {
					dbManager.save(phoneBeanList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!ListUtils.isEmpty(templateManagementBeans)) {
					dbManager.save(templateManagementBeans);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Recorded even if some saves failed, so the migration is not repeated for this
			// version code.
			SPUtils.setInt("dbVerCode", PhoneUtil.getVerCode(context));
		}
	}
}
