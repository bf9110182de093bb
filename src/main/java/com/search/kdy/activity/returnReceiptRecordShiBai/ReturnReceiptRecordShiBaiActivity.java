package com.search.kdy.activity.returnReceiptRecordShiBai;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordShiBaiBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.Utils;
import com.view.listview.XListView;
import com.view.listview.YListview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 发送失败: the sends that failed (GetShiBaiList05), newest first, paged like ReturnReceiptRecordActivity;
 * a row is marked handled or resent through the send page.
 */
@ContentView(R.layout.return_receipt_record_shibai)
public class ReturnReceiptRecordShiBaiActivity extends BaseActivity {

	@ViewInject(R.id.ylistview)
	private YListview mListView;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	@ViewInject(R.id.invis)
	private LinearLayout invis;
	@ViewInject(R.id.tv)
	private TextView tv;
	private List<ReturnReceiptRecordShiBaiBean> data = new ArrayList<ReturnReceiptRecordShiBaiBean>();
	private ReturnReceiptRecordShiBaiAdapter adapter;
	private int pageSize = 15;
	private int pageIndex = 0;
	private int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTite("发送失败");
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 0;
				data.clear();
				adapter.setData(data);
				initData();
			}

			@Override
			public void onLoadMore() {
				initData();
			}
		});
		adapter = new ReturnReceiptRecordShiBaiAdapter(_this, data);
		mListView.setAdapter(adapter);
		initData();
	}

	private void initData() {
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		HttpUs.newInstance(Deploy.GetShiBaiList05(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				pageCount = info.getCount();
				List<ReturnReceiptRecordShiBaiBean> ret = JSON.parseArray(info.getDt(), ReturnReceiptRecordShiBaiBean.class);
				invis.setVisibility(data.isEmpty() && ret.isEmpty() ? View.VISIBLE : View.GONE);
				tv.setText(info.getMessage());
				data.addAll(ret);
				adapter.setData(data);
				mListView.onLoad();
				mListView.setPullLoadEnable(data.size() < pageCount);
				Utils.setcount_msg(count_msg, pageCount, _this);
				setMyTite("发送失败(" + pageCount + "条)");
			}

			@Override
			public void onFailure(ResInfoBean info) {
				invis.setVisibility(View.VISIBLE);
				tv.setText(info.getMessage());
				mListView.setPullLoadEnable(false);
				mListView.stopRefresh();
			}
		}, _this, "加载中.");
	}
}
