/*
 * Shows a bottom-anchored, screen-wide dialog with up to three text buttons and reports which one
 * was tapped. createDialog builds and shows the dialog in one step, because the constructor ends
 * with show(). Each button carries its position (1, 2 or 3) as a tag, and the shared click
 * listener dismisses the dialog and passes that number to the callback. A button with an empty
 * label is hidden, so callers choose how many buttons appear by how many labels they pass.
 */
package com.zalmevan;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.util.StringUtils;
import utils.ScreenUtils;

public class DialogOKNOUtils extends Dialog {

    private Context context;

    private DialogOKNOUtils(Context context) {
        super(context);
        this.context = context;
    }

    private CallBackDialogOKNOImp callBack;

    private DialogOKNOUtils(Context ctx, int theme, String btn1, String btn2, String btn3, CallBackDialogOKNOImp callBack) {
        super(ctx, theme);
        this.context = ctx;
        this.callBack = callBack;
        View view = View.inflate(ctx, R.layout.dialogoknoutils, null);
        setContentView(view);
        // Gravity is changed on the live attributes object, then applied together with the width
        // by setAttributes below.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = ScreenUtils.getScreenWidth(ctx);
        getWindow().setAttributes(p);    //设置生效

        TextView btn_1 = view.findViewById(R.id.dialogoknoutils_btn1);
        TextView btn_2 = view.findViewById(R.id.dialogoknoutils_btn2);
        TextView btn_3 = view.findViewById(R.id.dialogoknoutils_btn3);

        // These tags are the numbers handed to onSuccess, so they must stay in step with the
        // button order.
        btn_1.setTag(1);
        btn_2.setTag(2);
        btn_3.setTag(3);

        // ---初始化按钮---
        setDialogBtn(btn_1, btn1);
        setDialogBtn(btn_2, btn2);
        setDialogBtn(btn_3, btn3);

        // ---初始化事件---
        btn_1.setOnClickListener(myOnClickListener);
        btn_2.setOnClickListener(myOnClickListener);
        btn_3.setOnClickListener(myOnClickListener);
        show();
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The dialog closes even when the callback is null or throws. Exceptions from the
                // tag cast or the callback are caught and printed.
                DialogOKNOUtils.this.dismiss();
                if (callBack != null) {
                    int i = (Integer) v.getTag();
                    callBack.onSuccess(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static DialogOKNOUtils createDialog(Context ctx, String btn1, String btn2, String btn3, CallBackDialogOKNOImp callBack) {
        return new DialogOKNOUtils(ctx, R.style.CustomProgressDialog, btn1, btn2, btn3, callBack);
    }

    public static DialogOKNOUtils createDialog(Context ctx, String btn1, String btn2, CallBackDialogOKNOImp callBack) {
        return createDialog(ctx, btn1, btn2, null, callBack);
    }

    public static DialogOKNOUtils createDialog(Context ctx, String btn1, CallBackDialogOKNOImp callBack) {
        return createDialog(ctx, btn1, null, null, callBack);
    }

    public static DialogOKNOUtils createDialog(Context ctx, CallBackDialogOKNOImp callBack) {
        // Gives two buttons: 确定 reports 1 and 取消 reports 2, and the third is hidden.
        return createDialog(ctx, "确定", "取消", null, callBack);
    }

    private void setDialogBtn(TextView btnView, String btn) {
        try {
            // An empty label sets GONE rather than INVISIBLE, so a hidden button takes no layout
            // space.
            if (StringUtils.isEmpty(btn)) {
                btnView.setVisibility(View.GONE);
            } else {
                btnView.setText(btn);
                btnView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调方法
     */
    public interface CallBackDialogOKNOImp {
        public void onSuccess(int i);
    }
}
