/*
 * Downloads the message templates and replaces the current user's locally stored copies. On a
 * success reply, the dt payload is parsed into TemplateManagementBean rows. Rows whose userId
 * matches BaseApplication.getStoredUserId() are deleted, and the parsed rows are then saved
 * through the same DbManager.
 */
package com.search.kdy.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.service.HttpConn;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

/**
 * 模板工具类
 */
public class TemplateUtils {

    /**
     * 查询模板
     * <p>
     * Called once by the send page's opening (SmsSendActivity.init, beside its blacklist sync).
     */
    public static void MessageTemplateList() {
        if (HttpConn.isHttp()) {
            JSONObject params = new JSONObject();
            params.put("pageIndex", 1);
            // Page 1 with a page size of 100000 and the condition " 1=1 " asks for every template
            // in one response.
            params.put("pageSize", 100000);
            params.put("strWhere", " 1=1 ");
            HttpUs.newInstance(Deploy.getMessageTemplateList(), params, new MyCallBackImp() {

                @Override
                public void onSuccess(ResInfoBean info) {
                    String userId = BaseApplication.getStoredUserId();
                    DbManager db = BaseApplication.getDb();
                    List<TemplateManagementBean> retList = JSON.parseArray(
                            info.getDt(), TemplateManagementBean.class);

                    // Delete and save sit in separate try blocks, so a failed delete is only
                    // printed and the save still runs.
                    try {
                        db.delete(TemplateManagementBean.class, WhereBuilder.b("userId", "=",
                                userId));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        db.save(retList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(ResInfoBean info) {

                }
            });
        }
    }

}
