/*
 * Wraps a PullToRefreshListView for page-by-page loading. The constructor sets pull-from-end mode
 * with blank labels, routes item clicks and pull events to the ListViewCallBackImp, and prepares
 * an end-of-list footer when an Activity is given. The caller keeps paging state through these
 * methods: it reads getPageIndex and getPageSize to load, calls addPageIndex after each page and
 * onRefreshComplete when loading ends. It then calls setDisabled(size, count) to stop pulling once
 * everything is loaded. refreshPageIndex restarts from page 1 and turns pulling back on.
 */
package utils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvidor.discern.R;
import com.handmark.pulltorefresh.library.digua.utils.L;

public class ListViewUtils implements AdapterView.OnItemClickListener {

	private int pageSize = 10;
	private int pageIndex = 1;
	private PullToRefreshListView mPullRefreshListView;
	private TextView pull_refresh_list_no_text;
	private ListView listView;
	private ListViewCallBackImp _imp;
	private Activity _act;
	private View msgView;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (_imp != null) {
			_imp.onItemClick(arg0, arg1, arg2, arg3);
		}
	}

	private ListViewUtils(ListViewCallBackImp _imp, PullToRefreshListView mPullRefreshListView,
			TextView pull_refresh_list_no_text, Activity _act) {
		super();
		this._imp = _imp;
		this.mPullRefreshListView = mPullRefreshListView;
		this._act = _act;
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Setting every label to an empty string shows the loading indicator with no text.
		ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy();
		startLabels.setPullLabel("");
		startLabels.setRefreshingLabel("");
		startLabels.setReleaseLabel("");
		startLabels.setLastUpdatedLabel("");
		mPullRefreshListView.setOnRefreshListener(myOnRefreshListener);
		this.listView = mPullRefreshListView.getRefreshableView();
		this.pull_refresh_list_no_text = pull_refresh_list_no_text;
		// With a null Activity no footer is created, and every footer step later checks msgView
		// for null. The footer text reads "already the last item".
		if (null != _act) {
			this.msgView = View.inflate(_act, R.layout.pull_refresh_list_no_text_view, null);
			((TextView) msgView.findViewById(R.id.pull_refresh_list_no_text)).setText("已经是最后一条了");
		}
	}

	/**
	 * A pull from the end only asks the callback to load data. The callback must call
	 * onRefreshComplete itself, or the indicator keeps spinning.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> myOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			L.i("上拉事件");
			if (null != _imp) {
				_imp.listData();
			}
		}

	};

	public static ListViewUtils newInstance(ListViewCallBackImp _imp, PullToRefreshListView mPullRefreshListView,
			TextView pull_refresh_list_no_text, Activity _act) {

		return new ListViewUtils(_imp, mPullRefreshListView, pull_refresh_list_no_text, _act);
	}

	public interface ListViewCallBackImp {

		void listData();

		void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);

	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void addPageIndex() {
		++pageIndex;
	}

	public void setDisabled() {
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	public void refreshPageIndex() {
		refreshPageIndex(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	/**
	 * Resets to page 1 and removes the end footer, so a reloaded first page does not still show
	 * the end marker. It also makes the list visible and sets the pull mode again.
	 */
	public void refreshPageIndex(PullToRefreshBase.Mode mode) {
		pageIndex = 1;
		mPullRefreshListView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setMode(mode);
		if (null != msgView) {
			listView.removeFooterView(msgView);
		}

	}

	public void onRefreshComplete() {
		mPullRefreshListView.onRefreshComplete();
	}

	public void setSelection(int index) {
		listView.setSelection(index);
	}

	/**
	 * size is the number of items loaded and count is the total. The footer is removed first, so
	 * repeated calls never add it twice. With size 20 and count 20, pulling is disabled and the
	 * footer is added. With size 0 and count 0, pulling is disabled, no footer is added and the
	 * text reads "no data". With size 10 and count 30, pulling stays on.
	 */
	public void setDisabled(int size, int count) {

		if (null != msgView) {
			listView.removeFooterView(msgView);
		}
		if (size >= count) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			if (size != 0 && null != msgView) {
				listView.addFooterView(msgView);
			}
		}
		if (null != pull_refresh_list_no_text) {
			if (size == 0) {
				pull_refresh_list_no_text.setText("暂无数据");
			} else {
				// Shows the total as "N items in all" from count, not from size.
				pull_refresh_list_no_text.setText("共" + count + "条数据");
			}
			if (null != msgView) {
				TextView pull_refresh_list_no = msgView.findViewById(R.id.pull_refresh_list_no_text);
				// For totals of five or fewer, the footer's text view is hidden. This is only
				// checked when a pull_refresh_list_no_text view was given.
				if (count <= 5) {
					pull_refresh_list_no.setVisibility(View.GONE);
				} else {
					pull_refresh_list_no.setVisibility(View.VISIBLE);
				}
			}
		}

	}

}
