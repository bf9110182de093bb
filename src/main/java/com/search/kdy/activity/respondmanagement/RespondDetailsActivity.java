/*
 * Requests the reply list for the PhoneNum extra once, when the screen is created, and binds the
 * returned rows directly into a SimpleAdapter with no paging. Each row map supplies NDATE and
 * Content to the two text views of item_respond_details. The server's message appears in tv when
 * the list is empty or the request fails.
 */
package com.search.kdy.activity.respondmanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The replies received from one number (extra PhoneNum), from GetMessageHFShowList; the server counts
 * them as seen once shown.
 */
@ContentView(R.layout.respond_details)
public class RespondDetailsActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private ListView mListView;
	@ViewInject(R.id.tv)
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String PhoneNum = getIntent().getStringExtra("PhoneNum");
		setMyTitle("回复详情 " + PhoneNum);
		JSONObject params = new JSONObject();
		params.put("PhoneNum", PhoneNum);
		HttpUs.newInstance(Deploy.getGetMessageHFShowList(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// The rows are parsed as generic maps, so any keys besides NDATE and Content are
				// kept but not displayed.
				List<Map<String, Object>> rows = JSON.parseObject(info.getDt(), new TypeReference<List<Map<String, Object>>>() {
				});
				mListView.setAdapter(new SimpleAdapter(_this, rows, R.layout.item_respond_details,
						new String[] { "NDATE", "Content" }, new int[] { R.id.i_NDATE, R.id.i_Content }));
				// tv's text is set on every success, but it is visible only for an empty list, so
				// a non-empty list hides the message.
				tv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
				tv.setText(info.getMessage());
			}

			@Override
			public void onFailure(ResInfoBean info) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(info.getMessage());
			}
		}, _this, "加载中.");
	}
}
