/*
 * Shows a centered prompt dialog with an optional title, an optional message and one or two
 * optional buttons. The constructor inflates the layout, fills or hides each part and shows the
 * dialog right away, so the static init methods return a dialog that is already visible. Tapping a
 * shown button dismisses the dialog and reports 1 for the first button or 2 for the second.
 * initCancelable is the only factory that passes false for cancelable.
 */
package com.zalmevan;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.util.StringUtils;

public class DialogPromptUtils extends Dialog {

    private Context context;

    private DialogPromptUtils(Context context) {
        super(context);
        this.context = context;
    }

    private CallBackDialogPromptImp callBack;

    private DialogPromptUtils(Context ctx, String text1, String text2, String btn, String btn2, CallBackDialogPromptImp callBack, boolean cancelable, int gravity) {
        super(ctx, R.style.CustomProgressDialog);
        this.context = ctx;
        this.callBack = callBack;
        View view = View.inflate(ctx, R.layout.dialog_promp, null);
        setContentView(view);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // setCanceledOnTouchOutside(true) also switches cancelable on, so setCancelable must come
        // after it for the false from initCancelable to stick. With cancelable false, touches
        // outside the dialog do not close it either.
        setCanceledOnTouchOutside(true);
        setCancelable(cancelable);
        // ---初始化设置---
        setText(text1, view, R.id.version_t);
        setText(text2, view, R.id.version_text);
        TextView version_text = view.findViewById(R.id.version_text);
        // Only the message text takes the caller's gravity. The init overloads without a gravity
        // argument pass Gravity.CENTER.
        version_text.setGravity(gravity);
        setBtnOnClick(btn, view, R.id.version_btn);
        setBtnOnClick(btn2, view, R.id.version_btn_2);

        show();
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                DialogPromptUtils.this.dismiss();
                if (callBack != null) {
                    // A click from any other view id only dismisses the dialog and reports
                    // nothing.
                    switch (v.getId()) {
                        case R.id.version_btn:
                            callBack.onSuccess(1);
                            break;
                        case R.id.version_btn_2:
                            callBack.onSuccess(2);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static DialogPromptUtils initCancelable(Context ctx, String text1, String text2, String btn, CallBackDialogPromptImp callBack) {
        return new DialogPromptUtils(ctx, text1, text2, btn, null, callBack, false, Gravity.CENTER);
    }

    public static DialogPromptUtils init(Context ctx, String text1, String text2, String btn, CallBackDialogPromptImp callBack) {
        return new DialogPromptUtils(ctx, text1, text2, btn, null, callBack, true, Gravity.CENTER);
    }

    public static DialogPromptUtils init(Context ctx, String text1, String text2, String btn, String btn2, int gravity, CallBackDialogPromptImp callBack) {
        return new DialogPromptUtils(ctx, text1, text2, btn, btn2, callBack, true, gravity);
    }

    /**
     * Text that fails StringUtils.isNotNull hides the view with GONE instead of setting its text.
     */
    private void setText(String text2, View view, int id) {
        if (StringUtils.isNotNull(text2)) {
            TextView version_text = view.findViewById(id);
            version_text.setText(text2);
        } else {
            view.findViewById(id).setVisibility(View.GONE);
        }
    }

    private void setBtnOnClick(String btn, View view, int id) {
        TextView version_btn = view.findViewById(id);
        // The button is hidden first, so one without a label is never shown and never gets the
        // listener, and therefore can never report its number.
        version_btn.setVisibility(View.GONE);
        if (StringUtils.isNotNull(btn)) {
            version_btn.setVisibility(View.VISIBLE);
            version_btn.setText(btn);
            version_btn.setOnClickListener(myOnClickListener);
        }
    }

    /**
     * 回调方法
     */
    public interface CallBackDialogPromptImp {
        public void onSuccess(int i);
    }
}
