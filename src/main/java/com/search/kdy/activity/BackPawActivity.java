/*
 * Password recovery screen: the user enters a phone number, asks the service for a verification
 * code, then submits the phone, a new password and the six-character code. Requesting a code calls
 * GetPhoneNum; on success regPhoneNumOk locks the phone field and starts a 300-second countdown on
 * the code button, and while time is positive further requests are ignored. Submitting goes
 * through user_reg and regUser to Findpwd2. Success returns to LoginActivity; failure cancels the
 * countdown so a new code can be requested at once. The time and countDownTimer fields are shared
 * by these paths and reset through countDownTimerCancel.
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

@ContentView(R.layout.back_paw)
public class BackPawActivity extends BaseActivity {

	@ViewInject(R.id.ui_user_userid_add)
	private EditText ui_user_userid_add;// 账号

	@ViewInject(R.id.user_verification)
	private Button user_verification;// 获取验证码按钮
	
	// 验证码倒计时剩余秒数
	private int time=0;
	//按钮不可用时 灰色
	private static final int greyButtonBackground=Color.parseColor("#dfe0e1");
	private static final int greyButtonText=Color.parseColor("#b6b6b6");

	//按钮可用时 蓝色
	private static final int blueButtonBackground=Color.parseColor("#197fee");
	private static final int whiteButtonText=Color.parseColor("#FFFFFF");
	
	private CountDownTimer countDownTimer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(true, "找回密码");
		setuser_verification(true, null);
	}

	@ViewInject(R.id.ui_user_userchangepwd_newpwd)
	private EditText ui_user_userchangepwd_newpwd;// 新密码

	@Event(value = R.id.activity_login_reg)
	private void user_reg(View btn) {
		String sPhone = ui_user_userid_add.getText().toString();
		if (StringUtils.isEmpty(sPhone)) {
			Utils.show(_this, "请输入手机号");
			return;
		}
		if (!UtilsVerify.verifyPhone(sPhone)) {
			Utils.show(_this, "请输入正确手机号");
			return;
		}

		String checkCode = verification_code.getText().toString();
		if (StringUtils.isEmpty(checkCode)) {
			Utils.show(_this, "请输入验证码");
			return;
		}
		// Counts characters, not digits, so any six-character entry is passed on to regUser.
		if (checkCode.length() != 6) {
			Utils.show(_this, "验证码为6位");
			return;
		}
		regUser();
	}

	public void regUser() {
		String userId = ui_user_userid_add.getText().toString();
		String newpwd = ui_user_userchangepwd_newpwd.getText().toString();
		String newpwdCopy = newpwd;

		if (!UtilsVerify.verifyPhone(userId)) {
			Utils.show(_this, "请输入正确手机号");
			return;
		}

		if (StringUtils.isEmpty(newpwd)) {
			Utils.show(_this, "请输入密码");
			return;
		}

		if (newpwd.length() > 12) {
			Utils.show(_this, "密码超出12位");
			return;
		}
		if (StringUtils.isEmpty(newpwdCopy)) {
			Utils.show(_this, "请输入确定密码");
			return;
		}

		if (!newpwd.equals(newpwdCopy)) {
			Utils.show(_this, "二次密码输入不同");
			return;
		}
		String checkCode = verification_code.getText().toString();

		JSONObject data = new JSONObject();
		data.put("userId", userId);
		data.put("newpwd", newpwd);
		data.put("checkcode", checkCode);
		// The check key is DES-encrypted before sending, the same way as in the code request.
		data.put("CheckKey", Des.encrypt(Deploy.CheckKey));
		HttpUs.newInstance(Deploy.getFindpwd(), data, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				Utils.show(_this, "修改成功");
				setuser_verification(true, null);
				ui_user_userid_add.setEnabled(true);
				toActivity(LoginActivity.class);
				finish();
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
				setuser_verification(true, null);
				ui_user_userid_add.setEnabled(true);
				// Stopping the timer and zeroing time lets the user request a fresh code straight
				// away instead of waiting out the countdown.
				countDownTimerCancel();
				time = 0;
			}
		}, _this, "正在加载");
	}

	@ViewInject(R.id.verification_code)
	private EditText verification_code;

	@Event(value = R.id.user_verification)
	private void user_verification(View btn) {
		if(time>0){
			return;
		}
		String sPhone = ui_user_userid_add.getText().toString();
		if (!UtilsVerify.verifyPhone(sPhone)) {
			Utils.show(_this, "请输入正确手机号");
			return;
		}
		JSONObject data = new JSONObject();
		data.put("sPhone", sPhone);
		data.put("CheckKey", Des.encrypt(Deploy.CheckKey));
		HttpUs.newInstance(Deploy.getGetPhoneNum(), data, new MyCallBackImp() {

			@Override
			public void onSuccess(ResInfoBean info) {
				regPhoneNumOk();
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
			}
		}, _this, "");
	}

	private void regPhoneNumOk() {
		ui_user_userid_add.setEnabled(false);
		time = 300;
		// Cancelling any earlier timer first ensures that only one timer drives the button.
		countDownTimerCancel();
		// Runs 302 s with 1 s ticks. The first tick fires at once and shows (300); each tick then
		// decrements time. The tick near 300 s sees time 0, restores the button and cancels the
		// timer. The two spare seconds make sure that tick arrives before the empty onFinish.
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
		if(isVer){
			user_verification.setBackgroundColor(blueButtonBackground);
			user_verification.setTextColor(whiteButtonText);
			user_verification.setText("验证码");
			// Only the ready state re-enables the phone field; the counting state leaves it
			// disabled, as regPhoneNumOk set it.
			ui_user_userid_add.setEnabled(true);
		}else{
			user_verification.setBackgroundColor(greyButtonBackground);
			user_verification.setTextColor(greyButtonText);
			user_verification.setText(text);
		}
		
	}

	@Override
	public void bark(View btn) {
		super.bark(btn);
		toActivity(LoginActivity.class);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			toActivity(LoginActivity.class);
			finish();
		}
		// Back opens LoginActivity and finishes this screen, but the key is still passed to the
		// superclass afterwards.
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void countDownTimerCancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they no longer update the button once the activity is destroyed.
		countDownTimerCancel();
	}

	
}
