/*
 * Each button on the home screen starts one other screen, mostly through BaseActivity.toActivity.
 * The send button builds its own intent so it can attach title and page extras. On creation the
 * screen checks the login flag and the stored user id, and sends the user to LoginActivity if
 * either shows no one is logged in. GetHaoMaKu is a public hook that runs the number-library sync
 * with a null argument.
 */
package com.search.kdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.ui.activity.BlacklistActivity;
import com.lanvidor.discern.digua.ui.activity.SmsSendPagerActivity;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.activity.returnReceiptRecord.ReturnReceiptRecordActivity;
import com.search.kdy.activity.returnReceiptRecordBase.ReturnReceiptRecordBaseActivity;
import com.search.kdy.activity.returnReceiptRecordShiBai.ReturnReceiptRecordShiBaiActivity;
import com.search.kdy.activity.smsManagement.CenterNumberSetActivity;
import com.search.kdy.activity.returnReceiptRecordTemp.ReturnReceiptRecordTempActivity;
import com.search.kdy.activity.smsManagement.SmsManagementActivity;
import com.search.kdy.activity.smsManagement.SmsSendActivity;
import com.search.kdy.util.HaoMaKuUtils;
import com.search.kdy.activity.templateManagement.TemplateManagementActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Home screen: reaches the screens that nothing else starts; a user who is not logged in goes
 * to LoginActivity first.
 */
@ContentView(R.layout.main3)
public class MainActivity3 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(false, getString(R.string.app_name));
		// Either condition is enough to open the login screen: isLogin false, or a stored user id
		// equal to "0". The check runs only in onCreate, so returning to an existing home screen
		// does not repeat it.
		if (!BaseApplication.isLogin || "0".equals(BaseApplication.getStoredUserId())) {
			toActivity(LoginActivity.class);
		}
	}

	@Event(R.id.main_sms)
	private void main_sms(View v) {
		toActivity(SmsManagementActivity.class);
	}

	/**
	 * 发送短信: the plain page, as the settings hub's first entry opens it.
	 */
	@Event(R.id.main_send)
	private void main_send(View v) {
		// The intent is built by hand so that the titleName and nPage extras can be attached
		// before the screen starts.
		Intent intent = new Intent(_this, SmsSendActivity.class);
		intent.putExtra("titleName", "普通短信");
		intent.putExtra("nPage", 1);
		startActivity(intent);
	}

	@Event(R.id.main_shibai)
	private void main_shibai(View v) {
		toActivity(ReturnReceiptRecordShiBaiActivity.class);
	}

	@Event(R.id.main_send_pager)
	private void main_send_pager(View v) {
		toActivity(SmsSendPagerActivity.class);
	}

	@Event(R.id.main_temp)
	private void main_temp(View v) {
		toActivity(ReturnReceiptRecordTempActivity.class);
	}

	@Event(R.id.main_center_number)
	private void main_center_number(View v) {
		toActivity(CenterNumberSetActivity.class);
	}

	/**
	 * 百宝箱
	 */
	@Event(R.id.main_more)
	private void main_more(View v) {
		toActivity(MoreApp.class);
	}

	@Event(R.id.main_user)
	private void main_user(View v) {
		toActivity(UserInfoActivity.class);
	}

	/**
	 * Number-library sync without progress; SmsSendActivity calls it on an instance that no
	 * lifecycle has touched.
	 */
	public void GetHaoMaKu() {
		HaoMaKuUtils.GetHaoMaKu(null);
	}

	@Event(R.id.main_blacklist)
	private void main_blacklist(View v) {
		toActivity(BlacklistActivity.class);
	}

	@Event(R.id.main_record)
	private void main_record(View v) {
		toActivity(ReturnReceiptRecordActivity.class);
	}

	@Event(R.id.main_record_base)
	private void main_record_base(View v) {
		toActivity(ReturnReceiptRecordBaseActivity.class);
	}

	/**
	 * 模板管理
	 */
	@Event(R.id.main_template)
	private void main_template(View btn) {
		toActivity(TemplateManagementActivity.class);
	}
}
