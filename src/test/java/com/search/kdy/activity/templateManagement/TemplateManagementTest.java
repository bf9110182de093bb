/*
 * Drives the template screens end to end on Robolectric against the test web service inherited
 * from TestSupport, checking both what the screens show and the rows in the service's
 * MessageTemplate table. Screens are chained with next(), which starts each one from the intent
 * the previous screen fired. row() and stored() find a template by its title, on screen and on the
 * service. Some tests seed templates with add(), going around the screens, and setUp empties the
 * local template table so counts start from what each test creates.
 */
package com.search.kdy.activity.templateManagement;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.TemplateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.Store;

/**
 * The tall screen qualifier lets every template row be laid out at once, which row() needs because
 * it only searches the ListView's current children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TemplateManagementTest extends TestSupport {

	@Before
	public void setUp() throws Exception {
		// the app's database outlives a test, while each test's service numbers its templates from 1
		BaseApplication.getDb().delete(TemplateManagementBean.class);
	}

	/**
	 * Takes the intent the given activity started last, checks that it targets cls, and builds the
	 * next screen from that same intent so its extras (such as the template being edited) arrive;
	 * if nothing was started the intent is null and the call fails.
	 */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return text(a.getWindow().getDecorView(), R.id.title);
	}

	private static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	/** The view of the add screen's text (0) or voice (1) page, as FragmentPagerAdapter tags it. */
	private static View page(FragmentActivity a, int index) {
		// The fragment's view is null until ViewPager has created that page; the default
		// off-screen limit of one keeps page 1 alive beside page 0, so the voice page can be
		// reached without switching tabs.
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
	}

	/** The list row showing this template title. */
	private static View row(Activity list, String title) {
		ListView lv = (ListView) list.findViewById(R.id.ylistview);
		// Runs pending work on the main looper so the adapter's rows exist before the children are
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.i_title);
			if (t != null && title.equals(t.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	/**
	 * Robolectric's drawable shadow records the resource id a drawable was created from, so the
	 * status icon can be compared with R.drawable ids.
	 */
	private static int statusIcon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.i_status)).getDrawable()).getCreatedFromResId();
	}

	private JSONObject stored(String title) {
		// Reads the service's rows directly; the first row with the title wins, so titles are kept
		// unique within each test.
		for (JSONObject row : ws.store().table("MessageTemplate")) {
			if (title.equals(row.getString("title"))) {
				return row;
			}
		}
		throw new AssertionError("not stored: " + title);
	}

	/** Saves a template on the service through the app's own call. */
	private static void add(String method, String title, String content, String nClass) throws InterruptedException {
		JSONObject params = new JSONObject();
		params.put("title", title);
		params.put("content", content);
		params.put("nClass", nClass);
		// A one-element array lets the anonymous callback hand the reply back, and both outcomes
		// fill it so the wait below ends even on failure, leaving the ResultNum check to report
		// it.
		final ResInfoBean[] reply = new ResInfoBean[1];
		HttpUs.newInstance(method, params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				reply[0] = info;
			}

			@Override
			public void onFailure(ResInfoBean info) {
				reply[0] = info;
			}
		});
		waitFor(() -> reply[0] != null);
		assertEquals(1, reply[0].getResultNum());
	}

	@Test
	public void addEditListAndDeleteTemplatesFromTheHomeScreen() throws Exception {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		click(home.findViewById(R.id.main_template));
		ActivityController<TemplateManagementActivity> listC = next(home, TemplateManagementActivity.class);
		TemplateManagementActivity list = listC.get();
		// The setup cleared the local table and this test's service holds nothing yet, so the
		// title count starts at 0.
		waitFor(() -> "模板管理(0个)".equals(title(list)));

		// J14: a text template; opened from the list it is fixed ("[固]") unless numbered is chosen
		click(list.findViewById(R.id.addBtn));
		TemplateManagementAddActivity add = next(list, TemplateManagementAddActivity.class).get();
		assertEquals("添加模板", title(add));
		View txt = page(add, 0);
		// The first kind checkbox is preset, so a template saved without touching it is a fixed
		// one.
		assertTrue(((CheckBox) txt.findViewById(R.id.tem_nclass1)).isChecked());
		type(txt, R.id.tem_title, "取件通知");
		type(txt, R.id.tem_content, "您的快递已到，请凭取件码取件");
		click(txt.findViewById(R.id.tem_seav));
		// The form finishes only after the save, which the test takes as the sign that the service
		// accepted it.
		waitFor(add::isFinishing);
		JSONObject text = stored("取件通知");
		// Expected: tclass 1 for text, nclass 1 for fixed, status 0 for waiting review, and the
		// signature the form filled in by itself since none was typed.
		assertEquals("1 1 0 【快递】", text.getIntValue("tclass") + " " + text.getIntValue("nclass") + " "
				+ text.getIntValue("status") + " " + text.getString("qianming"));

		// J15: a voice template on the second page
		click(list.findViewById(R.id.addBtn));
		TemplateManagementAddActivity add2 = next(list, TemplateManagementAddActivity.class).get();
		click(add2.findViewById(R.id.tab2));
		View audio = page(add2, 1);
		type(audio, R.id.tem_title, "语音通知");
		type(audio, R.id.tem_content, "您有快递到了");
		click(audio.findViewById(R.id.tem_seav));
		waitFor(add2::isFinishing);
		assertEquals(2, stored("语音通知").getIntValue("tclass"));

		// J14: the older single form, numbered
		click(list.findViewById(R.id.addBtnOld));
		TemplateManagementAddActivityOld old = next(list, TemplateManagementAddActivityOld.class).get();
		type(old.getWindow().getDecorView(), R.id.tem_title, "编号通知");
		type(old.getWindow().getDecorView(), R.id.tem_content, "凭编号取件");
		((ToggleButton) old.findViewById(R.id.tem_nclass)).setChecked(true);
		click(old.findViewById(R.id.tem_seav));
		waitFor(old::isFinishing);
		// The checked toggle on the older form gives nclass 2, numbered, with tclass 1 for text.
		assertEquals("1 2", stored("编号通知").getIntValue("tclass") + " " + stored("编号通知").getIntValue("nclass"));

		// J13: back on the list, the three wait for approval, with their kinds
		listC.pause().resume();
		waitFor(() -> "模板管理(3个)".equals(title(list)));
		assertEquals("[固]", text(row(list, "取件通知"), R.id.i_nclass));
		assertEquals("[编]", text(row(list, "编号通知"), R.id.i_nclass));
		assertEquals("", text(row(list, "语音通知"), R.id.i_nclass));
		assertEquals(R.drawable.icon_check_stay, statusIcon(row(list, "取件通知")));

		// J14 and J15: edit each from its row; the text form keeps its kind (also once rotated), the voice one opens on its page
		click(row(list, "取件通知").findViewById(R.id.update));
		// recreate() rebuilds the form as a rotation would, so the edit title and the template's
		// content must survive the restart.
		TemplateManagementAddActivity edit = next(list, TemplateManagementAddActivity.class).recreate().get();
		assertEquals("编辑模板", title(edit));
		View etxt = page(edit, 0);
		assertEquals("您的快递已到，请凭取件码取件", text(etxt, R.id.tem_content));
		type(etxt, R.id.tem_content, "您的快递已到，请尽快取件");
		click(etxt.findViewById(R.id.tem_seav));
		waitFor(edit::isFinishing);
		assertEquals("您的快递已到，请尽快取件", stored("取件通知").getString("content"));
		assertEquals(1, stored("取件通知").getIntValue("nclass"));

		click(row(list, "语音通知").findViewById(R.id.update));
		TemplateManagementAddActivity edit2 = next(list, TemplateManagementAddActivity.class).get();
		// Opening a voice template for editing selects page 1 by itself.
		assertEquals(1, ((ViewPager) edit2.findViewById(R.id.viewPager)).getCurrentItem());
		View eaudio = page(edit2, 1);
		type(eaudio, R.id.tem_content, "快递到了，请来取");
		click(eaudio.findViewById(R.id.tem_seav));
		waitFor(edit2::isFinishing);
		assertEquals("快递到了，请来取", stored("语音通知").getString("content"));

		// J13: delete the voice template after confirming
		listC.pause().resume();
		// Waits on the new content rather than on the count, which does not change, to know the
		// reload has landed.
		waitFor(() -> text(row(list, "取件通知"), R.id.i_content).endsWith("请尽快取件")); // reloaded
		type(list.getWindow().getDecorView(), R.id.q_seach, "快递"); // while a search shows two of the three
		click(list.findViewById(R.id.btn_seach));
		// The keyword is in the contents of 取件通知 and 语音通知 but not in 凭编号取件, hence two.
		waitFor(() -> "模板管理(2个)".equals(title(list)));
		click(row(list, "语音通知").findViewById(R.id.del));
		// driving_start is the confirm button of the delete dialog.
		click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.driving_start));
		// The search stays applied after the delete, so one remaining match is counted, while the
		// service keeps the other two of three.
		waitFor(() -> "模板管理(1个)".equals(title(list)));
		assertEquals(2, ws.store().table("MessageTemplate").size());
		assertEquals("共1条数据", text(list.getWindow().getDecorView(), R.id.count_msg));
	}

	@Test
	public void reviewedTemplatesShowTheirStateAndThePickerHandsBackOnlyApprovedOnes() throws Exception {
		// 新模板 is the one left out of the review below; 活动通知 holds a web address, which the review
		// turns down.
		add("AddMessage2", "取件通知", "请凭取件码取件", "1");
		add("AddMessage2", "活动通知", "详情见 www.example.com", "1");
		add("AddMessage2", "新模板", "明天送达", "1");
		add("AddMessage3", "语音通知", "您有快递", "");
		add("AddMessage2", "编号通知", "凭编号取件", "2");
		// the service reviews a template a minute after it was submitted
		for (JSONObject row : ws.store().table("MessageTemplate")) {
			if (!"新模板".equals(row.getString("title"))) {
				// A submitted time of 0 puts these rows far more than a minute in the past, so the
				// service treats them as due for review.
				row.put("submitted", 0L);
			}
		}
		// J10's text-template pick: approved fixed text templates only are handed back
		Intent pick = new Intent(BaseApplication.context, TemplateManagementActivity.class)
				.putExtra("selectTclass", 1).putExtra("selectNclass", 1);
		TemplateManagementActivity list = Robolectric.buildActivity(TemplateManagementActivity.class, pick).setup().get();
		waitFor(() -> "模板管理(3个)".equals(title(list)));
		View rejected = row(list, "活动通知");
		// Rejected rows show their own icon and the review remark; pending and approved rows each
		// have their own icon.
		assertEquals(R.drawable.icon_check_no_pass, statusIcon(rejected));
		assertEquals("审核备注：模板内容不能含网址", text(rejected, R.id.i_spcontent));
		assertEquals(R.drawable.icon_check_stay, statusIcon(row(list, "新模板")));
		assertEquals(R.drawable.icon_check_pass, statusIcon(row(list, "取件通知")));

		ListView lv = (ListView) list.findViewById(R.id.ylistview);
		lv.performItemClick(rejected, lv.getPositionForView(rejected), 0);
		// Picking a rejected or pending template only shows a toast and leaves the picker open.
		assertEquals("对不起，不能选择【未通过】的模板", ShadowToast.getTextOfLatestToast());
		View pending = row(list, "新模板");
		lv.performItemClick(pending, lv.getPositionForView(pending), 0);
		assertEquals("对不起，不能选择【待审】的模板", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());

		View approved = row(list, "取件通知");
		lv.performItemClick(approved, lv.getPositionForView(approved), 0);
		assertTrue(list.isFinishing());
		// An approved pick closes the picker with RESULT_OK and the chosen bean, serialized under
		// data; its status 1 means approved.
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		TemplateManagementBean bean = (TemplateManagementBean) shadowOf(list).getResultIntent().getSerializableExtra("data");
		assertEquals(stored("取件通知").getIntValue("id"), bean.getId());
		assertEquals("请凭取件码取件 1", bean.getContent() + " " + bean.getStatus());
	}

	@Test
	public void formsRefuseAnEmptyTitleOrContent() throws Exception {
		BaseApplication.user.setQianming(null); // a user with no signature stored
		// Saved under user as well, so a screen that reads the saved user also finds no signature.
		SPUtils.setObject("user", BaseApplication.user);
		TemplateManagementAddActivity add = Robolectric.buildActivity(TemplateManagementAddActivity.class).setup().get();
		View txt = page(add, 0);
		type(txt, R.id.tem_content, "请凭取件码取件");
		click(txt.findViewById(R.id.tem_seav));
		// The title is checked first; once it is filled, an empty content gives its own toast.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(txt, R.id.tem_title, "取件通知");
		type(txt, R.id.tem_content, "");
		click(txt.findViewById(R.id.tem_seav));
		assertEquals("请输入模板内容", ShadowToast.getTextOfLatestToast());

		// The voice page checks its content the same way.
		View audio = page(add, 1);
		type(audio, R.id.tem_title, "语音通知");
		click(audio.findViewById(R.id.tem_seav));
		assertEquals("请输入模板内容", ShadowToast.getTextOfLatestToast());
		// nor more than 70 characters once the signature typed is counted (60 + 12)
		type(txt, R.id.tem_content, "请凭取件码到驿站取件".repeat(6));
		type(txt, R.id.tem_qianming, "【城南快递驿站服务中心】");
		click(txt.findViewById(R.id.tem_seav));
		assertEquals("超70个字符，模板内容+签名+日期！", ShadowToast.getTextOfLatestToast());

		TemplateManagementAddActivityOld old = Robolectric.buildActivity(TemplateManagementAddActivityOld.class).setup().get();
		type(old.getWindow().getDecorView(), R.id.tem_content, "凭编号取件");
		click(old.findViewById(R.id.tem_seav));
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

		// Gives any save that slipped through time to reach the service before checking that no
		// form closed and nothing was stored.
		Thread.sleep(300);
		assertFalse(add.isFinishing() || old.isFinishing());
		assertTrue(ws.store().table("MessageTemplate").isEmpty());
	}

	@Test
	public void eachUserListsAndSyncsOnlyTheirOwnTemplates() throws Exception {
		// Stored under the user TestSupport signed in at the start.
		add("AddMessage2", "甲的模板", "请凭取件码取件", "1");
		TemplateManagementActivity first = Robolectric.buildActivity(TemplateManagementActivity.class).setup().get();
		waitFor(() -> "模板管理(1个)".equals(title(first)));

		// Signing in with another number makes later calls, including add() and the list's load,
		// run as that user.
		Store.User other = TestSupport.login(ws, "13900139000");
		add("AddMessage3", "乙的语音", "您有快递", "");
		TemplateManagementActivity second = Robolectric.buildActivity(TemplateManagementActivity.class).setup().get();
		// The second user's list counts only their own template, though the service now holds two.
		waitFor(() -> "模板管理(1个)".equals(title(second)));
		row(second, "乙的语音");
		assertEquals(String.valueOf(user.id), stored("甲的模板").getString("userId"));

		// J16: the sync fills the local table with the signed-in user's templates
		BaseApplication.getDb().delete(TemplateManagementBean.class);
		TemplateUtils.MessageTemplateList();
		// The sync answers asynchronously, so the test polls the local count; the checked
		// DbException is rethrown as an AssertionError.
		waitFor(() -> {
			try {
				return BaseApplication.getDb().selector(TemplateManagementBean.class).count() > 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		TemplateManagementBean synced = BaseApplication.getDb().findFirst(TemplateManagementBean.class);
		// Only the second user's single template arrives.
		assertEquals(String.valueOf(other.id) + " 乙的语音 1", synced.getUserId() + " " + synced.getTitle() + " "
				+ BaseApplication.getDb().selector(TemplateManagementBean.class).count());
	}
}
