/*
 * Robolectric tests of the home screen, MainActivity3. It opens the account page and the
 * centre-number page, and that page's toggle shows and saves the "WZ" value in the user's profile.
 * Its number-library sync, GetHaoMaKu, copies the logged-in user's HaoMaDataku rows from the store
 * behind `ws` into the local xUtils database, asking only for rows above the highest nId already
 * stored. The `ws` and `user` fixtures come from TestSupport, and every check polls with `waitFor`
 * because pages load and save asynchronously.
 */
package com.search.kdy.activity;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.smsManagement.CenterNumberSetActivity;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.util.SPUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

	/**
	 * Reads the centre-number toggle. It serves as a wait condition because the page fills in the
	 * stored mode only after it opens.
	 */
	private static boolean checked(Activity a) {
		return ((ToggleButton) a.findViewById(R.id.number_set)).isChecked();
	}

	@Test
	public void homeOpensTheAccountAndTheCentreNumberPageWhichReadsAndSavesTheMode() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		// Building home alone must start nothing, so each later `open` sees only the activity its
		// own click starts.
		assertNull(shadowOf(home).getNextStartedActivity());

		UserInfoActivity info = open(home, R.id.main_user, UserInfoActivity.class);
		assertEquals("13800138000", ((TextView) info.findViewById(R.id.d_userId)).getText().toString());

		// J9: the page shows the stored mode, and saving sends the toggle's state
		user.profile.put("WZ", "1");
		CenterNumberSetActivity set = open(home, R.id.main_center_number, CenterNumberSetActivity.class);
		// Waits for the loaded mode to reach the toggle, so that the click flips the stored state
		// and not the initial default.
		waitFor(() -> checked(set));
		click(set.findViewById(R.id.number_set));
		click(set.findViewById(R.id.save_num));
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", user.get("WZ"));
	}

	/**
	 * Seeds the store's HaoMaDataku table with rows from..to inclusive, each with id and nId n and
	 * phone 13900000000 + n, owned by userId. For example, addRows(251, 260, user.id + 1) adds ten
	 * rows of another user that the sync must skip.
	 */
	private void addRows(int from, int to, int userId) {
		for (int n = from; n <= to; n++) {
			JSONObject row = new JSONObject(true);
			row.put("id", n);
			row.put("nId", n);
			row.put("PhoneNum", String.valueOf(13900000000L + n));
			row.put("UserId", String.valueOf(userId));
			ws.store().table("HaoMaDataku").add(row);
		}
	}

	@Test
	public void numberLibrarySyncOnAnUntouchedHomeInstanceFetchesPagesAboveTheStoredMaximum() throws Exception {
		// The app database outlives a single test, so it is emptied before seeding.
		DbManager db = BaseApplication.getDb();
		db.delete(HaoMaDatakuBean.class);
		addRows(1, 250, user.id);
		addRows(251, 260, user.id + 1);
		// the first 50 are already stored: the sync asks from maxid 50 and gets 100 + 100 rows
		for (int n = 1; n <= 50; n++) {
			// Local beans carry only nId and phone. The 50 stored here plus the user's 200
			// remaining rows give the expected 250.
			HaoMaDatakuBean bean = new HaoMaDatakuBean();
			bean.setNId(n);
			bean.setPhoneNum(String.valueOf(13900000000L + n));
			db.save(bean);
		}

		// The instance comes from newInstance and never goes through its lifecycle, so the sync
		// must run without onCreate.
		MainActivity3.class.newInstance().GetHaoMaKu();
		waitFor(() -> count(db) == 250);
		// Once 250 rows are reached, waits half a second more so that any extra page insert would
		// show up as a count above 250.
		long settle = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settle);
		assertEquals(250, count(db));
		List<HaoMaDatakuBean> rows = db.selector(HaoMaDatakuBean.class).orderBy("nId").findAll();
		for (int n = 1; n <= 250; n++) {
			// Ordered by nId, position n - 1 must hold nId n and its matching phone, which rules
			// out gaps and duplicates.
			assertEquals(n, rows.get(n - 1).getNId());
			assertEquals(String.valueOf(13900000000L + n), rows.get(n - 1).getPhoneNum());
		}
	}

	@Test
	public void numberLibrarySyncDoesNothingWhenLoggedOut() throws Exception {
		DbManager db = BaseApplication.getDb();
		db.delete(HaoMaDatakuBean.class);
		addRows(1, 5, user.id);
		// A blank UID together with isLogin false is the logged-out state. Even with service rows
		// present, the sync must insert nothing.
		SPUtils.setString("UID", "");
		BaseApplication.isLogin = false;
		MainActivity3.class.newInstance().GetHaoMaKu();
		long settle = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settle);
		assertEquals(0, count(db));
	}

	/**
	 * Wraps the checked exception so the count can be used inside `waitFor` lambdas.
	 */
	private static long count(DbManager db) {
		try {
			return db.selector(HaoMaDatakuBean.class).count();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
