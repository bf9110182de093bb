/*
 * Base for screens that show a server list page by page. A subclass passes the method name and row
 * class to the constructor, calls initList once with an adapter over the shared data list, and
 * implements onPage and onPageFailure to update the rest of its screen. initData resets the list
 * and requests page 1. loadData advances pageIndex, sends pageIndex, pageSize and the subclass's
 * parameters, parses the returned dt array into rows and appends them. The footer's load-more
 * stays enabled only while the list holds fewer rows than the server's count.
 */
package com.search.kdy.activity;

import android.widget.BaseAdapter;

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
 * A screen listing one server method's rows 15 a page in its YListview (R.id.ylistview): pulling down
 * reloads from page 1, the footer asks for the next page while the server counts more rows.
 */
public abstract class PagedListActivity<T> extends BaseActivity {

	@ViewInject(R.id.ylistview)
	protected YListview mListView;
	protected List<T> data = new ArrayList<T>();
	protected BaseAdapter adapter;
	/**
	 * The number of the page last requested, 1-based once a request has gone out; it is 0 only
	 * between a reset and its request.
	 */
	protected int pageIndex = 0;
	private final String method;
	private final Class<T> rowClass;

	protected PagedListActivity(String method, Class<T> rowClass) {
		this.method = method;
		this.rowClass = rowClass;
	}

	/** Shows a page that came (its rows are in data already); empty: neither the list nor the page had rows. */
	protected abstract void onPage(ResInfoBean info, boolean empty);

	/** Shows why a page did not come. */
	protected abstract void onPageFailure(ResInfoBean info);

	/** Adds the screen's own request parameters to pageIndex and pageSize. */
	protected void putParams(JSONObject params) {
	}

	/** Shows the screen's adapter (built on data) and asks for page 1. */
	protected void initList(BaseAdapter adapter, boolean pullRefresh) {
		// initList must run after the views are injected and before any refresh, because initData
		// dereferences adapter.
		this.adapter = adapter;
		mListView.setPullRefreshEnable(pullRefresh);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				initData();
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		mListView.setAdapter(adapter);
		initData();
	}

	/** Reloads the list from page 1. */
	public void initData() {
		// Clearing and notifying before the request empties the visible list at once, so rows from
		// the previous query never mix with the new page 1.
		pageIndex = 0;
		data.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	private void loadData() {
		// pageIndex advances before the request goes out, so on failure it still holds the failed
		// page's number; subclasses compare it with 1 to detect a first-page failure.
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 15);
		putParams(params);
		HttpUs.newInstance(method, params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				List<T> ret = JSON.parseArray(info.getDt(), rowClass);
				// empty is true only when nothing was shown before and this page brought nothing.
				// For example, page 1 returning [] gives true, but an empty page arriving after 30
				// rows gives false.
				boolean empty = data.isEmpty() && ret.isEmpty();
				data.addAll(ret);
				adapter.notifyDataSetChanged();
				mListView.onLoad();
				// Example: with count 40, pages 1 to 3 leave 15+15+10 = 40 rows; 40 < 40 is false,
				// so the footer stops offering more.
				mListView.setPullLoadEnable(data.size() < info.getCount());
				onPage(info, empty);
			}

			@Override
			public void onFailure(ResInfoBean info) {
				mListView.onLoad();
				mListView.setPullLoadEnable(false);
				onPageFailure(info);
			}
		}, _this, "加载中.");
	}

	/** An adapter over data: a screen gives only the row view. */
	protected abstract class RowsAdapter extends BaseAdapter {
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
	}
}
