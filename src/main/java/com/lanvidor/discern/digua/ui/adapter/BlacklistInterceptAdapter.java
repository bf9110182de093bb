/*
 * Binds intercept records to list rows: each row reuses a ViewHolder whose four TextViews xUtils
 * injects from item_blacklist_intercept, then fills phone, group id, content and date from the
 * InterceptRecordBean at that position.
 */
package com.lanvidor.discern.digua.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.MyBaseAdapter;
import com.lanvidor.discern.digua.entity.InterceptRecordBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BlacklistInterceptAdapter extends MyBaseAdapter {

	
	public BlacklistInterceptAdapter(Context context, List datas) {
		super(context, datas);
		
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if(v==null){
			vh=new ViewHolder();
			v=View.inflate(context, R.layout.item_blacklist_intercept, null);
			// Injection runs before setTag, so the holder that is stored already has its views
			// filled in.
			x.view().inject(vh, v);
			v.setTag(vh);
		}else{
			vh = (ViewHolder) v.getTag();
		}
		InterceptRecordBean data = (InterceptRecordBean) datas.get(position);
		// A null record skips binding, so a recycled row keeps the texts of whatever row it showed
		// before.
		if(data!=null){

			vh.phone.setText(data.getPhonenum());
			vh.title.setText(data.getGroupid());
			vh.content.setText(data.getHContent());
			
			vh.time.setText(data.getNDATE());
			
		}
		return v;
	}
	
	class ViewHolder{
		@ViewInject(R.id.title)
		private TextView title;
		@ViewInject(R.id.content)
		private TextView content;
		@ViewInject(R.id.time)
		private TextView time;
		@ViewInject(R.id.phone)
		private TextView phone;
	}
}
