package com.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that asks for a refresh and a "加载更多" footer that asks for the
 * next page (tapped, or when a scroll stops at the end); both go to an {@link XListView.IXListViewListener}.
 */
public class YListview extends ListView {

	public interface ItemClickListener {
		void onItemClick(int position);
	}

	private final TextView header;
	private final TextView footer;
	private final int refreshHeight;
	private XListView.IXListViewListener listener;
	private boolean refreshEnable = true, loadEnable, refreshing, loading;
	private float lastY;
	private int pulled;
	private String refreshTime;

	public YListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = newLabel(context);
		footer = newLabel(context);
		setHeight(header, 0);
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	private static TextView newLabel(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 24, 0, 24);
		return t;
	}

	/** Keeps the list's own LayoutParams once set: a new one would lose the header/footer view type and get recycled as a row. */
	private static void setHeight(View v, int height) {
		if (v.getLayoutParams() == null) {
			v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
		} else {
			v.getLayoutParams().height = height;
			v.requestLayout();
		}
	}

	public void setXListViewListener(XListView.IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		setHeight(footer, enable ? LayoutParams.WRAP_CONTENT : 0);
		stopLoadMore();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/** Item clicks by position in the adapter (the header row not counted). */
	public void setOnItemClickListener(final ItemClickListener l) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				l.onItemClick(position - getHeaderViewsCount());
			}
		});
	}

	public void stopRefresh() {
		refreshing = false;
		pulled = 0;
		setHeight(header, 0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	public void onLoad() {
		stopRefresh();
		stopLoadMore();
	}

	private void startLoadMore() {
		if (loadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnable && !refreshing && listener != null) {
			if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
					pulled = Math.max(0, pulled + (int) (dy / 2));
					header.setText((pulled >= refreshHeight ? "松开刷新数据" : "下拉刷新")
							+ (refreshTime == null ? "" : "\n最近更新：" + refreshTime));
					setHeight(header, pulled);
				}
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= refreshHeight) {
				refreshing = true;
				header.setText("正在刷新...");
				setHeight(header, refreshHeight);
				listener.onRefresh();
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				stopRefresh();
			}
		}
		return super.onTouchEvent(ev);
	}
}
