/*
 * Exercises the send page end to end in its plain (nPage 1), template (2) and numbered (3) modes.
 * Numbers enter by typing, by speech through SpeechRecognizer.hear, from the fuzzy lookup popup
 * and from ScanActivity, and each one reaches the MessageTempSend table of ws.store(), which the
 * helpers poll. Templates, library rows and blacklist entries are seeded into the service tables
 * before the page or the template list opens. Sending needs the confirm dialog and produces
 * MessageLog rows, which sent reads in the order they were made.
 */
package com.search.kdy.activity.smsManagement;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.templateManagement.TemplateManagementActivity;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.SendSmsBean;
import com.search.kdy.bean.SendSmsCacheBean;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.SPUtils;
import com.miviNex.activity.ScanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import webservice.Store;

/** J10: the send page (plain, template and numbered) against the web service replacement. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendTest extends TestSupport {

	/**
	 * Clears the local tables because the database outlives each test. BlacklistBean must start
	 * empty so that blacklisted can wait for a count of exactly 1.
	 */
	@Before
	public void setUp() throws Exception {
		for (Class<?> table : new Class<?>[] { PhoneBean.class, SendSmsCacheBean.class, BlacklistBean.class, HaoMaDatakuBean.class }) {
			BaseApplication.getDb().delete(table);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() throws Exception {
		BaseApplication.getDb().delete(PhoneBean.class); // the database outlives the test: later tests start without numbers
	}

	/** Home -> settings hub -> one of its send-page buttons. */
	private ActivityController<SmsSendActivity> openFromHub(int button) throws InterruptedException {
		// The page is built from the intent the hub recorded, so it gets the hub's titleName and
		// nPage extras.
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsManagementActivity hub = open(home, R.id.main_sms, SmsManagementActivity.class);
		click(hub.findViewById(button));
		return Robolectric.buildActivity(SmsSendActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
	}

	/** An approved template of the user in the service. */
	private JSONObject template(int id, int tclass, int nclass, String title, String content) {
		// Ordered JSON keeps the row's fields in insertion order. In
		// templatePageSendsTheTemplatesPicked, tclass 1 is picked from the text field and tclass 2
		// from the voice field.
		JSONObject row = new JSONObject(true);
		row.put("id", id);
		row.put("userId", String.valueOf(user.id));
		row.put("title", title);
		row.put("content", content);
		row.put("status", 1);
		row.put("nclass", nclass);
		row.put("tclass", tclass);
		row.put("qianming", "【顺达】");
		row.put("ckDate", "");
		row.put("SPContent", "");
		// qianming becomes the prefix of sContent when this template is sent.
		row.put("createdate", Store.now());
		ws.store().table("MessageTemplate").add(row);
		return row;
	}

	/** Opens the template list from the page's picker field and picks the (only) template it offers. */
	private void pick(ActivityController<SmsSendActivity> page, int field) throws InterruptedException {
		// The page is paused before the list opens and resumed only after receiveResult, so the
		// result arrives while the page is in the background, as Android orders it. The row is
		// found three levels above i_title, which ties this code to the row layout.
		click(page.get().findViewById(field));
		Intent request = shadowOf(page.get()).getNextStartedActivityForResult().intent;
		page.pause();
		TemplateManagementActivity list = Robolectric.buildActivity(TemplateManagementActivity.class, request).setup().get();
		ListView lv = list.findViewById(R.id.ylistview);
		waitFor(() -> lv.findViewById(R.id.i_title) != null);
		View row = (View) lv.findViewById(R.id.i_title).getParent().getParent().getParent();
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		shadowOf(page.get()).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		page.resume();
	}

	/** Changes a switch of the user's profile on the service and in the app's stored login. */
	private void profile(String key, String value) {
		// The service profile changes first. BaseApplication.user is then rebuilt from the service
		// row by a JSON round trip and stored, so all three copies agree before the page opens.
		user.profile.put(key, value);
		BaseApplication.user = JSON.parseObject(user.row().toJSONString(), UserBean.class);
		SPUtils.setObject("user", BaseApplication.user);
	}

	/** Types a number into the number field and waits until the service holds it for the page. */
	private void type(SmsSendActivity page, String phone) throws InterruptedException {
		int before = ws.store().table("MessageTempSend").size();
		((EditText) page.findViewById(R.id.phone_edit)).setText(phone);
		waitFor(() -> ws.store().table("MessageTempSend").size() > before);
	}

	/** Presses 确定 in the confirm dialog that is showing. */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The sent records, in the order they were made. */
	private List<JSONObject> sent(int count) throws InterruptedException {
		// Waits for an exact count and then copies the table, so later changes to the store do not
		// shift the list.
		waitFor(() -> ws.store().table("MessageLog").size() == count);
		return new ArrayList<>(ws.store().table("MessageLog"));
	}

	/** Opens a page the way the settings hub does, without going through it. */
	private ActivityController<SmsSendActivity> openPage(int nPage) {
		// titleName is always 普通短信, whatever nPage is.
		Intent intent = new Intent(BaseApplication.context, SmsSendActivity.class).putExtra("titleName", "普通短信")
				.putExtra("nPage", nPage);
		return Robolectric.buildActivity(SmsSendActivity.class, intent).setup();
	}

	/** The mark (黑/重) and the number shown in a row of the list (0 = newest). */
	private static String row(SmsSendActivity page, int index) {
		// Reads child 1 (the mark) and child 3 (the number) of a row's first line. An unmarked row
		// starts with a space, as in " 137 1234 5678".
		ViewGroup line = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(R.id.phone_list)).getChildAt(index)).getChildAt(0);
		return ((TextView) line.getChildAt(1)).getText() + " " + ((TextView) line.getChildAt(3)).getText();
	}

	/** Blacklists the number on the service, opens the page and waits until the page has copied the blacklist. */
	private ActivityController<SmsSendActivity> blacklisted(String phone, int nPage) throws Exception {
		JSONObject black = new JSONObject(true);
		black.put("id", 1);
		black.put("phoneNum", phone);
		black.put("content", "拒收");
		black.put("UserId", String.valueOf(user.id));
		ws.store().table("HeiMingDan").add(black);
		ActivityController<SmsSendActivity> page = openPage(nPage);
		// selector may throw while the page is still writing. That counts as not copied yet, and
		// polling goes on.
		waitFor(() -> {
			try {
				return BaseApplication.getDb().selector(BlacklistBean.class).count() == 1;
			} catch (Exception e) {
				return false;
			}
		});
		return page;
	}

	private static void say(String text) {
		// hear returns false when nothing is listening, as the paused page shows. Idling the main
		// looper then delivers the recognised text to the page.
		assertTrue(SpeechRecognizer.hear(text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void plainPageSendsTextAndVoiceToEveryNumber() throws Exception {
		SmsSendActivity page = openFromHub(R.id.sms_ordinary).get();
		assertEquals("普通短信", ((TextView) page.findViewById(R.id.title)).getText().toString());
		type(page, "13912345678");
		type(page, "13712345678");
		assertEquals("共2个号码", ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString());
		// the template page has no numbers of its own; back on this page its numbers show again
		click(page.findViewById(R.id.sms_u));
		waitFor(() -> ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString().equals("共0个号码"));
		click(page.findViewById(R.id.sms_a));
		assertEquals("共2个号码", ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString());
		((EditText) page.findViewById(R.id.sendContentTxt)).setText("您的快递到了");
		// Ticking tem_nclass2 adds the voice text: the rows then carry YuYin "1" and sContent2.
		click(page.findViewById(R.id.tem_nclass2));
		((EditText) page.findViewById(R.id.sendContentAudio)).setText("请来取快递");
		click(page.findViewById(R.id.send_sms));
		confirm();
		List<JSONObject> rows = sent(2);
		for (int i = 0; i < 2; i++) {
			JSONObject row = rows.get(i);
			// newest first, as the page lists them
			assertEquals(i == 0 ? "13712345678" : "13912345678", row.getString("PhoneNum"));
			assertEquals(String.valueOf(user.id), row.getString("Userid"));
			assertEquals("您的快递到了", row.getString("Content"));
			// The plain page prefixes sContent with 【快递】. Template sends use the template's
			// qianming instead.
			assertEquals("【快递】您的快递到了", row.getString("sContent"));
			assertEquals("请来取快递", row.getString("sContent2"));
			assertEquals("1", row.getString("WenZi"));
			assertEquals("1", row.getString("YuYin"));
			assertEquals("0", row.getString("WeiXin"));
			// Every row shares the GroupId of the first, so one send makes one batch.
			assertEquals(rows.get(0).getString("GroupId"), row.getString("GroupId"));
		}
		// the page and the service's copy of its numbers are emptied
		waitFor(() -> ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString().equals("共0个号码"));
		assertTrue(ws.store().table("MessageTempSend").isEmpty());
	}

	/** A draft reopened as the drafts list does: with 过滤重复 ticked it is saved with its repeated number once. */
	@Test
	public void reopenedDraftIsSavedWithoutItsRepeatedNumberAndTakesNoOtherPagesNumbers() throws Exception {
		// Two PhoneBean entries with the same phone and different ids stand for a repeated number
		// in the draft's JSON.
		List<PhoneBean> numbers = new ArrayList<>();
		for (int id = 1; id <= 2; id++) {
			PhoneBean pb = new PhoneBean();
			pb.setId(id);
			pb.setUserId(BaseApplication.getStoredUserId());
			pb.setPhone("13912345678");
			pb.setNPage(1);
			numbers.add(pb);
		}
		SendSmsBean draft = new SendSmsBean();
		draft.setnPage(1);
		draft.setSendContentTxt("您的快递到了");
		draft.setPhoneNumJsonStr(JSON.toJSONString(numbers));
		SmsSendActivity page = Robolectric.buildActivity(SmsSendActivity.class, new Intent(BaseApplication.context, SmsSendActivity.class)
				.putExtra("nPage", 1).putExtra("leibie", "2").putExtra("sendSmsBean", draft)).setup().get();
		((CheckBox) page.findViewById(R.id.phone_checkBox)).setChecked(true);
		click(page.findViewById(R.id.save_sms));
		confirm();
		waitFor(() -> ws.store().table("MessageTemp").size() == 1);
		// With the box ticked, two copies of the same number are stored as one.
		assertEquals(1, ws.store().table("MessageTemp").get(0).getJSONArray("Phones").size());
		// with a draft open, a page without numbers here does not take the service's 暂存箱 numbers
		ws.store().table("MessageTempSend").add(new JSONObject().fluentPut("ID", 1).fluentPut("UserId", String.valueOf(user.id))
				.fluentPut("nPage", 2).fluentPut("phonenum", "13712345678"));
		click(page.findViewById(R.id.sms_u));
		// The latest dialog is at least the confirm dialog, so it is non-null here. The wait ends
		// once it is no longer showing.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("共0个号码", ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString());
	}

	@Test
	public void listeningStopsWhileThePageIsLeftAndGoesOnOnReturn() throws Exception {
		ActivityController<SmsSendActivity> page = openPage(1);
		click(page.get().findViewById(R.id.voice_2));
		say("13912345678");
		// The looper is idled after the pause so the recogniser has stopped before hear is tried.
		page.pause();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(SpeechRecognizer.hear("13712345678"));
		page.resume();
		int before = ws.store().table("MessageTempSend").size();
		say("13712345678");
		waitFor(() -> ws.store().table("MessageTempSend").size() > before);
		assertEquals(" 137 1234 5678", row(page.get(), 0));
	}

	@Test
	public void templatePageSendsTheTemplatesPicked() throws Exception {
		JSONObject text = template(7, 1, 1, "取件通知", "请凭取件码取件");
		template(8, 2, 0, "语音通知", "您有一个快递");
		ActivityController<SmsSendActivity> page = openFromHub(R.id.sms_ordinary_2);
		type(page.get(), "13912345678");
		// box 3 alone sends the text as well, so it too needs a text template
		click(page.get().findViewById(R.id.tem_nclass1));
		click(page.get().findViewById(R.id.tem_nclass3));
		click(page.get().findViewById(R.id.send_sms));
		assertEquals("请选择文字短信模板", ShadowToast.getTextOfLatestToast());
		click(page.get().findViewById(R.id.tem_nclass3));
		click(page.get().findViewById(R.id.tem_nclass1));
		pick(page, R.id.sendContentTxtTemp);
		click(page.get().findViewById(R.id.tem_nclass2));
		pick(page, R.id.sendContentAudioTemp);
		assertEquals("取件通知", ((TextView) page.get().findViewById(R.id.sendContentTxtTemp)).getText().toString());
		assertEquals("您有一个快递", ((EditText) page.get().findViewById(R.id.sendContentAudio)).getText().toString());
		// a timed send
		click(page.get().findViewById(R.id.send_time));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2027, 0, 2);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(page.get().findViewById(R.id.send_sms));
		confirm();
		JSONObject row = sent(1).get(0);
		assertEquals("请凭取件码取件", row.getString("Content"));
		assertEquals("【顺达】请凭取件码取件", row.getString("sContent"));
		assertEquals("您有一个快递", row.getString("sContent2"));
		// WZID holds the id of the text template (7), not the voice one.
		assertEquals(text.getString("id"), row.getString("WZID"));
		assertEquals("2", row.getString("nClass"));
		assertEquals("2027-01-02 08:30", row.getString("SendDate"));
		assertEquals("1", row.getString("WenZi"));
		assertEquals("1", row.getString("YuYin"));
	}

	@Test
	public void numberedPageSendsEachNumberWithItsCodeAndWaybill() throws Exception {
		profile("TiaoMa", "1");
		template(9, 1, 2, "编号取件", "凭编号取件");
		ActivityController<SmsSendActivity> page = openFromHub(R.id.sms_ordinary_3);
		SmsSendActivity p = page.get();
		((EditText) p.findViewById(R.id.num_1)).setText("A");
		((EditText) p.findViewById(R.id.num_2)).setText("7");
		type(p, "13912345678");
		type(p, "13712345678");
		assertEquals("9", ((EditText) p.findViewById(R.id.num_2)).getText().toString());
		pick(page, R.id.sendContentTxtTemp);
		// the waybill typed into the newest row is kept when the field is left
		View newest = ((ViewGroup) p.findViewById(R.id.phone_list)).getChildAt(0);
		// The waybill field is the second child of the newest row's i_tiaoma_row. Moving focus
		// back to phone_edit is what makes the page keep it.
		EditText waybill = (EditText) ((ViewGroup) newest.findViewById(R.id.i_tiaoma_row)).getChildAt(1);
		waybill.requestFocus();
		waybill.setText("YT0001");
		p.findViewById(R.id.phone_edit).requestFocus();
		click(p.findViewById(R.id.send_sms));
		confirm();
		List<JSONObject> rows = sent(2);
		assertEquals("13712345678 A8 YT0001", rows.get(0).getString("PhoneNum") + " " + rows.get(0).getString("TXNUM") + " "
				+ rows.get(0).getString("TiaoMa"));
		// The older row has no waybill, so it ends with a trailing space.
		assertEquals("13912345678 A7 ", rows.get(1).getString("PhoneNum") + " " + rows.get(1).getString("TXNUM") + " "
				+ rows.get(1).getString("TiaoMa"));
		// The numbered page adds the code in brackets after the template text.
		assertEquals("【顺达】凭编号取件[编号A8]", rows.get(0).getString("sContent"));
	}

	@Test
	public void numbersAreCheckedBlacklistedOnesMarkedAndHeldBackAndSpokenPiecesJoined() throws Exception {
		SmsSendActivity page = blacklisted("13600000000", 1).get();
		((EditText) page.findViewById(R.id.sendContentTxt)).setText("您的快递到了");

		// nothing to send to, then a number that is no mobile number
		click(page.findViewById(R.id.send_sms));
		assertEquals("请添加发送的号码", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.phone_edit)).setText("12345678901");
		// 12345678901 is marked X and never added, so the list stays empty.
		assertEquals("X", ((TextView) page.findViewById(R.id.phone_format)).getText().toString());
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.phone_list)).getChildCount());

		type(page, "13600000000");
		// The blacklisted number is still added to the list, marked 黑.
		assertEquals("黑 136 0000 0000", row(page, 0));
		type(page, "13912345678");
		// A repeat is still added, marked 重. The last log line starting with 播报 names the sound
		// played for it, and get() fails if no such line was logged.
		type(page, "13912345678");
		assertEquals("重 139 1234 5678", row(page, 0));
		assertEquals("播报正常chongfu.wav", ShadowLog.getLogsForTag("kdy").stream().filter(l -> l.msg.startsWith("播报")).reduce((a, b) -> b).get().msg);
		// a number spoken in three pieces
		click(page.findViewById(R.id.voice_2));
		say("138");
		say("1234");
		// The count is taken before the last piece, because only the joined number reaches the
		// service.
		int before = ws.store().table("MessageTempSend").size();
		say("5678");
		waitFor(() -> ws.store().table("MessageTempSend").size() > before);
		assertEquals(" 138 1234 5678", row(page, 0));

		click(page.findViewById(R.id.send_sms));
		confirm();
		// Four numbers were added: 136 (blacklisted), 139 twice and 138. Three are sent, so the
		// repeat goes out twice and only the blacklisted number is left out.
		assertEquals(3, sent(3).size());
		for (JSONObject r : sent(3)) {
			assertNotEquals("13600000000", r.getString("PhoneNum"));
		}
		// The held-back number is logged in HeiMingDanLog together with the text it would have
		// received.
		JSONObject held = ws.store().table("HeiMingDanLog").get(0);
		assertEquals("13600000000 您的快递到了", held.getString("phonenum") + " " + held.getString("HContent"));
	}

	@Test
	public void numbersComeFromTheFuzzyLookupAndFromTheScanner() throws Exception {
		// mohu set to "1" turns on the fuzzy lookup. The partial "139 1234" matches only the
		// seeded 13912340000, so the popup offers one item.
		profile("mohu", "1");
		JSONObject known = new JSONObject(true);
		known.put("nId", 1);
		known.put("PhoneNum", "13912340000");
		known.put("UserId", String.valueOf(user.id));
		ws.store().table("HaoMaDataku").add(known);
		ActivityController<SmsSendActivity> page = blacklisted("13712345678", 2);
		((EditText) page.get().findViewById(R.id.phone_edit)).setText("139 1234");
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		int before = ws.store().table("MessageTempSend").size();
		// Picking the item adds the full library number to the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> ws.store().table("MessageTempSend").size() > before);
		assertEquals(" 139 1234 0000", row(page.get(), 0));

		// the send-list scanner adds to the same page's list, shown on coming back with its marks
		click(page.get().findViewById(R.id.title_setting_2));
		Intent intent = shadowOf(page.get()).getNextStartedActivity();
		// The scanner is opened for the same nPage, so what it adds lands in this page's list.
		assertEquals(2, intent.getIntExtra("nPage", 0));
		page.pause();
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
		click(scan.findViewById(R.id.speech_recognition_1));
		say("13712345678");
		scan.finish();
		page.resume();
		// On return, the spoken number shows with its 黑 mark, and the count includes it along with
		// the picked number.
		assertEquals("黑 137 1234 5678", row(page.get(), 0));
		assertEquals("共2个号码", ((TextView) page.get().findViewById(R.id.phone_sum_1)).getText().toString());
	}
}
