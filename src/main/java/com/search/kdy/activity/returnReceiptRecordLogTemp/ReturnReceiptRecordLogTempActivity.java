package com.search.kdy.activity.returnReceiptRecordLogTemp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordLogTempBean;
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
 * The numbers of one draft (extra "GroupId"), from GetMessageLogTempList.
 */
@ContentView(R.layout.return_receipt_record_temp)
public class ReturnReceiptRecordLogTempActivity extends BaseActivity {

	@ViewInject(R.id.ylistview)
	private YListview mListView;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	private List<ReturnReceiptRecordLogTempBean> data = new ArrayList<ReturnReceiptRecordLogTempBean>();
	private String GroupId;
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTite(true, "草稿号码");
		GroupId = getIntent().getStringExtra("GroupId");
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		mListView.setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("GroupId", GroupId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", 15);
		HttpUs.newInstance(Deploy.getGetMessageLogTempList(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				data.addAll(JSON.parseArray(info.getDt(), ReturnReceiptRecordLogTempBean.class));
				adapter.notifyDataSetChanged();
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

	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				v = View.inflate(_this, R.layout.item_return_receipt_record_log_temp, null);
			}
			ReturnReceiptRecordLogTempBean bean = data.get(position);
			((TextView) v.findViewById(R.id.i_PhoneNum)).setText(bean.getPhoneNum());
			((TextView) v.findViewById(R.id.i_TXNUM)).setText(bean.getTXNUM());
			((TextView) v.findViewById(R.id.i_TiaoMa)).setText(bean.getTiaoMa());
			return v;
		}
	};
}
