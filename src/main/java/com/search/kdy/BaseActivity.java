/*
 * Base activity that stores itself in _this and _act, runs xUtils view injection, and reports page
 * resume and pause to the analytics agent. It also offers simple navigation helpers and a
 * setMyTitle family that configures the shared title bar. The title helpers look up fixed view
 * ids, so a subclass must set a layout containing them before calling setMyTitle.
 */
package com.search.kdy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

import org.xutils.x;

public class BaseActivity extends Activity {

	public Activity _act;
	public Context _this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// _this and _act are only set here, so toActivity called before onCreate would use a null
		// context.
		_this=this;
		_act=this;
		// Binds the subclass's xUtils-annotated fields and handlers. It runs after super.onCreate
		// but before any subclass code that follows its super call.
		x.view().inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so that the analytics agent can measure the time spent on
		// the page.
		MobclickAgent.onPause(this);
	}

	/**
	 * 执行简单的跳转
	 *
	 * @param cla
	 */
	public void toActivity(Class cla) {
		Intent intent = new Intent(_this, cla);
		_this.startActivity(intent);
	}

	/**
	 * 执行跳转带上携带参数
	 *
	 * @param cla
	 */
	public void toActivity(Class cla, HashMap<String, String> map) {
		Intent intent = new Intent(_this, cla);
		// 添加携带参数
		if (map != null) {
			Set<String> keys = map.keySet();
			for (String str : keys) {
				intent.putExtra(str, map.get(str));
			}
		}
		_this.startActivity(intent);
	}

	// 返回
	public void bark(View btn) {
		finish();
	}

	private void setMenu(boolean is) {
		if (is) {
			// Requires the content layout to contain R.id.bark_main; if it is missing,
			// findViewById returns null and this line throws.
			findViewById(R.id.bark_main).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bark_main).setVisibility(View.GONE);
		}
	}

	private void setBark (boolean is) {
		if (is) {
			findViewById(R.id.bark).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bark).setVisibility(View.GONE);
		}
	}

	private void setSetting(Integer i) {
		// A null resource id leaves the button as the layout declared it, usually hidden.
		if (i != null) {
			ImageButton btn_setting = findViewById(R.id.title_setting);
			btn_setting.setVisibility(View.VISIBLE);
			btn_setting.setImageResource(i);
		}
	}

	public void setTextBtn(String str) {
		// Empty text leaves the text button unchanged rather than showing an empty label.
		if (!StringUtils.isNull(str)) {
			TextView textBtn=findViewById(R.id.title_textBtn);
			textBtn.setVisibility(View.VISIBLE);
			textBtn.setText(str);
		}
	}

	private void setTitleText(String str) {
		// An empty title falls back to a fixed default string.
		str=StringUtils.isNull(str) ?"Example App":str;
		TextView title = findViewById(R.id.title);
		title.setText(str);
	}

	/**
	 * 设置
	 * @param   是否显示菜单按钮
	 * @param 	是否显示返回按钮
	 * @param 	右上角按钮图片
	 * @param 	右上角按钮文字
	 * @param   标题
	 */
	public void setMyTitle(boolean menu, boolean bark, Integer setting, String textBtn, String title) { // 设置顶部栏
		// The menu view is hidden unless menu is true, and every shorter overload below passes
		// false.
		setMenu(menu);
		setBark(bark);
		setSetting(setting);
		setTextBtn(textBtn);
		setTitleText(title);
	}

	public void setMyTitle(boolean bark,String title) { // 设置顶部栏
		setMyTitle(false, bark, null,null,title);
	}

	public void setMyTitle(boolean bark,String textBtn,String title) { // 设置顶部栏
		setMyTitle(false, bark, null,textBtn,title);
	}

	public void setMyTitle(Integer setting,String title) { // 设置顶部栏
		// This overload and the single-title one always show the back button.
		setMyTitle(false, true, setting,null,title);
	}

	public void setMyTitle(String title) { // 设置顶部栏（默认显示返回按钮）
		setMyTitle(false, true, null, null,title);
	}
}
