/*
 * Shows the toolbox menu, where one handler serves twelve entries. Every tap first checks login
 * state and sends the user to LoginActivity when not logged in. Otherwise it maps the tapped
 * view's id either to a screen to open or to a "not open yet" toast.
 */
package com.search.kdy.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.activity.notice.UrgentNoticeActivity;
import com.search.kdy.activity.returnCustomerRemark.ReturnCustomerRemarkActivity;
import com.search.kdy.activity.returnReceiptRecordKu.ReturnReceiptRecordKuActivity;
import com.search.kdy.activity.returnReceiptRecordOld.ReturnReceiptRecordOldActivity;
import com.search.kdy.activity.returnSendDay.ReturnSendDayActivity;
import com.search.kdy.activity.returnShouJian.ReturnShouJianActivity;
import com.search.kdy.activity.ysb.YsbScanActivity;
import com.search.kdy.activity.ysb.YsbimageActivity;
import com.search.kdy.util.Utils;
import com.dorveVel.activity.ScanActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.moreapp)
public class MoreApp extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitle(true,"百宝箱");
    }

    @Event({R.id.kuhu_guanli,R.id.kehu_beizhu,R.id.lishi_fasong, R.id.fasong_baobiao,
            R.id.shoujian_paizhao, R.id.qu_jian, R.id.zhengjun,R.id.zhao_pian,
                R.id.xinwen_gonggao, R.id.lianhe_zhuanqian, R.id.shiming_renzheng, R.id.new_kehu})
    private void onClick(View v) {
        // Any of three conditions sends the user to login: no stored user, a stored id of "0", or
        // isLogin false. LoginActivity sets isLogin only after user info loads. The tapped tool
        // does not open after signing in, so the user must tap it again.
        if (BaseApplication.getStoredUser()==null || "0".equals(BaseApplication.getStoredUserId())||!BaseApplication.isLogin){
            toActivity(LoginActivity.class);
            return;
        }
        // Each case starts one screen and leaves this menu open underneath, unlike the login
        // redirect screens, which finish themselves.
        switch (v.getId()) {
            case R.id.kuhu_guanli:
                //客户管理
                toActivity(ReturnReceiptRecordKuActivity.class);
                break;
            case R.id.kehu_beizhu:
                //客户备注
                toActivity(ReturnCustomerRemarkActivity.class);
                break;
            case R.id.lishi_fasong:
                //历史发送
                toActivity(ReturnReceiptRecordOldActivity.class);
                break;
            case R.id.fasong_baobiao:
                //发送报表
                toActivity(ReturnSendDayActivity.class);
                break;
            case R.id.shoujian_paizhao:
                //接单拍照
                toActivity(ScanActivity.class);
                break;
            case R.id.qu_jian:
                //取件发送
                toActivity(ReturnShouJianActivity.class);
                break;
            case R.id.zhengjun:
                //智能扫号主机
                toActivity(YsbScanActivity.class);
                break;
            case R.id.zhao_pian:
                //拍照文档
                toActivity(YsbimageActivity.class);
                break;
            case R.id.xinwen_gonggao:
                //新闻公告
                toActivity(UrgentNoticeActivity.class);
                break;
            // These three entries open no screen and only show a toast, yet the login check above
            // still applies to them.
            case R.id.lianhe_zhuanqian:
                //联合赚钱
                Utils.show(_this,"暂时不开放，敬请期待!");
                break;
            case R.id.shiming_renzheng:
                //实名认证
                Utils.show(_this,"暂时不开放，敬请期待!");
                break;
            case R.id.new_kehu:
                //新客户
                Utils.show(_this,"暂时不开放，敬请期待!");
                break;
            // Never reached, because @Event lists only ids handled above. An id added to the
            // annotation without a matching case does nothing when tapped.
            default:
                break;
        }
    }

}
