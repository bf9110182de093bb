/*
 * Draws an aiming window inset a quarter of the height from the top and bottom and an eighth of
 * the width from each side. Four dimming rectangles surround it and a green outline marks it. In a
 * 1080 by 1920 view the window runs from (135, 480) to (945, 1440). drawViewfinder only asks for a
 * redraw.
 */
package com.miviNex.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera preview of the scan screens: a dimmed border around the area to
 * aim the barcode or number at.
 */
public class ViewfinderView extends View {
	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		int left = w / 8, top = h / 4, right = w - left, bottom = h - top;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, w, top, paint);
		canvas.drawRect(0, bottom, w, h, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, w, bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GREEN);
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
