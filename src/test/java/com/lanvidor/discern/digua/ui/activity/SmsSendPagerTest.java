/*
 * Drives the send pager screen through Robolectric against the web service replacement and
 * logged-in user that TestSupport sets up. Each test reaches the pager from the home screen's
 * button or builds it directly, and types numbers into the ordinary page. It then checks the count
 * text, the PhoneBean rows in the app database and the rows the service stored. Sending and saving
 * a draft finish asynchronously, so the tests wait for the number list to empty before they read
 * the service's tables. Pages are looked up by the tags the pager's adapter gives its fragments.
 */
package com.lanvidor.discern.digua.ui.activity;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.ui.fragment.SmsSendNumberFragment;
import com.lanvidor.discern.digua.ui.fragment.SmsSendTemplateFragment;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.returnReceiptRecordTemp.ReturnReceiptRecordTempActivity;
import com.search.kdy.bean.PhoneBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SmsSendPagerTest extends TestSupport {

	@Before
	public void setUp() throws Exception {
		// Gives every media source an empty media info, so the shadow media player has info for
		// any sound the screens play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// the app's database outlives a test; the page starts from no listed numbers
		BaseApplication.getDb().delete(PhoneBean.class);
	}

	/** J12: from home, the ordinary page lists a typed number, takes an edit of it and sends; the other pages show. */
	@Test
	public void ordinaryPageSendsAndTheOtherPagesShow() throws Exception {
		// setup() runs create, start and resume, so the home screen is laid out before its pager
		// button is clicked.
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsSendPagerActivity pager = TestSupport.open(home, R.id.main_send_pager, SmsSendPagerActivity.class);
		((EditText) pager.findViewById(R.id.phone_edit)).setText("13800138001");
		// Kept across the send, so the wait below watches this same list empty.
		LinearLayout list = (LinearLayout) pager.findViewById(R.id.phone_list);
		// Typing the number is enough to list it: the count shows one entry without any add button
		// being clicked.
		assertEquals("共录入1个号码", ((TextView) pager.findViewById(R.id.phone_sum_1)).getText().toString());
		// a listed number's editor has its row's id
		PhoneBean bean = BaseApplication.getDb().selector(PhoneBean.class).orderBy("id", true).findFirst();
		// Ordering by id descending makes the first row the number just typed, and its editor is
		// found in the list by that id.
		EditText listed = (EditText) list.findViewById(bean.getId());
		// The edit is made while the row's editor holds focus, as when a user taps into it.
		shadowOf(pager).setCurrentFocus(listed);
		listed.setText("13900139002");
		((EditText) pager.findViewById(R.id.sendContent)).setText("您的快递到了");
		// TestSupport.click keeps clicks at least 310 ms apart, so xUtils does not drop this one.
		click(pager.findViewById(R.id.send_sms));
		// The list empties once the send has finished, so the service's MessageLog can be read
		// from here on.
		waitFor(() -> list.getChildCount() == 0);
		// Exactly one row is stored, and it carries the edited number rather than the number first
		// typed.
		assertEquals(1, ws.store().table("MessageLog").size());
		JSONObject row = ws.store().table("MessageLog").get(0);
		assertEquals("13900139002", row.getString("PhoneNum"));
		assertEquals("您的快递到了", row.getString("Content"));
		// The row's Userid is the logged-in user's id from TestSupport.login.
		assertEquals(String.valueOf(user.id), row.getString("Userid"));

		// Positions 1 and 2 are the number page and the template page; isShown proves each page is
		// attached and visible after the switch.
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.viewPager);
		viewPager.setCurrentItem(1);
		assertTrue(page(pager, 1) instanceof SmsSendNumberFragment && page(pager, 1).getView().isShown());
		viewPager.setCurrentItem(2);
		assertTrue(page(pager, 2) instanceof SmsSendTemplateFragment && page(pager, 2).getView().isShown());
	}

	/** A rotation recreates the pager with its pages restored; the ordinary page still lists a typed number. */
	@Test
	public void pagesComeBackAfterARotation() throws Exception {
		// Built directly rather than opened from home, since only the restore is under test.
		ActivityController<SmsSendPagerActivity> controller = Robolectric.buildActivity(SmsSendPagerActivity.class).setup();
		// support-v4 r7 cannot save a page kept out of sight that has no state of its own; both shown pages count as seen
		page(controller.get(), 1).setUserVisibleHint(true);
		// recreate() saves state, destroys the activity and builds a new one, whose fragment
		// manager restores the pages from that saved state.
		SmsSendPagerActivity pager = controller.recreate().get();
		((EditText) pager.findViewById(R.id.phone_edit)).setText("13800138001");
		// Proves the restored ordinary page is still wired to the new activity's editor and count
		// view.
		assertEquals("共录入1个号码", ((TextView) pager.findViewById(R.id.phone_sum_1)).getText().toString());
	}

	/** J12 暂存草稿: the page's numbers and text become a draft, listed under 草稿箱 like one from the send page. */
	@Test
	public void ordinaryPageSavesADraftListedUnder草稿箱() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsSendPagerActivity pager = TestSupport.open(home, R.id.main_send_pager, SmsSendPagerActivity.class);
		// The button label is checked before the button is used.
		assertEquals("暂存草稿", ((TextView) pager.findViewById(R.id.save_sms)).getText().toString());
		((EditText) pager.findViewById(R.id.phone_edit)).setText("13800138001");
		((EditText) pager.findViewById(R.id.phone_edit)).setText("13800138002");
		((EditText) pager.findViewById(R.id.sendContent)).setText("您的快递到了");
		click(pager.findViewById(R.id.save_sms));
		// The list empties after a save as well, but MessageLog stays empty because a draft sends
		// nothing.
		waitFor(() -> ((LinearLayout) pager.findViewById(R.id.phone_list)).getChildCount() == 0);
		assertTrue(ws.store().table("MessageLog").isEmpty());

		// The same home instance opens the drafts screen.
		ReturnReceiptRecordTempActivity drafts = TestSupport.open(home, R.id.main_temp, ReturnReceiptRecordTempActivity.class);
		ListView list = drafts.findViewById(R.id.ylistview);
		// The drafts list fills after a reply comes back, so the test waits until a row's content
		// view exists.
		waitFor(() -> list.findViewById(R.id.i_Content) != null);
		// The content view's grandparent is taken as its row, so the total is read from that same
		// row.
		View row = (View) list.findViewById(R.id.i_Content).getParent().getParent();
		assertEquals("您的快递到了", ((TextView) row.findViewById(R.id.i_Content)).getText().toString());
		// Both typed numbers are counted in the draft.
		assertEquals("共【2】个号码", ((TextView) row.findViewById(R.id.i_SendToTal)).getText().toString());
	}

	/** J12 清空 empties the page's numbers; the voice button adds a spoken number like a typed one. */
	@Test
	public void ordinaryPageClearsItsNumbersAndTakesASpokenOne() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsSendPagerActivity pager = TestSupport.open(home, R.id.main_send_pager, SmsSendPagerActivity.class);
		((EditText) pager.findViewById(R.id.phone_edit)).setText("13800138001");
		((EditText) pager.findViewById(R.id.phone_edit)).setText("13800138002");
		// Clearing also empties the PhoneBean table, not only the views, as the next assertions
		// show.
		click(pager.findViewById(R.id.phone_delete_all));
		assertEquals("共录入0个号码", ((TextView) pager.findViewById(R.id.phone_sum_1)).getText().toString());
		assertEquals(0, BaseApplication.getDb().selector(PhoneBean.class).count());

		// The voice button starts listening; hear must report that the recognizer took the text,
		// and idling the main looper delivers the result to the page.
		click(pager.findViewById(R.id.voice_2));
		assertTrue(SpeechRecognizer.hear("13712345678"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("共录入1个号码", ((TextView) pager.findViewById(R.id.phone_sum_1)).getText().toString());
		// findFirst needs no ordering here because clearing left only this one row.
		assertEquals("13712345678", BaseApplication.getDb().selector(PhoneBean.class).findFirst().getPhone());
	}

	/** The pager's page (FragmentPagerAdapter tags each page with the pager id and position). */
	private Fragment page(SmsSendPagerActivity pager, int position) {
		// FragmentPagerAdapter tags a page "android:switcher:<pager id>:<position>"; the lookup
		// gives null for a page that has not been created yet.
		return pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
	}
}
