package com.search.kdy.activity.smsManagement;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.SendSmsCacheBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import webservice.Store;
import webservice.WebService;

/** J10: the send page (plain, template and numbered) against the web service replacement. */
@RunWith(RobolectricTestRunner.class)
public class SmsSendTest {

	private WebService ws;
	private Store.User user;

	@Before
	public void setUp() throws Exception {
		ws = TestSupport.startServer();
		user = TestSupport.login(ws, "13800138000");
		for (Class<?> table : new Class<?>[] { PhoneBean.class, SendSmsCacheBean.class, BlacklistBean.class, HaoMaDatakuBean.class }) {
			BaseApplication.getDb().delete(table);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@After
	public void tearDown() {
		ws.stop();
	}

	/** Home -> settings hub -> one of its send-page buttons. */
	private SmsSendActivity openFromHub(int button) throws InterruptedException {
		MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
		SmsManagementActivity hub = open(home, R.id.main_sms, SmsManagementActivity.class);
		return open(hub, button, SmsSendActivity.class);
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
		waitFor(() -> ws.store().table("MessageLog").size() == count);
		return new ArrayList<>(ws.store().table("MessageLog"));
	}

	@Test
	public void plainPageSendsTextAndVoiceToEveryNumber() throws Exception {
		SmsSendActivity page = openFromHub(R.id.sms_ordinary);
		assertEquals("普通短信", ((TextView) page.findViewById(R.id.title)).getText().toString());
		type(page, "13912345678");
		type(page, "13712345678");
		assertEquals("共2个号码", ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString());
		((EditText) page.findViewById(R.id.sendContentTxt)).setText("您的快递到了");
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
			assertEquals("【快递】您的快递到了", row.getString("sContent"));
			assertEquals("请来取快递", row.getString("sContent2"));
			assertEquals("1", row.getString("WenZi"));
			assertEquals("1", row.getString("YuYin"));
			assertEquals("0", row.getString("WeiXin"));
			assertEquals(rows.get(0).getString("GroupId"), row.getString("GroupId"));
		}
		// the page and the service's copy of its numbers are emptied
		waitFor(() -> ((TextView) page.findViewById(R.id.phone_sum_1)).getText().toString().equals("共0个号码"));
		assertTrue(ws.store().table("MessageTempSend").isEmpty());
	}
}
