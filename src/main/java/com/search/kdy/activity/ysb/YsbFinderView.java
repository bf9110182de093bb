/*
 * Camera-scan overlay that, once started, redraws itself and asks the registered OcrFinderViewImp
 * to identify every 200 ms. viewStart stores the callback, cancels any running timer and restarts
 * the count timer inherited from OcrViewBane; viewStop cancels it. onDraw copies the canvas size
 * into the inherited width and height before drawing around getFramingRect().
 */
package com.search.kdy.activity.ysb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.scan.OcrFinderViewImp;
import com.scan.OcrViewBane;

public class YsbFinderView extends OcrViewBane {
    private OcrFinderViewImp ocrFinderViewImp;

    public YsbFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void viewStart(OcrFinderViewImp ocrImp) {
        ocrFinderViewImp = ocrImp;
        viewStop();
        if (count == null) {
            // A duration of Integer.MAX_VALUE ms (about 24.8 days) keeps the ticks going until
            // viewStop. The timer is created once and reused by later starts.
            count = new CountDownTimer(Integer.MAX_VALUE, 200) {
                public void onTick(long millisUntilFinished) {
                    invalidate();
                    if (ocrFinderViewImp != null) {
                        ocrFinderViewImp.identify();
                    }
                }

                public void onFinish() {

                }
            };
        }
        count.start();
    }

    public void viewStop() {
        if (count != null) {
            count.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        width = canvas.getWidth(); // 画布的宽
        height = canvas.getHeight();
        Rect frame = getFramingRect();
        drawMask(canvas, frame);
        drawLaser(canvas, frame); // 画线
        drawOcrLine(canvas, frame);
        drawGREEN(canvas, frame);
    }
}
