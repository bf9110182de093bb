/*
 * Serves a raw List to a list view: the count and items come straight from it, and an item's id is
 * its position. The list is held by reference, so it must not be null. A change made outside
 * setDatas shows only after notifyDataSetChanged.
 */
package com.lanvidor.discern.digua.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the context and the rows; subclasses write getView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected List datas;

	public MyBaseAdapter(Context context, List datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setDatas(List datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
