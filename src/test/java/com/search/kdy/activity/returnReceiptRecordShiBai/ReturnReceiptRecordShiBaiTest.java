/*
 * Tests the failed-sends screen, ReturnReceiptRecordShiBaiActivity. It lists only failed sends,
 * marks them handled, and hands a resend to SmsSendActivity, which must arrive filled with the
 * number and the content without its signature. A second test sends through SmsSendActivity itself
 * and checks that a number ending in 0000 fails on both status channels and is the only row
 * listed. The send page keeps its numbers and content in the app database, so they are cleared
 * before and after each test.
 */
package com.search.kdy.activity.returnReceiptRecordShiBai;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.sent;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.smsManagement.SmsSendActivity;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ReturnReceiptRecordShiBaiBean;
import com.search.kdy.bean.SendSmsCacheBean;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J23: the failed sends, their handling and their resend through the send page. */
@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptRecordShiBaiTest extends TestSupport {

	/**
	 * Clearing first keeps numbers left over from earlier tests off the send page.
	 */
	@Before
	public void setUp() throws Exception {
		clearPages();
	}

	@After
	public void tearDown() throws Exception {
		clearPages();
	}

	/** Empties the send pages' numbers and contents kept in the app's database (it outlives a test). */
	private static void clearPages() throws Exception {
		BaseApplication.getDb().delete(PhoneBean.class);
		BaseApplication.getDb().delete(SendSmsCacheBean.class);
	}

	/** Opens the failure list from home and waits for its count in the title. */
	private ReturnReceiptRecordShiBaiActivity openList(int count) throws InterruptedException {
		// Opens the screen by clicking from home and waits until the title shows the expected
		// count.
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		ReturnReceiptRecordShiBaiActivity list = open(home, R.id.main_shibai, ReturnReceiptRecordShiBaiActivity.class);
		waitFor(() -> ("发送失败(" + count + "条)").equals(((TextView) list.findViewById(R.id.title)).getText().toString()));
		return list;
	}

	@Test
	public void failedSendIsListedMarkedHandledAndResentThroughTheSendPage() throws Exception {
		// Status "4" marks this send as failed. The second send stays at its default and is not
		// listed, so the count is 1.
		JSONObject failed = sent(ws, user, "1", "13800000001", "G1", "2019-03-01 09:00:00");
		failed.put("status", "4");
		failed.put("nClass", "1");
		failed.put("sContent", "[快递]您的快递到了"); // a signature in square brackets
		sent(ws, user, "2", "13800000002", "G2", "2019-03-02 09:00:00");
		ReturnReceiptRecordShiBaiActivity list = openList(1);
		ListView lv = (ListView) list.findViewById(R.id.ylistview);
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		ReturnReceiptRecordShiBaiBean bean = (ReturnReceiptRecordShiBaiBean) a.getItem(1);
		// The bracketed signature is split off the content into Qianming.
		assertEquals("13800000001 [快递]", bean.getPhoneNum() + " " + bean.getQianming());

		View row = a.getWrappedAdapter().getView(0, null, lv);
		click(row.findViewById(R.id.i_shibaichuli));
		waitFor(() -> "1".equals(bean.getShiBaiChuLi()));
		assertEquals("1", failed.getString("ShiBaiChuLi"));
		// Rebinding into the same view with getView shows the handled state as selected.
		assertTrue(a.getWrappedAdapter().getView(0, row, lv).findViewById(R.id.i_shibaichuli).isSelected());

		click(row.findViewById(R.id.update));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定进入【普通短信】页面中重发短信", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
		// driving_start is the confirm control of the custom dialog. It starts the send page.
		click(dialog.findViewById(R.id.driving_start));
		Intent intent = shadowOf(list).getNextStartedActivity();
		// leibie carries the failed row's nClass, here "1", and nPage is 1.
		assertEquals("1 1", intent.getStringExtra("leibie") + " " + intent.getIntExtra("nPage", 0));
		SmsSendActivity page = Robolectric.buildActivity(SmsSendActivity.class, intent).setup().get();
		assertEquals("普通短信", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// The first line of the first child of the phone list. Its fourth child holds the
		// formatted number.
		ViewGroup line = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.phone_list)).getChildAt(0)).getChildAt(0);
		assertEquals("138 0000 0001", ((TextView) line.getChildAt(3)).getText().toString());
		assertEquals("共1个号码", ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString());
		// The content reaches the send page without its bracketed signature.
		assertEquals("您的快递到了", ((EditText) page.findViewById(R.id.sendContentTxt)).getText().toString());

		// a row whose channel flags are unset renders too
		ReturnReceiptRecordShiBaiAdapter rows = (ReturnReceiptRecordShiBaiAdapter) a.getWrappedAdapter();
		// A bean with no fields set must bind without throwing.
		rows.setData(Collections.singletonList(new ReturnReceiptRecordShiBaiBean()));
		rows.getView(0, null, lv);
	}

	@Test
	public void aSendToANumberEndingIn0000FailsOnEveryChannelAndOnlyItIsListed() throws Exception {
		// Gives every media source empty info, so MediaPlayer use by the send page does not fail
		// under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Intent intent = new Intent(BaseApplication.context, SmsSendActivity.class).putExtra("titleName", "普通短信")
				.putExtra("nPage", 1);
		SmsSendActivity page = Robolectric.buildActivity(SmsSendActivity.class, intent).setup().get();
		for (String phone : new String[] { "13800000000", "13912345678" }) {
			// Each typed number adds a MessageTempSend row. Waiting for it keeps the next number
			// from replacing the first before it is recorded.
			int before = ws.store().table("MessageTempSend").size();
			((EditText) page.findViewById(R.id.phone_edit)).setText(phone);
			waitFor(() -> ws.store().table("MessageTempSend").size() > before);
		}
		((EditText) page.findViewById(R.id.sendContentTxt)).setText("您的快递到了");
		// The second message class is chosen and an audio text filled in, so the send uses both
		// channels that status and status2 record.
		click(page.findViewById(R.id.tem_nclass2));
		((EditText) page.findViewById(R.id.sendContentAudio)).setText("请来取快递");
		click(page.findViewById(R.id.send_sms));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ws.store().table("MessageLog").size() == 2);
		StringBuilder statuses = new StringBuilder();
		for (JSONObject r : ws.store().table("MessageLog")) {
			statuses.append(r.getString("PhoneNum") + ":" + r.getString("status") + r.getString("status2") + " ");
		}
		// The number ending in 0000 gets "4" on both channels, and the other number gets "3" on
		// both.
		assertEquals("13912345678:33 13800000000:44 ", statuses.toString());

		ReturnReceiptRecordShiBaiActivity list = openList(1);
		ReturnReceiptRecordShiBaiBean bean = (ReturnReceiptRecordShiBaiBean) ((ListView) list.findViewById(R.id.ylistview)).getAdapter().getItem(1);
		// Fszt and Fszt2 show the failure text for each channel. Only the failed number is listed.
		assertEquals("13800000000 发送失败 通话失败", bean.getPhoneNum() + " " + bean.getFszt() + " " + bean.getFszt2());
	}
}
