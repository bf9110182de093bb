// Stand-in for the OCR SDK's finder overlay: a centred frame (its rectangle in view pixels from
// getFramingRect) over a dimmed mask, with a moving laser line and green corners. No recognition.
package com.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

public class OcrViewBane extends View {
	protected int width;
	protected int height;
	protected CountDownTimer count;
	/** The frame's size as parts of the view's width and height. */
	private float frameWidth = 0.8f;
	private float frameHeight = 0.3f;
	private int laser;
	private final Paint paint = new Paint();

	public OcrViewBane(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
	}

	/** Frame 3: a wide, low strip (a waybill label). */
	public void getBtnFraming3() {
		frameWidth = 0.9f;
		frameHeight = 0.2f;
		invalidate();
	}

	public Rect getFramingRect() {
		int w = (int) (width * frameWidth);
		int h = (int) (height * frameHeight);
		return new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
	}

	protected void drawMask(Canvas canvas, Rect frame) {
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
	}

	protected void drawLaser(Canvas canvas, Rect frame) {
		laser = (laser + 5) % Math.max(frame.height(), 1);
		paint.setColor(Color.RED);
		canvas.drawRect(frame.left, frame.top + laser, frame.right, frame.top + laser + 2, paint);
	}

	protected void drawOcrLine(Canvas canvas, Rect frame) {
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	protected void drawGREEN(Canvas canvas, Rect frame) {
		paint.setColor(Color.GREEN);
		int l = 20;
		for (int x : new int[] { frame.left, frame.right - l }) {
			canvas.drawRect(x, frame.top, x + l, frame.top + 4, paint);
			canvas.drawRect(x, frame.bottom - 4, x + l, frame.bottom, paint);
		}
	}
}
