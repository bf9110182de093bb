/*
 * Tests the demo screen's YListview on Robolectric: its rows and load-more footer, item clicks,
 * and swipe-to-reveal delete. start() opens the activity and keeps the list in a field that row()
 * reads. touch() sends raw events, so the list's own gesture handling decides between a click and
 * a swipe.
 */
package com.view.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvidor.discern.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DomeListViewActivityTest {

	private YListview list;

	private YListview start() {
		list = (YListview) Robolectric.buildActivity(DomeListViewActivity.class).setup().get()
				.findViewById(android.R.id.list);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** The on-screen row of an item (the pull header is the list's first child). */
	private View row(int item) {
		// With one header and the list at the top, item 0 is child 1.
		return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static void touch(View v, int action, float x) {
		MotionEvent ev = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
		v.dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void showsRowsLoadsMoreAndToastsTheClickedItem() {
		start();
		// The adapter count includes the header and the footer, hence the 2 taken off.
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals("第一项0", ((TextView) row(0).findViewById(R.id.dome_item_text)).getText().toString());

		TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("加载更多", footer.getText().toString());
		footer.performClick();
		assertEquals("正在加载...", footer.getText().toString());
		// Loading more finishes after a delay, so the looper is run two seconds ahead; the same
		// footer view then shows its label again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(20, list.getAdapter().getCount() - 2);
		assertEquals("加载更多", footer.getText().toString());

		touch(row(1), MotionEvent.ACTION_DOWN, 100);
		touch(row(1), MotionEvent.ACTION_UP, 100);
		assertEquals("onItemClick: 第二项1", ShadowToast.getTextOfLatestToast());
	}

	private static void swipeLeft(View row) {
		touch(row, MotionEvent.ACTION_DOWN, 300);
		touch(row, MotionEvent.ACTION_MOVE, 200);
		touch(row, MotionEvent.ACTION_MOVE, 100);
		touch(row, MotionEvent.ACTION_UP, 100);
	}

	@Test
	public void swipingARowShowsItsDeleteAreaWhichRemovesTheItem() {
		start();
		View row = row(0);
		View delete = row.findViewById(R.id.dome_item_delete);
		swipeLeft(row);
		assertTrue(delete.getWidth() > 0);
		// A scroll equal to the delete area's width means the row opened fully, revealing it.
		assertEquals(delete.getWidth(), row.getScrollX());

		// a tap on the open row closes it instead of clicking the item
		touch(row, MotionEvent.ACTION_DOWN, 100);
		touch(row, MotionEvent.ACTION_UP, 100);
		assertEquals(0, row.getScrollX());
		assertNull(ShadowToast.getTextOfLatestToast());

		swipeLeft(row);
		delete.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, row.getScrollX());
		// Deleting leaves 9 items and closes the row, and the second item is now first.
		assertEquals(9, list.getAdapter().getCount() - 2);
		assertEquals("第二项1", ((TextView) row(0).findViewById(R.id.dome_item_text)).getText().toString());
	}
}
