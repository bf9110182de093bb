/*
 * Shows an untitled, dimmed loading dialog with a spinner and an optional message in one
 * horizontal row. The constructor builds the row with only the spinner. setMessage prepares a
 * message view, and show attaches it and sets the row as the content. Touches on the dialog are
 * consumed, so it closes only by the back key or from code.
 */
package com.zalmevan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadDialog extends Dialog {
    private LinearLayout content;
    private TextView msgView = null;

    public LoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // A dim amount of 0.3 darkens the screen behind the dialog to 30 percent. FLAG_DIM_BEHIND
        // is what makes this amount take effect.
        attrs.dimAmount = 0.3f;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.background_dark);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);

        // 40 by 40 here are raw pixels, so the spinner's visible size varies with screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 40);
        params.setMargins(5, 5, 5, 5);
        params.gravity = Gravity.CENTER_VERTICAL;

        ProgressBar bar = new ProgressBar(getContext());
        content.addView(bar, params);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getResources().getString(messageId));
    }

    public void setMessage(String message) {
        if (message != null) {
            // Drops any earlier message view, so only the newest one can be attached. The new view
            // is only built here and is added in show. A null message keeps the previous one.
            content.removeView(msgView);
            msgView = new TextView(getContext());
            msgView.setText(message);
            msgView.setTextColor(Color.WHITE);
            msgView.setTextSize(16.0F);
            msgView.setPadding(5, 5, 5, 5);
        }
    }

    @Override
    public void show() {
        // Adding the view only when it has no parent lets show be called again without adding the
        // same view twice.
        if (msgView != null && msgView.getParent() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            content.addView(msgView, params);
        }

        setContentView(content);
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
