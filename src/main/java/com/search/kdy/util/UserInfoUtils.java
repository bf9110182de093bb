/*
 * Fetches the logged-in user's profile, stores it as BaseApplication.user and in SPUtils under
 * "user", and reports the outcome through CallBackImp. getUserInfo maps the first element of the
 * dt array straight onto UserBean and notifies _imp. getUserInfo2 reads the fields one by one,
 * builds UserBean through its constructor plus three setters, and notifies _imp2. Each method uses
 * its own callback, so an instance made with the two-argument constructor gets no reply from
 * getUserInfo2.
 */
package com.search.kdy.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.UserBean;

/**
 * 获取个人登录后信息工具
 */
public class UserInfoUtils {


    /**
     * Receives the outcome of getUserInfo. When it is null, every outcome is dropped silently.
     */
    public CallBackImp _imp;
    /**
     * Receives the outcome of getUserInfo2. The two-argument constructor leaves it null.
     */
    public CallBackImp _imp2;
    public Context _this;
    private long time;

    public UserInfoUtils(Context context, CallBackImp callback) {
        this._this = context;
        this._imp = callback;
    }

    public UserInfoUtils(Context context, CallBackImp callback, CallBackImp callback2) {
        this._this = context;
        this._imp = callback;
        this._imp2 = callback2;
    }

    /**
     * 获取个人登录后信息
     */
    public void getUserInfo() {
        HttpUs.newInstance(Deploy.getGetUserInfo(), null, new MyCallBackImp() {
            @Override
            public void onSuccess(ResInfoBean info) {
                try {
                    // Any exception from parsing or mapping lands in the catch below and is
                    // reported with the same format-error text. An empty array also ends there,
                    // because getJSONObject(0) throws.
                    JSONArray arr = JSON.parseArray(info.getDt());
                    if (arr.size() < 0) {
                        if (_imp != null)
                            _imp.onFailure("登录返回格式错误");
                        return;
                    } else {
                        JSONObject obj = arr.getJSONObject(0);
                        // The element is turned back into JSON text so fastjson maps its keys onto
                        // UserBean fields. Only the first element is used, even if more arrive.
                        UserBean user = JSON.parseObject(obj.toJSONString(), UserBean.class);
                        // The global user is set before it is persisted, so onSuccess finds the
                        // new object already in place.
                        BaseApplication.user = user;
                        SPUtils.setObject("user", user);
                        if (_imp != null)
                            _imp.onSuccess();
                    }
                } catch (Exception e) {
                    if (_imp != null)
                        _imp.onFailure("登录返回格式错误");
                }
                // This sits outside the try, so it is recorded after every success reply, whether
                // parsing worked or not.
                time = System.currentTimeMillis();
            }

            @Override
            public void onFailure(ResInfoBean info) {
                // Passes the server's message on unchanged.
                if (_imp != null)
                    _imp.onFailure(info.getMessage());
            }
        }, null, null);
    }

    /**
     * 获取个人登录后信息
     */
    public void getUserInfo2() {
        HttpUs.newInstance(Deploy.getGetUserInfo(), null, new MyCallBackImp() {
            @Override
            public void onSuccess(ResInfoBean info) {
                try {
                    JSONArray arr = JSON.parseArray(info.getDt());
                    if (arr.size() < 0) {
                        if (_imp2 != null) {
                            _imp2.onFailure("登录返回格式错误");
                        }
                    } else {
                        JSONObject obj = arr.getJSONObject(0);
                        // Each field is read by its exact JSON key, and fastjson's getString
                        // returns null for an absent key, so a renamed key yields a null field
                        // rather than an error.
                        String UserId = obj.getString("UserId");
                        String UserName = obj.getString("UserName");
                        String AddDate = obj.getString("AddDate");
                        String Description = obj.getString("Description");
                        String RoleName = obj.getString("RoleName");
                        String DepartmentName = obj.getString("DepartmentName");
                        String usableNum = obj.getString("usableNum");
                        String City = obj.getString("City");
                        String loginDate = obj.getString("LoginDate");
                        String usableNum2 = obj.getString("usableNum2");
                        String isYSB = obj.getString("IsYSB");
                        String id = obj.getString("id");
                        String isShiMing = obj.getString("isShiMing");
                        String isShiMingUrl = obj.getString("isShiMingUrl");
                        String TiaoMa = obj.getString("TiaoMa");
                        String LuRuSheng = obj.getString("LuRuSheng");
                        // The constructor is positional, and here LuRuSheng comes before TiaoMa,
                        // the reverse of the order they were read above.
                        UserBean user = new UserBean(UserId, UserName, AddDate, Description, RoleName,
                                DepartmentName, usableNum, City, loginDate, usableNum2, isYSB,
                                id, isShiMing, isShiMingUrl, LuRuSheng, TiaoMa);
                        // IMGURL, qianming and mohu are not constructor parameters, so they are
                        // set afterwards. Keys not read above are dropped.
                        user.setImgurl(obj.getString("IMGURL"));
                        user.setQianming(obj.getString("qianming"));
                        user.setMohu(obj.getString("mohu"));
                        BaseApplication.user = user;
                        SPUtils.setObject("user", user);
                        if (_imp2 != null)
                            _imp2.onSuccess();
                    }
                } catch (Exception e) {
                    if (_imp2 != null)
                        _imp2.onFailure("登录返回格式错误");
                }
            }

            @Override
            public void onFailure(ResInfoBean info) {
                if (_imp2 != null) {
                    _imp2.onFailure(info.getMessage());
                }
            }
        });
    }

    /**
     * 上面方法的回调接口
     */
    public interface CallBackImp {
        /**
         * Called only after the new user has been stored both globally and in SPUtils.
         */
        void onSuccess();

        /**
         * Receives either the local format-error text or the server's message from a failed
         * request.
         */
        void onFailure(String message);
    }
}
