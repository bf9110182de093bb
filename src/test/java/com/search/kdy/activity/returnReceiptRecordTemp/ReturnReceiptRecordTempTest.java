/*
 * Drives one draft from start to finish through the screens. Two numbers are typed on the send
 * page and saved as a draft, which then appears in the drafts list. The test opens the draft's
 * numbers and reopens the draft for editing, and sending it empties the drafts list. Each step is
 * checked against the tables of ws.store(), and waitFor polls them because the pages reach the
 * service asynchronously. Every next screen is built by hand from the intent its predecessor
 * recorded. The drafts controller is paused while the send page is in front and resumed
 * afterwards, so that it reloads its list.
 */
package com.search.kdy.activity.returnReceiptRecordTemp;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.returnReceiptRecordLogTemp.ReturnReceiptRecordLogTempActivity;
import com.search.kdy.activity.smsManagement.SmsSendActivity;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.SendSmsCacheBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J24 drafts, with the send page's J10 draft save and reopen. */
@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptRecordTempTest extends TestSupport {

	/**
	 * Clears the local phone and send-cache rows so numbers left by an earlier test cannot inflate
	 * the page's counts. Every MediaPlayer source gets empty media info so the page's sounds can
	 * be prepared under Robolectric.
	 */
	@Before
	public void setUp() throws Exception {
		BaseApplication.getDb().delete(PhoneBean.class);
		BaseApplication.getDb().delete(SendSmsCacheBean.class);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Assumes the newest dialog is an AlertDialog with a positive button. Any other dialog type
	 * fails with a ClassCastException.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Looks the id up below the given view, so a list row or a dialog's decor view scopes the
	 * search to that row or dialog.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Counts MessageTempSend before typing and waits for it to grow, so the number is held by the
	 * service before the next number or the save button is used.
	 */
	private void type(SmsSendActivity page, String phone) throws InterruptedException {
		int before = ws.store().table("MessageTempSend").size();
		((EditText) page.findViewById(R.id.phone_edit)).setText(phone);
		waitFor(() -> ws.store().table("MessageTempSend").size() > before);
	}

	@Test
	public void savedDraftIsListedItsNumbersOpenAndEditReopensItForSending() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsSendActivity page = open(home, R.id.main_send, SmsSendActivity.class);
		type(page, "13912345678");
		type(page, "13712345678");
		((EditText) page.findViewById(R.id.sendContentTxt)).setText("您的快递到了");
		// With tem_nclass2 ticked, the sendContentAudio text is kept with the draft, as the
		// reopened page shows later.
		click(page.findViewById(R.id.tem_nclass2));
		((EditText) page.findViewById(R.id.sendContentAudio)).setText("请来取快递");
		click(page.findViewById(R.id.save_sms));
		confirm();
		// After the save is confirmed, the page's count drops to zero. The numbers have moved from
		// MessageTempSend into a single MessageTemp row.
		waitFor(() -> text(page, R.id.phone_sum_1).equals("共0个号码"));
		assertEquals(1, ws.store().table("MessageTemp").size());
		assertTrue(ws.store().table("MessageTempSend").isEmpty());
		// The draft's Groupid is kept to compare with the GroupId extra of the numbers page and
		// with the batch of the sent rows.
		String group = ws.store().table("MessageTemp").get(0).getString("Groupid");

		click(home.findViewById(R.id.main_temp));
		// Robolectric only records the intent, so the drafts activity is built from it by hand.
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ReturnReceiptRecordTempActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<ReturnReceiptRecordTempActivity> drafts = Robolectric.buildActivity(
				ReturnReceiptRecordTempActivity.class, open).setup();
		ListView list = drafts.get().findViewById(R.id.ylistview);
		waitFor(() -> list.findViewById(R.id.i_Content) != null);
		// The row is taken as the grandparent of i_Content, so this depends on that nesting in the
		// row layout.
		View row = (View) list.findViewById(R.id.i_Content).getParent().getParent();
		assertEquals("您的快递到了", text(row, R.id.i_Content));
		assertEquals("共【2】个号码", text(row, R.id.i_SendToTal));

		// the draft's numbers
		click(row.findViewById(R.id.i_groupid_layout));
		// Clicking i_groupid_layout must pass the draft's group as the GroupId extra.
		Intent numbers = shadowOf(drafts.get()).getNextStartedActivity();
		assertEquals(group, numbers.getStringExtra("GroupId"));
		ReturnReceiptRecordLogTempActivity log = Robolectric.buildActivity(ReturnReceiptRecordLogTempActivity.class, numbers)
				.setup().get();
		ListView logList = log.findViewById(R.id.ylistview);
		waitFor(() -> logList.findViewById(R.id.i_PhoneNum) != null);
		// findViewById returns the first match, so the first listed number is the one typed last.
		assertEquals("13712345678", text(logList, R.id.i_PhoneNum));

		// edit: the send page reopens with the draft
		click(row.findViewById(R.id.update));
		// The confirm dialog here is a custom layout, so its text is read from dialog_text and it
		// is accepted through driving_start rather than the positive button.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("确定进入【普通短信】中发草稿短信？", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
				R.id.dialog_text));
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.driving_start));
		Intent edit = shadowOf(drafts.get()).getNextStartedActivity();
		// The edit intent carries leibie "2", the same extra that SmsSendTest sets by hand when it
		// opens a draft.
		assertEquals("2", edit.getStringExtra("leibie"));
		// Paused so that resuming after the send makes the drafts list reload from the service.
		drafts.pause();
		SmsSendActivity again = Robolectric.buildActivity(SmsSendActivity.class, edit).setup().get();
		// A reopened draft shows the save button as 修改草稿 and restores both texts and the count of
		// two numbers.
		assertEquals("修改草稿", text(again, R.id.save_sms));
		assertEquals("您的快递到了", text(again, R.id.sendContentTxt));
		assertEquals("请来取快递", text(again, R.id.sendContentAudio));
		assertEquals("共2个号码", text(again, R.id.phone_sum_1));

		// sending it records the numbers under the draft's batch and removes the draft
		click(again.findViewById(R.id.send_sms));
		confirm();
		// Both conditions are awaited together, because the log rows and the removal of the draft
		// can arrive in either order.
		waitFor(() -> ws.store().table("MessageLog").size() == 2 && ws.store().table("MessageTemp").isEmpty());
		for (JSONObject sent : ws.store().table("MessageLog")) {
			// The three fields are joined into one string, so a failure shows the group and both
			// flags at once.
			assertEquals(group + " 1 1", sent.getString("GroupId") + " " + sent.getString("WenZi") + " " + sent.getString("YuYin"));
		}
		drafts.resume();
		waitFor(() -> text(drafts.get(), R.id.count_msg).equals("共0条数据"));
	}
}
