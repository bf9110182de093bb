/*
 * Binds a list of PhoneBean rows to the activity_scan_item layout. Each row shows the phone number
 * split into 3-4-4 groups, its sequence number, its new/old and blacklist/repeat marks, an
 * optional number field and an optional barcode row. All listeners come from the caller and are
 * attached once, when a row view is inflated. Because row views are recycled, each bind writes the
 * current position into the views' tags so the shared listeners can tell which row fired.
 */
package com.miviNex.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.util.SpinnerUtils;

import java.util.List;

import utils.StringUtil;

/**
 * 列表扫描适配器
 */

public class ScanAdapter extends BaseAdapter {
	/**
	 * Backing list that getCount and getView read directly, so it must not be null; setData
	 * replaces it and refreshes the view.
	 */
	private List<PhoneBean> data;
	private Context context;
	/**
	 * Caller-supplied listeners shared by every row; they identify the row through the position
	 * tag set in getView.
	 */
	private View.OnClickListener myDeleteListener, repeatClickListener;
	private View.OnFocusChangeListener onFocusChangeListener;
	private TextWatcher phoneTextWatcher;
	private View.OnFocusChangeListener numOnFocusChangeListener;
	private View.OnClickListener tiaomaListener;
	private View.OnFocusChangeListener tiaomaOnFocusChangeListener;

	public ScanAdapter(Context context, List<PhoneBean> data,
			View.OnClickListener myDeleteListener,
			View.OnClickListener repeatClickListener,
			View.OnFocusChangeListener onFocusChangeListener,
			TextWatcher phoneTextWatcher,
			View.OnFocusChangeListener numOnFocusChangeListener,
			View.OnClickListener tiaomaListener,
			View.OnFocusChangeListener tiaomaOnFocusChangeListener) {
		this.data = data;
		this.context = context;
		this.myDeleteListener = myDeleteListener;
		this.repeatClickListener = repeatClickListener;
		this.onFocusChangeListener = onFocusChangeListener;
		this.phoneTextWatcher = phoneTextWatcher;
		this.numOnFocusChangeListener = numOnFocusChangeListener;
		this.tiaomaListener = tiaomaListener;
		this.tiaomaOnFocusChangeListener = tiaomaOnFocusChangeListener;
	}

	public void setData(List<PhoneBean> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered, and listeners are attached here
		// just once; per-row state below is written on every call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_scan_item,
					null);
			holder = new ViewHolder();
			holder.editPhoneNumber = convertView
					.findViewById(R.id.editPhoneNumber);
			holder.sms_num_edit = convertView
					.findViewById(R.id.sms_num_edit);
			holder.editPhoneNumber_delete_1 = convertView
					.findViewById(R.id.editPhoneNumber_delete_1);
			holder.sms_phone_repeat = convertView
					.findViewById(R.id.sms_phone_repeat);
			holder.i_tiaoma_num = convertView
					.findViewById(R.id.i_tiaoma_num);
			holder.i_tiaoma_shibie = convertView
					.findViewById(R.id.i_tiaoma_shibie);
			holder.i_tiaoma_row = convertView
					.findViewById(R.id.i_tiaoma_row);

			holder.i_tiaoma_shibie.setOnClickListener(tiaomaListener);
			holder.i_tiaoma_num
					.setOnFocusChangeListener(tiaomaOnFocusChangeListener);

