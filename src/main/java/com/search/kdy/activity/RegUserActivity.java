/*
 * Runs the registration screen. Requesting a verification code for the phone number starts a
 * 300-second countdown that greys the code button and locks the phone field. Submitting validates
 * the fields in two passes, posts them to the register endpoint, and opens LoginActivity on
 * success. The field time is shared: it gates code requests, the timer decrements it, and a failed
 * registration resets it. The back key and the title's back action both start a fresh
 * LoginActivity.
 */
package com.search.kdy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.Des;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.reg_user)
public class RegUserActivity extends BaseActivity {

    /**
     * Colours for the code button: blue with white text when a code can be requested, grey while
     * the countdown runs.
     */
    private static final int blueButtonBackground = Color.parseColor("#197fee");
    private static final int whiteButtonText = Color.parseColor("#FFFFFF");
    private static final int greyButtonBackground = Color.parseColor("#dfe0e1");
    private static final int greyButtonText = Color.parseColor("#b6b6b6");

    @ViewInject(R.id.verification_code)
    private EditText verification_code;

    @ViewInject(R.id.user_verification)
    private Button user_verification;//验证码

    @ViewInject(R.id.ui_user_UserName_add)
    private EditText ui_user_UserName_add;//姓名

    @ViewInject(R.id.ui_user_userid_add)
    private EditText ui_user_userid_add;//手机号

    @ViewInject(R.id.ui_user_userchangepwd_newpwd)
    private EditText ui_user_userchangepwd_newpwd;//输入密码

    @ViewInject(R.id.ui_user_userchangepwd_newpwd_v)
    private EditText ui_user_userchangepwd_newpwd_v;//确定密码

    @ViewInject(R.id.ui_user_shengfen_add)
    private EditText ui_user_shengfen_add;//省份

    @ViewInject(R.id.ui_user_chengshi_add)
    private EditText ui_user_chengshi_add;//城市

    @ViewInject(R.id.ui_user_quxian_add)
    private EditText ui_user_quxian_add;//县

    @ViewInject(R.id.ui_user_xiangzhen_add)
    private EditText ui_user_xiangzhen_add;//乡镇

    @ViewInject(R.id.ui_user_xiaoqu_add)
    private EditText ui_user_xiaoqu_add;//QQ或者微信

    @ViewInject(R.id.ui_user_description_add)
    private EditText ui_user_description_add;//备注


    private CountDownTimer countDownTimer;

