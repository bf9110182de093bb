/*
 * Works one preview frame at a time. requestFrame registers a one-shot camera callback, and
 * onPreviewFrame tries zxing first and the OCR engine second. A hit goes to the activity; a miss
 * asks for the next frame at once. After a hit no frame is requested here, and reading resumes
 * when a restart_preview message arrives; auto_focus messages start an autofocus.
 * quitSynchronously must run before the preview stops, so no frame or message reaches a released
 * camera.
 */
package com.miviNex.handler;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvidor.discern.R;
import com.miviNex.activity.ScanOperationActivity;
import com.miviNex.camera.CameraPreview;
import com.miviNex.general.CGlobal;
import com.miviNex.general.RecogResult;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Reads the scan screen's preview frames one at a time: a barcode (zxing) goes to returnRecogedData2,
 * else a number the OCR engine reads goes to returnRecogedData; then it waits for restart_preview.
 */
public class ScanHandler extends Handler implements Camera.PreviewCallback {
	private ScanOperationActivity activity;
	private CameraPreview preview;
	private MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Set by each request and cleared by the frame that answers it, so a callback that arrives
	 * without a request is ignored.
	 */
	private boolean frameRequested;
	private boolean running = true;

	public ScanHandler(ScanOperationActivity activity, CameraPreview preview,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		this.preview = preview;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With no formats given, the reader tries every format it supports; a non-empty list
		// narrows decoding to those.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		// The first frame is requested at construction, so reading starts without a message.
		requestFrame();
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == R.id.auto_focus) {
			preview.autoCameraFocuse();
		} else if (message.what == R.id.restart_preview) {
			requestFrame();
		}
	}

	private void requestFrame() {
		if (preview.mCamera != null) {
			frameRequested = true;
			preview.mCamera.setOneShotPreviewCallback(this);
		}
	}

	/** One NV21 frame; it is read only while the screen scans (bIsAvailable, set by scanStart). */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// A frame dropped here requests no other, so while the activity is not scanning, reading
		// waits for the next restart_preview.
		if (!running || !frameRequested || !activity.bIsAvailable) {
			return;
		}
		frameRequested = false;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is searched without a crop; the luminance source reads only the Y plane
		// at the start of the NV21 data.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Bitmap bmImage = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		Result barcode = null;
		try {
			barcode = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no barcode in this frame
		} finally {
			// reset in finally clears whatever decodeWithState kept, whether the decode hit or
			// failed.
			reader.reset();
		}
		if (barcode != null) {
			activity.returnRecogedData2(barcode, bmImage);
			return;
		}
		// OCR runs only when no barcode was found, so a frame holding both yields the barcode.
		String number = CGlobal.myEngine == null ? null
				: CGlobal.myEngine.recogPhoneNumber(data, size.width, size.height);
		if (number != null) {
			RecogResult result = new RecogResult();
			result.m_nResultCount = 1;
			result.m_szNumber = number.toCharArray();
			activity.returnRecogedData(result, bmImage);
			return;
		}
		requestFrame();
	}

	/** Stops taking frames; called before the preview is stopped. */
	public void quitSynchronously() {
		running = false;
		// Pending messages are removed as well, and handleMessage would ignore them anyway now
		// that running is false.
		removeMessages(R.id.auto_focus);
		removeMessages(R.id.restart_preview);
		if (preview.mCamera != null) {
			preview.mCamera.setPreviewCallback(null);
		}
	}
}