			holder.sms_phone_new = convertView
					.findViewById(R.id.sms_phone_new);
			holder.editPhoneNumber_delete_1.setOnClickListener(myDeleteListener);
			holder.sms_phone_repeat.setOnClickListener(repeatClickListener);
			holder.sms_num_edit.setKeyListener(sms_num_edit_type);
			holder.sms_num_edit
					.setOnFocusChangeListener(numOnFocusChangeListener);
			holder.editPhoneNumber.addTextChangedListener(phoneTextWatcher);
			holder.editPhoneNumber
					.setOnFocusChangeListener(onFocusChangeListener);
			holder.sms_phone_xuhao = convertView
					.findViewById(R.id.sms_phone_xuhao);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions are rewritten on every bind because a recycled view still carries the tag of
		// the row it showed before.
		holder.editPhoneNumber_delete_1.setTag(position);
		holder.sms_phone_repeat.setTag(position);
		holder.i_tiaoma_num.setTag(position);
		holder.i_tiaoma_shibie.setTag(position);
		PhoneBean bean = data.get(position);
		String phonenum = bean.getPhone();
		// Formats an 11-character number as 3-4-4, e.g. 13812345678 becomes 138 1234 5678, and
		// drops anything past the eleventh character. A shorter or null value throws inside
		// substring, so the catch shows it unformatted. phoneTextWatcher was added at inflation,
		// so this setText also fires it on every bind.
		try {
			holder.editPhoneNumber.setText(new StringBuilder()
					.append(phonenum.substring(0, 3)).append(" ")
					.append(phonenum.substring(3, 7)).append(" ")
					.append(phonenum.substring(7, 11)).toString());
		} catch (Exception e) {
			holder.editPhoneNumber.setText(phonenum);

		}

		holder.editPhoneNumber.setTag(position);
		// Each row's views get ids derived from the bean id, with a different offset per view kind
		// (ScanActivity.SMStiaoma, ScanActivity.SMSNUM, 200000).
		holder.editPhoneNumber.setId(bean.getId());
		holder.i_tiaoma_num.setId(bean.getId() + ScanActivity.SMStiaoma);

		// The field is hidden first so that a recycled view which showed it for an nPage 3 row
		// does not keep showing it for another row.
		holder.sms_num_edit.setVisibility(View.GONE);
		if (bean.getNPage() == 3) {
			holder.sms_num_edit.setText(bean.getTxnum());
			holder.sms_num_edit.setVisibility(View.VISIBLE);
			holder.sms_num_edit.setId(bean.getId() + ScanActivity.SMSNUM);
			holder.sms_num_edit.setTag(position);
		}

		holder.sms_phone_repeat.setId(bean.getId() + 200000);
		// isNewlist true is shown as a green 老, false as a red 新.
		if (bean.isNewlist()) {
			holder.sms_phone_new.setText("老");
			holder.sms_phone_new.setTextColor(Color.GREEN);
		} else {
			holder.sms_phone_new.setText("新");
			holder.sms_phone_new.setTextColor(Color.parseColor("red"));
		}

		// Blacklist takes precedence over repeat, and the text is cleared when neither applies so
		// a reused view loses its old mark.
		if (bean.isBlacklist()) {
			holder.sms_phone_repeat.setText("黑");

		} else {
			if (bean.isRepeat()) {
				holder.sms_phone_repeat.setText("重");
			} else {
				holder.sms_phone_repeat.setText("");
			}
		}

		// The barcode row is shown only when the stored user's TiaoMa value equals "1".
		if (BaseApplication.getStoredUser().getTiaoMa().equals("1")) {
			holder.i_tiaoma_row.setVisibility(View.VISIBLE);
		} else {
			holder.i_tiaoma_row.setVisibility(View.GONE);
		}
		holder.sms_phone_xuhao.setText(String.valueOf(bean.getXuHao()));
		holder.i_tiaoma_num.setText("" + StringUtil.ToNull(bean.getTiaoMa()));
		return convertView;

	}

	/**
	 * Limits typed keys to the characters of SpinnerUtils.KeyListenerText while reporting a plain
	 * text input type, so the soft keyboard offers letters rather than a number pad.
	 */
	private NumberKeyListener sms_num_edit_type = new NumberKeyListener() {
		@Override
		protected char[] getAcceptedChars() {
			return SpinnerUtils.KeyListenerText.toCharArray();
		}

		@Override
		public int getInputType() {
			return android.text.InputType.TYPE_CLASS_TEXT;
		}
	};

	/**
	 * Caches one row's views, found once at inflation and kept in the row view's tag.
	 */
	static class ViewHolder {
		EditText editPhoneNumber;
		TextView sms_phone_repeat;
		TextView sms_phone_new;
		View editPhoneNumber_delete_1;
		EditText i_tiaoma_num;
		ImageView i_tiaoma_shibie;
		LinearLayout i_tiaoma_row;
		EditText sms_num_edit;
		TextView sms_phone_xuhao;
	}

}
