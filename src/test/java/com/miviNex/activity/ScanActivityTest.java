/*
 * Exercises the scan screen opened for page 2, giving it barcodes through TestSupport.frame,
 * engine text through RecogEngine.see and speech through SpeechRecognizer.hear. Every test starts
 * from empty PhoneBean and HaoMaDatakuBean tables. Each test then reads back, newest first, the
 * page-2 rows of the stored user to see which numbers were taken and in what order.
 */
package com.miviNex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.iflytek.cloud.SpeechRecognizer;
import com.lanvidor.discern.R;
import com.recogEngine.RecogEngine;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.util.SPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;

/** J11 send-list scanner and J29 speech entry on com.miviNex.activity.ScanActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends TestSupport {
	private DbManager db;
	private ScanActivity scan;

	@Before
	public void setUp() throws Exception {
		db = BaseApplication.getDb();
		db.delete(PhoneBean.class);
		db.delete(HaoMaDatakuBean.class);
		// The library test turns this setting to "1", so each test resets it to "0" first.
		SPUtils.setString("yuyin_lu", "0");
		// lets Robolectric's media player "play" the scanner's sounds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// The nPage extra picks page 2, the page that rows() filters on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class).putExtra("nPage", 2);
		scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
	}

	/** The phone numbers of the page-2 rows of the logged-in user, newest first. */
	private List<String> rows() throws Exception {
		List<String> phones = new ArrayList<>();
		List<PhoneBean> beans = db.selector(PhoneBean.class).where("nPage", "=", 2)
				.and("userId", "=", BaseApplication.getStoredUserId()).orderBy("id", true).findAll();
		// A null result from findAll counts as no rows.
		for (PhoneBean bean : beans == null ? new ArrayList<PhoneBean>() : beans) {
			phones.add(bean.getPhone());
		}
		return phones;
	}

	private void frame(String text) throws Exception {
		TestSupport.frame(scan, text);
	}

	private void say(String text) throws Exception {
		assertEquals(true, SpeechRecognizer.hear(text));
		// The recognizer's result is delivered through the main looper, so idling it lets the
		// screen act on the text before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void barcodeNumberAndSpokenNumberBecomeRowsOfThePage() throws Exception {
		frame("13812345678");
		RecogEngine.see("13900001111");
		// A frame with no barcode gives the engine its turn, and the text set by see is taken as a
		// number.
		frame("");
		TestSupport.click(scan.findViewById(R.id.speech_recognition_1));
		// a number spoken in pieces is put together
		say("137，2222，3333");
		// Newest first: the spoken number, then the engine's number, then the barcode.
		assertEquals(Arrays.asList("13722223333", "13900001111", "13812345678"), rows());
	}

	@Test
	public void invalidNumbersAreRefusedAndARepeatedBarcodeIsIgnored() throws Exception {
		frame("12345");
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		TestSupport.click(scan.findViewById(R.id.speech_recognition_1));
		// Seven digits are too few; the toast quotes the refused text.
		say("1381234");
		assertEquals("不正确[1381234]", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows().size());
		// tapping the listening overlay ends speech and scanning resumes
		TestSupport.click(scan.findViewById(R.id.speech_layout));
		// The 600 ms gives the scanner time to restart before frames are fed again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		frame("13812345678");
		// The same barcode twice in a row adds one row only, as the expected list shows.
		frame("13812345678");
		frame("13600002222");
		// the first number spoken after the stop is taken
		TestSupport.click(scan.findViewById(R.id.speech_recognition_1));
		say("13912345678");
		assertEquals(Arrays.asList("13912345678", "13600002222", "13812345678"), rows());
	}

	@Test
	public void speechIsCorrectedFromTheNumberLibrary() throws Exception {
		for (String phone : new String[] { "13812345678", "13912345678", "13655556666" }) {
			HaoMaDatakuBean bean = new HaoMaDatakuBean();
			bean.setPhoneNum(phone);
			db.save(bean);
		}
		// The library numbers are saved above before this setting is turned on.
		SPUtils.setString("yuyin_lu", "1");
		TestSupport.click(scan.findViewById(R.id.speech_recognition_1));
		// the last digits of one library number complete it
		say("5556666");
		// digits that end two library numbers: the user picks one of the two
		say("12345678");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The choice shows the first match, 13812345678, spaced as 3, 4 and 4 digits.
		assertEquals("138 1234 5678", ((EditText) dialog.findViewById(R.id.showText2)).getText().toString());
		// The first button keeps the number shown, so 13812345678 becomes the newest row.
		TestSupport.click(dialog.findViewById(R.id.showText_but_2_1));
		assertEquals(Arrays.asList("13812345678", "13655556666"), rows());
		// a new screen (as after rotation) takes spoken numbers though the last one left its choice open
		say("12345678");
		scan = Robolectric.buildActivity(ScanActivity.class, scan.getIntent()).setup().get();
		TestSupport.click(scan.findViewById(R.id.speech_recognition_1));
		say("13700001111");
		assertEquals(Arrays.asList("13700001111", "13812345678", "13655556666"), rows());
	}
}
