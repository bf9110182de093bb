package com.search.kdy.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.activity.returnReceiptRecord.ReturnReceiptRecordActivity;
import com.search.kdy.activity.returnReceiptRecordBase.ReturnReceiptRecordBaseActivity;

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
		setMyTite(false, getString(R.string.app_name));
		if (!BaseApplication.isLogin || "0".equals(BaseApplication.getUserId_2())) {
			toActivity(LoginActivity.class);
		}
	}

	@Event(R.id.main_record)
	private void onRecord(View v) {
		toActivity(ReturnReceiptRecordActivity.class);
	}

	@Event(R.id.main_record_base)
	private void onRecordBase(View v) {
		toActivity(ReturnReceiptRecordBaseActivity.class);
	}
}
