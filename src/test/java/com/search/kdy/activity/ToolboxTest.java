/*
 * Tests the list screens that extend ToolboxListActivity: the customer number library with paging,
 * the per-day send report, the pickup list, the notices and the empty state. The list's adapter
 * wraps the rows with a header and a footer, so tests wait for rows + 2 before reading. Each row
 * is then rendered through the wrapped adapter and turned into a "line1|line2" string for
 * comparison.
 */
package com.search.kdy.activity;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.notice.UrgentNoticeActivity;
import com.search.kdy.activity.returnReceiptRecordKu.ReturnReceiptRecordKuActivity;
import com.search.kdy.activity.returnSendDay.ReturnSendDayActivity;
import com.search.kdy.activity.returnShouJian.ReturnShouJianActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest extends TestSupport {

	/** Starts the screen and waits for its first page; returns the rows as "line1|line2". */
	private List<String> open(Class<? extends ToolboxListActivity> cls, int rows) throws Exception {
		// This `open` differs from TestSupport's: it builds the screen itself and returns row
		// texts instead of an activity.
		final ListView list = (ListView) Robolectric.buildActivity(cls).setup().get().findViewById(R.id.ylistview);
		// The header and footer add two to the count, so rows + 2 means the first page has been
		// bound.
		waitFor(() -> list.getAdapter().getCount() == rows + 2);
		return lines(list);
	}

	private static List<String> lines(ListView list) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		List<String> lines = new ArrayList<String>();
		// Iterating the wrapped adapter skips the header and footer and renders each data row with
		// a fresh view.
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			View v = a.getWrappedAdapter().getView(i, null, list);
			lines.add(((TextView) v.findViewById(R.id.toolbox_line1)).getText() + "|"
					+ ((TextView) v.findViewById(R.id.toolbox_line2)).getText());
		}
		return lines;
	}

	/**
	 * Adds a MessageLog row for the user. TXNUM is the last four digits of the eleven-digit phone,
	 * which the pickup list shows as 编号.
	 */
	private void sent(String phone, String ndate, String shoujian, int userId) {
		JSONObject row = new JSONObject(true);
		row.put("PhoneNum", phone);
		row.put("TXNUM", phone.substring(7));
		row.put("Userid", String.valueOf(userId));
		row.put("NDATE", ndate);
		row.put("Shoujian", shoujian);
		ws.store().table("MessageLog").add(row);
	}

	@Test
	public void customerManagementPagesThroughTheUsersNumberLibrary() throws Exception {
		for (int n = 1; n <= 20; n++) {
			JSONObject row = new JSONObject(true);
			row.put("id", n);
			row.put("nId", n);
			row.put("PhoneNum", String.valueOf(13900000000L + n));
			// Row 20 belongs to another user and only row 19 has a remark. That leaves 19 of the
			// user's own rows, so the title reads 19 and the first page holds 15.
			row.put("UserId", String.valueOf(n == 20 ? user.id + 1 : user.id));
			row.put("UserRemark", n == 19 ? "老客户" : null);
			ws.store().table("HaoMaDataku").add(row);
		}
		ReturnReceiptRecordKuActivity a = Robolectric.buildActivity(ReturnReceiptRecordKuActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.ylistview);
		waitFor(() -> list.getAdapter().getCount() == 15 + 2);
		// The highest nId comes first, so row 19 and its remark lead the list.
		assertEquals("13900000019|老客户", lines(list).get(0));
		assertEquals("客户管理(19条)", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// the footer asks for page 2
		click(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		waitFor(() -> list.getAdapter().getCount() == 19 + 2);
		// After page 2, the nineteenth row is nId 1, whose null remark renders as empty, which
		// gives the trailing "|".
		assertEquals("13900000001|", lines(list).get(18));
	}

	@Test
	public void sendReportCountsTheUsersMessagesPerDay() throws Exception {
		sent("13900000001", "2026-12-01 09:00:00", "0", user.id);
		sent("13900000002", "2026-12-01 18:30:00", "1", user.id);
		sent("13900000003", "2026-12-02 08:00:00", "0", user.id);
		// The other user's row is left out. The report gives one entry per day, newest day first:
		// one send on the later day and two on the earlier.
		sent("13900000004", "2026-12-02 08:00:00", "0", user.id + 1);
		assertEquals(Arrays.asList("2026-12-02|发送1条", "2026-12-01|发送2条"), open(ReturnSendDayActivity.class, 2));
	}

	@Test
	public void pickupListShowsTheUsersMessagesNotYetPickedUp() throws Exception {
		sent("13900000001", "2026-12-01 09:00:00", "0", user.id);
		sent("13900000002", "2026-12-01 18:30:00", "1", user.id);
		// A null Shoujian counts as not picked up, like "0". The "1" row and the other user's row
		// are excluded, leaving two rows, newest first.
		sent("13900000003", "2026-12-02 08:00:00", null, user.id);
		sent("13900000004", "2026-12-02 08:00:00", "0", user.id + 1);
		assertEquals(Arrays.asList("13900000003  编号0003|2026-12-02 08:00:00", "13900000001  编号0001|2026-12-01 09:00:00"),
				open(ReturnShouJianActivity.class, 2));
	}

	@Test
	public void noticesShowTheSeededNoticesNewestFirst() throws Exception {
		// Nothing is seeded here: the two notices come from the store's own seed data.
		List<String> rows = open(UrgentNoticeActivity.class, 2);
		assertEquals("新功能上线  2026-12-01 09:00:00|取件码短信模板已支持自定义签名。", rows.get(0));
	}

	@Test
	public void anEmptyListSaysSoInsteadOfRows() throws Exception {
		ReturnShouJianActivity a = Robolectric.buildActivity(ReturnShouJianActivity.class).setup().get();
		TextView tv = (TextView) a.findViewById(R.id.tv);
		// With no rows, the `tv` text view appears with 暂无数据 and the title shows a count of 0.
		waitFor(() -> tv.getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", tv.getText().toString());
		assertEquals("取件发送(0条)", ((TextView) a.findViewById(R.id.title)).getText().toString());
	}
}
