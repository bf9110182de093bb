/*
 * Hosts a two-page ViewPager (manage fragment, then intercept fragment) with two tab views and a
 * cursor image that slides under the selected tab. Tab taps and swipes both go through
 * setCurrentItem, which moves the pager when needed, marks the matching tab selected, swaps the
 * title button icon and, on page 1, asks the intercept fragment to query. The title button's
 * action follows the current page. currIndex remembers the last page so the cursor animation knows
 * which way to move.
 */
package com.lanvidor.discern.digua.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragmentActivity;
import com.lanvidor.discern.digua.ui.adapter.FragmentViewPagerAdapter;
import com.lanvidor.discern.digua.ui.fragment.BlacklistInterceptFragment;
import com.lanvidor.discern.digua.ui.fragment.BlacklistManageFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_blacklist)
public class BlacklistActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/** 拦截管理 */
	@ViewInject(R.id.tab1)
	private LinearLayout tab1;
	/** 拦截记录 */
	@ViewInject(R.id.tab2)
	private LinearLayout tab2;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	/**
	 * Left margin that centres the cursor image inside half the screen width; set by
	 * initImageView.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private ImageView cursor;
	private int bmpW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(R.drawable.query_1, "黑名单管理");
		setting = (ImageButton) findViewById(R.id.title_setting);
		setting.setImageResource(R.drawable.title_s_add);
		setting.setOnClickListener(this);

		// Must run before the page listener below is built, because that listener's one field is
		// computed from offset and bmpW when the anonymous class is created.
		initImageView();
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);

		this.manage = new BlacklistManageFragment();
		this.intercept = new BlacklistInterceptFragment();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(manage);
		fragments.add(intercept);
		viewPager.setAdapter(new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragments));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Cursor position for page 1: with offset 170 and a 200 px image, one = 170 * 2 + 200
			// = 540, half of a 1080 px screen.
			int one = offset * 2 + bmpW;

			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				// The animation runs from the cursor's old position to the new one: page 0 slides
				// back from one to 0, page 1 slides from offset to one.
				switch (position) {
				case 0:
					if(currIndex == 1)
						animation = new TranslateAnimation(one, 0, 0, 0);
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(offset, one, 0, 0);
					}
					break;
				}
				// After a swipe the pager is already on position, so this call only updates the tab
				// highlight and title icon, and queries on page 1.
				setCurrentItem(position);
				currIndex = position;
				// Keeps the cursor at its end position after the 300 ms slide instead of snapping
				// back.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// At startup the pager is already on page 0, so this only marks tab1 selected and sets the
		// add icon.
		this.setCurrentItem(0);
	}

	private ImageButton setting;
	private BlacklistManageFragment manage;
	private BlacklistInterceptFragment intercept;

	@Override
	protected void onResume() {
		super.onResume();
	}

	private View selectedView;

	private void setCurrentItem(int item) {
		View v = null;
		// The pager is moved, and the intercept fragment's onResume called, only when the item
		// differs from the current page; after a swipe the pager has already moved, so this branch
		// is skipped.
		if (item != viewPager.getCurrentItem()) {
			viewPager.setCurrentItem(item);
			intercept.onResume();
		}
		switch (item) {
		case 0:
			v = tab1;
			setting.setImageResource(R.drawable.title_s_add);
			break;
		case 1:
			v = tab2;
			setting.setImageResource(R.drawable.query_1);
			intercept.query();
			break;
		}
		// Clears the previous tab before selecting the new one, so only one tab view is selected
		// at a time.
		if (selectedView != null)
			selectedView.setSelected(false);
		(selectedView = v).setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			setCurrentItem(0);
			break;
		case R.id.tab2:
			setCurrentItem(1);
			break;
		case R.id.title_setting:
			// The action matches the icon set in setCurrentItem: add an entry on page 0, search on
			// page 1.
			switch (viewPager.getCurrentItem()) {
			case 0:
				startActivity(BlacklistManageAddActivity.class);
				break;
			case 1:
				intercept.search();
				break;
			}
			break;
		}
	}

	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The drawable is decoded only to read its width in pixels.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sms_botn)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the image within one half of the screen: a 1080 px screen and a 200 px image
		// give (540 - 200) / 2 = 170.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);// 将偏移量设置到Matrix中
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
}
