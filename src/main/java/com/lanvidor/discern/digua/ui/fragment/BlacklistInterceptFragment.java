/*
 * Shows the server's intercept log for the blacklist, one page at a time. A query dialog built in
 * onViewCreated holds a phone field, two date fields and a date spinner. Query, search,
 * pull-to-refresh and load-more all end in initData, which advances pageIndex, posts the phone and
 * the spinner's id, and appends the reply to data. data is the same list the adapter holds, and
 * total, taken from each reply's count, decides when load-more stops.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.view.XRefreshView;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.lanvidor.discern.digua.entity.InterceptRecordBean;
import com.lanvidor.discern.digua.ui.adapter.BlacklistInterceptAdapter;
import com.lanvidor.discern.digua.utils.MyDialog;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.util.DialogDataUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.PhoneUtil;
import utils.T;

@ContentView(value = R.layout.fragment_blacklists)
public class BlacklistInterceptFragment extends BaseFragment implements View.OnClickListener,XRefreshView.XRefreshViewListener {
	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.list_layout)
	private XRefreshView listLayout;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	/**
	 * The same list object is handed to the adapter; it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<InterceptRecordBean> data;
	private BlacklistInterceptAdapter adapter;
	/**
	 * Guards query() so its automatic first load runs once per fragment.
	 */
	private boolean isLoad;
	private int total;

	private int pageSize=15;
	/**
	 * Holds the last page requested; initData raises it before sending, so after a reset to 0 the
	 * next request asks for page 1.
	 */
	private int pageIndex=0;
	private MyDialog dialog;//查找弹窗
	private View dialogLayout;
 	private EditText q_phone; //手机号
 	private TextView staictimer,endtimer;
 	private Button query;
	 public DialogDataUtils dialogDataUtils;
	 private String timerStr,timerStr7;
	 private Spinner spingarr_delivery_date;//查询日期：字典
	 private EditText q_Content;
	
	/**
	 * Time of the last accepted pull-to-refresh, in milliseconds.
	 */
	long refreshTime; // 刷新时间
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		dialogLayout = View.inflate(context, R.layout.interceptrecord_activity_query, null);
		q_phone = (EditText) dialogLayout.findViewById(R.id.q_phone) ;

		staictimer = (TextView) dialogLayout.findViewById(R.id.staictimer);
		endtimer =(TextView) dialogLayout.findViewById(R.id.endtimer);
		query = (Button) dialogLayout.findViewById(R.id.query_online);
		staictimer.setOnClickListener(this);
		endtimer.setOnClickListener(this);
		query.setOnClickListener(this);
		// The start field takes Utils.getTime(-7) and the end field Utils.getTime(); the same
		// strings are passed to the picker as initial values.
		timerStr = Utils.getTime();
		timerStr7 = Utils.getTime(-7);
		staictimer.setText(timerStr7);
		endtimer.setText(timerStr);

		spingarr_delivery_date = (Spinner) dialogLayout.findViewById(R.id.spingarr_delivery_date);
		initDateSpinner();
		
		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
	
		data=new ArrayList<InterceptRecordBean>();
		adapter=new BlacklistInterceptAdapter(context, data);
		list.setAdapter(adapter);
		((View)q_phone.getParent()).setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getScreenWidth(context)*4/5, LinearLayout.LayoutParams.WRAP_CONTENT));

	}
	 private void initDateSpinner(){//查询日期
	        SpinnerUtils.setSpingarr_delivery_date2(context,spingarr_delivery_date);
	    }

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * On the first call only, runs the query as if the dialog's query button was pressed.
	 */
	public void query() {
			if (!isLoad) {
				onClick(query);
			}
		isLoad = true;
	}
	
	public void search(){// 常规查询
    	// The dialog is made once and reused, so the filters entered stay between openings.
    	if(dialog==null){
			dialog=new MyDialog(context, dialogLayout);
		}
    	dialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.staictimer:
				if (dialogDataUtils == null) {
					dialogDataUtils = new DialogDataUtils(getActivity());
				}
				dialogDataUtils.showDateTime(2, staictimer, timerStr7);
				break;
			case R.id.endtimer:
				if (dialogDataUtils == null) {
					dialogDataUtils = new DialogDataUtils(getActivity());
				}
				dialogDataUtils.showDateTime(2, endtimer, timerStr);
				break;
			case R.id.query_online:
				// When this is reached from query() the dialog may not exist yet, hence the null
				// check.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A new query starts from page 1 and empties the shared list before loading.
				pageIndex=0;
				if(data!=null){
					data.clear();
					adapter.setDatas(data);
				}
				initData();
				break;
			default:
				break;
			}

	}
		
	public void initData(){
		
		StringBuffer strWhere = new StringBuffer( );
		strWhere.append(" 1=1 ");
		
		String phone = q_phone.getText().toString();
		if(StringUtils.isNotNull(phone)){
			strWhere.append(" and PhoneNum like '%"+phone+"%' ");
		}
		String end=endtimer.getText().toString();
		String start=staictimer.getText().toString();
		
		pageIndex++;
		JSONObject params = new JSONObject();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		params.put("PhoneNum", phone);

     	// Expects the spinner to have a selected SpinnerBean; its id is sent as SelectDate.
     	params.put("SelectDate",((SpinnerBean)spingarr_delivery_date.getSelectedItem()).getId());
		HttpUs.newInstance(Deploy.getHeiMingDanLogList02(), params, new MyCallBackImp(){
			@Override
			public void onSuccess(ResInfoBean info) {
				// The refresh or load animation is stopped on both success and failure.
				listLayout.stopLoad();
				total = info.getCount();
				List<InterceptRecordBean> ret=JSON.parseArray(info.getDt(), InterceptRecordBean.class);
				
				// Rows are appended to the existing ones, so load-more grows the list; callers
				// that reset must clear it first.
				data.addAll(ret);
				adapter.setDatas(data);
				Utils.setcount_msg(count_msg, info.getCount(), context);
			}

			@Override
			public void onFailure(ResInfoBean info) {
				listLayout.stopLoad();
				Utils.show(context, info.getMessage());
			}
		}, context, "正在加载");
		
	}

	@Override
	public void onRefresh() {
		// 5秒 内刷新无效, 防止重复刷新
		if (System.currentTimeMillis() - refreshTime < 5000
				&& adapter != null && adapter.getCount() > 0){
			T.showShort(context, "已经是最新的数据了");
			listLayout.stopLoad();
			return;
		}
		pageIndex=0;
		refreshTime=System.currentTimeMillis();
		data.clear();
		adapter.setDatas(data);
		initData();
	}

	@Override
	public void onLoadMore() {
		// Example: total 40 with 30 rows shown requests page 3, while 40 shown stops here. A
		// negative total also stops.
		if (adapter != null && (total < 0 || total <= adapter.getCount())){
			T.showShort(context, "没有更多的数据了");
			listLayout.stopLoad();
			return;
		}
		initData();
	}

	@Override
	public void onRelease(float direction) {
	}
	
	
}
