package com.search.kdy.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.ResInfoBean;

import java.util.List;

import org.xutils.DbManager;

/**
 * 号码库同步: the sync SmsManagementActivity and MainActivity3 share; it needs no activity, only
 * the logged-in user and the app's database.
 */
public class HaoMaKuUtils {

	/**
	 * Incremental sync of the number library. If the highest stored nId is 500, the request sends
	 * maxid 500. Each returned batch is saved, then a new thread calls this method again with the
	 * new maximum. Paging goes on until the server answers with failure. The callback, when given,
	 * hears each saved batch (onSuccess) and the end (onFailure).
	 */
	public static void GetHaoMaKu(final MyCallBackImp callBack) {
		try {
			if (BaseApplication.getStoredUser() == null) {
				return;
			}
			if ("0".equals(BaseApplication.getStoredUserId())) {
				return;
			}
			if (!BaseApplication.isLogin) {
				return;
			}

			final DbManager db = BaseApplication.getDb();
			int maxid = 0;
			// Passing true to orderBy sorts nId in descending order, so findFirst returns the
			// largest stored id. With an empty table it returns null and maxid stays 0.
			HaoMaDatakuBean ku = db.selector(HaoMaDatakuBean.class).where("nId", ">", 0).orderBy("nId", true).findFirst();
			if (ku != null) {
				maxid = ku.getNId();
			}

			JSONObject params = new JSONObject();
			params.put("maxid", maxid);
			HttpUs.newInstance(Deploy.getHaoMaDatakuList(), params, new MyCallBackImp() {
				@Override
				public void onSuccess(ResInfoBean info) {
					List<HaoMaDatakuBean> retList = JSON.parseArray(info.getDt(), HaoMaDatakuBean.class);
					try {
						db.save(retList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					new Thread(new Runnable() {
						@Override
						public void run() {
							GetHaoMaKu(callBack);
						}
					}).start();
					if (callBack != null) {
						callBack.onSuccess(info);
					}
				}

				@Override
				public void onFailure(ResInfoBean info) {
					if (callBack != null) {
						callBack.onFailure(info);
					}
				}
			}, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
