/*
 * Shows a paged list of send records fetched from a server, with its filters held in a
 * ReturnReceiptRecordQuery dialog built at startup. initData reads every filter from that query,
 * advances pageIndex and appends each returned page to data. Pull-to-refresh, the dialog's query
 * button and query_online all go through the QueryImp callback, which empties the list and
 * restarts from page 1. The search box and speech input write into the query's q_num field, so
 * they only take effect on the next load. A value stored under SPUtils key "1" is toggled here and
 * in the dialog, and is sent as PhoneLast4.
 */
package com.search.kdy.activity.returnReceiptRecord;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.activity.SpeechRecognitionUtils;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.Utils;
import com.view.listview.XListView;
import com.view.listview.YListview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.StringUtil;

@ContentView(R.layout.return_receipt_record)
public class ReturnReceiptRecordActivity extends BaseActivity {

	@ViewInject(R.id.ylistview)
	private YListview mListView;
	private List<ReturnReceiptRecordBean> data;
	private ReturnReceiptRecordAdapter adapter;
	private ReturnReceiptRecordQuery query;
	/**
	 * Rows requested per page. Load-more stays enabled while fewer than pageCount rows are held.
	 */
	private int pageSize = 15;
	/**
	 * Last page requested. 0 means none yet, because initData increments before sending, so the
	 * first request asks for page 1.
	 */
	private int pageIndex = 0;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	/**
	 * Public static state that code outside this instance can read and write. location, isUpdata,
	 * isbeizhu and beizhuNum are used in onResume to patch one row without reloading.
	 */
	public static Activity act;
	public static int location = 0;
	public static boolean isUpdata = false;
	public static boolean isbeizhu = false;
	/**
	 * Total row count reported by the last response, not the number of rows loaded.
	 */
	public static int pageCount = 0;
	public static long beizhuNum = 0;
	// 失败处理
	@ViewInject(R.id.i_shibaichuli)
	protected TextView i_shibaichuli;
	@ViewInject(R.id.invis)
	protected LinearLayout invis;
	@ViewInject(R.id.tv)
	protected TextView tv;
	@ViewInject(R.id.q_seach)
	protected TextView q_seach;
	/** 语音识别组件 */
	private SpeechRecognitionUtils speechRecognitionUtils;
	private int status;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(R.drawable.query_1, "发送记录");
		i_shibaichuli.setSelected(StringUtil.equals(SPUtils.getString("1"), "1"));
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Reset before clearing so that initData's increment asks for page 1 again.
				pageIndex = 0;
				if (data != null) {
					data.clear();
					adapter.setData(data);
				}
				initData("加载中.");
			}

			@Override
			public void onLoadMore() {
				initData("加载中.");
			}
		});
		data = new ArrayList<ReturnReceiptRecordBean>();
		adapter = new ReturnReceiptRecordAdapter(_this, data);
		mListView.setAdapter(adapter);

		String GroupId = getIntent().getStringExtra("GroupId");
		// Built before the first initData, which reads all filters from it. A GroupId extra
		// pre-fills its GroupId field.
		query = new ReturnReceiptRecordQuery(_act, GroupId);
		query.initImp(imp);
		// The flag is static and outlives earlier instances, so it is cleared here because the
		// list it indexes is new.
		isUpdata = false;
		q_seach.addTextChangedListener(searchWatcher);
		q_seach.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		initData("加载中.");
		act = _act;
	}

	/**
	 * Copies the search box into the query dialog's q_num with spaces removed, so it
	 * becomes the TXNUM filter.
	 */
	public TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String Seach = s.toString().trim().replaceAll(" ", "");
				query.q_num.setText(Seach);
			}
		}
	};

	private QueryImp imp = new QueryImp() {
		@Override
		public void cOk() {
			// Same reset as onRefresh: the page goes back to 0, the list is emptied, then page 1
			// is fetched with the current filters.
			pageIndex = 0;
			if (data != null) {
				data.clear();
				adapter.setData(data);
			}
			initData("加载中.");
		}

		@Override
		public void cNo() {

		}
	};
	/** 语音识别回调接口 */
	private SpeechRecognitionUtils.CallBackSpeechImp myCallBackSpeechImp = new SpeechRecognitionUtils.CallBackSpeechImp() {
		@Override
		public void onSuccess(String text) {
			// The recognized text goes to q_seach, whose searchWatcher copies it into the TXNUM
			// filter. Recognition is stopped after each result.
			if (status == 1) {
				q_seach.setText(text);
			} else {
				q_seach.setText(text);
			}
			speechRecognitionUtils.stopSpeech();
		}

		@Override
		public void onEndSpeech() {
		}

		@Override
		public void onStartSpeech() {
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Each flag is cleared before use, so each patch runs once. A location outside data
			// throws, and the exception is caught and printed; if that happens on the first patch,
			// the second is skipped for this resume.
			if (isUpdata) {
				isUpdata = false;
				data.get(location).setNoSeeTotal("0");
				adapter.notifyDataSetChanged();
			}
			if (isbeizhu) {
				isbeizhu = false;
				// beizhuNum is stored on the row as its decimal string, so 42 becomes "42".
				data.get(location).setCustomerRemark(beizhuNum+"");
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return false;
	}

	@Event(value = { R.id.query_online, R.id.i_shibaichuli, R.id.speech_btn_2 })
	private void onClick(View v) {
		switch (v.getId()) {
		// 查询
		case R.id.query_online:
			try {
				// Reloads from page 1 with the current filters without opening the dialog.
				imp.cOk();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.i_shibaichuli:
			try {
				// Flips key "1" between "1" and "0", and any other stored value becomes "1". A
				// null value throws here and is caught. The dialog's i_housiwei flips the same
				// key, and initData sends it as PhoneLast4.
				if (SPUtils.getString("1").equals("1")) {
					SPUtils.setString("1", "0");
				} else {
					SPUtils.setString("1", "1");
				}
				i_shibaichuli.setSelected(StringUtil.equals(SPUtils.getString("1"), "1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 语音录入
		case R.id.speech_btn_2:
			try {
				if (null == speechRecognitionUtils)
					speechRecognitionUtils = new SpeechRecognitionUtils(_act, myCallBackSpeechImp, 1, 1);
				status = 1;
				speechRecognitionUtils.setStatus(status);
				speechRecognitionUtils.startSpeech();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Msg itself is not sent. It only decides whether _this or null is passed to HttpUs.
	 */
	public void initData(String Msg) {
		// Incremented before the request, so onLoadMore fetches the next page and a reset to 0
		// yields page 1. The index is not rolled back when a request fails.
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		// 手机号码
		params.put("PhoneNum", query.getEditTextStr(R.id.q_phone));
		// 运单号
		params.put("TXNUM", query.getEditTextStr(R.id.q_num));
		// 袋码
		params.put("GroupId", query.getEditTextStr(R.id.q_log_GroupId));
		// 派件状态
		String status = query.getSpinnerStr(R.id.spingarr_delivery_status);
		// 异常件
		String status2 = query.getSpinnerStr(R.id.spingarr_delivery_status2);
		// 是否补打
		String status3 = query.getSpinnerStr(R.id.spingarr_delivery_status3);
		// 收件人
		String shoujian = query.getSpinnerStr(R.id.spingarr_delivery_shoujian);

		params.put("shoujian", shoujian);
		params.put("status", status);
		params.put("status2", status2);
		params.put("status3", status3);
		params.put("shoujian", shoujian);
		// 是否处理失败: "0" 或 "1"
		String PhoneLast4 = SPUtils.getString("1");
		params.put("PhoneLast4", PhoneLast4);
		// 截至时间
		String endtimer_str = query.getTextViewStr(R.id.endtimer);
		// 开始时间
		String staictimer_str = query.getTextViewStr(R.id.staictimer);
		params.put("StartTime", staictimer_str);
		params.put("EndDate", endtimer_str);
		HttpUs.newInstance (Deploy.getGetMessageHZList06(), params,new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// Refresh and a new query empty the list before page 1; later pages are appended.
				invis.setVisibility(View.GONE);
				pageCount = info.getCount();
				pageRows = JSON.parseArray(info.getDt(), ReturnReceiptRecordBean.class);
				// An empty page shows the invis panel with the server's message, and nothing is
				// appended.
				if (pageRows.size() <= 0) {
					invis.setVisibility(View.VISIBLE);
					tv.setText(info.getMessage());
				}
				data.addAll(pageRows);
				adapter.setData(data);
				mListView.onLoad();
				// Example: pageCount 40 and pageSize 15. After pages 1 and 2, data holds 30, which
				// is less than 40, so load-more stays on. Page 3 brings the total to 40 and turns
				// it off.
				mListView.setPullLoadEnable(data.size() < pageCount ? true : false);
				Utils.setcount_msg(count_msg, pageCount, _this);
				setMyTitle(R.drawable.query_1, "发送记录(" + pageCount + "条)");
			}

			@Override
			public void onFailure(ResInfoBean info) {
				// A failure on any page empties the whole list, disables load-more and shows the
				// server's message and count.
				if (data != null) {
					data.clear();
					adapter.setData(data);
				}
				setMyTitle(R.drawable.query_1, "发送记录(" + 0 + "条)");
				pageCount = info.getCount();
				Utils.setcount_msg(count_msg, pageCount, _this);
				invis.setVisibility(View.VISIBLE);
				tv.setText(info.getMessage());
				mListView.setPullLoadEnable(false);
				mListView.stopRefresh();
				pageRows = null;
			}
		},Msg == null ? null : _this, null);
	}

	// 显示查询界面
	@Event(R.id.query_btn)
	private void queryBtn(View btn) {
		query.queryBtn(btn);
		// Re-syncs the dialog's toggle, because i_shibaichuli may have flipped key "1" since the
		// dialog was built.
		query.i_housiwei.setSelected(StringUtil.equals(SPUtils.getString("1"), "1"));
	}

	/**
	 * Rows of the latest page only. onSuccess replaces it each time and onFailure sets it to null.
	 */
	private List<ReturnReceiptRecordBean> pageRows = new ArrayList<ReturnReceiptRecordBean>();

}
