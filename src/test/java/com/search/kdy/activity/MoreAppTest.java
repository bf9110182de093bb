/*
 * Tests the toolbox screen MoreApp, reached from home. Each entry must either start its own
 * activity or show the not-yet-open toast, and a logged-out user who taps an entry must be sent to
 * LoginActivity.
 */
package com.search.kdy.activity;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.notice.UrgentNoticeActivity;
import com.search.kdy.activity.returnCustomerRemark.ReturnCustomerRemarkActivity;
import com.search.kdy.activity.returnReceiptRecordKu.ReturnReceiptRecordKuActivity;
import com.search.kdy.activity.returnReceiptRecordOld.ReturnReceiptRecordOldActivity;
import com.search.kdy.activity.returnSendDay.ReturnSendDayActivity;
import com.search.kdy.activity.returnShouJian.ReturnShouJianActivity;
import com.search.kdy.activity.ysb.YsbScanActivity;
import com.search.kdy.activity.ysb.YsbimageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: the toolbox 百宝箱 (MoreApp), reached from home. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest extends TestSupport {

	/**
	 * The toast text that entries not yet available show instead of starting a screen.
	 */
	private static final String CLOSED = "暂时不开放，敬请期待!";

	@Test
	public void eachEntryOpensItsScreenOrSaysItIsClosed() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		MoreApp more = open(home, R.id.main_more, MoreApp.class);
		// Each pair maps a button id to what the tap must produce: an activity class to start, or
		// the CLOSED toast text.
		Object[][] entries = { { R.id.kuhu_guanli, ReturnReceiptRecordKuActivity.class },
				{ R.id.kehu_beizhu, ReturnCustomerRemarkActivity.class },
				{ R.id.lishi_fasong, ReturnReceiptRecordOldActivity.class },
				{ R.id.fasong_baobiao, ReturnSendDayActivity.class },
				{ R.id.shoujian_paizhao, com.dorveVel.activity.ScanActivity.class },
				{ R.id.qu_jian, ReturnShouJianActivity.class }, { R.id.zhengjun, YsbScanActivity.class },
				{ R.id.zhao_pian, YsbimageActivity.class }, { R.id.xinwen_gonggao, UrgentNoticeActivity.class },
				{ R.id.lianhe_zhuanqian, CLOSED }, { R.id.shiming_renzheng, CLOSED }, { R.id.new_kehu, CLOSED } };
		for (Object[] e : entries) {
			// Clearing the toast keeps a toast left over from an earlier entry from passing the
			// check for a closed entry.
			ShadowToast.reset();
			click(more.findViewById((Integer) e[0]));
			// getNextStartedActivity consumes the intent, so each iteration sees only what its own
			// click started. A null result means the entry took the toast path.
			Intent started = shadowOf(more).getNextStartedActivity();
			String got = started == null ? ShadowToast.getTextOfLatestToast() : started.getComponent().getClassName();
			// Class entries are compared by name, because `got` holds the started component's
			// class name.
			assertEquals(e[1] instanceof Class ? ((Class<?>) e[1]).getName() : e[1], got);
		}
	}

	@Test
	public void aLoggedOutUserIsSentToLogin() throws Exception {
		// MoreApp is built directly with isLogin false. Tapping the pickup entry must then start
		// LoginActivity instead of ReturnShouJianActivity.
		BaseApplication.isLogin = false;
		MoreApp more = Robolectric.buildActivity(MoreApp.class).setup().get();
		click(more.findViewById(R.id.qu_jian));
		assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}
