package com.zalmevan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;

import com.scan.OcrViewBane;

import java.io.File;

/**
 * Turns a camera preview frame into the photo inside the finder's frame, and saves photos.
 */
public class ImgUtils {

	/**
	 * Saves the bitmap as the file at path (see BUtils.saveScreenshotYsb), making its folder first.
	 */
	public static boolean saveScreenshot(Bitmap bitmap, String path) {
		BUtils.newExists(new File(path).getParent());
		return BUtils.saveScreenshotYsb(bitmap, path);
	}

	/**
	 * Cuts the finder's frame out of an NV21 preview frame (the finder covers the preview, so the
	 * frame is scaled from view to preview pixels) and turns it to colour; rotate turns it 90°.
	 */
	public static Bitmap ysbPreviewFrame(byte[] data, Camera camera, OcrViewBane finder, boolean rotate) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		Rect f = finder.getFramingRect();
		int left = f.left * size.width / finder.getWidth();
		int top = f.top * size.height / finder.getHeight();
		int w = f.width() * size.width / finder.getWidth();
		int h = f.height() * size.height / finder.getHeight();
		int[] argb = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int px = left + x, py = top + y;
				int lum = data[py * size.width + px] & 0xff;
				int uv = size.width * size.height + (py / 2) * size.width + (px & ~1);
				int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
				argb[y * w + x] = 0xff000000 | clamp(lum + 1.402f * v) << 16
						| clamp(lum - 0.344f * u - 0.714f * v) << 8 | clamp(lum + 1.772f * u);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
		if (rotate) {
			Matrix m = new Matrix();
			m.postRotate(90);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
		}
		return bitmap;
	}

	private static int clamp(float c) {
		return Math.max(0, Math.min(255, (int) c));
	}
}
