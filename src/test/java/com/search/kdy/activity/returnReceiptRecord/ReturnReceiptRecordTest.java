/*
 * Tests the sent-records screen, ReturnReceiptRecordActivity, opened from home or by intent. It
 * covers the search box, the query dialog's filters, paging, the per-row actions (pickup toggle,
 * failure handling, resend) and the reply and remark pages the rows open. The `open` helper sets
 * the shared `controller`, `rra` and `list` fields that all other helpers read, so it must run
 * first. Rows are seeded into the store with TestSupport.sent, and each action is checked both in
 * the displayed beans and in the store row it must change.
 */
package com.search.kdy.activity.returnReceiptRecord;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.sent;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.respondmanagement.RespondDetailsActivity;
import com.search.kdy.activity.returnCustomerRemark.ReturnCustomerRemarkActivity;
import com.search.kdy.bean.ReturnReceiptRecordBean;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptRecordTest extends TestSupport {

	/**
	 * Dated today, so the seeded rows fall inside the screen's default period whenever the test
	 * runs.
	 */
	private static final String TODAY = Utils.getTime() + " 09:00:00";
	/**
	 * The controller is kept so a test can pause and resume the screen after a child page
	 * finishes, which makes the screen reload.
	 */
	private ActivityController<ReturnReceiptRecordActivity> controller;
	private ReturnReceiptRecordActivity rra;
	private ListView list;

	private void open(Intent intent) throws InterruptedException {
		controller = Robolectric.buildActivity(ReturnReceiptRecordActivity.class, intent).setup();
		rra = controller.get();
		list = (ListView) rra.findViewById(R.id.ylistview);
		// The title gains its "(n条)" count only once the first query returns, so this wait marks
		// the list as loaded.
		waitFor(() -> title().startsWith("发送记录("));
	}

	private String title() {
		return ((TextView) rra.findViewById(R.id.title)).getText().toString();
	}

	/**
	 * Reads the beans through the wrapped adapter, which leaves out the header and footer
	 * positions.
	 */
	private List<ReturnReceiptRecordBean> shown() {
		List<ReturnReceiptRecordBean> beans = new ArrayList<ReturnReceiptRecordBean>();
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < a.getWrappedAdapter().getCount(); i++) {
			beans.add((ReturnReceiptRecordBean) a.getWrappedAdapter().getItem(i));
		}
		return beans;
	}

	/**
	 * Joins the shown phones with commas in display order. The result is the target string for
	 * `waitFor` after each query.
	 */
	private String phones() {
		StringBuilder s = new StringBuilder();
		for (ReturnReceiptRecordBean b : shown()) {
			s.append(s.length() == 0 ? "" : ",").append(b.getPhoneNum());
		}
		return s.toString();
	}

	/** A fresh view of row i, bound as the list binds it. */
	private View row(int i) {
		// The view is built anew on every call, so call row(i) again after data changes instead of
		// reusing an earlier view.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the query dialog, lets the test set filters, runs the query and waits for the phones listed. */
	private void query(java.util.function.Consumer<Dialog> filters, String expected) throws Exception {
		click(rra.findViewById(R.id.query_btn));
		// The query dialog shown by the click is the latest dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		filters.accept(d);
		click(d.findViewById(R.id.query_online));
		waitFor(() -> expected.equals(phones()));
	}

	@Test
	public void listFromHomeSearchesAndActsOnARow() throws Exception {
		sent(ws, user, "1", "13800000001", "G1", TODAY);
		JSONObject failed = sent(ws, user, "2", "13900000002", "G1", TODAY);
		// Status "4" makes this row render as 发送失败, with the failure-handling control visible.
		failed.put("status", "4");
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		click(home.findViewById(R.id.main_record));
		// Following the intent that home started checks the extras home passes, not just a bare
		// launch.
		open(shadowOf(home).getNextStartedActivity());
		assertEquals("发送记录(2条)", title());
		assertEquals("共2条数据", ((TextView) rra.findViewById(R.id.count_msg)).getText().toString());

		// the search box is the 编号 (TXNUM) filter
		((EditText) rra.findViewById(R.id.q_seach)).setText("2");
		click(rra.findViewById(R.id.query_online));
		waitFor(() -> "13900000002".equals(phones()));
		assertEquals("发送失败", text(row(0), R.id.i_sms_status));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.i_shibaichuli_text).getVisibility());

		// pickup: the row and the service change together, and a second tap takes it back
		click(row(0).findViewById(R.id.i_nPage));
		// The tap must change both the store row and the displayed bean to "1" before the next
		// step.
		waitFor(() -> "1".equals(failed.getString("Shoujian")) && "1".equals(shown().get(0).getShoujian()));
		assertTrue(row(0).findViewById(R.id.i_nPage).isSelected());
		click(row(0).findViewById(R.id.i_nPage));
		// The second tap must set both back to "0".
		waitFor(() -> "0".equals(failed.getString("Shoujian")) && "0".equals(shown().get(0).getShoujian()));

		// failure handled
		click(row(0).findViewById(R.id.i_shibaichuli_img));
		// Marking the failure handled sets ShiBaiChuLi to "1" in the bean and the store, and the
		// control shows as selected.
		waitFor(() -> "1".equals(shown().get(0).getShiBaiChuLi()));
		assertEquals("1", failed.getString("ShiBaiChuLi"));
		assertTrue(row(0).findViewById(R.id.i_shibaichuli_img).isSelected());

		// resend after confirming
		click(row(0).findViewById(R.id.chongfa));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "重发成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", failed.getString("ChongFa"));
		assertEquals("1", text(row(0), R.id.chongfa_red_dot_main));
	}

	@Test
	public void filtersNarrowTheList() throws Exception {
		// Three rows: one picked up, one failed, and one in group G2 dated twenty days back. The
		// default view shows only the first two, so the twenty-day-old row falls outside the
		// default period.
		sent(ws, user, "1", "13800001234", "G1", TODAY).put("Shoujian", "1");
		sent(ws, user, "2", "13912340000", "G1", TODAY).put("status", "4");
		sent(ws, user, "3", "13800005678", "G2", Utils.getTime(-20) + " 09:00:00");
		open(new Intent());
		assertEquals("13800001234,13912340000", phones());

		// The phone filter "1234" matches anywhere in the number, so both recent rows stay.
		query(d -> ((EditText) d.findViewById(R.id.q_phone)).setText("1234"), "13800001234,13912340000");
		// i_housiwei restricts the phone match to the last four digits, leaving only the number
		// that ends in 1234. The choice is persisted in SPUtils with the value "1".
		query(d -> d.findViewById(R.id.i_housiwei).performClick(), "13800001234");
		assertEquals("1", SPUtils.getString("1"));
		// The click turns last-four matching off again, the phone text is cleared, and status
		// position 5 is the failed state.
		query(d -> {
			d.findViewById(R.id.i_housiwei).performClick();
			((EditText) d.findViewById(R.id.q_phone)).setText("");
			((Spinner) d.findViewById(R.id.spingarr_delivery_status)).setSelection(5); // 发送失败
		}, "13912340000");
		// Shoujian position 2 is picked up, which leaves only the first row.
		query(d -> {
			((Spinner) d.findViewById(R.id.spingarr_delivery_status)).setSelection(0);
			((Spinner) d.findViewById(R.id.spingarr_delivery_shoujian)).setSelection(2); // 已取件
		}, "13800001234");
		// Moving the start date back thirty days brings the twenty-day-old row into range, and the
		// G2 group filter then isolates it.
		query(d -> {
			((Spinner) d.findViewById(R.id.spingarr_delivery_shoujian)).setSelection(0);
			((TextView) d.findViewById(R.id.staictimer)).setText(Utils.getTime(-30));
			((EditText) d.findViewById(R.id.q_log_GroupId)).setText("G2");
		}, "13800005678");
	}

	@Test
	public void loadMoreAppendsTheNextPage() throws Exception {
		// Twenty rows with IDs 10 to 29. The seconds of their times rise with the ID, so ID 29 is
		// newest and comes first.
		for (int i = 10; i < 30; i++) {
			sent(ws, user, String.valueOf(i), "138000000" + i, "G1", Utils.getTime() + " 09:00:" + i);
		}
		open(new Intent());
		assertEquals(15, shown().size());
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		// The first page holds 15. Clicking the footer must append the remaining 5.
		a.getView(a.getCount() - 1, null, list).performClick(); // the 加载更多 footer
		waitFor(() -> shown().size() == 20);
		// Twenty distinct IDs show that the two pages do not overlap.
		HashSet<String> ids = new HashSet<String>();
		for (ReturnReceiptRecordBean b : shown()) {
			ids.add(b.getID());
		}
		assertEquals(20, ids.size());
		assertEquals("13800000029", shown().get(0).getPhoneNum());
	}

	@Test
	public void replyDetailsShowTheRepliesAndClearTheUnseenCount() throws Exception {
		sent(ws, user, "1", "13800000001", "G1", TODAY);
		// Two unseen replies from the same number make the row's reply dot read "2".
		for (String content : new String[] { "放门口", "谢谢" }) {
			JSONObject hf = new JSONObject();
			hf.put("ID", content);
			hf.put("UserId", String.valueOf(user.id));
			hf.put("PhoneNum", "13800000001");
			hf.put("Content", content);
			hf.put("NDATE", TODAY);
			hf.put("IsSee", "0");
			ws.store().table("MessageHF").add(hf);
		}
		open(new Intent());
		assertEquals("2", text(row(0), R.id.urgent_notice_red_dot_main));

		click(row(0).findViewById(R.id.edit_huifu));
		Intent next = shadowOf(rra).getNextStartedActivity();
		assertEquals("13800000001", next.getStringExtra("PhoneNum"));
		RespondDetailsActivity details = Robolectric.buildActivity(RespondDetailsActivity.class, next).setup().get();
		ListView replies = (ListView) details.findViewById(R.id.listview);
		waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
		assertEquals("放门口", text(replies.getAdapter().getView(0, null, replies), R.id.i_Content));
		// Opening the details page marks the replies as seen in the store.
		assertEquals("1", ws.store().table("MessageHF").get(1).getString("IsSee"));

		details.finish();
		// Pausing and resuming makes the list reload, and with no unseen replies left the dot is
		// hidden.
		controller.pause().resume();
		assertEquals(View.GONE, row(0).findViewById(R.id.urgent_notice_red_dot_main).getVisibility());
	}

	@Test
	public void customerRemarksAreAddedEditedDeletedAndCounted() throws Exception {
		sent(ws, user, "1", "13800000001", "G1", TODAY);
		open(new Intent());
		click(row(0).findViewById(R.id.edit_beizhu));
		Intent next = shadowOf(rra).getNextStartedActivity();
		ReturnCustomerRemarkActivity remark = Robolectric.buildActivity(ReturnCustomerRemarkActivity.class, next).setup().get();
		ListView remarks = (ListView) remark.findViewById(R.id.listview);
		waitFor(() -> remarks.getAdapter() != null);
		// When the page is opened from a row, the number comes from that row and cannot be edited.
		assertFalse(((EditText) remark.findViewById(R.id.edit_phone)).isEnabled());

		((EditText) remark.findViewById(R.id.beizhu)).setText("放门卫");
		click(remark.findViewById(R.id.beizhu_save));
		waitFor(() -> remarks.getAdapter().getCount() == 1);
		// Clicking the first remark selects it, so the next save must leave the stored remark
		// holding the new text.
		remarks.performItemClick(null, 0, 0);
		((EditText) remark.findViewById(R.id.beizhu)).setText("放快递柜");
		click(remark.findViewById(R.id.beizhu_save));
		waitFor(() -> "放快递柜".equals(ws.store().table("CustomerRemark").get(0).getString("Content")));
		assertEquals("13800000001", ws.store().table("CustomerRemark").get(0).getString("PhoneNum"));

		remark.finish();
		controller.pause().resume();
		// After returning, the row shows a remark count of 1.
		assertEquals("1", text(row(0), R.id.CustomerRemark_red));

		// opened from the toolbox (no number): every number's remarks; a long press deletes one
		ReturnCustomerRemarkActivity all = Robolectric.buildActivity(ReturnCustomerRemarkActivity.class).setup().get();
		ListView allList = (ListView) all.findViewById(R.id.listview);
		waitFor(() -> allList.getAdapter() != null && allList.getAdapter().getCount() == 1);
		// A long press opens a confirmation dialog. Confirming must empty both the store table and
		// the list.
		allList.getOnItemLongClickListener().onItemLongClick(allList, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ws.store().table("CustomerRemark").isEmpty() && allList.getAdapter().getCount() == 0);
	}
}
