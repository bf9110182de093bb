package com.search.kdy.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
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
		setMyTite(false, getString(R.string.app_name));
		if (!BaseApplication.isLogin || "0".equals(BaseApplication.getUserId_2())) {
			toActivity(LoginActivity.class);
		}
	}

	/**
	 * 模板管理
	 */
	@Event(R.id.main_template)
	private void main_template(View btn) {
		toActivity(TemplateManagementActivity.class);
	}
}
