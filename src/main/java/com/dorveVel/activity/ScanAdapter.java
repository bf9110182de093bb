/*
 * Binds one PhoneBean per row into a reused activity_scan2_item view: serial number, phone, txnum,
 * customer, send date and a pickup cell whose text and colour follow getShoujian. The caller owns
 * the list and the pickup click handler, and setData swaps the list and refreshes the rows.
 */
package com.dorveVel.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.MyBaseAdapter;
import com.search.kdy.bean.PhoneBean;

import java.util.List;

/**
 * 取件列表: the sent messages of the looked-up number, one a row; tapping a row's pickup state
 * (tag = position) calls the listener that toggles it.
 */
public class ScanAdapter extends MyBaseAdapter {
	private View.OnClickListener shoujianListener;

	public ScanAdapter(Context context, List<PhoneBean> data, View.OnClickListener shoujianListener) {
		super(context, data);
		this.shoujianListener = shoujianListener;
	}

	public void setData(List<PhoneBean> data) {
		setDatas(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_scan2_item, null);
			// The pickup listener is attached only when a view is first inflated, and reused views
			// keep it, so the row position has to travel in the tag instead.
			convertView.findViewById(R.id.i_shoujian).setOnClickListener(shoujianListener);
		}
		PhoneBean bean = (PhoneBean) datas.get(position);
		((TextView) convertView.findViewById(R.id.i_xuhao)).setText(String.valueOf(bean.getXuHao()));
		((TextView) convertView.findViewById(R.id.i_phone)).setText(bean.getPhone());
		((TextView) convertView.findViewById(R.id.i_txnum)).setText(bean.getTxnum());
		((TextView) convertView.findViewById(R.id.i_kehu)).setText(bean.getKehuName());
		((TextView) convertView.findViewById(R.id.i_date)).setText(bean.getSendDate());
		TextView shoujian = convertView.findViewById(R.id.i_shoujian);
		// The tag is set on every bind because a recycled view may now show another position than
		// the one it was inflated for.
		shoujian.setTag(position);
		// Only the exact string "1" counts as picked up, and null or any other value shows 未取件.
		// Putting the literal first keeps a null state from throwing.
		if ("1".equals(bean.getShoujian())) {
			shoujian.setText("已取件 " + bean.getShoujianDate());
			shoujian.setTextColor(Color.parseColor("#32CD32"));
		} else {
			shoujian.setText("未取件");
			shoujian.setTextColor(Color.RED);
		}
		return convertView;
	}
}
