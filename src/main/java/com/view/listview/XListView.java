package com.view.listview;

/**
 * Holds the listener that {@link YListview} calls for pull-to-refresh and load-more.
 */
public class XListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
