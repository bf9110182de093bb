/*
 * Manages the user's blacklist from a local cache. On the resume after creation, loadData fetches
 * the whole list from the server in one request when HttpConn.isHttp() holds, replaces this user's
 * cached rows with it and starts paging; otherwise it pages the cache directly. Myquery reads one
 * page of pageSize rows plus the row count from the DbManager on a background thread and advances
 * pageIndex. Back on the UI thread it adds the page to datas and hands that list to the adapter,
 * while total, set only from the server reply, limits load-more.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.view.XRefreshView;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.lanvidor.discern.digua.ui.adapter.BlacklistManageAdapter;
import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.service.HttpConn;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import utils.T;

@ContentView(value = R.layout.fragment_blacklist_manage)
public class BlacklistManageFragment extends BaseFragment implements XRefreshView.XRefreshViewListener {
	@ViewInject(R.id.list)
	private ListView list;
	@ViewInject(R.id.list_layout)
	private XRefreshView listLayout;
	protected DbManager db;
	@ViewInject(R.id.count_msg)
	private TextView count_msg;
	private BlacklistManageAdapter adapter;
	/**
	 * Replaced by a fresh list in onViewCreated and onRefresh, so the adapter receives the current
	 * list through setDatas rather than by sharing it.
	 */
	private List<BlacklistBean> datas=new ArrayList<BlacklistBean>();
	private int pageSize=15;//每页显示条数
	private int pageIndex=0;//当前页面索引
	long refreshTime; // 刷新时间
	private int total;
	public String userId=BaseApplication.getStoredUserId();
	/**
	 * Public and static, so the flag is shared by every instance; onViewCreated sets it so that
	 * the next onResume loads.
	 */
	public static  boolean isLoad;//是否重新加载
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		db=BaseApplication.getDb();
		listLayout.setPullLoadEnable(true);
		listLayout.setXRefreshViewListener(this);
		datas=new ArrayList<BlacklistBean>();
		adapter=new BlacklistManageAdapter(context,datas,db,count_msg);
		list.setAdapter(adapter);
		isLoad=true;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(isLoad){
			loadData();
			isLoad=false;
		}
	}
	
	public void loadData() {
		if(HttpConn.isHttp()){
				JSONObject params = new JSONObject();
									params.put("pageIndex", 1);
									// A single page of 100000 rows asks for the whole list at once
									// so it can be cached.
									params.put("pageSize", 100000);
									params.put("strWhere", " 1=1 ");
				HttpUs.newInstance(Deploy.getHeiMingDanList(), params, new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						total = info.getCount();
				 		List<BlacklistBean> retList=JSON.parseArray(info.getDt(), BlacklistBean.class);
				 		//删除上一次的缓存
						try {
							// This user's old rows are removed first so the saved reply replaces
							// the cache instead of adding to it; a failure here is only printed
							// and saving goes on.
							db.delete(BlacklistBean.class, WhereBuilder.b("userId", "=", userId));
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						try {
							
							db.save(retList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Paging restarts from the first cached page after each server load.
						pageIndex=0;
						if(datas==null){
							datas=new ArrayList<BlacklistBean>();
						}
						datas.clear();
				 		new Myquery().execute();
					}

					@Override
					public void onFailure(ResInfoBean info) {
						Utils.show(context, info.getMessage());
					}
				}, context, "正在加载");
		}else{
			//执行查询
	 		new Myquery().execute();
		}
		
		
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
		// A new list replaces the old rows, and pageIndex 0 makes Myquery read from offset 0.
		datas=new ArrayList<BlacklistBean>();
		new Myquery().execute();
	}

	@Override
	public void onLoadMore() {
		// total is set only from the server reply in loadData.
		if (adapter != null && (total < 0 || total <= adapter.getCount())){
			T.showShort(context, "没有更多的数据了");
			listLayout.stopLoad();
			return;
		}
		new Myquery().execute();
	}

	@Override
	public void onRelease(float direction) {

	}
				/**
				 * Each instance runs once; the constructor shows the loading dialog, so it has to
				 * be created on the UI thread.
				 */
				class Myquery extends AsyncTask<Void, Void, Void>{
							private List<BlacklistBean> retList;
							private long count;
							private LoadingDialog dialog=new LoadingDialog(context);
							public Myquery() {
								dialog.setText("正在加载");
								dialog.show();
							}
							@Override
							protected Void doInBackground(Void... params) {
								try {
									Thread.sleep(100);
									count = db.selector(BlacklistBean.class).where("userId", "=", userId).count();
										// Example: pageSize 15 and pageIndex 2 read rows 31–45,
										// ordered by createdate with the descending flag set.
										retList = db.selector(BlacklistBean.class).where("userId", "=", userId).orderBy("createdate", true).limit(pageSize).offset(pageSize*pageIndex).findAll();
								 		
										if(retList==null){retList=new ArrayList<BlacklistBean>();}
								 		// Incremented only after both reads succeed, so a failed
								 		// read asks for the same page next time.
								 		pageIndex++;
								} catch (Exception e) {
									e.printStackTrace();
								} 
								return null;
							}
							@Override
							protected void onPostExecute(Void result) {
								// The loading indicators stop before the result is applied, even
								// when the read failed.
								listLayout.stopLoad();
								try {
									dialog.dismiss();
									//由于是缓存数据, 显示递加
									if(datas==null){datas=new ArrayList<BlacklistBean>();}
									// Example: count 10 with 10 rows returned replaces datas
									// outright; with count 20 and 15 returned the page is
									// appended, and the next call appends the last 5.
									if(retList.size()>=count){
										datas=retList;
									}else{
										datas.addAll(retList);
									}
									adapter.setDatas(datas);
									Utils.setcount_msg(count_msg, (int) count, context);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							
							}
				}


	
	
}
