/*
 * Builds the three send fragments once in onCreate and hands them to a ViewPager, so swiping moves
 * between ordinary, number and template sending in that order. viewPager is filled by the
 * injection in the base onCreate, which must run before it is used.
 */
package com.lanvidor.discern.digua.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragmentActivity;
import com.lanvidor.discern.digua.ui.adapter.FragmentViewPagerAdapter;
import com.lanvidor.discern.digua.ui.fragment.SmsSendNumberFragment;
import com.lanvidor.discern.digua.ui.fragment.SmsSendOrdinaryFragment;
import com.lanvidor.discern.digua.ui.fragment.SmsSendTemplateFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 短信发送(新版): pages the ordinary, number and template send fragments, each on a new message (no draft).
 */
@ContentView(R.layout.activity_sms_send_pager)
public class SmsSendPagerActivity extends BaseFragmentActivity {

	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("短信发送");
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new SmsSendOrdinaryFragment(this, null));
		fragments.add(new SmsSendNumberFragment(this, null));
		fragments.add(new SmsSendTemplateFragment(this, null));
		// Page index equals list index, so page 0 is the ordinary send.
		viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments));
	}
}