    /**
     * Seconds left before another code may be requested. Zero or below allows a request.
     */
    private int time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTitle(true, "注册用户");
    }

    @Event(R.id.user_reg)
    private void user_reg(View btn) {
        // The first pass checks only the phone, the QQ/WeChat field and the code, in that order.
        // regUser then checks the phone and contact again and adds the name and password checks.
        String sPhone = ui_user_userid_add.getText().toString();
        if (StringUtils.isEmpty(sPhone)) {
            Utils.show(_this, "请输入手机号");
            return;
        } else if (!UtilsVerify.verifyPhone(sPhone)) {
            Utils.show(_this, "请输入正确手机号");
            return;
        }

        String sxiaoqu = ui_user_xiaoqu_add.getText().toString();
        if (StringUtils.isEmpty(sxiaoqu)) {
            Utils.show(_this, "请输入QQ或者微信");
            return;
        }

        String checkCode = verification_code.getText().toString();
        if (StringUtils.isEmpty(checkCode)) {
            Utils.show(_this, "请输入验证码");
            return;
        } else if (checkCode.length() != 6) {
            Utils.show(_this, "验证码为6位");
            return;
        }

        regUser();

    }


    public void regUser() {
        String ui_user_userid_add_str = ui_user_userid_add.getText().toString();
        String ui_user_description_add_str = ui_user_description_add.getText().toString();
        String ui_user_userchangepwd_newpwd_str = ui_user_userchangepwd_newpwd.getText().toString();
        String ui_user_userchangepwd_newpwd_v_str = ui_user_userchangepwd_newpwd_v.getText().toString();
        String ui_user_xiaoqu_add_str = ui_user_xiaoqu_add.getText().toString();
        String ui_user_shengfen_add_str = ui_user_shengfen_add.getText().toString();
        String ui_user_chengshi_add_str = ui_user_chengshi_add.getText().toString();
        String ui_user_quxian_add_str = ui_user_quxian_add.getText().toString();
        String ui_user_xiangzhen_add_str = ui_user_xiangzhen_add.getText().toString();
        String ui_user_UserName_add_str = ui_user_UserName_add.getText().toString();
        if (!UtilsVerify.verifyPhone(ui_user_userid_add_str)) {
            Utils.show(_this, "请输入正确手机号");
        } else if (StringUtils.isEmpty(ui_user_xiaoqu_add_str)) {
            Utils.show(_this, "请输入QQ或者微信");
        } else if (StringUtils.isEmpty(ui_user_UserName_add_str)) {
            Utils.show(_this, "请输入姓名");
        } else if (StringUtils.isEmpty(ui_user_userchangepwd_newpwd_str)) {
            Utils.show(_this, "请输入密码");
        } else if (ui_user_userchangepwd_newpwd_str.length() > 12) {
            Utils.show(_this, "密码超出12位");
        } else if (StringUtils.isEmpty(ui_user_userchangepwd_newpwd_v_str)) {
            Utils.show(_this, "请输入确定密码");
        } else if (!ui_user_userchangepwd_newpwd_str.equals(ui_user_userchangepwd_newpwd_v_str)) {
            Utils.show(_this, "二次密码输入不同");
        } else {

            String checkCode = verification_code.getText().toString();

            JSONObject data = new JSONObject();
            data.put("ui_user_userid_add", ui_user_userid_add_str);
            data.put("ui_user_description_add", ui_user_description_add_str);
            // The password is sent as typed, and only CheckKey goes through Des.encrypt. Province,
            // city, county, town and remark are optional and are sent even when empty. "daili" is
            // always "72".
            data.put("ui_user_userchangepwd_newpwd", ui_user_userchangepwd_newpwd_str);
            data.put("ui_user_xiaoqu_add", ui_user_xiaoqu_add_str);
            data.put("ui_user_shengfen_add", ui_user_shengfen_add_str);
            data.put("ui_user_chengshi_add", ui_user_chengshi_add_str);
            data.put("ui_user_quxian_add", ui_user_quxian_add_str);
            data.put("ui_user_xiangzhen_add", ui_user_xiangzhen_add_str);
            data.put("ui_user_UserName_add", ui_user_UserName_add_str);

            data.put("checkcode", checkCode);
            data.put("daili", "72");
            data.put("CheckKey", Des.encrypt(Deploy.CheckKey));

            HttpUs.newInstance(Deploy.getRegUser(), data, new MyCallBackImp() {
                @Override
                public void onSuccess(ResInfoBean info) {
                    Utils.show(_this, "注册成功");
                    // On success the button and phone field are re-enabled, but the timer is not
                    // cancelled here. onDestroy cancels it after finish.
                    setuser_verification(true, null);
                    ui_user_userid_add.setEnabled(true);
                    toActivity(LoginActivity.class);
                    finish();
                }

                @Override
                public void onFailure(ResInfoBean info) {
                    Utils.show(_this, info.getMessage());
                    // On failure the countdown stops and time is zeroed, so a new code can be
                    // requested at once.
                    setuser_verification(true, null);
                    ui_user_userid_add.setEnabled(true);
                    countDownTimerCancel();
                    time = 0;
                }
            }, _this, "");
        }
    }

    /*验证码*/
    @Event(R.id.user_verification)
    private void user_verification(View btn) {
        // Taps while the countdown is still above zero are silently ignored.
        if (time <= 0) {

            String sPhone = ui_user_userid_add.getText().toString();
            if (!UtilsVerify.verifyPhone(sPhone)) {
                Utils.show(_this, "请输入正确手机号");
            } else {
                JSONObject data = new JSONObject();
                data.put("sPhone", sPhone);
                data.put("CheckKey", Des.encrypt(Deploy.CheckKey));

                HttpUs.newInstance(Deploy.getGetRegPhoneNum(), data, new MyCallBackImp() {
                    @Override
                    public void onSuccess(ResInfoBean info) {
                        // The countdown starts only after the server accepts the code request.
                        regPhoneNumOk();
                    }

                    @Override
                    public void onFailure(ResInfoBean info) {
                        Utils.show(_this, info.getMessage());
                    }

                }, _this, "正在加载");
            }
        }
    }

    private void regPhoneNumOk() {
        ui_user_userid_add.setEnabled(false);
        time = 5 * 60;
        countDownTimerCancel();
        // The timer lasts (300 + 2) × 1000 = 302000 ms with 1 s ticks. onTick counts with its own
        // field time rather than millisUntilFinished, so ticks show 300 down to 1. The next tick
        // sees 0, restores the button and cancels the timer. time-- still runs after that, leaving
        // -1, which still allows requests. onFinish therefore has nothing to do.
        countDownTimer = new CountDownTimer((time + 2) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (time > 0) {
                    setuser_verification(false, "(" + time + ")秒");
                } else {
                    setuser_verification(true, null);
                    countDownTimerCancel();
                }
                time--;
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    public void setuser_verification(boolean isVer, String text) {
        // true restores the request state and re-enables the phone field. false only greys the
        // button and shows the text, leaving the phone field as regPhoneNumOk set it.
        if (isVer) {
            user_verification.setBackgroundColor(blueButtonBackground);
            user_verification.setTextColor(whiteButtonText);
            user_verification.setText("验证码");
            ui_user_userid_add.setEnabled(true);
        } else {
            user_verification.setBackgroundColor(greyButtonBackground);
            user_verification.setTextColor(greyButtonText);
            user_verification.setText(text);
        }
    }


    @Override
    public void bark(View btn) {
        // After the base handling, a fresh LoginActivity is started, the same as the back key
        // does.
        super.bark(btn);
        toActivity(LoginActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, opens LoginActivity and finishes.
        // super.onKeyDown still runs afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            toActivity(LoginActivity.class);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }


    private void countDownTimerCancel() {
        // Clearing the field after cancelling lets a new timer be created cleanly and makes repeat
        // calls harmless.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick touches the views after the activity is gone.
        countDownTimerCancel();
    }
}
