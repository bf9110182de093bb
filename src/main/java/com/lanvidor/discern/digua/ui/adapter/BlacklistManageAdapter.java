/*
 * Lists cached blacklist entries and lets each row be edited or deleted. getView binds a
 * BlacklistBean to recycled row views and stores the bean as the tag of the update and delete
 * buttons, and the ViewHolder's xUtils click handler reads it back. Edit opens
 * BlacklistManageAddActivity with the bean. Delete asks for confirmation and posts the id to the
 * server; on success it removes the local row, re-reads the list and count from the DbManager
 * supplied by the fragment, and refreshes the count label.
 */
package com.lanvidor.discern.digua.ui.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.MyBaseAdapter;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.lanvidor.discern.digua.ui.activity.BlacklistManageAddActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.Utils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BlacklistManageAdapter extends MyBaseAdapter {
	private TextView count_msg;
	/**
	 * DbManager passed in by the owning fragment; the delete callback uses it to drop the local
	 * row and re-read the list.
	 */
	protected DbManager db;
	/**
	 * Read when the adapter is built, so each list acts on the rows of the user logged in then.
	 */
	public String userId=BaseApplication.getStoredUserId();//用户id
	/**
	 * Shared by all rows: set on each delete tap and read when the dialog is confirmed and again
	 * in the server callback, so the last row tapped is the one deleted.
	 */
	private BlacklistBean deleteBean;//要删除的黑名单
	private int pageSize=10;//每页显示条数
	private int pageIndex=0;//页面索引
	
	
	public BlacklistManageAdapter(Context context, List datas, DbManager db, TextView count_msg) {
		super(context, datas);
		this.db=db;
		this.count_msg = count_msg;
	}
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if(v==null){
			vh=new ViewHolder();
			v=View.inflate(context, R.layout.item_blacklist_manage, null);
			x.view().inject(vh, v);
			v.setTag(vh);
		}else{
			vh = (ViewHolder) v.getTag();
		}
		BlacklistBean data = (BlacklistBean) datas.get(position);
		L.e("====>>>"+position);
		if(data!=null){

			vh.phone.setText(data.getPhoneNum());
			vh.content.setText(data.getContent());
			
			vh.time.setText(data.getNdate());
			
			// The tag carries the row's bean to onClick, because the holder is reused across
			// positions and cannot keep one bean itself.
			vh.update.setTag(data);
			vh.del.setTag(data);
		}
		return v;
	}
	
	class ViewHolder{
		@ViewInject(R.id.phone)
		private TextView phone;
		@ViewInject(R.id.del)
		private LinearLayout del;
		@ViewInject(R.id.update)
		private LinearLayout update;
		@ViewInject(R.id.time)
		private TextView time;
		@ViewInject(R.id.content)
		private TextView content;
		
		/**
		 * Built lazily on the first delete tap and kept per holder, so each recycled row view owns
		 * its own dialog instance.
		 */
		private AlertDialog deleteDialog;
		
		/**
		 * xUtils binds this method to both buttons during the inject call in getView.
		 */
		@Event({R.id.update,R.id.del})
		private void onClick(View v){
			switch (v.getId()) {
			case R.id.update://修改黑名单
				BlacklistBean bean=(BlacklistBean) v.getTag();
				Intent intent=new Intent(context,BlacklistManageAddActivity.class);
				intent.putExtra("data", bean);
				context.startActivity(intent);
				break;
				case R.id.del://删除黑名单
					deleteBean=(BlacklistBean) v.getTag();
					if(deleteDialog==null)
						initDeleteDialog();
					deleteDialog.show();
				break;

			default:
				break;
			}
		}
		@SuppressLint("NewApi")
		private void initDeleteDialog(){
			// The themed Builder constructor is the reason for the NewApi suppression.
			AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
			View layout = LayoutInflater.from(context).inflate(R.layout.scan_dialog, null);
			builder.setView(layout);
			deleteDialog = builder.create();
			
			deleteDialog.setCanceledOnTouchOutside(true);
			deleteDialog.setCancelable(true);
			builder.setCancelable(true);
			
			TextView t=(TextView) layout.findViewById(R.id.dialog_text);
			t.setText("确定删除手机号?");

			// Confirm button: sends the delete request, then closes the dialog without waiting for
			// the reply.
			layout.findViewById(R.id.driving_start).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteBlacklist();
					deleteDialog.dismiss();
				}
			});			
			layout.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteDialog.dismiss();
				}
			});
			
			// Sets the same layout again with zero spacing around it.
			deleteDialog.setView(layout, 0, 0, 0, 0);
		}
		private void deleteBlacklist(){//删除黑名单
 			JSONObject params = new JSONObject();
 			// The id is sent as a string under "ids".
 			params.put("ids", deleteBean.getId()+"");
			HttpUs.newInstance(Deploy.getDeleteHeiMingDan(), params, new MyCallBackImp() {
				@Override
				public void onSuccess(ResInfoBean info) {
			 			if(deleteBean!=null){
							try {
								db.delete(deleteBean);
								// Reloads this user's rows ordered by createdate with the
								// descending flag, replacing the adapter's list before
								// notifyDataSetChanged.
								datas = db.selector(BlacklistBean.class).where("userId", "=", userId).orderBy("createdate", true).limit(pageSize*pageIndex).offset(0).findAll();
								//查询总条数
						 		long count = db.selector(BlacklistBean.class).where("userId", "=", userId).count();
						 		notifyDataSetChanged();
								// The total comes from the local database, not the server, and is
								// cast to int for the label.
								Utils.setcount_msg(count_msg, (int) count, context);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
				}
				@Override
				public void onFailure(ResInfoBean info) {
					// On server failure the local row and the list stay untouched and the returned
					// message is shown.
					Utils.show(context, info.getMessage());
					
				}
				
			}, context, "正在删除");
		}
	}

}
