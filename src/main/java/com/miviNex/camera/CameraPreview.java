/*
 * Opens the camera in its constructor and attaches the preview to this view's surface once the
 * surface exists. It sets the orientation and restarts the preview whenever the surface changes,
 * and releases the camera when the surface is destroyed. mCamera is public so ScanHandler can
 * register for frames; it becomes null after stop, and ScanHandler checks for that before using
 * it.
 */
package com.miviNex.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera's live picture for the scan screens: opens the camera, shows its preview and runs
 * autofocus; ScanHandler takes its preview frames.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	/** How the preview sits in its parent; it fills the parent. */
	public enum LayoutMode {
		FitToParent
	}

	public Camera mCamera;
	/** Set once the first accelerometer reading for this preview has been taken. */
	public boolean bInitialized = false;
	/**
	 * Guards against overlapping autoFocus calls. It is cleared by the focus callback, by a failed
	 * start and by cancelAutoFocus.
	 */
	public boolean bIsStateAutoFocusing = false;
	private Activity activity;
	private int cameraId;

	public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
		super(activity);
		this.activity = activity;
		this.cameraId = cameraId;
		// Throws when the camera can't be opened; the screen reports it and closes.
		mCamera = Camera.open(cameraId);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			mCamera.stopPreview();
			// Turns the picture upright for the screen's current rotation (back camera).
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
			// With a sensor orientation of 90 and rotation 0, the picture turns 90 degrees. With
			// rotation 3 (270 degrees) it gives (90 - 270 + 360) % 360 = 180, and adding 360 keeps
			// the value from going negative.
			mCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	/** Stops the preview and releases the camera; later calls do nothing. */
	public void stop() {
		if (mCamera != null) {
			// The frame callback is removed first, so no frame reaches ScanHandler after release;
			// the null then turns later calls into no-ops.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** Starts one autofocus unless one is running. */
	public void autoCameraFocuse() {
		if (mCamera == null || bIsStateAutoFocusing) {
			return;
		}
		try {
			bIsStateAutoFocusing = true;
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					// Cleared whether or not focus succeeded, so the next auto_focus message can
					// start another.
					bIsStateAutoFocusing = false;
				}
			});
		} catch (Exception e) {
			bIsStateAutoFocusing = false;
		}
	}

	public void cancelAutoFocus() {
		if (mCamera != null) {
			mCamera.cancelAutoFocus();
		}
		bIsStateAutoFocusing = false;
	}
}
