/*
 * Runs the account screens end to end against its own web service replacement: setting the server,
 * registering, logging in, recovering a password, viewing the account and a refused login. The
 * verification-code helper needs the service's stored code for the phone, clearing it so the wait
 * sees only a new code. The last test calls HttpUs directly and reads its result codes while the
 * shadow network is switched off and then on. Each test starts logged out and stops its server
 * afterwards.
 */
package com.search.kdy.activity;

import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.TestSupport;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.Store;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final String PHONE = "13800138000";
	private WebService ws;

	@Before
	public void setUp() throws Exception {
		// This class does not extend TestSupport, so each test has its own server and starts
		// logged out.
		ws = WebService.start(0);
		BaseApplication.isLogin = false;
	}

	@After
	public void tearDown() {
		ws.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Takes the screen the previous one started, checks its class and builds it.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * Toasts follow asynchronous replies, so the test waits for the text instead of checking it
	 * once.
	 */
	private static void toastIs(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A wrong code is refused; the page then asks the service for a new code, which is typed in. */
	private void secondCodeAfterAWrongOne(Activity page, int submit) throws InterruptedException {
		// A code of 000000 is used as the wrong code.
		type(page, R.id.verification_code, "000000");
		TestSupport.click(page.findViewById(submit));
		toastIs("验证码错误");
		// Clearing the stored code makes the wait below see only the code made by this new
		// request.
		ws.store().clearCode(PHONE);
		TestSupport.click(page.findViewById(R.id.user_verification));
		waitFor(() -> ws.store().code(PHONE) != null);
		type(page, R.id.verification_code, ws.store().code(PHONE));
	}

	@Test
	public void registerLogInRecoverPasswordAndViewAccount() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// J3: five taps on the header open the server dialog, which saves SP "url"
		for (int i = 0; i < 5; i++) {
			TestSupport.click(login.findViewById(R.id.header_right));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.e_context)).setText(ws.getUrl());
		TestSupport.click(dialog.findViewById(R.id.driving_start));
		assertEquals(ws.getUrl(), SPUtils.getString("url"));
		assertEquals(ws.getUrl(), Deploy.URL);

		// J4: register with the code the service made
		TestSupport.click(login.findViewById(R.id.user_red));
		RegUserActivity reg = next(login, RegUserActivity.class);
		type(reg, R.id.ui_user_userid_add, PHONE);
		TestSupport.click(reg.findViewById(R.id.user_verification));
		// Waits for both the service's code and the button's countdown text, which ends in 秒.
		waitFor(() -> ws.store().code(PHONE) != null
				&& ((TextView) reg.findViewById(R.id.user_verification)).getText().toString().endsWith("秒"));
		type(reg, R.id.ui_user_xiaoqu_add, "qq123");
		type(reg, R.id.ui_user_UserName_add, "张三");
		type(reg, R.id.ui_user_userchangepwd_newpwd, "abc123");
		type(reg, R.id.ui_user_userchangepwd_newpwd_v, "abc123");
		secondCodeAfterAWrongOne(reg, R.id.user_reg);
		TestSupport.click(reg.findViewById(R.id.user_reg));
		toastIs("注册成功");
		// The service now holds the registered user under this phone number.
		Store.User user = ws.store().findUser(PHONE);
		assertEquals("张三", user.name());

		// J2: log in; the user id comes back in Count, then GetUserInfo fills the user
		LoginActivity login2 = next(reg, LoginActivity.class);
		type(login2, R.id.edit_username, PHONE);
		type(login2, R.id.edit_userpwd, "abc123");
		TestSupport.click(login2.findViewById(R.id.but_usersub));
		// Logging in sets the static flag once the replies come back.
		waitFor(() -> BaseApplication.isLogin);
		assertEquals(String.valueOf(user.id), BaseApplication.getStoredUserId());
		assertEquals(PHONE, BaseApplication.getStoredUser().getUserId());

		// J5: recover the password
		BackPawActivity back = Robolectric.buildActivity(BackPawActivity.class).setup().get();
		type(back, R.id.ui_user_userid_add, PHONE);
		TestSupport.click(back.findViewById(R.id.user_verification));
		waitFor(() -> ws.store().code(PHONE) != null);
		type(back, R.id.ui_user_userchangepwd_newpwd, "xyz789");
		secondCodeAfterAWrongOne(back, R.id.activity_login_reg);
		TestSupport.click(back.findViewById(R.id.activity_login_reg));
		toastIs("修改成功");
		// The service's stored password is changed to the new one.
		assertEquals("xyz789", user.password);

		// J6: the account page shows the service's profile; real-name opens the web page
		SPUtils.setString("userpaw", "xyz789");
		BaseApplication.setUserInfo("");
		// Changed on the service only, so seeing 88 proves the page loaded the profile from the
		// service.
		user.profile.put("usableNum", "88");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitFor(() -> "88".equals(((TextView) info.findViewById(R.id.d_usableNum)).getText().toString()));
		assertEquals("张三", ((TextView) info.findViewById(R.id.d_UserName)).getText().toString());
		TestSupport.click(info.findViewById(R.id.go_shiming));
		Intent web = shadowOf(info).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("实名认证", web.getStringExtra("titleName"));
	}

	@Test
	public void refusedLoginShowsTheServiceMessage() throws Exception {
		// Only the stored setting is pointed at the server here; the login reaches it through
		// that.
		SPUtils.setString("url", ws.getUrl());
		ws.store().addUser(PHONE, "abc123", "张三");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, PHONE);
		type(login, R.id.edit_userpwd, "wrong");
		TestSupport.click(login.findViewById(R.id.but_usersub));
		toastIs("用户名或密码错误");
		assertTrue(!BaseApplication.isLogin);
	}

	private ResInfoBean call(String method) throws InterruptedException {
		// A one-slot array holds the result, because the anonymous callback cannot assign a local
		// variable.
		final ResInfoBean[] result = new ResInfoBean[1];
		HttpUs.newInstance(method, new JSONObject(), new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// Both callbacks store what they get, so the wait ends whichever one runs.
				result[0] = info;
			}

			@Override
			public void onFailure(ResInfoBean info) {
				result[0] = info;
			}
		});
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void pipelineGives99999WithoutNetworkAnd88888WithAReportOnFailure() throws Exception {
		Deploy.URL = ws.getUrl();
		TestSupport.login(ws, PHONE);

		ConnectivityManager cm = (ConnectivityManager) BaseApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline: the call gives 99999 and no report reaches the
		// service.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(99999, call(Deploy.getGetUserInfo()).getResultNum());
		assertTrue(ws.store().table("UserOperateLog").isEmpty());

		// A connected Wi-Fi network restores connectivity.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		// An unknown method name gives 88888, and a report naming that method is logged on the
		// service, as the next lines check.
		assertEquals(88888, call("NoSuchMethod").getResultNum());
		waitFor(() -> !ws.store().table("UserOperateLog").isEmpty());
		assertTrue(ws.store().table("UserOperateLog").get(0).getString("Content").contains("NoSuchMethod"));
	}
}
