package com.search.kdy.activity.returnReceiptRecordTemp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordTempBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.Utils;
import com.view.listview.XListView;
import com.view.listview.YListview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 草稿箱: the drafts saved from the send page (GetMessageTempList02); a row opens its numbers, is
 * deleted, or is reopened in the send page.
 */
@ContentView(R.layout.return_receipt_record_temp)
public class ReturnReceiptRecordTempActivity extends BaseActivity implements ReturnReceiptRecordTempAdapter.DataChangeLister {
	/** Set by the send page when a draft it opened may have changed; the list reloads on resume. */
	public static boolean isUpdata = false;

	@ViewInject(R.id.ylistview)
	private YListview mListView;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	private List<ReturnReceiptRecordTempBean> data = new ArrayList<ReturnReceiptRecordTempBean>();
	private ReturnReceiptRecordTempAdapter adapter;
	private ReturnReceiptRecordTempQuery query;
	private int pageSize = 15;
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTite(R.drawable.query_1, "草稿箱");
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				initData();
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		adapter = new ReturnReceiptRecordTempAdapter(_this, data, this);
		mListView.setAdapter(adapter);
		query = new ReturnReceiptRecordTempQuery(_act);
		query.initImp(new QueryImp() {
			@Override
			public void cOk() {
				initData();
			}

			@Override
			public void cNo() {
			}
		});
		isUpdata = false;
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isUpdata) {
			isUpdata = false;
			initData();
		}
	}

	@Event(R.id.title_setting)
	private void queryBtn(View btn) {
		query.queryBtn(btn);
	}

	/** Reloads the list from the first page. */
	@Override
	public void initData() {
		pageIndex = 0;
		data.clear();
		adapter.setData(data);
		loadData();
	}

	private void loadData() {
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		params.put("PhoneNum", query.getEditTextStr(R.id.q_phone));
		params.put("Content", query.getEditTextStr(R.id.q_content));
		params.put("StartTime", query.getTextViewStr(R.id.staictimer));
		params.put("EndDate", query.getTextViewStr(R.id.endtimer));
		HttpUs.newInstance(Deploy.getGetMessageTempList(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				data.addAll(JSON.parseArray(info.getDt(), ReturnReceiptRecordTempBean.class));
				adapter.setData(data);
				mListView.onLoad();
				mListView.setPullLoadEnable(data.size() < info.getCount());
				Utils.setcount_msg(count_msg, info.getCount(), _this);
			}

			@Override
			public void onFailure(ResInfoBean info) {
				mListView.onLoad();
				mListView.setPullLoadEnable(false);
				Utils.show(_this, info.getMessage());
			}
		}, _this, "加载中.");
	}
}
