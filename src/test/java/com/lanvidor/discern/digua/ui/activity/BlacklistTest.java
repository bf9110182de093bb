package com.lanvidor.discern.digua.ui.activity;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.lanvidor.discern.digua.entity.InterceptRecordBean;
import com.lanvidor.discern.digua.ui.fragment.BlacklistInterceptFragment;
import com.lanvidor.discern.digua.ui.fragment.BlacklistManageFragment;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.Store;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTest extends TestSupport {

	private ActivityController<BlacklistActivity> controller;
	private BlacklistActivity blacklist;

	@Before
	public void setUp() throws Exception {
		// the app's database outlives a test, while each test's service numbers its rows from 1
		BaseApplication.getDb().delete(BlacklistBean.class);
	}

	private void addRow(String table, String... kv) {
		JSONObject row = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		row.put("UserId", String.valueOf(user.id));
		ws.store().table(table).add(row);
	}

	/** Opens the blacklist from the home screen's button. */
	private void open() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		click(home.findViewById(R.id.main_blacklist));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(BlacklistActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(BlacklistActivity.class, intent).setup();
		blacklist = controller.get();
	}

	/** The pager's page (FragmentPagerAdapter tags each page with the pager id and position). */
	private Fragment page(int position) {
		return blacklist.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
	}

	private ListAdapter rows(Fragment f) {
		return ((ListView) f.getView().findViewById(R.id.list)).getAdapter();
	}

	private String countMsg(Fragment f) {
		return ((TextView) f.getView().findViewById(R.id.count_msg)).getText().toString();
	}

	private Set<Integer> ids(ListAdapter a) {
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < a.getCount(); i++) {
			ids.add(((BlacklistBean) a.getItem(i)).getId());
		}
		return ids;
	}

	private <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void listPagesRefreshesAndDeletes() throws Exception {
		// the list was open for another user before this one logged in
		open();
		user = login(ws, "13900139000");
		for (int i = 1; i <= 20; i++) {
			addRow("HeiMingDan", "id", "" + i, "phoneNum", "138000000" + (10 + i), "content", "备注" + i,
					"ndate", "2024-01-01 10:00:" + (10 + i), "createdate", "2024-01-01 10:00:" + (10 + i));
		}
		ws.store().table("HeiMingDan").add(JSONObject.parseObject("{id:99,phoneNum:'13900000000',UserId:'7'}"));
		open();
		BlacklistManageFragment manage = (BlacklistManageFragment) page(0);
		waitFor(() -> "共20条数据".equals(countMsg(manage)));
		assertEquals(15, rows(manage).getCount());
		assertEquals("13800000030", ((BlacklistBean) rows(manage).getItem(0)).getPhoneNum());
		// the rows are cached for the send page
		assertEquals(20, BaseApplication.getDb().selector(BlacklistBean.class).where("userId", "=", "" + user.id).count());

		manage.onLoadMore();
		waitFor(() -> rows(manage).getCount() == 20);
		assertEquals(20, ids(rows(manage)).size());
		manage.onRefresh();
		waitFor(() -> rows(manage).getCount() != 20);
		assertEquals(15, rows(manage).getCount());
		assertEquals(15, ids(rows(manage)).size());

		View row = rows(manage).getView(0, null, (ListView) manage.getView().findViewById(R.id.list));
		click(row.findViewById(R.id.del));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.driving_start));
		waitFor(() -> "共19条数据".equals(countMsg(manage)));
		assertEquals(20, ws.store().table("HeiMingDan").size());
		assertTrue(!ids(rows(manage)).contains(20));
	}

	@Test
	public void addAndEditANumber() throws Exception {
		open();
		BlacklistManageFragment manage = (BlacklistManageFragment) page(0);
		waitFor(() -> "共0条数据".equals(countMsg(manage)));
		click(blacklist.findViewById(R.id.title_setting));
		BlacklistManageAddActivity add = started(blacklist, BlacklistManageAddActivity.class);
		((EditText) add.findViewById(R.id.blacklist_phoneNum)).setText("13912345678");
		((EditText) add.findViewById(R.id.blacklist_content)).setText("骚扰电话");
		click(add.findViewById(R.id.tem_seav));
		waitFor(add::isFinishing);
		controller.pause().resume();
		waitFor(() -> rows(manage).getCount() == 1);
		BlacklistBean bean = (BlacklistBean) rows(manage).getItem(0);
		assertEquals("13912345678", bean.getPhoneNum());
		assertEquals("骚扰电话", bean.getContent());

		View row = rows(manage).getView(0, null, (ListView) manage.getView().findViewById(R.id.list));
		click(row.findViewById(R.id.update));
		BlacklistManageAddActivity edit = started(blacklist, BlacklistManageAddActivity.class);
		assertEquals("13912345678", ((EditText) edit.findViewById(R.id.blacklist_phoneNum)).getText().toString());
		((EditText) edit.findViewById(R.id.blacklist_content)).setText("快递诈骗");
		click(edit.findViewById(R.id.tem_seav));
		waitFor(edit::isFinishing);
		controller.pause().resume();
		waitFor(() -> rows(manage).getCount() == 1 && "快递诈骗".equals(((BlacklistBean) rows(manage).getItem(0)).getContent()));
		assertEquals(1, ws.store().table("HeiMingDan").size());
	}

	@Test
	public void addFormRefusesAnInvalidNumberAnEmptyNoteAndADuplicate() throws Exception {
		addRow("HeiMingDan", "id", "1", "phoneNum", "13912345678", "content", "x", "ndate", "", "createdate", "");
		BlacklistManageAddActivity add = Robolectric.buildActivity(BlacklistManageAddActivity.class).setup().get();
		EditText phone = (EditText) add.findViewById(R.id.blacklist_phoneNum);
		EditText note = (EditText) add.findViewById(R.id.blacklist_content);
		phone.setText("1391234567");
		note.setText("备注");
		click(add.findViewById(R.id.tem_seav));
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13912345678");
		note.setText("");
		click(add.findViewById(R.id.tem_seav));
		assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
		note.setText("备注");
		click(add.findViewById(R.id.tem_seav));
		waitFor(() -> "该号码已在黑名单中".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!add.isFinishing());
		assertEquals(1, ws.store().table("HeiMingDan").size());
	}

	@Test
	public void interceptLogListsAndSearchesHeldBackMessages() throws Exception {
		String now = Store.now();
		for (int i = 1; i <= 16; i++) {
			addRow("HeiMingDanLog", "groupid", "G" + i, "phonenum", i == 16 ? "13700000001" : "13912345678",
					"nUserID", "" + user.id, "HContent", "取件码" + i, "NDATE", now, "createdate", now);
		}
		addRow("HeiMingDanLog", "groupid", "old", "phonenum", "13912345678", "nUserID", "" + user.id,
				"HContent", "旧", "NDATE", "2020-01-01 10:00:00", "createdate", "2020-01-01 10:00:00");
		String threeDaysAgo = LocalDate.now().minusDays(3) + " 10:00:00";
		addRow("HeiMingDanLog", "groupid", "G0", "phonenum", "13912345678", "nUserID", "" + user.id,
				"HContent", "三天前", "NDATE", threeDaysAgo, "createdate", threeDaysAgo);
		open();
		BlacklistInterceptFragment log = (BlacklistInterceptFragment) page(1);
		click(blacklist.findViewById(R.id.tab2));
		waitFor(() -> "共16条数据".equals(countMsg(log)));
		assertEquals(15, rows(log).getCount());
		log.onLoadMore();
		waitFor(() -> rows(log).getCount() == 16);

		click(blacklist.findViewById(R.id.title_setting));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.q_phone)).setText("1370000");
		click(ShadowDialog.getLatestDialog().findViewById(R.id.query_online));
		waitFor(() -> "共1条数据".equals(countMsg(log)));
		InterceptRecordBean r = (InterceptRecordBean) rows(log).getItem(0);
		assertEquals("G16", r.getGroupid());
		assertEquals("取件码16", r.getHContent());
		View row = rows(log).getView(0, null, (ListView) log.getView().findViewById(R.id.list));
		assertEquals("13700000001", ((TextView) row.findViewById(R.id.phone)).getText().toString());

		// J19: the chosen range decides the rows (今天 above left the row from three days ago out)
		click(blacklist.findViewById(R.id.title_setting));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.q_phone)).setText("");
		((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spingarr_delivery_date)).setSelection(1);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.query_online));
		waitFor(() -> "共17条数据".equals(countMsg(log)));
	}
}
