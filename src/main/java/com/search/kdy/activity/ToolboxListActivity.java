package com.search.kdy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.view.listview.XListView;
import com.view.listview.YListview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * A toolbox screen (layout toolbox_list): one server list, fetched page by page like the record lists,
 * each row two lines of text.
 */
public abstract class ToolboxListActivity extends BaseActivity {

	@ViewInject(R.id.ylistview)
	private YListview mListView;
	@ViewInject(R.id.tv)
	private TextView tv;
	private List<JSONObject> data = new ArrayList<JSONObject>();
	private BaseAdapter adapter;
	private int pageSize = 15;
	private int pageIndex = 0;
	private final String title;
	private final String method;

	protected ToolboxListActivity(String title, String method) {
		this.title = title;
		this.method = method;
	}

	/** The two lines of a row. */
	protected abstract String[] row(JSONObject o);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTite(title);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 0;
				initData();
			}

			@Override
			public void onLoadMore() {
				initData();
			}
		});
		adapter = new BaseAdapter() {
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
			public View getView(int position, View v, ViewGroup parent) {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.toolbox_list_item, parent, false);
				}
				String[] lines = row(data.get(position));
				((TextView) v.findViewById(R.id.toolbox_line1)).setText(lines[0]);
				((TextView) v.findViewById(R.id.toolbox_line2)).setText(lines[1]);
				return v;
			}
		};
		mListView.setAdapter(adapter);
		initData();
	}

	/** Asks for the next page (pageIndex 1 after a refresh); page 1 replaces the rows, later pages add to them. */
	private void initData() {
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		HttpUs.newInstance(method, params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				if (pageIndex == 1) {
					data.clear();
				}
				data.addAll(JSON.parseArray(info.getDt(), JSONObject.class));
				adapter.notifyDataSetChanged();
				tv.setVisibility(View.GONE);
				mListView.onLoad();
				mListView.setPullLoadEnable(data.size() < info.getCount());
				setMyTite(title + "(" + info.getCount() + "条)");
			}

			@Override
			public void onFailure(ResInfoBean info) {
				if (pageIndex == 1) {
					data.clear();
					adapter.notifyDataSetChanged();
					setMyTite(title + "(0条)");
				}
				tv.setVisibility(View.VISIBLE);
				tv.setText(info.getMessage());
				mListView.setPullLoadEnable(false);
				mListView.stopRefresh();
			}
		}, _this, "加载中.");
	}
}
