/*
 * Creates or edits a template record of class 2 from a title and a content field, and sends it to
 * an add or edit endpoint depending on whether an existing record was passed in. The constructor
 * keeps that record only if its tclass is 2. onViewCreated fills the fields from it, or from saved
 * state after re-creation. A watcher on the content keeps a counter against a 150-character
 * budget. A click on the save button validates the input and posts a JSON body. Success sets
 * TemplateManagementActivity.isUpdata and finishes the host activity; failure shows the server's
 * message.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.search.kdy.Deploy;
import com.search.kdy.activity.templateManagement.TemplateManagementActivity;
import com.search.kdy.activity.templateManagement.TemplateManagementAddActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;
import com.view.ClearEdit;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_template_audio)
public class TemplateAudioFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.tem_title)
    private ClearEdit tem_title;
    @ViewInject(R.id.tem_content)
    private ClearEdit tem_content;
    @ViewInject(R.id.tem_msg)
    private TextView tem_msg;
    /**
     * Gate read by UtilsShow; volatile because the Timer thread sets it back to true while the UI
     * thread reads it.
     */
    volatile boolean isShow = true;
    /**
     * Only afterTextChanged does work: every change to the content re-runs setTemMsg so the
     * counter follows the text.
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
            setTemMsg();
        }
    };
    /**
     * The record being edited, or null when adding; null selects the add endpoint in onClick and
     * leaves the fields empty in onViewCreated.
     */
    private TemplateManagementBean updataBean;
    /**
     * Host closed after a successful save; after re-creation it comes from getActivity(), so the
     * cast there needs the fragment to sit in a TemplateManagementAddActivity.
     */
    private TemplateManagementAddActivity activity;

    /**
     * For the system re-creating the page (rotation, process restore); onViewCreated takes the
     * template and the host back from the saved state.
     */
    public TemplateAudioFragment() {
    }

    public TemplateAudioFragment(TemplateManagementBean updataBean, TemplateManagementAddActivity activity) {
        // A record of any other class, such as tclass 1, is dropped, so this form then saves as a
        // new record.
        if (updataBean != null && updataBean.getTclass() == 2)
            this.updataBean = updataBean;
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-null only on re-creation, when the no-argument constructor left both fields empty;
        // the record comes back from the "data" key written in onSaveInstanceState.
        if (savedInstanceState != null) {
            updataBean = (TemplateManagementBean) savedInstanceState.getSerializable("data");
            activity = (TemplateManagementAddActivity) getActivity();
        }
        // Added before the setText calls below, so filling from the record also refreshes the
        // counter; the explicit call at the end covers the add case, where no text is set.
        tem_content.addTextChangedListener(watcher);
        view.findViewById(R.id.tem_seav).setOnClickListener(this);
        if (updataBean != null) {
            tem_title.setText(updataBean.getTitle());
            tem_content.setText(updataBean.getContent());
        }
        setTemMsg();
    }

    @Override
    public void onClick(View v) {
        try {
            String title = tem_title.getText().toString();
            String content = tem_content.getText().toString();
            // These stay empty for a new record; the edit branch replaces ckDate and qianming with
            // the record's stored values, so an edit keeps them.
            String ckDate = "";
            String qianming = "";
            String nClass = "";
            if (StringUtils.isEmpty(title)) {
                Utils.show(context, "请输入标题");
                return;
            } else if (StringUtils.isEmpty(content)) {
                Utils.show(context, "请输入模板内容");
                return;
            }
            // A non-null result is quoted in the warning and stops the save before any request is
            // built.
            String verifyText = UtilsVerify.verifyText(content);
            if (verifyText != null) {
                Utils.show(context, "含敏感文字[" + verifyText + "]");
                return;
            }
            if (content.length() < 0) {
                Utils.show(context, "对不起！您的模板内容不能为空！");
                return;
            }
            // The class goes under the key "tClass" with the fixed value "2".
            JSONObject params = new JSONObject();
            params.put("title", title);
            params.put("content", content);
            params.put("tClass", "2");
            params.put("ckDate", ckDate);
            params.put("qianming", qianming);
            params.put("nClass", nClass);
            if (updataBean == null)
                HttpUs.newInstance(Deploy.getAddMessage3(), params, new MyCallBackImp() {
                    @Override
                    public void onSuccess(ResInfoBean info) {
                        TemplateManagementActivity.isUpdata = true;
                        activity.finish();
                    }

                    @Override
                    public void onFailure(ResInfoBean info) {
                        Utils.show(context, info.getMessage());
                    }
                }, context, "");
            else {
                params.put("id", updataBean.getId());
                params.put("ckDate", updataBean.getCkDate());
                params.put("qianming", updataBean.getQianming());
                HttpUs.newInstance(Deploy.getEditMessage3(), params, new MyCallBackImp() {
                    @Override
                    public void onSuccess(ResInfoBean info) {
                        TemplateManagementActivity.isUpdata = true;
                        activity.finish();
                    }

                    @Override
                    public void onFailure(ResInfoBean info) {
                        Utils.show(context, info.getMessage());
                    }
                }, context, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the record, which may be null, so onViewCreated can restore it after re-creation.
        outState.putSerializable("data", updataBean);
    }

    private void setTemMsg() {
        try {
            // Example: with 120 characters typed the message shows 120 typed and 30 left; at 160
            // the remainder is -10, and the throttled warning is shown.
            int length = tem_content.getText().toString().length();
            tem_msg.setText("已输入" + length + "个字符" + "，您还可输入" + (150 - length) + "个字符");
            if (150 - length < 0) {
                UtilsShow("对不起！您的模板字数已超150个字符限制！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throttles the toast. After one shows, later calls are ignored until a Timer resets isShow
     * 2000 ms later and ends its thread.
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
