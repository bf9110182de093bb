/*
 * Shows the template-SMS layout through its ContentView annotation and stores the activity and
 * draft passed to its second constructor, defining nothing beyond its two constructors.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.app.Activity;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.search.kdy.bean.SendSmsBean;

import org.xutils.view.annotation.ContentView;

/**
 * 模板短信
 */
@ContentView(R.layout.fragment_sms_send_template)
public class SmsSendTemplateFragment extends BaseFragment {

    private Activity activity;
    private SendSmsBean sendSmsBean;

    public SmsSendTemplateFragment() {
    }

    public SmsSendTemplateFragment(Activity activity, SendSmsBean sendSmsBean) {
        this.activity = activity;
        this.sendSmsBean = sendSmsBean;
    }


}
