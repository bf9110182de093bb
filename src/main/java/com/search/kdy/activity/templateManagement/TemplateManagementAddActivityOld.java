/*
 * Lets the user write a new SMS template, or edit the one passed in the launching intent under
 * "data", while a live counter tracks a 70-character budget, and then posts the template to the
 * server. onCreate fills the fields and then attaches one text watcher and one checked-change
 * listener, both of which call setTemMsg to recompute canLength and the counter text. tem_seav
 * validates the inputs, refuses to send while canLength is negative, and calls the add or the edit
 * endpoint depending on whether a bean was passed in. UtilsShow throttles the over-limit toast
 * through the shared volatile isShow flag.
 */
package com.search.kdy.activity.templateManagement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 模板管理添加
 */
@ContentView(R.layout.template_management_add)
public class TemplateManagementAddActivityOld extends BaseActivity {
    /**
     * The title is not part of the character count; only the content and the signature feed
     * setTemMsg.
     */
    @ViewInject(R.id.tem_title)
    private EditText tem_title;
    @ViewInject(R.id.tem_content)
    private EditText tem_content;
    @ViewInject(R.id.tem_msg)
    private TextView tem_msg;
    /**
     * When checked, nClass is sent as "2" and setTemMsg reserves bLength characters for the reject
     * number; unchecked sends "1".
     */
    @ViewInject(R.id.tem_nclass)
    private ToggleButton tem_nclass;
    /**
     * When checked, ckDate is sent as "1" (otherwise empty) and setTemMsg reserves 6 characters
     * for the unsubscribe text.
     */
    @ViewInject(R.id.tem_ckDate)
    private CheckBox tem_ckDate;

    @ViewInject(R.id.tem_qianming)
    private EditText tem_qianming;
    /**
     * Null means add mode; non-null means edit mode, and its id is then sent with the edit
     * request.
     */
    private TemplateManagementBean updataBean;

    /**
     * Written by the Timer thread in UtilsShow as well as by the UI thread, so it is volatile to
     * make the reset visible across threads.
     */
    volatile boolean isShow = true;

