/*
 * Tests the history screen, ReturnReceiptRecordOldActivity. It lists every send of the logged-in
 * user, newest first, with no date limit, shows phones in spaced groups, and lets a row be marked
 * picked up in both the bean and the store.
 */
package com.search.kdy.activity.returnReceiptRecordOld;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.sent;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.TestSupport;
import com.search.kdy.bean.ReturnReceiptRecordOldBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptRecordOldTest extends TestSupport {

	@Test
	public void historyListsEverySendAndMarksPickup() throws Exception {
		sent(ws, user, "1", "13800000001", "G1", "2019-03-01 09:00:00");
		JSONObject latest = sent(ws, user, "2", "13800000002", "G2", "2019-03-02 09:00:00");
		// The third send belongs to another user added to the store, so the title must count only
		// two.
		sent(ws, ws.store().addUser("13900139000", "123456", "别人"), "3", "13800000003", "G3", "2019-03-03 09:00:00");
		ReturnReceiptRecordOldActivity old = Robolectric.buildActivity(ReturnReceiptRecordOldActivity.class).setup().get();
		waitFor(() -> "历史发送(2条)".equals(((TextView) old.findViewById(R.id.title)).getText().toString()));
		ListView list = (ListView) old.findViewById(R.id.ylistview);
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		// Position 1 is the first data row after the header. It holds the newer of the user's two
		// sends.
		ReturnReceiptRecordOldBean first = (ReturnReceiptRecordOldBean) a.getItem(1);
		assertEquals("13800000002", first.getPhoneNum());

		View row = a.getWrappedAdapter().getView(0, null, list);
		// The number is displayed in groups of 3, 4 and 4 digits.
		assertEquals("138 0000 0002", ((TextView) row.findViewById(R.id.i_PhoneNum)).getText().toString());
		// The pickup tap must set Shoujian to "1" on the displayed bean and on the store row.
		click(row.findViewById(R.id.i_nPage));
		waitFor(() -> "1".equals(first.getShoujian()));
		assertEquals("1", latest.getString("Shoujian"));
	}
}
