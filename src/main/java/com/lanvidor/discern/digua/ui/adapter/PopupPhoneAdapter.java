/*
 * Shows phone-number suggestions as TextViews built in code, marking each occurrence of the search
 * text in red through an HTML font tag.
 */
package com.lanvidor.discern.digua.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.MyBaseAdapter;
import com.lanvidor.discern.digua.entity.PhoneNum;

import java.util.List;

import utils.StringUtil;

public class PopupPhoneAdapter extends MyBaseAdapter {

	private String search;
	public PopupPhoneAdapter(Context context, List datas, String search) {
		super(context, datas);
		this.search=search;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
			if(v == null){
				// A row is created only when none is recycled; after that only its text and tag
				// change per position.
				v = new TextView(context);
				((TextView) v).setTextColor(context.getResources().getColor(R.color.black));
				((TextView) v).setTextSize(18);
				v.setPadding(20, 25, 20, 25);
			}
			PhoneNum pb = (PhoneNum) datas.get(position);
			String txt = pb.getPhonenum();
			// Example: number 13812345678 with search "123" becomes 138<font
			// color='red'>123</font>45678; an empty search leaves the text as is.
			if(!StringUtil.isNullOrEmpty(txt)&&!StringUtil.isNullOrEmpty(search)){
				txt=txt.replace(search, "<font color='red'>"+search+"</font>");
			}
			((TextView) v).setText(Html.fromHtml(txt));
			// The tag holds the PhoneNum so the list's click handler can read the picked item.
			v.setTag(pb);
			return v;
		}
}
