/*
 * Shows the signed-in user's account details from BaseApplication.user, then asks UserInfoUtils
 * for fresh data and fills the same views again when it succeeds. A button opens the real-name
 * verification page in WebViewActivity.
 */
package com.search.kdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.UserInfoUtils;
import com.search.kdy.util.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 用户信息
 * 
 * 
 */
@ContentView(R.layout.center_personal_information)
public class UserInfoActivity extends BaseActivity {

	private TextView d_userId;
	private TextView d_RoleName;
	private TextView d_usableNum;
	private TextView d_usableNum2;
	private TextView d_LoginDate;
	private TextView d_City;
	private TextView d_AddDate;
	private TextView d_UserName;
	private TextView d_qianming;
	private TextView i_noshiming;
	private Button go_shiming;

	private WebView webView;

	WebView mwebview;

	private UserInfoUtils userInfoUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("我的账户");

		d_userId = this.findViewById(R.id.d_userId);
		d_RoleName = this.findViewById(R.id.d_RoleName);
		d_usableNum = this.findViewById(R.id.d_usableNum);
		d_usableNum2 = this.findViewById(R.id.d_usableNum2);
		d_LoginDate = this.findViewById(R.id.d_LoginDate);
		d_City = this.findViewById(R.id.d_City);
		d_AddDate = this.findViewById(R.id.d_AddDate);
		d_UserName = this.findViewById(R.id.d_UserName);
		d_qianming = this.findViewById(R.id.d_qianming);
		i_noshiming = findViewById(R.id.i_noshiming);
		go_shiming = this.findViewById(R.id.go_shiming);

		// Any exception, such as a null user or a null isShiMing value, skips the remaining
		// setters. getUserInfo still runs after it.
		try {
			UserBean user = BaseApplication.user;
			d_userId.setText(user.getUserId());
			d_RoleName.setText(user.getRoleName());
			d_usableNum.setText(user.getUsableNum());
			d_usableNum2.setText(user.getUsableNum2());
			d_LoginDate.setText(Utils.getDate(user.getLoginDate()));
			d_City.setText(user.getCity());
			d_AddDate.setText(Utils.getDate(user.getAddDate()));
			d_UserName.setText(user.getUserName());
			d_qianming.setText(user.getQianming());

			// 判断实名认证状态
			if (user.getIsShiMing().equals("1")) {
				go_shiming.setVisibility(View.GONE);
				i_noshiming.setBackgroundResource(R.drawable.is_shiming);
			}
		} catch (Exception e) {
		}
		getUserInfo();
	}

	/**
	 * Handler bound by xUtils to the go_shiming button.
	 */
	@Event(R.id.go_shiming)
	private void onClick(View v) {
		// 实名认证点击事件
		try {
			UserBean user = BaseApplication.user;
			Intent intent = new Intent(_this, WebViewActivity.class);
			intent.putExtra("titleName", "实名认证");
			// The page URL comes from the cached user. If that user is null, the catch below shows
			// the "suspended" message instead.
			intent.putExtra("url", user.getIsShiMingUrl());
			_this.startActivity(intent);
		} catch (Exception e) {
			Utils.show(_this, "实名认证暂时停止，请联系管理员！");
		}
	}

	private void getUserInfo() {
		// The helper and its callback are created only once, so later calls reuse the same
		// instance.
		if (userInfoUtils == null) {
			userInfoUtils = new UserInfoUtils(_this,
					new UserInfoUtils.CallBackImp() {

						@Override
						public void onSuccess() {
							// 重新赋值
							UserBean u = BaseApplication.user;
							d_userId.setText(u.getUserId());
							d_RoleName.setText(u.getRoleName());
							d_usableNum.setText(u.getUsableNum());
							d_usableNum2.setText(u.getUsableNum2());
							d_LoginDate.setText(Utils.getDate(u
									.getLoginDate()));
							d_City.setText(u.getCity());
							d_AddDate.setText(Utils.getDate(u
									.getAddDate()));
							d_UserName.setText(u.getUserName());
							d_qianming.setText(u.getQianming());
						}

						@Override
						public void onFailure(String msg) {
							Utils.show(_this, msg);
						}
					});
		}
		userInfoUtils.getUserInfo();
	}

}
