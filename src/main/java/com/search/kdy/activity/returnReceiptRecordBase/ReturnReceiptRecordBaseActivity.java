/*
 * Shows a paged list of records fetched from a server, plus per-class summary counts, with
 * pull-to-refresh and load-more. onCreate builds the adapter and the query helper, then calls
 * loadData. loadData posts the filter text, the selected date, pageIndex and pageSize, and on
 * success replaces or extends data. It then calls loadDataTotal, which fills three groups of
 * labels keyed by nclass "1", "2" and "3". pageIndex, pageCount and data are shared by the
 * refresh, load-more and query callbacks, and the static isUpdata flag lets other code request a
 * reload on the next onResume.
 */
package com.search.kdy.activity.returnReceiptRecordBase;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.view.XRefreshView;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.ListUtils;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordBaseBean;
import com.search.kdy.bean.ReturnReceiptRecordBaseTotalBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.T;

@ContentView(R.layout.return_receipt_record_base)
public class ReturnReceiptRecordBaseActivity extends BaseActivity implements XRefreshView.XRefreshViewListener{
	/**
	 * When set to true, the next onResume clears it and reloads from page 1; onCreate clears it
	 * because the first load already happens there.
	 */
	public static boolean isUpdata = false;
	@ViewInject(R.id.list_layout) private XRefreshView listLayout;
	@ViewInject(R.id.ylistview) private ListView mListView;
	@ViewInject(R.id.count_msg) private TextView count_msg;
	private List<ReturnReceiptRecordBaseBean> data;
	private ReturnReceiptRecordBaseAdapter adapter;
	private ReturnReceiptRecordBaseQuery query;
	/**
	 * Starts at 20 rows per request; refreshData changes it to 10, and that size stays in effect
	 * for every later request.
	 */
	private int pageSize = 20;
	/**
	 * One-based page that the next loadData asks for; each success increments it, so after page 1
	 * arrives it holds 2.
	 */
	private int pageIndex = 1;
	/**
	 * Called by the query helper. cOk empties the shown list before returning to page 1, so old
	 * rows disappear while the new query runs; cNo does nothing.
	 */
	private QueryImp imp = new QueryImp() {
		@Override
		public void cOk() {
			pageIndex = 1;
			// data is only created in onCreate, so it can still be null before that.
			if(data!=null){
				data.clear();
				adapter.setData(data);
			}
			loadData();
		}
		@Override
		public void cNo() {
		}
	};
	/**
	 * Total row count reported by the server on both success and failure; onLoadMore compares it
	 * with the rows already shown.
	 */
	private int pageCount = 0;
	/**
	 * Rows of the most recently received page; on page 1 the same list object becomes data.
	 */
	private List<ReturnReceiptRecordBaseBean> pageRows = new ArrayList<ReturnReceiptRecordBaseBean>();
	@ViewInject(R.id.tv)protected TextView tv;
	@ViewInject(R.id.invis)protected LinearLayout invis;
	@ViewInject(R.id.i_SendToTal)protected TextView i_SendToTal;
	@ViewInject(R.id.i_fsz)protected TextView i_fsz;
	@ViewInject(R.id.i_fscg)protected TextView i_fscg;
	@ViewInject(R.id.i_fssb)protected TextView i_fssb;
	@ViewInject(R.id.i_fszf)protected TextView i_fszf;
	@ViewInject(R.id.i_tjcg)protected TextView i_tjcg;
	@ViewInject(R.id.i_tjsb)protected TextView i_tjsb;
	@ViewInject(R.id.i_SendToTal2)protected TextView i_SendToTal2;
	@ViewInject(R.id.i_fsz2)protected TextView i_fsz2;
	@ViewInject(R.id.i_fscg2)protected TextView i_fscg2;
	@ViewInject(R.id.i_fssb2)protected TextView i_fssb2;
	@ViewInject(R.id.i_fszf2)protected TextView i_fszf2;
	@ViewInject(R.id.i_tjcg2)protected TextView i_tjcg2;
	@ViewInject(R.id.i_tjsb2)protected TextView i_tjsb2;
	@ViewInject(R.id.i_SendToTal3)protected TextView i_SendToTal3;
	@ViewInject(R.id.i_fsz3)protected TextView i_fsz3;
	@ViewInject(R.id.i_fszf3)protected TextView i_fszf3;
	@ViewInject(R.id.i_tjcg3)protected TextView i_tjcg3;
	@ViewInject(R.id.i_tjsb3)protected TextView i_tjsb3;
	private List<ReturnReceiptRecordBaseTotalBean> totals = new ArrayList<ReturnReceiptRecordBaseTotalBean>();
	/**
	 * Back finishes the activity, but every key, back included, returns false, so the event is
	 * reported as unhandled.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return false;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(R.drawable.query_1,"发送汇总");
		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
		data = new ArrayList<ReturnReceiptRecordBaseBean>();
		// The adapter's change callback reloads from page 1 without clearing the current rows
		// first.
		adapter = new ReturnReceiptRecordBaseAdapter(_this,data,new ReturnReceiptRecordBaseAdapter.DataChangeListener() {
			@Override
			public void initData() {
				pageIndex = 1;
				loadData();
			}
		});
		mListView.setAdapter(adapter);
		// The query helper must exist before loadData, because loadData reads the filter text and
		// date spinner from it.
		query = new ReturnReceiptRecordBaseQuery(_act);
		query.initImp(imp);
		isUpdata = false;
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isUpdata) {
			isUpdata = false;
			refreshData();
		}
	}

	/**
	 * Restarts at page 1 with 10 rows per page, handing the current list to the adapter before the
	 * request.
	 */
	private void refreshData() {
		pageSize = 10;
		pageIndex = 1;
		adapter.setData(data);
		loadData();
	}

