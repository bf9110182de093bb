package com.search.kdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherStartsAppAndSendsLoggedOutUserToLogin() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();

		assertEquals("1.0", SPUtils.getString(SPUtils.VERSIONNAME));
		assertEquals(PhoneUtil.getVerCode(home), SPUtils.getInt("dbVerCode"));
		assertNotNull(BaseApplication.user);
		assertEquals(home.getString(R.string.app_name), ((TextView) home.findViewById(R.id.title)).getText().toString());

		Intent next = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(login.findViewById(R.id.but_usersub).isShown());
	}
}
