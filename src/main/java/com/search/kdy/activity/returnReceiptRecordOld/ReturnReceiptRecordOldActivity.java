package com.search.kdy.activity.returnReceiptRecordOld;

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
import com.search.kdy.bean.ReturnReceiptRecordOldBean;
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
 * The sending history (历史发送): every record sent, newest first, from GetMessageLogOldList02, paged
 * like ReturnReceiptRecordActivity.
 */
@ContentView(R.layout.return_receipt_record_old)
public class ReturnReceiptRecordOldActivity extends BaseActivity {

	@ViewInject(R.id.ylistview)
	private YListview mListView;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	@ViewInject(R.id.invis)
	private LinearLayout invis;
	@ViewInject(R.id.tv)
	private TextView tv;
	private List<ReturnReceiptRecordOldBean> data = new ArrayList<ReturnReceiptRecordOldBean>();
	private ReturnReceiptRecordOldAdapter adapter;
	private int pageSize = 15;
	private int pageIndex = 0;
	private int pageCount = 0;
	/** Set by the adapter before it opens a row's replies. */
	public static int location = 0;
	public static boolean isUpdata = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTite("历史发送");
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
		adapter = new ReturnReceiptRecordOldAdapter(_this, data);
		mListView.setAdapter(adapter);
		isUpdata = false;
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the replies: they have been seen now.
		if (isUpdata) {
			isUpdata = false;
			if (location < data.size()) {
				data.get(location).setNoSeeTotal("0");
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void initData() {
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		HttpUs.newInstance(Deploy.getGetMessageLogOldList02(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				pageCount = info.getCount();
				List<ReturnReceiptRecordOldBean> ret = JSON.parseArray(info.getDt(), ReturnReceiptRecordOldBean.class);
				invis.setVisibility(data.isEmpty() && ret.isEmpty() ? View.VISIBLE : View.GONE);
				tv.setText(info.getMessage());
				data.addAll(ret);
				adapter.setData(data);
				mListView.onLoad();
				mListView.setPullLoadEnable(data.size() < pageCount);
				Utils.setcount_msg(count_msg, pageCount, _this);
				setMyTite("历史发送(" + pageCount + "条)");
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
