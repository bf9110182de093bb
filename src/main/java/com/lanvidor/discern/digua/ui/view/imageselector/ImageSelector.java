/*
 * Builds a chooser over a GET_CONTENT request for any image type, allowing several picks through
 * EXTRA_ALLOW_MULTIPLE when mutiSelect is set. Only mutiSelect, showCamera and requestCode are
 * read here.
 */
package com.lanvidor.discern.digua.ui.view.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the system picture picker (with the camera offered when the config says so); the result comes back
 * to the activity's onActivityResult under the config's request code.
 */
public class ImageSelector {

	public static void open(Activity activity, ImageConfig config) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect);
		Intent intent = Intent.createChooser(pick, "选择图片");
		if (config.showCamera) {
			// The camera capture intent joins the chooser as an extra entry beside the pickers.
			intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE) });
		}
		activity.startActivityForResult(intent, config.requestCode);
	}
}
