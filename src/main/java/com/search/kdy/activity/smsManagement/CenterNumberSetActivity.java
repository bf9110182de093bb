/*
 * Reads and saves one server-side setting: how the SMS center number is generated, shown as a
 * single toggle. On creation it fetches the setting and checks the toggle when field WZ is 1. The
 * save button sends the current toggle state as "weizhi" ("1" or "0"). Either way it shows the
 * server's message.
 */
package com.search.kdy.activity.smsManagement;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 短信中心号码生成方式
 * 
 * 
 */
@ContentView(R.layout.center_number_set)
public class CenterNumberSetActivity extends BaseActivity {

	@ViewInject(R.id.number_set)
	private ToggleButton number_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("编号设置");
		initData();
	}

	public void initData() {
		HttpUs.newInstance(Deploy.getGetUserMessageWeizhi(), null, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// The response dt is a JSON array, and only its first row's WZ is read; fastjson's
				// getIntValue gives 0 for a missing key, which leaves the toggle unchecked.
				JSONArray jsonArr = JSON.parseArray(info.getDt());
				int wz = jsonArr.getJSONObject(0).getIntValue("WZ");
				number_set.setChecked(wz == 1);
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
			}
		}, _this, "");
	}

	@Event(R.id.save_num)
	private void save_num(View btn) {
		JSONObject params = new JSONObject();
		// The saved value follows the toggle at the moment of the tap, e.g. checked sends "1",
		// unchecked sends "0".
		params.put("weizhi", number_set.isChecked() ? "1" : "0");
		// The trailing "正在保存" argument is the progress text passed to HttpUs, while the initial
		// load passes an empty string.
		HttpUs.newInstance(Deploy.getUpdateUserMessageWeizhi(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
			}
		}, _this, "正在保存");
	}
}
