/*
 * Shows one image file full-screen, decoding the file named by the intent extra "path". toImg is
 * the only shown way to build that intent and start the screen.
 */
package com.search.kdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows one photo file full-screen.
 */
@ContentView(R.layout.img_activity)
public class ImgActivity extends BaseActivity {
	@ViewInject(R.id.img)
	private ImageView img;

	public static void toImg(Context context, String path) {
		Intent intent = new Intent(context, ImgActivity.class);
		intent.putExtra("path", path);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// decodeFile returns null when the path is null or the file can't be decoded, and
		// setImageBitmap(null) then leaves the ImageView empty.
		img.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
	}
}
