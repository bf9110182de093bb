/*
 * Covers the settings hub: switches the service stores, switches kept only in SPUtils, the
 * centre-number toggle, the speech package entry and the extras of the send-page buttons. It also
 * covers the number library sync, the version check and the redirect of a logged-out user.
 * openFromHome reaches the hub through the home screen and waits until it has finished loading. A
 * second visit then shows that every stored value is read back.
 */
package com.search.kdy.activity.smsManagement;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.LoginActivity;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.SPUtils;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsManagementTest extends TestSupport {

	/**
	 * Waits until number_set is visible and ver is set, which marks the end of the hub's load.
	 * Clicks made earlier would act on defaults that the load then overwrites.
	 */
	private SmsManagementActivity openFromHome() throws InterruptedException {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsManagementActivity sms = open(home, R.id.main_sms, SmsManagementActivity.class);
		waitFor(() -> sms.findViewById(R.id.number_set).getVisibility() == View.VISIBLE && sms.ver != null);
		return sms;
	}

	/** Clicks a switch that the service stores, then waits for its value to come back into the user. */
	private void serverSwitch(SmsManagementActivity sms, int id, String key, String now, Function<UserBean, String> read)
			throws InterruptedException {
		click(sms.findViewById(id));
		assertEquals(now.equals("1"), sms.findViewById(id).isSelected());
		waitFor(() -> now.equals(read.apply(SPUtils.getObject("user", UserBean.class))));
		assertEquals(now, user.get(key));
		assertEquals(now, read.apply(BaseApplication.user));
	}

	@Test
	public void settingsSwitchesCentreNumberSpeechPackageAndSendPages() throws Exception {
		// TiaoMa is set on the service, in memory and in storage, so the hub starts with it on and
		// the click turns it off, to "0".
		user.profile.put("TiaoMa", "1");
		BaseApplication.user.setTiaoMa("1");
		SPUtils.setObject("user", BaseApplication.user);
		SmsManagementActivity sms = openFromHome();
		assertFalse(sms.findViewById(R.id.switchView).isSelected());
		assertTrue(sms.findViewById(R.id.tiaomashibie).isSelected());

		serverSwitch(sms, R.id.switchView, "mohu", "1", UserBean::getMohu);
		serverSwitch(sms, R.id.switchView3, "LuRuSheng", "1", UserBean::getLuRuSheng);
		serverSwitch(sms, R.id.tiaomashibie, "TiaoMa", "0", UserBean::getTiaoMa);

		// These four switches and keys are parallel arrays. Each switch starts off and stores "1"
		// locally on a click, and switchView8 is clicked once more so it ends as "0".
		int[] local = { R.id.switchView4, R.id.YuYin_ShiBie, R.id.switchView8, R.id.shibiejujiao };
		String[] keys = { "yuyin_lu", "ocrmohu", "SaoMiao", "JuJiao" };
		for (int i = 0; i < local.length; i++) {
			click(sms.findViewById(local[i]));
			assertEquals("1", SPUtils.getString(keys[i]));
		}
		click(sms.findViewById(R.id.switchView8));
		assertEquals("0", SPUtils.getString("SaoMiao"));

		// centre-number mode: the toggle shows the stored WZ and a click stores the new state
		ToggleButton numberSet = sms.findViewById(R.id.number_set);
		// Unchecked at first. The click must bring WZ to "1" in the service's user row, which
		// waitFor polls.
		assertFalse(numberSet.isChecked());
		click(numberSet);
		waitFor(() -> "1".equals(user.get("WZ")));

		// the speech package entry asks the speech stand-in to install its service
		assertEquals("讯飞离线包下载", ((TextView) sms.findViewById(R.id.speech_updata_t)).getText().toString());
		click(sms.findViewById(R.id.speech_updata));
		// The speech package entry answers with this toast rather than starting an install.
		assertEquals("语音组件无法在此安装", ShadowToast.getTextOfLatestToast());

		// a second visit shows what was stored
		SmsManagementActivity again = openFromHome();
		for (int id : new int[] { R.id.switchView, R.id.switchView3, R.id.switchView4, R.id.YuYin_ShiBie, R.id.shibiejujiao }) {
			assertTrue(again.findViewById(id).isSelected());
		}
		assertFalse(again.findViewById(R.id.switchView8).isSelected());
		assertFalse(again.findViewById(R.id.tiaomashibie).isSelected());
		assertTrue(((ToggleButton) again.findViewById(R.id.number_set)).isChecked());

		// the send page opens as plain, template or numbered
		int[] buttons = { R.id.sms_ordinary, R.id.sms_ordinary_2, R.id.sms_ordinary_3, R.id.sms_camera_3 };
		String[] titles = { "普通短信", "模板短信", "编号短信", "普通短信" };
		int[] pages = { 1, 2, 3, 3 };
		for (int i = 0; i < buttons.length; i++) {
			click(again.findViewById(buttons[i]));
			Intent send = shadowOf(again).getNextStartedActivity();
			assertEquals(SmsSendActivity.class.getName(), send.getComponent().getClassName());
			assertEquals(titles[i], send.getStringExtra("titleName"));
			assertEquals(pages[i], send.getIntExtra("nPage", 0));
		}
	}

	@Test
	public void numberLibrarySyncReplacesTheLocalRowsWithTheServicePages() throws Exception {
		// Seeds 230 library rows for the user on the service. After the sync, the local table must
		// hold exactly those 230 rows.
		for (int n = 1; n <= 230; n++) {
			JSONObject row = new JSONObject(true);
			row.put("id", n);
			row.put("nId", n);
			row.put("PhoneNum", String.valueOf(13900000000L + n));
			row.put("UserId", String.valueOf(user.id));
			ws.store().table("HaoMaDataku").add(row);
		}
		// A local row with nId 999 that the service lacks. Its absence after the sync shows that
		// the local rows are replaced, not merged.
		HaoMaDatakuBean stale = new HaoMaDatakuBean();
		stale.setNId(999);
		stale.setPhoneNum("13700000000");
		BaseApplication.getDb().save(stale);

		SmsManagementActivity sms = openFromHome();
		// On the hub, driving_start is the sync control, and its text reads 同步完成 once the sync has
		// ended.
		TextView sync = sms.findViewById(R.id.driving_start);
		click(sync);
		waitFor(() -> "同步完成".equals(sync.getText().toString()));
		assertEquals(230, BaseApplication.getDb().selector(HaoMaDatakuBean.class).count());
		assertEquals(0, BaseApplication.getDb().selector(HaoMaDatakuBean.class).where("nId", "=", 999).count());
	}

	@Test
	public void versionCheckTellsANewerVersionFromTheSameOne() throws Exception {
		// With the seeded Version, no dot is shown and a check only toasts, without opening a
		// dialog.
		SmsManagementActivity same = openFromHome();
		assertEquals(View.INVISIBLE, same.findViewById(R.id.dot).getVisibility());
		click(same.findViewById(R.id.ver_updata));
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// Raises the code of the seeded Version in place, so the next hub visit sees a newer
		// version, shows the dot and opens the update dialog with desc.
		JSONObject version = ws.store().seed.get("Version");
		version.put("code", 2);
		version.put("desc", "修复问题");
		SmsManagementActivity newer = openFromHome();
		assertEquals(View.VISIBLE, newer.findViewById(R.id.dot).getVisibility());
		click(newer.findViewById(R.id.ver_updata));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.version_text)).getText().toString());
		// version_btn opens the seeded url with ACTION_VIEW.
		click(dialog.findViewById(R.id.version_btn));
		Intent download = shadowOf(newer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(version.getString("url"), download.getDataString());
	}

	@Test
	public void loggedOutUserIsSentToLoginAndTheSettingsStayUnset() throws Exception {
		// An empty UID together with isLogin false counts as logged out. The hub is then built
		// directly and sends the user to LoginActivity, leaving its title empty.
		SPUtils.setString("UID", "");
		BaseApplication.isLogin = false;
		SmsManagementActivity sms = Robolectric.buildActivity(SmsManagementActivity.class).setup().get();
		Intent next = shadowOf(sms).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("", ((TextView) sms.findViewById(R.id.title)).getText().toString());
	}
}
