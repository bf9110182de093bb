/*
 * Lets the caller decide how the picture at a path is drawn into an ImageView.
 */
package com.lanvidor.discern.digua.ui.view.imageselector;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one picture of the image selector in an ImageView.
 */
public interface ImageLoader {
	void displayImage(Context context, String path, ImageView imageView);
}
