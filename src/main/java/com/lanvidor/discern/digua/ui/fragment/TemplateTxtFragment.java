/*
 * Creates or edits a template record of class 1, with title, content and signature fields, two
 * mutually exclusive class checkboxes and a date checkbox. A shared text watcher and the checkbox
 * listener both re-run setTemMsg. It stores in canLength how much of a 70-character budget is left
 * after the signature, 6 for a checked date and 11 for the second class. The save button checks
 * the title, the content, flagged words and canLength, then posts a JSON body to the add or edit
 * endpoint. Success sets TemplateManagementActivity.isUpdata and finishes the host; failure shows
 * the server's message.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.templateManagement.TemplateManagementActivity;
import com.search.kdy.activity.templateManagement.TemplateManagementAddActivity;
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
import org.xutils.view.annotation.ViewInject;

import utils.StringUtil;

@ContentView(R.layout.fragment_template_txt)
public class TemplateTxtFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.tem_title)
    private EditText tem_title;
    @ViewInject(R.id.tem_content)
    private EditText tem_content;
    @ViewInject(R.id.tem_qianming)
    private EditText tem_qianming;
    @ViewInject(R.id.tem_msg)
    private TextView tem_msg;
    @ViewInject(R.id.tem_nclass1)
    private CheckBox tem_nclass1;
    @ViewInject(R.id.tem_nclass2)
    private CheckBox tem_nclass2;
    @ViewInject(R.id.tem_ckDate)
    private CheckBox tem_ckDate;
    /**
     * Class chosen by the caller. onViewCreated checks its box last, so it overrides the stored
     * nclass of an edited record. It is not in the saved state, and the no-argument constructor
     * leaves it at 1.
     */
    public int selectNclass = 1;
    volatile boolean isShow = true;

    /**
     * Attached to both the content and the signature fields, so editing either one recomputes the
     * remaining count.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null)
                setTemMsg();
        }
    };
    /**
     * Refreshed by setTemMsg: length is the content size, tLength the date allowance, and
     * canLength the remainder of 70 that onClick checks.
     */
    int length = 0;
    int canLength = 0;
    int tLength = 0;
    int mLength = 64;
    int gLength = 54;
    int qLength = 6;
    /**
     * Extra characters counted only while the second class box is checked.
     */
    int bLength = 11;
    /**
     * Fallback signature, kept when no stored signature can be read; its length is also counted in
     * place of an empty signature field.
     */
    String QianMingStr = "【示例签名】";
    private TemplateManagementBean updataBean;
    private TemplateManagementAddActivity activity;

    /**
     * For the system re-creating the page (rotation, process restore); onViewCreated takes the
     * template and the host back from the saved state.
     */
    public TemplateTxtFragment() {
    }

    public TemplateTxtFragment(TemplateManagementBean updataBean, int selectNclass, TemplateManagementAddActivity activity) {
        // Only a record with tclass 1 is kept; any other is dropped, and the save then goes to the
        // add endpoint.
        if (updataBean != null && updataBean.getTclass() == 1)
            this.updataBean = updataBean;
        this.selectNclass = selectNclass;
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-creation path: the no-argument constructor ran, so the record comes from saved state
        // and the host from getActivity().
        if (savedInstanceState != null) {
            updataBean = (TemplateManagementBean) savedInstanceState.getSerializable("data");
            activity = (TemplateManagementAddActivity) getActivity();
        }
        view.findViewById(R.id.tem_seav).setOnClickListener(this);
        // Listeners are attached before the fields and boxes are filled below, so those setText
        // and setChecked calls already run setTemMsg and keep the two class boxes exclusive.
        tem_content.addTextChangedListener(watcher);
        tem_qianming.addTextChangedListener(watcher);
        tem_nclass1.setOnCheckedChangeListener(this);
        tem_nclass2.setOnCheckedChangeListener(this);
        tem_ckDate.setOnCheckedChangeListener(this);
        // The user's signature replaces the fallback here. Exceptions, such as no signature stored,
        // are only logged and keep the fallback, so view setup still continues.
        try {
            UserBean user = BaseApplication.getStoredUser();
            qLength = user.getQianming().length();
            QianMingStr = user.getQianming();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new record starts with the user's or the fallback signature. An edit takes every field
        // from the record, with the date box checked only when ckDate equals "1", ignoring case.
        if (updataBean == null)
            tem_qianming.setText(QianMingStr.toString());
        else {
            boolean isNclass2 = updataBean.getNclass() == 2;
            tem_nclass1.setChecked(!isNclass2);
            tem_nclass2.setChecked(isNclass2);
            tem_ckDate.setChecked(StringUtil.equalsIgnoreCase(updataBean.getCkDate(), "1"));
            tem_title.setText(updataBean.getTitle());
            tem_qianming.setText(updataBean.getQianming());
            tem_content.setText(updataBean.getContent());
        }
        // Runs after the record's values, so the caller's selectNclass decides the class box even
        // when editing; checking one box unchecks the other through onCheckedChanged.
        if (selectNclass == 1)
            tem_nclass1.setChecked(true);
        else
            tem_nclass2.setChecked(true);
        setTemMsg();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tem_seav:
                    String title = tem_title.getText().toString();
                    String content = tem_content.getText().toString();
                    // nClass is "2" only when the second box is checked and "1" otherwise; ckDate
                    // is "1" or empty.
                    String nClass = tem_nclass2.isChecked() ? "2" : "1";
                    String qianming = tem_qianming.getText().toString();
                    String ckDate = tem_ckDate.isChecked() ? "1" : "";
                    if (StringUtils.isEmpty(title)) {
                        Utils.show(context, "请输入标题");
                        return;
                    } else if (StringUtils.isEmpty(content)) {
                        Utils.show(context, "请输入模板内容");
                        return;
                    }
                    String verifyText = UtilsVerify.verifyText(content);
                    if (verifyText != null) {
                        Utils.show(context, "含敏感文字[" + verifyText + "]");
                        return;
                    }
                    // canLength is not recomputed here. It holds the value from the last setTemMsg
                    // call, which the watcher and checkbox listener make after each change.
                    if (canLength < 0) {
                        Utils.show(context, tem_nclass2.isChecked() ? "超70个字符，模板内容+签名+日期+编号！" : "超70个字符，模板内容+签名+日期！");
                        return;
                    }
                    JSONObject params = new JSONObject();
                    params.put("title", title);
                    params.put("content", content);
                    params.put("ckDate", ckDate);
                    params.put("nClass", nClass);
                    // Unlike the other form, the class key here is lowercase "tclass".
                    params.put("tclass", "1");
                    params.put("qianming", qianming);
                    if (updataBean == null)
                        HttpUs.newInstance(Deploy.getAddMessage2(), params, new MyCallBackImp() {
                            @Override
                            public void onSuccess(ResInfoBean info) {
                                TemplateManagementActivity.isUpdata = true;
                                activity.finish();
                            }

                            @Override
                            public void onFailure(ResInfoBean info) {
                                Utils.show(context, info.getMessage());
                            }
                        }, context, "添加模板中");
                    else {
                        // The edit body differs from the add body only by the id; ckDate and
                        // qianming come from the form.
                        params.put("id", updataBean.getId());
                        HttpUs.newInstance(Deploy.getEditMessage2(), params, new MyCallBackImp() {
                            @Override
                            public void onSuccess(ResInfoBean info) {
                                TemplateManagementActivity.isUpdata = true;
                                activity.finish();
                            }

                            @Override
                            public void onFailure(ResInfoBean info) {
                                Utils.show(context, info.getMessage());
                            }
                        }, context, "更新模板中");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data", updataBean);
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.tem_nclass1:
                tem_nclass2.setChecked(!v.isChecked());
                break;
            case R.id.tem_nclass2:
                tem_nclass1.setChecked(!v.isChecked());
                break;
        }
        setTemMsg();
    }

    private void setTemMsg() {
        try {
            length = tem_content.getText().toString().length();

            int qianminglength = tem_qianming.getText().toString().length();
            // An empty signature field counts the fallback's length instead, so the budget never
            // drops the signature to zero.
            if (qianminglength <= 0)
                qianminglength = QianMingStr.toString().length();
            qLength = qianminglength;

            tLength = tem_ckDate.isChecked() ? 6 : 0;

            // Example: signature 6, date checked 6, second class 11, content 40 gives 70-6-11-6-40
            // = 7 left; with the first class it is 70-6-6-40 = 18.
            if (tem_nclass2.isChecked())
                canLength = 70 - qLength - bLength - tLength - length;
            else
                canLength = 70 - qLength - tLength - length;
            tem_msg.setText("短信内容70字符，您还可输入" + canLength + "个字符");
            // Warnings go through UtilsShow, so typing past the limit shows at most one toast per
            // 2000 ms.
            if (canLength < 0) {
                if (tem_nclass2.isChecked())
                    UtilsShow("对不起！ 已超字符限制！");
                else
                    UtilsShow("对不起！已超字符限制！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same throttle as the other form. At most one warning toast per 2000 ms, re-enabled by a
     * background Timer that ends its thread once it has run.
     */
    public void UtilsShow(String str) {
        if (isShow) {
            isShow = false;
            Utils.show(context, str);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isShow = true;
                    timer.cancel();
                }
            }, 2000);
        }
    }
}
