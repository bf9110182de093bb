// Small replacement for the handmark pull-to-refresh library (Android-PullToRefresh): only the members
// the app calls. Wraps a scrolling view; in mode PULL_FROM_END, pulling it up past its end shows the
// loading indicator below it and calls the OnRefreshListener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_END
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView indicator;
	private final int slop, refreshHeight;
	private CharSequence pullLabel = "上拉加载更多", releaseLabel = "松开加载", refreshingLabel = "正在加载...";
	/**
	 * This stub starts in PULL_FROM_END, while the library defaults to PULL_FROM_START and offers
	 * more modes.
	 */
	private Mode mode = Mode.PULL_FROM_END;
	private OnRefreshListener<T> listener;
	private boolean refreshing, pulling;
	private float downY;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		this.refreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				pullLabel = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				refreshingLabel = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				releaseLabel = label;
			}

			// The last-updated label is ignored here; the library shows it under the indicator's
			// main text.
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
			}
		};
	}

	public void onRefreshComplete() {
		refreshing = false;
		showIndicator(0, "");
	}

	private void showIndicator(int height, CharSequence text) {
		indicator.getLayoutParams().height = height;
		indicator.setText(text);
		indicator.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == Mode.PULL_FROM_END && !refreshing
				&& downY - ev.getRawY() > slop && !refreshableView.canScrollVertically(1)) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		int pulled = (int) (downY - ev.getRawY()) / 2;
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			showIndicator(Math.max(0, pulled), pulled >= refreshHeight ? releaseLabel : pullLabel);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			pulling = false;
			if (pulled >= refreshHeight && listener != null) {
				refreshing = true;
				showIndicator(refreshHeight, refreshingLabel);
				listener.onRefresh(this);
			} else {
				onRefreshComplete();
			}
		}
		return true;
	}
}
