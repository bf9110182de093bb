/*
 * A modal waiting dialog with no title and a 0.3 dimmed background. It shows a row holding a
 * spinner and, if set, a white text message. setMessage builds the message view, and show attaches
 * it to the row before showing the row. Every touch on the dialog is consumed.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 自定义的等待提示框 提示与进度条上有文字提示
 * 
 */
public class LoadDialog extends Dialog {

	private LinearLayout content;
	private TextView msgView = null;

	public LoadDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.dimAmount = 0.3f;
		getWindow().setAttributes(wl);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);
		// Raw pixel size and margins, so the spinner's physical size varies with screen density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40, 40);
		lp.setMargins(5, 5, 5, 5);
		lp.gravity = Gravity.CENTER_VERTICAL;
		ProgressBar bar = new ProgressBar(getContext());
		content.addView(bar, lp);
	}

	public void setMessage(int id) {
		String s = getContext().getResources().getString(id);
		setMessage(s);
	}

	/**
	 * A null message is ignored and the old one is kept. A new message detaches the old view at
	 * once, but it is only attached on the next show call, so calling this while the dialog is
	 * visible removes the text until then.
	 */
	public void setMessage(String s) {
		if (s != null) {
			content.removeView(msgView);
			msgView = new TextView(getContext());
			msgView.setText(s);
			msgView.setTextColor(Color.WHITE);
			msgView.setTextSize(16);
			msgView.setPadding(5, 5, 5, 5);
		}
	}

	@Override
	public void show() {
		// The getParent check stops the same view from being added twice over repeated show calls.
		// Adding a view that already has a parent throws.
		if (msgView != null && msgView.getParent() == null) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			content.addView(msgView, lp);
		}
		setContentView(content);
		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	/**
	 * Returning true without calling super skips Dialog's own touch handling, which would cancel
	 * the dialog on an outside touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 拦截触摸屏事件
		return true;
	}

}
