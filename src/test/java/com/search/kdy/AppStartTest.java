/*
 * Starts the app from its home screen with nobody logged in and checks what a first start stores
 * and where it sends the user. The class does not extend TestSupport, so no server or login exists
 * unless a test makes its own. The second test shows that a stored user is logged in automatically
 * only once the USER_LOGIN flag is set.
 */
package com.search.kdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.activity.LoginActivity;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import utils.PhoneUtil;
import webservice.Store;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsAppAndSendsLoggedOutUserToLogin() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();

		// A start stores the version name and records the package's version code as the database
		// version.
		assertEquals("1.0", SPUtils.getString(SPUtils.VERSIONNAME));
		assertEquals(PhoneUtil.getVerCode(home), SPUtils.getInt("dbVerCode"));
		assertNotNull(BaseApplication.user);
		assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.title)).getText().toString());

		assertTrue(login(home).findViewById(R.id.but_usersub).isShown());
	}

	/** The login page that a start sends a logged-out user to. */
	private static LoginActivity login(MainActivity3 home) {
		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	@Test
	public void startLogsTheStoredUserInOnlyWith自动登录Ticked() throws Exception {
		// This test also clears the flag at the end, in the finally block.
		BaseApplication.isLogin = false; // a static: a start begins logged out
		WebService ws = TestSupport.startServer();
		try {
			Store.User user = ws.store().addUser("13800138000", "abc123", "张三");
			SPUtils.setString("USERID", "13800138000");
			SPUtils.setString("userpaw", "abc123");

			LoginActivity stays = login(Robolectric.buildActivity(MainActivity3.class).setup().get());
			// The sleep and idle leave time for any login request to come back; without the flag
			// none is expected.
			Thread.sleep(500);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertFalse(BaseApplication.isLogin);
			assertFalse(stays.isFinishing());
			// An empty LoginDate shows the service never received a login.
			assertEquals("", user.get("LoginDate"));

			SPUtils.setBoolean(SPUtils.USER_LOGIN, true);
			LoginActivity login = login(Robolectric.buildActivity(MainActivity3.class).setup().get());
			// With the flag set, the start logs in on its own and the login page finishes.
			TestSupport.waitFor(() -> BaseApplication.isLogin && login.isFinishing());
			assertEquals(String.valueOf(user.id), BaseApplication.getStoredUserId());
			assertEquals("张三", BaseApplication.getStoredUser().getUserName());
		} finally {
			ws.stop();
			BaseApplication.isLogin = false;
		}
	}
}
