/*
 * Tests the parcel photo flow on Robolectric: capturing on YsbScanActivity, then listing,
 * annotating, querying and uploading on YsbimageActivity. Photos live as YsbBean rows in the local
 * database plus image files under BUtils.pathImg. setUp empties the table; tests then seed rows
 * with photo() or make one through openScan() and capture(). Uploads go to the test service from
 * TestSupport, whose UploadFile, PaizhaoList and FileChunk tables are read back, and each upload
 * is checked on both sides through isUpdata, caseNum and the remark.
 */
package com.search.kdy.activity.ysb;

import static com.search.kdy.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.TestSupport;
import com.search.kdy.activity.ImgActivity;
import com.search.kdy.bean.YsbBean;
import com.search.kdy.util.Utils;
import com.zalmevan.BUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

@RunWith(RobolectricTestRunner.class)
public class YsbTest extends TestSupport {
	private DbManager db;

	@Before
	public void setUp() throws Exception {
		db = BaseApplication.getDb();
		// Each test counts photos from an empty table, so rows left by earlier tests would skew
		// the titles and the red dot.
		db.delete(YsbBean.class);
		// lets Robolectric's media player "play" the capture sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** The capture screen once its courier list has come; with a camera, the surface comes up. */
	private YsbScanActivity openScan(boolean camera) throws Exception {
		YsbScanActivity scan = Robolectric.buildActivity(YsbScanActivity.class).setup().get();
		Spinner couriers = scan.findViewById(R.id.spingarr_delivery_status);
		// The courier spinner fills once the list arrives, with six entries from this test
		// service; waiting means selections and the no-courier check act on a loaded list.
		waitFor(() -> couriers.getCount() == 6);
		if (camera) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
					scan.findViewById(R.id.mySurfaceView))).getFakeSurfaceHolder();
			// surfaceCreated is fired by hand so the activity's surface setup runs; the callbacks
			// are copied first so the loop is not disturbed if a callback changes the list.
			for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
				cb.surfaceCreated(holder);
			}
		}
		return scan;
	}

	/** Taps 拍照 and lets the camera deliver one preview frame (640x480 NV21) of random pixels. */
	private static void capture(YsbScanActivity scan) throws Exception {
		TestSupport.click(scan.findViewById(R.id.pictures));
		// NV21 stores a full 640x480 luminance plane plus chroma at a quarter of that, so the
		// frame is 307200 + 153600 = 460800 bytes; the fixed seed makes the pixels the same on
		// every run.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		new Random(7).nextBytes(frame);
		// The camera is read from the activity's private myCamera field, and the frame goes to
		// whatever preview callback the tap left on it.
		shadowOf((Camera) ReflectionHelpers.getField(scan, "myCamera")).invokePreviewCallback(frame);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The records screen, opened from the capture screen's 照片记录 button. */
	private YsbimageActivity openRecords() throws Exception {
		YsbScanActivity scan = openScan(false);
		TestSupport.click(scan.findViewById(R.id.imageBtn));
		Intent intent = shadowOf(scan).getNextStartedActivity();
		return Robolectric.buildActivity(YsbimageActivity.class, intent).setup().get();
	}

	/** A photo row with a file of 50000 random bytes. */
	private YsbBean photo(String courier, String remark, String time) throws Exception {
		YsbBean bean = new YsbBean();
		bean.setPath(BUtils.pathImg + System.nanoTime() + ".jpg");
		byte[] bytes = new byte[50000];
		new Random().nextBytes(bytes);
		BUtils.newExists(BUtils.pathImg);
		Files.write(new File(bean.getPath()).toPath(), bytes);
		bean.setmID(courier);
		bean.setContent(remark);
		bean.setCreateTime(time);
		bean.setText("1");
		// saveBindingId writes the generated id back into the bean, which later lookups and the
		// row views' ids rely on.
		db.saveBindingId(bean);
		return bean;
	}

	@Test
	public void captureSavesTheFramedPartOfAPreviewFrameAsAPhoto() throws Exception {
		List<MediaPlayer> sounds = new ArrayList<>();
		// Collects every player the app creates, to check that the capture plays exactly one
		// sound.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		YsbScanActivity scan = openScan(true);
		((Spinner) scan.findViewById(R.id.spingarr_delivery_status)).setSelection(2);
		TestSupport.click(scan.findViewById(R.id.flashlight));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
				((Camera) ReflectionHelpers.getField(scan, "myCamera")).getParameters().getFlashMode());

		capture(scan);
		// The red dot counts photos not yet uploaded, here the new one.
		waitFor(() -> "1".equals(text(scan, R.id.record_red_dot)) && sounds.size() == 1 && sounds.get(0).isPlaying());
		YsbBean row = db.findFirst(YsbBean.class);
		assertEquals("2", row.getmID());
		// isUpdata 0 marks a photo still to be uploaded; savedRows() looks for 2 after the upload.
		assertEquals(0, row.getIsUpdata());
		YsbFinderView finder = scan.findViewById(R.id.ocrFinderView);
		Rect frame = finder.getFramingRect();
		Bitmap photo = BitmapFactory.decodeFile(row.getPath());
		// The crop is the framing rectangle scaled from view pixels to the 640x480 frame: for a
		// view 1080 wide with a 540-wide frame, the photo is 540 * 640 / 1080 = 320 wide.
		assertEquals(frame.width() * 640 / finder.getWidth(), photo.getWidth());
		assertEquals(frame.height() * 480 / finder.getHeight(), photo.getHeight());
	}

	@Test
	public void uploadSendsEachPhotoInChunksThenTheList() throws Exception {
		YsbBean first = photo("1", "", Utils.getNowDate());
		YsbBean second = photo("3", "", Utils.getNowDate());
		YsbimageActivity records = openRecords();
		ListView list = records.findViewById(R.id.ylistview);
		// Rows give each remark EditText the photo's id as its view id, which is how the test
		// finds a given photo's row.
		waitFor(() -> list.findViewById(first.getId()) != null);
		assertEquals("照片记录(2张)", text(records, R.id.title));

		EditText remark = list.findViewById(first.getId());
		shadowOf(records).setCurrentFocus(remark); // the user types in it (Robolectric keeps the focus here)
		remark.setText("易碎");
		EditText remark2 = list.findViewById(second.getId());
		((ViewGroup) remark2.getParent()).getChildAt(1).performClick(); // the row's microphone
		SpeechRecognizer.hear("货到");
		waitFor(() -> "货到".equals(remark2.getText().toString()));
		// spoken again a while later: the new remark replaces the first
		Thread.sleep(2100); // (a result within 2 s of the last one taken is passed over)
		((ViewGroup) remark2.getParent()).getChildAt(1).performClick();
		SpeechRecognizer.hear("到付");
		waitFor(() -> "到付".equals(remark2.getText().toString()));
		// findViewById returns the first thumbnail; which photo that is does not matter, because
		// the check reads the clicked view's tag.
		View thumbnail = list.findViewById(R.id.scan_img);
		thumbnail.performClick();
		Intent full = shadowOf(records).getNextStartedActivity();
		assertEquals(ImgActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(((YsbBean) thumbnail.getTag()).getPath(), full.getStringExtra("path"));

		TestSupport.click(records.findViewById(R.id.data_cuploadBtn));
		ShadowDialog.getLatestDialog().findViewById(R.id.version_btn).performClick();
		waitFor(() -> savedRows() == 2);

		List<JSONObject> files = ws.store().table("UploadFile");
		List<JSONObject> saved = ws.store().table("PaizhaoList");
		assertEquals(2, saved.size());
		for (YsbBean bean : new YsbBean[] { first, second }) {
			YsbBean row = db.findById(YsbBean.class, bean.getId());
			// After the upload each row's caseNum holds the id of its stored file, which also
			// links the list entry, so the bytes, remark and courier can be matched per photo.
			JSONObject file = files.stream().filter(f -> f.getString("id").equals(row.getCaseNum())).findFirst().get();
			assertArrayEquals(Files.readAllBytes(new File(bean.getPath()).toPath()), (byte[]) file.get("Content"));
			JSONObject listed = saved.stream().filter(s -> s.getString("ImageID").equals(row.getCaseNum())).findFirst().get();
			// Typed and spoken remarks both reach the service, and the second spoken one has
			// replaced the first.
			assertEquals(bean == first ? "易碎" : "到付", listed.getString("Remark"));
			assertEquals(listed.getString("Remark"), row.getContent());
			assertEquals(bean.getmID(), listed.getString("gongsiid"));
		}
		assertEquals(0, ws.store().table("FileChunk").size());
		// A fresh scan screen shows 0 once both rows are marked uploaded.
		assertEquals("0", text(openScan(false), R.id.record_red_dot));
	}

	@Test
	public void aRowReusedForACourierNotInTheDictionaryShowsNoCourier() throws Exception {
		photo("1", "", Utils.getNowDate());
		photo("6", "", Utils.getNowDate());
		YsbimageAdapter adapter = ReflectionHelpers.getField(openRecords(), "adapter");
		// Row 0 is built fresh and row 1 reuses it as convertView; courier 6 has no dictionary
		// entry, so the reused row must clear the first row's courier name instead of keeping it.
		View row = adapter.getView(0, null, null);
		assertEquals("顺丰速运", ((TextView) row.findViewById(R.id.number_text)).getText().toString());
		adapter.getView(1, row, null);
		assertEquals("", ((TextView) row.findViewById(R.id.number_text)).getText().toString());
	}

	private long savedRows() {
		try {
			// isUpdata 2 is the state a photo reaches once its upload and list entry are saved.
			return db.selector(YsbBean.class).where("isUpdata", "=", 2).count();
		} catch (DbException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void withNoCourierChosenNothingIsSaved() throws Exception {
		YsbScanActivity scan = openScan(true);
		BUtils.newExists(BUtils.pathImg);
		// Counting the files first shows that the refused capture wrote no image either.
		int files = new File(BUtils.pathImg).list().length;
		capture(scan);
		waitFor(() -> "请选择快递公司".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, db.selector(YsbBean.class).count());
		assertEquals(files, new File(BUtils.pathImg).list().length);
	}

	@Test
	public void theQueryNarrowsTheListByRemarkCourierAndDates() throws Exception {
		String today = Utils.getTime() + " 09:00:00";
		photo("1", "易碎", today);
		photo("2", "", today);
		photo("1", "易碎品", Utils.getTime(-10) + " 09:00:00");
		YsbimageActivity records = openRecords();
		// The list first shows only recent photos: the two from today count, the one from ten days
		// ago does not.
		assertEquals("照片记录(2张)", text(records, R.id.title));

		query(records, "易碎", 0, null);
		// Keyword 易碎 with courier position 0, which filters no courier, leaves the today row with
		// that remark.
		assertEquals("照片记录(1张)", text(records, R.id.title));
		query(records, "", 2, null);
		// Position 2 picks courier 2, whose single photo has no remark, so an empty keyword
		// matches it.
		assertEquals("照片记录(1张)", text(records, R.id.title));
		query(records, "易碎", 1, Utils.getTime(-30));
		// Moving the start back 30 days brings in the older photo, and 易碎品 contains 易碎, so both
		// courier 1 photos match.
		assertEquals("照片记录(2张)", text(records, R.id.title));
	}

	/** Fills the query dialog (keyword, courier position, start date or null) and runs it. */
	private static void query(YsbimageActivity records, String keyword, int courier, String start) throws Exception {
		TestSupport.click(records.findViewById(R.id.query));
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.q_num)).setText(keyword);
		((Spinner) dialog.findViewById(R.id.spingarr_delivery_gongsi)).setSelection(courier);
		if (start != null) {
			((TextView) dialog.findViewById(R.id.staictimer)).setText(start);
		}
		dialog.findViewById(R.id.query_online).performClick();
	}
}