	/**
	 * Page 1 replaces data and later pages append to it. Example: with pageSize 20, two successes
	 * leave up to 40 rows and pageIndex at 3.
	 */
	public void loadData() {
		JSONObject params = new JSONObject();
		params.put("Content", query.getEditTextStr(R.id.q_Content));
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		String SelectDate = query.getSpinnerStr(R.id.spingarr_delivery_date);
		params.put("SelectDate", SelectDate);
		HttpUs.newInstance(Deploy.getGetMessageDXList03(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				listLayout.stopLoad();
				invis.setVisibility(View.GONE);
				pageCount=info.getCount();
				pageRows = JSON.parseArray(info.getDt(), ReturnReceiptRecordBaseBean.class);
				// An empty or missing page becomes an empty list and shows the server message in
				// the empty-state view.
				if (ListUtils.isEmpty(pageRows)) {
					pageRows = new ArrayList<ReturnReceiptRecordBaseBean>();
					invis.setVisibility(View.VISIBLE);
					tv.setText(info.getMessage());
				}
				if(pageIndex==1){
					data = pageRows;
				}else{
					data.addAll(pageRows);
				}
				adapter.setData(data);
				// Incremented even when the page was empty.
				pageIndex++;
				// Totals are refreshed after every list response, whether success or failure.
				loadDataTotal();
				setMyTitle(R.drawable.query_1,"发送汇总("+pageCount+"组)");
				Utils.setcount_msg(count_msg, pageCount,_this);
			}

			@Override
			public void onFailure(ResInfoBean info) {
				listLayout.stopLoad();
				pageCount=info.getCount();
				loadDataTotal();
				invis.setVisibility(View.VISIBLE);
				tv.setText(info.getMessage());
				// After a failure pageRows is null until the next success.
				pageRows = null;
				setMyTitle(R.drawable.query_1,"发送汇总(0组)");
			}
		}, _this,"");
	}

	/**
	 * Uses the same filter as loadData but no paging; dt is a JSON array with one row per nclass.
	 */
	public void loadDataTotal() {
		JSONObject params = new JSONObject();
		params.put("Content", query.getEditTextStr(R.id.q_Content));
		String SelectDate = query.getSpinnerStr(R.id.spingarr_delivery_date);
		params.put("SelectDate", SelectDate);
		HttpUs.newInstance(Deploy.getGetMessageTotal(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				try {
					totals = JSON.parseArray(info.getDt(), ReturnReceiptRecordBaseTotalBean.class);
					JSONArray arr = JSON.parseArray(info.getDt());
					// nclass picks the label group, and any other value is ignored. Each label
					// gets a fixed prefix plus the count string, and a count other than "0" also
					// gets a colour.
					for (int i = 0; i < arr.size(); i++) {
						JSONObject json = arr.getJSONObject(i);
						String nclass=json.getString("nclass");
						String Tatol=json.getString("Tatol");
						String sTatol=json.getString("sTatol");
						String cTatol=json.getString("cTatol");
						String hTatol=json.getString("hTatol");
						String zTatol=json.getString("zTatol");
						String bTatol=json.getString("bTatol");
						String eTatol=json.getString("eTatol");
						if(nclass.equals("2")){
							i_SendToTal2.setText("合 计:"+Tatol);
							i_fsz2.setText("呼叫中:"+eTatol);if(!eTatol.equals("0")){
								i_fsz2.setTextColor(Color.parseColor("#1AFA29"));
							}
							i_tjcg2.setText("提交成功:"+hTatol);if(!hTatol.equals("0")){
								i_tjcg2.setTextColor(Color.parseColor("#ffc000"));
							}
							i_tjsb2.setText("提交失败:"+bTatol);if(!bTatol.equals("0")){
								i_tjsb2.setTextColor(Color.parseColor("#1AFA29"));
							}
							i_fscg2.setText("通话成功:"+cTatol);if(!cTatol.equals("0")){
								i_fscg2.setTextColor(Color.parseColor("#1E90FF"));
							}
							i_fssb2.setText("通话失败:"+sTatol);if(!sTatol.equals("0")){
								i_fssb2.setTextColor(Color.parseColor("#D81E06"));
							}
							i_fszf2.setText("作废:"+zTatol);if(!zTatol.equals("0")){
								i_fszf2.setTextColor(Color.parseColor("#BFBFBF"));
							}
							
						}
						
						if(nclass.equals("3")){
							i_SendToTal3.setText("合 计:"+Tatol);
							i_fsz3.setText("推送中:"+eTatol);if(!eTatol.equals("0")){
								i_fsz3.setTextColor(Color.parseColor("#1AFA29"));
							}
							i_tjcg3.setText("成功:"+hTatol);if(!hTatol.equals("0")){
								i_tjcg3.setTextColor(Color.parseColor("#ffc000"));
							}
							i_tjsb3.setText("失败:"+bTatol);if(!bTatol.equals("0")){
								i_tjsb3.setTextColor(Color.parseColor("#1AFA29"));
							}
							i_fszf3.setText("作废:"+zTatol);if(!zTatol.equals("0")){
								i_fszf3.setTextColor(Color.parseColor("#BFBFBF"));
							}
							
						}
						if(nclass.equals("1")){
							i_SendToTal.setText("合 计:"+Tatol);
							i_fsz.setText("发送中:"+eTatol);if(!eTatol.equals("0")){
								i_fsz.setTextColor(Color.parseColor("#1AFA29"));
							}
							i_tjcg.setText("提交成功:"+hTatol);if(!hTatol.equals("0")){
								i_tjcg.setTextColor(Color.parseColor("#ffc000"));
							}
							i_tjsb.setText("提交失败:"+bTatol);if(!bTatol.equals("0")){
								i_tjsb.setTextColor(Color.parseColor("#1AFA29"));
							}
							i_fscg.setText("发送成功:"+cTatol);if(!cTatol.equals("0")){
								i_fscg.setTextColor(Color.parseColor("#1E90FF"));
							}
							i_fssb.setText("发送失败:"+sTatol);if(!sTatol.equals("0")){
								i_fssb.setTextColor(Color.parseColor("#D81E06"));
							}
							i_fszf.setText("作废:"+zTatol);if(!zTatol.equals("0")){
								i_fszf.setTextColor(Color.parseColor("#BFBFBF"));
							}
						}
						
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// On failure the labels keep whatever they showed before.
			@Override
			public void onFailure(ResInfoBean info) {
			}
		}, null,null);
	}

	/**
	 * The search button is delegated to the query helper, whose confirmation comes back through
	 * imp.cOk.
	 */
	@Event(R.id.sousuo)
	private void queryBtn(View btn) {
		query.queryBtn(btn);
	}

	
	 /**
	  * Time of the last accepted pull refresh; it starts at 0, so the first refresh always goes
	  * through.
	  */
	 long refreshTime;
	@Override
	public void onRefresh() {
		// A refresh within 5000 ms of the last accepted one is refused while rows are shown.
		// Example: refresh at t, then again at t+3000 with 20 rows shows a toast; at t+6000 it
		// reloads page 1.
		if(System.currentTimeMillis() - refreshTime < 5000 && adapter != null && adapter.getCount() > 0){
			T.showShort(_this, "已经是最新的数据了");
			listLayout.stopLoad();
		} else {
			pageIndex = 1;
			refreshTime = System.currentTimeMillis();
			loadData();
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more is refused when pageCount is negative or no larger than the rows already in
		// the adapter. Example: pageCount 45 with 40 rows loads the next page, and with 45 rows it
		// stops.
		if(adapter != null && (pageCount < 0 || pageCount <=adapter.getCount())){
			T.showShort(_this, "没有更多的数据了");
			listLayout.stopLoad();
		} else {
			loadData();
		}
	}

	/**
	 * Release gestures need no action here.
	 */
	@Override
	public void onRelease(float direction) {
		
	}

	
}
