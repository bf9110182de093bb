/*
 * Base for the toolbox screens that show a paged list of JSON objects; each subclass's row method
 * turns an object into two text lines. The constructor's title is shown alone at first, then with
 * the server's total count after each page arrives. tv shows the server's message only when a page
 * fails and is hidden again by the next successful page.
 */
package com.search.kdy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.bean.ResInfoBean;

import org.xutils.view.annotation.ViewInject;

/**
 * A toolbox screen (layout toolbox_list): one server list, fetched page by page like the record lists,
 * each row two lines of text.
 */
public abstract class ToolboxListActivity extends PagedListActivity<JSONObject> {

	@ViewInject(R.id.tv)
	private TextView tv;
	private final String title;

	protected ToolboxListActivity(String title, String method) {
		super(method, JSONObject.class);
		this.title = title;
	}

	/** The two lines of a row. */
	protected abstract String[] row(JSONObject o);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(title);
		initList(new RowsAdapter() {
			@Override
			public View getView(int position, View v, ViewGroup parent) {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.toolbox_list_item, parent, false);
				}
				// row must return at least two strings; only the first two are shown.
				String[] lines = row(data.get(position));
				((TextView) v.findViewById(R.id.toolbox_line1)).setText(lines[0]);
				((TextView) v.findViewById(R.id.toolbox_line2)).setText(lines[1]);
				return v;
			}
		}, true);
	}

	@Override
	protected void onPage(ResInfoBean info, boolean empty) {
		tv.setVisibility(View.GONE);
		setMyTitle(title + "(" + info.getCount() + "条)");
	}

	@Override
	protected void onPageFailure(ResInfoBean info) {
		// Only a failed first page resets the count in the title to 0; a failed later page keeps
		// the count already shown.
		if (pageIndex == 1) {
			setMyTitle(title + "(0条)");
		}
		tv.setVisibility(View.VISIBLE);
		tv.setText(info.getMessage());
	}
}
