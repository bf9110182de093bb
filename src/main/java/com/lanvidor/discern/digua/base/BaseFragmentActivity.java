/*
 * Subclasses must call super.onCreate first: the injection there sets the content view and
 * injected fields. Only after that can the title helpers find the bar's views.
 */
package com.lanvidor.discern.digua.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvidor.discern.R;

import org.xutils.x;

/**
 * Base of the screens that hold fragments: xUtils injection and the title bar, as in com.search.kdy.BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
	}

	// 返回
	public void bark(View btn) {
		finish();
	}

	public void startActivity(Class cla) {
		startActivity(new Intent(this, cla));
	}

	public void setMyTitle(String title) { // 设置顶部栏（默认显示返回按钮）
		// Hides bark_main and shows bark, so a titled screen always offers the back button; the
		// layout must contain these ids and title.
		findViewById(R.id.bark_main).setVisibility(View.GONE);
		findViewById(R.id.bark).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title)).setText(title);
	}

	public void setMyTitle(int setting, String title) { // 设置顶部栏，右上角按钮图片
		setMyTitle(title);
		// The second form does everything the first does and also shows title_setting with the
		// given drawable.
		ImageButton btn_setting = findViewById(R.id.title_setting);
		btn_setting.setVisibility(View.VISIBLE);
		btn_setting.setImageResource(setting);
	}
}
