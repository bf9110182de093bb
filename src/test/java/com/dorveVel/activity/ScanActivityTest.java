package com.dorveVel.activity;

import static com.search.kdy.TestSupport.click;
import static com.search.kdy.TestSupport.open;
import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.MoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J28: the pickup scanner (接单拍照), opened from the toolbox. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest extends TestSupport {

	private static String text(ScanActivity scan, int id) {
		return ((TextView) scan.findViewById(id)).getText().toString();
	}

	/** The pickup state shown in the first row of the number's messages. */
	private static TextView pickup(ScanActivity scan) {
		ListView list = (ListView) scan.findViewById(R.id.my_listview);
		return (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.i_shoujian);
	}

	@Test
	public void aScannedWaybillIsPickedUpOnceAndTheNumberShowsAndTogglesIt() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		JSONObject sent = TestSupport.sent(ws, user, "7", "13912345678", "g1", "2024-05-01 10:00:00");
		sent.put("TiaoMa", "YT0001");
		MoreApp more = open(Robolectric.buildActivity(MainActivity3.class).setup().get(), R.id.main_more, MoreApp.class);
		ScanActivity scan = open(more, R.id.shoujian_paizhao, ScanActivity.class);

		click(scan.findViewById(R.id.flashlight_layout));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, scan.mCameraPreview.mCamera.getParameters().getFlashMode());
		// waybill mode is the default: a barcode read from the camera picks the parcel up
		TestSupport.frame(scan, "YT0001");
		waitFor(() -> text(scan, R.id.and_phone_msg).equals("取件成功 13912345678"));
		assertEquals("1", sent.getString("Shoujian"));
		// the same barcode read again is ignored, another one is looked for
		((EditText) scan.findViewById(R.id.and_phone)).setText("");
		TestSupport.frame(scan, "YT0001");
		assertEquals("", text(scan, R.id.and_phone));
		TestSupport.frame(scan, "YT0002");
		waitFor(() -> text(scan, R.id.and_phone_msg).equals("没有此快递[YT0002]"));
		// a waybill typed key by key, which the field spaces like a phone number, is found too
		TestSupport.sent(ws, user, "8", "13712345678", "g1", "2024-05-01 11:00:00").put("TiaoMa", "YD7000000003");
		EditText field = (EditText) scan.findViewById(R.id.and_phone);
		field.setText("");
		for (char key : "YD7000000003".toCharArray()) {
			field.append(String.valueOf(key));
		}
		assertEquals("YD7 0000 00003", field.getText().toString());
		click(scan.findViewById(R.id.chxun));
		waitFor(() -> text(scan, R.id.and_phone_msg).equals("取件成功 13712345678"));

		// number mode: a typed number lists its messages; the row's state toggles the pickup
		click(scan.findViewById(R.id.radioButton_haoma));
		((EditText) scan.findViewById(R.id.and_phone)).setText("13912345678");
		click(scan.findViewById(R.id.chxun));
		waitFor(() -> text(scan, R.id.scan_num).equals("1"));
		assertEquals("已取件 " + sent.getString("shoujianDate"), pickup(scan).getText().toString());
		pickup(scan).performClick();
		waitFor(() -> pickup(scan).getText().toString().equals("未取件"));
		assertEquals("0", sent.getString("Shoujian"));
	}
}
