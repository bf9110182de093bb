/*
 * Tests the send-summary screen, ReturnReceiptRecordBaseActivity, opened from home. It groups
 * sends by batch (GroupId) within a default one-month span and shows totals for sent, succeeded
 * and failed. The query dialog narrows the batches by content, and tapping a batch opens
 * ReturnReceiptRecordActivity limited to that GroupId.
 */
package com.search.kdy.activity.returnReceiptRecordBase;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.sent;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.returnReceiptRecord.ReturnReceiptRecordActivity;
import com.search.kdy.bean.ReturnReceiptRecordBean;
import com.search.kdy.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptRecordBaseTest extends TestSupport {

	/**
	 * Reads a text view's text by id from any activity, including both activities in the batch
	 * step.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void summaryByBatchOpensOnlyThatBatch() throws Exception {
		// Four sends: two in G1 today, one of them failed; one in G2 today whose content holds
		// 8888; and one in G3 forty days back, outside the default month.
		String today = Utils.getTime() + " 09:00:00";
		sent(ws, user, "1", "13800000001", "G1", today);
		sent(ws, user, "2", "13800000002", "G1", today).put("status", "4");
		sent(ws, user, "3", "13800000003", "G2", Utils.getTime() + " 10:00:00").put("Content", "取件码 8888");
		sent(ws, user, "4", "13800000004", "G3", Utils.getTime(-40) + " 10:00:00");
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		click(home.findViewById(R.id.main_record_base));
		Intent next = shadowOf(home).getNextStartedActivity();
		ReturnReceiptRecordBaseActivity base = Robolectric.buildActivity(ReturnReceiptRecordBaseActivity.class, next).setup().get();
		ListView list = (ListView) base.findViewById(R.id.ylistview);
		// the default span is one month: G2 (newest) and G1
		waitFor(() -> "发送汇总(2组)".equals(text(base, R.id.title)) && text(base, R.id.i_SendToTal).length() > 0);
		// The totals cover only the batches shown: three sends, two succeeded and one failed.
		assertEquals("合 计:3", text(base, R.id.i_SendToTal));
		assertEquals("发送成功:2", text(base, R.id.i_fscg));
		assertEquals("发送失败:1", text(base, R.id.i_fssb));
		// The row at adapter position 1 is batch G1, which has two numbers. The later click on the
		// same position opens G1.
		assertEquals("共【2】个号码", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.i_SendToTal)).getText().toString());

		// the query dialog narrows by content
		click(base.findViewById(R.id.sousuo));
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.q_Content)).setText("8888");
		d.findViewById(R.id.query_online).performClick();
		waitFor(() -> "发送汇总(1组)".equals(text(base, R.id.title)) && "合 计:1".equals(text(base, R.id.i_SendToTal)));

		// a batch opens the sent records of that batch only
		((EditText) d.findViewById(R.id.q_Content)).setText("");
		d.findViewById(R.id.query_online).performClick();
		waitFor(() -> "发送汇总(2组)".equals(text(base, R.id.title)));
		list.getAdapter().getView(1, null, list).performClick();
		Intent batch = shadowOf(base).getNextStartedActivity();
		// The tapped batch is passed to the records screen as the GroupId extra.
		assertEquals("G1", batch.getStringExtra("GroupId"));
		ReturnReceiptRecordActivity records = Robolectric.buildActivity(ReturnReceiptRecordActivity.class, batch).setup().get();
		waitFor(() -> "发送记录(2条)".equals(text(records, R.id.title)));
		HeaderViewListAdapter shown = (HeaderViewListAdapter) ((ListView) records.findViewById(R.id.ylistview)).getAdapter();
		for (int i = 0; i < 2; i++) {
			// getItem(i + 1) skips the header, so both displayed records must belong to G1.
			assertEquals("G1", ((ReturnReceiptRecordBean) shown.getItem(i + 1)).getGroupId());
		}
	}
}
