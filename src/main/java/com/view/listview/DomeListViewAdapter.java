package com.view.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvidor.discern.R;

import java.util.List;

/**
 * Rows of the swipe-delete demo: each row is a {@link YListItemLinearLayout} whose "删除" area removes its item.
 */
public class DomeListViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas;

	public DomeListViewAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dome_listview_item, null);
		}
		((TextView) convertView.findViewById(R.id.dome_item_text)).setText(datas.get(position));
		convertView.findViewById(R.id.dome_item_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datas.remove(position);
				YListItemLinearLayout.ItemDeleteReset();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
