// Plain stand-in for the zxing-android CameraManager of the same name: the scan screens open the
// camera through com.miviNex.camera.CameraPreview, so there is nothing to set up here.
package com.mining.app.zxing.camera;

import android.content.Context;

public class CameraManager {
	private CameraManager() {
	}

	public static void init(Context context) {
	}
}
