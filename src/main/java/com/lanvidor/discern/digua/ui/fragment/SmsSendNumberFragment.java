/*
 * Fragment for the fragment_sms_send_number layout that keeps the activity and SendSmsBean given
 * to its two-argument constructor in fields.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.app.Activity;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.search.kdy.bean.SendSmsBean;

import org.xutils.view.annotation.ContentView;

/**
 * 选择发送号码
 */
@ContentView(R.layout.fragment_sms_send_number)
public class SmsSendNumberFragment extends BaseFragment{

	private Activity activity;

	private SendSmsBean sendSmsBean;

	/**
	 * The empty constructor leaves both fields null.
	 */
	public SmsSendNumberFragment(){
	}

	public SmsSendNumberFragment(Activity activity,SendSmsBean sendSmsBean){
		this.activity = activity;
		this.sendSmsBean = sendSmsBean;
	}

}
