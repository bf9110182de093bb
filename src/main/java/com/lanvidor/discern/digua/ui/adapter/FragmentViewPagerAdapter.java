/*
 * Serves a given list of fragments as ViewPager pages: page n is element n, and the count is the
 * list's size. The list is kept by reference. FragmentPagerAdapter calls getItem only for a page
 * it has not yet added to the manager.
 */
package com.lanvidor.discern.digua.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The pages of a ViewPager, one fragment each, in list order.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
