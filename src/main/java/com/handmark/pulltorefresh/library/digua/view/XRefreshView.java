/*
 * Puts a zero-height TextView header above an AbsListView child in a vertical layout. Touch
 * interception decides when a downward drag at the list's top becomes a pull. onTouchEvent then
 * grows the header and fires onRefresh once the pull passes refreshHeight. An idle scroll at the
 * list's end fires onLoadMore. Both paths set the shared busy flag, which blocks new requests
 * until the owner calls stopLoad.
 */
package com.handmark.pulltorefresh.library.digua.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The project's pull-to-refresh container around a list child: pulling the list down at its top asks for a
 * refresh, and a scroll that stops at the list's end asks for more (when enabled); stopLoad() ends either.
 */
public class XRefreshView extends LinearLayout {

	public interface XRefreshViewListener {
		void onRefresh();

		void onLoadMore();

		void onRelease(float direction);
	}

	private final TextView header;
	/**
	 * slop is the system touch slop a drag must exceed before it counts; refreshHeight is 60dp in
	 * pixels, for example 120 px at density 2.
	 */
	private final int slop, refreshHeight;
	private AbsListView list;
	private XRefreshViewListener listener;
	/**
	 * busy is set when a refresh or load-more fires and is cleared only by stopLoad; pulling is
	 * true while a drag owns the touch stream.
	 */
	private boolean loadEnable, busy, pulling;
	private float downY;

	public XRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// The constructor runs before inflation adds the layout's children, so the header always
		// sits above the list.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				// The last AbsListView child wins, and the layout needs one because the scroll
				// listener is set on it right after.
				list = (AbsListView) child;
			}
		}
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// canScrollVertically(1) being false means the list can move no further down, so
				// its end is showing.
				if (scrollState == SCROLL_STATE_IDLE && !view.canScrollVertically(1) && loadEnable && !busy
						&& listener != null) {
					busy = true;
					listener.onLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
	}

	public void setXRefreshViewListener(XRefreshViewListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh or a load-more and hides the header. */
	public void stopLoad() {
		busy = false;
		setHeader(0, "");
	}

	private void setHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.setText(text);
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !busy && listener != null
				&& ev.getRawY() - downY > slop && !list.canScrollVertically(-1)) {
			// From here on, events go to onTouchEvent. The DOWN itself is never intercepted, so a
			// plain tap still reaches the list.
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		// The cast applies before the division, so the header grows at half the finger's travel. A
		// 250 px drag gives 125, which beats a refreshHeight of 120 on release. An upward drag
		// gives a negative value, which the header clamps to 0.
		int pulled = (int) (ev.getRawY() - downY) / 2;
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			setHeader(Math.max(0, pulled), pulled >= refreshHeight ? "松开刷新" : "下拉刷新");
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			pulling = false;
			// listener is non-null here because pulling only starts when one is set; it gets the
			// halved distance before the refresh decision.
			listener.onRelease(pulled);
			if (pulled >= refreshHeight) {
				busy = true;
				setHeader(refreshHeight, "正在刷新...");
				listener.onRefresh();
			} else {
				stopLoad();
			}
		}
		return true;
	}
}