    // 接收改变事件
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            setTemMsg();
        }
    };

    // 接收文本变化事件
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                setTemMsg();
            }
        }
    };
    /**
     * Working values of setTemMsg. length, tLength and canLength are recomputed on every call, and
     * canLength is also the gate checked in tem_seav. qLength is overwritten from the signature
     * field, so its starting 6 is replaced before it is ever shown.
     */
    int length = 0;// 已输入多长
    int canLength = 0;// 提示还能输入多长
    int tLength = 0;// 退订字长度
    int mLength = 64;// 模板字长度
    int gLength = 54;// 共打字长度
    int qLength = 6;// 签名字长度
    int bLength = 11;// 拒收编号长度
    /**
     * Fallback signature whose length is counted whenever the signature field is empty; onCreate
     * may replace it with the user's signature.
     */
    String QianMingStr = "【示例签名】";// 默认签名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presence of the "data" extra decides between add mode and edit mode.
        updataBean = (TemplateManagementBean) getIntent().getSerializableExtra("data");
        // 不是编辑状态
        if (updataBean == null) {
            setMyTitle("添加模板");
            tem_qianming.setText(QianMingStr.toString()  );
        }
        // 是编辑状态
        else {
            setMyTitle("编辑模板");
            // A stored nclass of 2 turns the toggle on, which matches the "2" that tem_seav sends.
            // ckDate ticks the box only when it is exactly "1".
            tem_nclass.setChecked(updataBean.getNclass() == 2);
            tem_ckDate.setChecked(StringUtils.isNotNull(updataBean.getCkDate()) && updataBean.getCkDate().equals("1"));
            tem_title.setText(updataBean.getTitle());
            tem_qianming.setText(updataBean.getQianming());
            tem_content.setText(updataBean.getContent());
        }
        // Listeners are attached only after the fields are filled, so the edit-mode setText calls
        // do not trigger counting. The count is taken once at the end instead. Later edits of the
        // content or the signature, and the toggles, refresh it.
        tem_content.addTextChangedListener(watcher);
        tem_qianming.addTextChangedListener(watcher);
        tem_nclass.setOnCheckedChangeListener(checkedChangeListener);
        tem_ckDate.setOnCheckedChangeListener(checkedChangeListener);

        // Replaces the default signature with the logged-in user's. Any exception, such as no
        // user or no signature, keeps the default. The field set above in add mode still shows
        // the default.
        try {
            UserBean user = BaseApplication.user;
            // qLength is set here but setTemMsg recomputes it straight away, so only the change to
            // QianMingStr lasts.
            qLength = user.getQianming().length();
            QianMingStr = user.getQianming();
        } catch (Exception e) {

        }
        setTemMsg();
    }


    /**
     * Checks run in order and stop at the first failure: title, then content, then sensitive
     * words, then the length budget. canLength comes from the last setTemMsg call, which runs
     * after every change to the content, the signature or either toggle.
     */
    @Event(R.id.tem_seav)
    private void tem_seav(View btn) {
        String title = tem_title.getText().toString();
        String content = tem_content.getText().toString();
        String nClass = tem_nclass.isChecked()?"2":"1";
        String qianming =   tem_qianming.getText().toString();
        String ckDate = tem_ckDate.isChecked()?"1":"";
        if (StringUtils.isEmpty(title)) {
            Utils.show(_this,"请输入标题");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            Utils.show(_this,"请输入模板内容");
            return;
        }
        // verifyText returns the offending word, or null when the content passes; the word is
        // shown inside brackets in the toast.
        String verifyText = UtilsVerify.verifyText(content);
        if(verifyText!=null){
            Utils.show(_this,"含敏感文字["+verifyText+"]");
            return;
        }
        if (canLength < 0) {
            if(tem_nclass.isChecked()){
                Utils.show(_this, "对不起！您的短信字数已超字符限制！");
            }else{
                Utils.show(_this, "对不起！您的短信字数已超字符限制！");
            }

            return;
        }
        // The signature is sent exactly as typed, even when it is empty; the fallback signature
        // affects only the count.
        JSONObject params = new JSONObject();
        params.put("title", title);
        params.put("content", content);
        params.put("ckDate", ckDate);
        params.put("nClass", nClass);
        params.put("qianming", qianming);
        // 添加模板
        if (updataBean == null) {
            // On success the static TemplateManagementActivity.isUpdata flag is set and this
            // screen closes; on failure the server message is shown and the form stays open for
            // correction.
            HttpUs.newInstance(Deploy.getAddMessage2(), params, new MyCallBackImp() {

                @Override
                public void onSuccess(ResInfoBean info) {
                    TemplateManagementActivity.isUpdata = true;
                    Utils.show(_this, info.getMessage());
                    finish();
                }

                @Override
                public void onFailure(ResInfoBean info) {
                    Utils.show(_this, info.getMessage());
                }
            }, _this, "");
        }
        // 编辑模板
        else {
            // The edit request differs from the add request only by this id and by the endpoint.
            params.put("id", updataBean.getId());
            HttpUs.newInstance(Deploy.getEditMessage2(), params, new MyCallBackImp() {

                @Override
                public void onSuccess(ResInfoBean info) {
                    TemplateManagementActivity.isUpdata = true;
                    Utils.show(_this, info.getMessage());
                    finish();
                }

                @Override
                public void onFailure(ResInfoBean info) {
                    Utils.show(_this, info.getMessage());
                }
            }, _this, "");
        }

    }

    // 设置短信数量
    private void setTemMsg() {
        // The budget is 70 minus the signature length, minus 6 when ckDate is checked, minus 11
        // when nclass is on, minus the content length. Example: the default signature 【示例签名】 (6
        // characters), both toggles on and 40 characters of content give 70-6-11-6-40 = 7. A
        // negative result means the text is over the limit.
        try {
            length = tem_content.getText().toString().length();
            int qianminglength = tem_qianming.getText().toString().length();
            // An empty signature field still counts the fallback signature's length, so clearing
            // the field does not free those characters.
            if(qianminglength>0){
                qLength = qianminglength;
            }else{
                qLength = QianMingStr.toString().length();
            }

            // 选中退订
            if (tem_ckDate.isChecked()) {
                tLength = 6;
            } else {
                tLength = 0;
            }
            if (tem_nclass.isChecked()) {
                canLength = 70 - qLength - bLength - tLength
                        - length;
            } else {
                canLength = 70 - qLength - tLength - length;
            }
            tem_msg.setText("已输入" + length + "个字符，您还可输入" + canLength + "个字符");
            // The counter text is updated first, so it shows the negative remainder even when the
            // toast is suppressed.
            if (canLength < 0) {
                if (tem_nclass.isChecked()) {
                    UtilsShow("对不起！您的模板字数已超 字符限制！");
                } else {
                    UtilsShow("对不起！您的模板字数已超字符限制！");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Limits the over-limit toast to one per 2 seconds, since every keystroke past the limit calls
     * this. The Timer thread resets the flag and then ends.
     */
    public void UtilsShow(String message) {
        // While isShow is false, calls return without showing anything, so messages that arrive in
        // that window are dropped rather than queued.
        if (isShow) {
            isShow = false;
            Utils.show(_this, message);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    isShow = true;
                    timer.cancel();
                }
            }, 2000);
        }
    }
}
