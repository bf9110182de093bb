/*
 * A full-width dialog pinned to the bottom of the screen. It offers two choices, a close button
 * and a submit button, and createDialog builds it and shows it at once. Each button's integer tag
 * decides the click action. Tags 1 and 2 swap the two check images and report the choice, tag 3
 * dismisses and reports 3, and tag 0 only dismisses. Nothing happens on a click when no callback
 * was given.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvidor.discern.R;

public class UtilsDlg extends Dialog {

	private Context _this;
	private CallBackUtilsDlgImp _imp;

	private UtilsDlg(Context context) {
		super(context);
		_this = context;
	}

	private UtilsDlg(Context context, CallBackUtilsDlgImp _imp) {
		super(context, R.style.CustomProgressDialog);
		this._this = context;
		this._imp = _imp;
		View view = View.inflate(context, R.layout.utils_dlg, null);
		setContentView(view);
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = ScreenUtils.getScreenWidth(context);
		getWindow().setAttributes(p);

		View choice1 = view.findViewById(R.id.text_show1);
		View choice2 = view.findViewById(R.id.text_show2);
		View closeBtn = view.findViewById(R.id.close_chongzhi);
		View submitBtn = view.findViewById(R.id.btn_pay_submit);
		choice1.setOnClickListener(myOnClickListener);
		choice2.setOnClickListener(myOnClickListener);
		closeBtn.setOnClickListener(myOnClickListener);
		submitBtn.setOnClickListener(myOnClickListener);
		// These tags are the values the click listener switches on and passes to onSuccess.
		choice1.setTag(1);
		choice2.setTag(2);
		closeBtn.setTag(0);
		submitBtn.setTag(3);

		// Showing from the constructor means createDialog always returns a dialog that is already
		// visible.
		show();
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				View.inflate(_this, R.layout.utils_dlg, null);
				// Dialog.findViewById searches the content view set in the constructor, so these
				// are the check images on screen.
				ImageView zhifubaoCheck = UtilsDlg.this.findViewById(R.id.zhifubao_isSelected);
				ImageView weixinCheck = UtilsDlg.this.findViewById(R.id.weixin_isSelected);

				if (null != _imp) {
					// Any exception here, such as a tag that is not an Integer, is caught and only
					// printed, so the click is silently dropped.
					int i = (Integer) v.getTag();
					if (i == 1) {
						zhifubaoCheck.setImageResource(R.drawable.check_is);
						weixinCheck.setImageResource(R.drawable.check_no);
						// onSuccess fires on each choice as well as on submit, so the caller must
						// tell the cases apart by type. Submit dismisses before reporting.
						_imp.onSuccess(i);
					} else if (i == 2) {
						weixinCheck.setImageResource(R.drawable.check_is);
						zhifubaoCheck.setImageResource(R.drawable.check_no);
						_imp.onSuccess(i);
					} else if (i == 3) {
						UtilsDlg.this.dismiss();
						_imp.onSuccess(i);
					} else {
						UtilsDlg.this.dismiss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public static UtilsDlg createDialog(Context context, CallBackUtilsDlgImp _imp) {
		return new UtilsDlg(context, _imp);
	}

	public interface CallBackUtilsDlgImp {

		void onSuccess(int type);
	}

}
