/*
 * Shared helpers for the Robolectric tests: a server and login setup that runs before each test,
 * plus click, screen-opening, waiting, camera-frame and sent-message helpers. Login writes the
 * credentials to SPUtils and then fills BaseApplication's user from the server's row. Clicks share
 * a static timestamp, so spacing holds across every test in the same JVM. waitFor polls the main
 * looper, because server replies arrive as posted results rather than on the test thread.
 */
package com.search.kdy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.miviNex.activity.ScanOperationActivity;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.SPUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import webservice.Store;
import webservice.WebService;

/**
 * Shared test setup: the web service replacement, a logged-in user, and waiting for replies. A test class
 * that extends it runs each test against a fresh replacement with the user 13800138000 logged in.
 */
public abstract class TestSupport {

	protected WebService ws;
	protected Store.User user;

	@Before
	public void startLoggedIn() throws Exception {
		ws = startServer();
		user = login(ws, "13800138000");
	}

	@After
	public void stopLoggedOut() {
		ws.stop();
		BaseApplication.isLogin = false; // a static: the next test class starts logged out
	}

	/** Starts the replacement on a free port and points the app at it through its own setting. */
	public static WebService startServer() throws Exception {
		// Port 0 lets the replacement pick a free port; both the stored "url" setting and
		// Deploy.URL are pointed at it, so code that reads either one reaches it.
		WebService ws = WebService.start(0);
		SPUtils.setString("url", ws.getUrl());
		Deploy.URL = ws.getUrl();
		return ws;
	}

	/** Registers a user on the server and stores the login the way LoginActivity does. */
	public static Store.User login(WebService ws, String phone) {
		Store.User u = ws.store().addUser(phone, "123456", "测试员");
		// These profile fields are set before the row is copied into the app's user below.
		for (String[] f : new String[][] { { "RoleName", "快递员" }, { "usableNum", "100" }, { "usableNum2", "0" },
				{ "TiaoMa", "0" }, { "LuRuSheng", "0" }, { "mohu", "0" }, { "qianming", "【快递】" } }) {
			u.profile.put(f[0], f[1]);
		}
		SPUtils.setString("UID", String.valueOf(u.id));
		SPUtils.setString("USERID", phone);
		SPUtils.setString("userpaw", "123456");
		// Called with an empty string before the new user is stored.
		BaseApplication.setUserInfo("");
		// Parsing the server row's JSON gives the app the same user fields the service holds.
		BaseApplication.user = JSON.parseObject(u.row().toJSONString(), UserBean.class);
		SPUtils.setObject("user", BaseApplication.user);
		BaseApplication.isLogin = true;
		return u;
	}

	/**
	 * Time of the last click; it is static, so it carries over between tests and classes.
	 */
	private static long lastClick;

	/** Clicks a view; xUtils' @Event drops a click that comes within 300 ms of the one before. */
	public static void click(android.view.View view) throws InterruptedException {
		// Example: last click at 1000 ms and now 1200 ms gives 1000 + 310 − 1200 = 110 ms of
		// sleep; the extra 10 ms is a margin over the 300 ms limit.
		long wait = lastClick + 310 - System.currentTimeMillis();
		if (wait > 0) {
			Thread.sleep(wait);
		}
		view.performClick();
		// taken after the click: xUtils stamps its own time once the click has reached it
		lastClick = System.currentTimeMillis();
	}

	/** Clicks a button that starts a screen, checks which screen it asks for and starts it. */
	public static <T extends Activity> T open(Activity from, int button, Class<T> cls) throws InterruptedException {
		click(from.findViewById(button));
		// Takes the intent of the screen the click asked for and fails if it names a different
		// activity class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (server replies come back through AsyncTask). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 15 s with an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling before each check lets results already posted be handled first.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short sleep lets background threads make progress between polls.
			Thread.sleep(10);
		}
	}

	/** Hands a scanner's camera an NV21 preview frame showing a Code 128 barcode of the text ("" for none). */
	public static void frame(ScanOperationActivity scan, String text) throws Exception {
		Camera camera = scan.mCameraPreview.mCamera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is a full-size luma plane followed by half as many interleaved chroma bytes; for a
		// 640×480 preview that is 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// A chroma value of 128 means no colour.
		Arrays.fill(nv21, (byte) 128);
		// The luma plane is set to white as a background.
		Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
		if (!text.isEmpty()) {
			// The barcode spans three quarters of the width and a quarter of the height.
			BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, size.width * 3 / 4, size.height / 4);
			// Offsets that centre the barcode in the frame.
			int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// Only luma bytes are written, turning the barcode's bars black.
						nv21[(top + y) * size.width + left + x] = 0;
					}
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(nv21);
		// the scanner's scanStart asks for the next frame 550 ms after a result
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Records a sent SMS in the service's MessageLog the way the send page does (delivered, not picked up). */
	public static JSONObject sent(WebService ws, Store.User u, String id, String phone, String groupId, String ndate) {
		// The true argument keeps fields in insertion order.
		JSONObject row = new JSONObject(true);
		String[][] fields = { { "ID", id }, { "Userid", String.valueOf(u.id) }, { "PhoneNum", phone },
				{ "GroupId", groupId }, { "NDATE", ndate }, { "TXNUM", id }, { "Content", "您的快递到了" },
				{ "sContent", "【快递】您的快递到了" }, { "WenZi", "1" }, { "status", "3" }, { "Shoujian", "0" } };
		for (String[] f : fields) {
			row.put(f[0], f[1]);
		}
		ws.store().table("MessageLog").add(row);
		return row;
	}
}
