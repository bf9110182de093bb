/*
 * Shows draft SMS records in a list and handles deleting, re-sending and inspecting each one.
 * Every row displays a date, a content text and a number count. Tapping the row opens the log
 * screen for that record's GroupId. Delete asks for confirmation, posts the GroupId to the server
 * and, on success, calls the listener so the caller reloads the list. Edit fetches the draft's
 * numbers, builds a SendSmsBean with its PhoneBean list stored as JSON, and refuses if local
 * unsent numbers exist for the same page and user. Otherwise it shows a confirm dialog that opens
 * SmsSendActivity and clears the server's drafts for that page.
 */
package com.search.kdy.activity.returnReceiptRecordTemp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.EditSend;
import com.lanvidor.discern.digua.utils.DateUtil;
import com.lanvidor.discern.digua.utils.ListUtils;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.returnReceiptRecordLogTemp.ReturnReceiptRecordLogTempActivity;
import com.search.kdy.activity.smsManagement.SmsSendActivity;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordTempBean;
import com.search.kdy.bean.SendSmsBean;
import com.search.kdy.util.DialogOkNoImp;
import com.search.kdy.util.DialogOkNoUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReturnReceiptRecordTempAdapter extends BaseAdapter {
	private List<ReturnReceiptRecordTempBean> data;
	private Context context;
	private DbManager db;
	private DataChangeListener listener;

	/**
	 * The local database handle is taken from the application, and the confirm dialog is built
	 * once here, so editSend can reuse it for every row.
	 */
	public ReturnReceiptRecordTempAdapter(Context context, List<ReturnReceiptRecordTempBean> data,
			DataChangeListener listener) {
		this.data = data;
		this.context = context;
		this.listener = listener;
		this.db = BaseApplication.getDb();
		initsendDialog();
	}

	/**
	 * Replaces the list reference, not its contents, and then redraws the rows.
	 */
	public void setData(List<ReturnReceiptRecordTempBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and injects a holder only for a new row view; recycled views reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_return_receipt_record_temp, null);
			holder = new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReturnReceiptRecordTempBean bean = data.get(position);
		holder.i_NDATE.setText(bean.getNDATE());
		// The text content is shown when the WenZi flag is 1; any other value shows the second
		// content field instead.
		if (bean.getWenZi() == 1) {
			holder.i_Content.setText(bean.getContent());
		} else {
			holder.i_Content.setText(bean.getContent2());
		}
		
		holder.i_SendToTal.setText("共【" + bean.getSendToTal() + "】个号码");

		
		// Stores the row's bean on the content view so the holder's click handler can find the
		// bean of the row it currently shows, even after the view is recycled.
		holder.i_Content.setTag(bean);
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.i_NDATE)
		TextView i_NDATE;
		@ViewInject(R.id.i_SendToTal)
		TextView i_SendToTal;

		@ViewInject(R.id.i_Content)
		TextView i_Content;

		/**
		 * xUtils binds this handler to the delete button, the edit button and the row layout of
		 * each injected row.
		 */
		@Event(value = { R.id.del, R.id.update,R.id.i_groupid_layout })
		private void onClick(View v) {
			final ReturnReceiptRecordTempBean bean = (ReturnReceiptRecordTempBean) i_Content.getTag();
			switch (v.getId()) {
			case R.id.i_groupid_layout:
				Intent intent=new Intent(context, ReturnReceiptRecordLogTempActivity.class);
				intent.putExtra("GroupId", bean.getGroupid());
				context.startActivity(intent);
				break;
			case R.id.del:
				DialogOkNoUtils.createDialog(context).showDialog("删除该草稿?", new DialogOkNoImp() {
					@Override
					public void cOk() {
						try {
							// A missing bean or an empty GroupId ends the action silently, and no
							// request is sent.
							if (bean == null || StringUtils.isEmpty(bean.getGroupid())) {
								return;
							}

							JSONObject params = new JSONObject();
							params.put("GroupId",bean.getGroupid());
							HttpUs.newInstance(Deploy.getDeleteMessageBaseTemp(), params,
									new MyCallBackImp() {
										@Override
										public void onSuccess(ResInfoBean info) {
											// A successful delete triggers a reload through the
											// listener rather than removing the row locally.
											if(ReturnReceiptRecordTempAdapter.this.listener!=null){
												ReturnReceiptRecordTempAdapter.this.listener.initData();
											}
										}
										@Override
										public void onFailure(ResInfoBean info) {
											Utils.show(context, info.getMessage());
										}
									}, context, "删除草稿中");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void cNo() {
					}
				});
				break;
			case R.id.update:
				editSend(bean);
				break;
			}

		}

	}

	/**
	 * These fields are shared between editSend and the dialog built in initsendDialog. sendBean
	 * holds the most recently prepared draft until the confirm button uses it.
	 */
	private AlertDialog sendDialog;
	private TextView dialog_text;
	private SendSmsBean sendBean;

	private void editSend(final ReturnReceiptRecordTempBean bean) {
		if (bean == null) {
			Utils.show(context, "请刷新列表重试");
			return;
		}
		JSONObject params = new JSONObject();
		params.put("GroupId", bean.getGroupid());
		HttpUs.newInstance(Deploy.getEditTempSend(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// A null response or an empty Dt field takes the else branch, which shows the
				// server message.
				if (info != null && StringUtils.isNotNull(info.getDt())) {
					List<EditSend> editSends = JSONArray.parseArray(info.getDt(), EditSend.class);
					if (!ListUtils.isEmpty(editSends)) {
						sendBean = new SendSmsBean();
						L.e("sendBean:" + bean);
						sendBean.setnPage(bean.getNclass());
						sendBean.setGroupid(bean.getGroupid());
						// For class 1 each content part is kept only when its flag is nonzero and
						// is otherwise set to an empty string. Other classes copy the separate
						// audio and text fields as they are.
						if (bean.getNclass() == 1) {
							if (bean.getYuYin() == 0) {
								sendBean.setSendContentAudio("");
							} else {
								sendBean.setSendContentAudio(bean.getContent2());
							}
							if (bean.getWenZi() == 0) {
								sendBean.setSendContentTxt("");
							} else {
								sendBean.setSendContentTxt(bean.getContent());
							}

						} else {
							sendBean.setSendContentAudio(bean.getAdcontent());
							sendBean.setSendContentTxt(bean.getTxcontent());
						}
						sendBean.setCkDate(bean.getCkDate());
						sendBean.setSendContentTxtTitle(bean.getTxtitle());
						sendBean.setTID(bean.getTid());
						sendBean.setAID(bean.getTid2());
						sendBean.setSendContentAudioTitle(bean.getAdtitle());
						sendBean.setUserId(SPUtils.getString("USERID"));
						List<PhoneBean> pbs = new ArrayList<>();
						// Numbers the phones in server order starting at 1, so three entries get
						// XuHao 1, 2 and 3.
						int maxnum = 1;
						String userId = BaseApplication.getStoredUserId();
						for (EditSend es : editSends) {
							// TID is set on sendBean for every entry, so after the loop it holds
							// the last entry's TID and replaces the value set from the bean above.
							sendBean.setTID(es.getTID());
							PhoneBean pb = new PhoneBean();
							sendBean.setTID(es.getTID());
							pb.setAppId(Utils.getMyUUID());
							String id = Utils.generateNumber();
							// The generated number must parse as an int, or parseInt throws inside
							// this callback.
							pb.setId(Integer.parseInt(id));
							pb.setUserId(userId);
							pb.setPhone(es.getPhonenum());
							pb.setTxnum(es.getTXNUM());
							pb.setNPage(es.getNClass());
							pb.setXuHao(maxnum);
							pb.setTiaoMa(es.getTiaoMa());
							// Marks whether the phone already exists in the HaoMaDataku table.
							pb.setNewlist(inHaoMaDataku(es.getPhonenum()));
							pbs.add(pb);
							maxnum++;
						}
						sendBean.setPhoneNumJsonStr(JSON.toJSONString(pbs));
						// Day and month are parsed from NDATE using FORMAT1 and stored as
						// two-digit strings.
						String day = DateUtil.formatDate(bean.getNDATE(), DateUtil.FORMAT1, "dd");
						String month = DateUtil.formatDate(bean.getNDATE(), DateUtil.FORMAT1, "MM");
						sendBean.setnDay(day);
						sendBean.setnMonth(month);

						int page = sendBean.getnPage();
						String text = "";
						if (page == 1) {
							text = "普通短信";
						} else if (page == 2) {
							text = "模版短信";
						} else {
							text = "编号短信";
						}

						try {
							// Looks for PhoneBeans still stored locally for the same page and
							// user. If any exist, the user is warned and no dialog is shown, so
							// pending numbers are not lost.
							List<PhoneBean> newbean = db.selector(PhoneBean.class).where("nPage", "=", page)
									.and("userId", "=", userId).orderBy("id", true).findAll();
							if (newbean != null) {
								int phoneSum = newbean.size();
								if (phoneSum > 0) {
									Utils.show(context, "【" + text + "】页面还有" + phoneSum + "个号码未发送，请先【保存草稿】后再进行重发！");
									return;
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
							// A database error also stops the flow without showing the dialog.
							return;
						}
						dialog_text.setText("确定进入【" + text + "】中发草稿短信？");
						if (sendBean.getAID() > 0) {
						} else if (sendBean.getTID() > 0) {
						}
						// The dialog's confirm button, wired in initsendDialog, consumes the
						// sendBean built above.
						sendDialog.show();
					} else {
						Utils.show(context, "编辑发送失败，请稍后再试");
					}
				} else {
					Utils.show(context, info.getMessage());
				}
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(context, info.getMessage());
			}
		});
	}

	/**
	 * Counts rows whose PhoneNum matches. Any exception is ignored and reported as false.
	 */
	private boolean inHaoMaDataku(String phone) {
		boolean b = false;
		try {
			long i = 0;
			Selector selector = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", phone);
			i = selector.count();
			if (i > 0) {
				b = true;
			}
		} catch (Exception e) {
		}
		return b;
	}

	private void initsendDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		View layout = LayoutInflater.from(context).inflate(R.layout.scan_dialog, null);
		builder.setView(layout);
		sendDialog = builder.create();
		sendDialog.setCanceledOnTouchOutside(true);
		sendDialog.setCancelable(true);
		builder.setCancelable(true);
		dialog_text = layout.findViewById(R.id.dialog_text);
		dialog_text.setText("请注意，发送会清空原本内容?");
		// The confirm button first opens the send screen with the prepared bean and then asks the
		// server to delete all drafts for that page.
		layout.findViewById(R.id.driving_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDialog.dismiss();
				L.e("sendBean:" + sendBean);
				sendSms();
				DeleteAllMessageTemp(sendBean.getnPage());

			}
		});
		layout.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDialog.dismiss();
			}
		});
		// 对话框显示的内容
		sendDialog.setView(layout, 0, 0, 0, 0);
	}

	/**
	 * Posts the page number to the delete-all endpoint; neither the success result nor a failure
	 * changes anything here.
	 */
	protected void DeleteAllMessageTemp(int nPage) {
		JSONObject param = new JSONObject();
		param.put("nPage", nPage);
		HttpUs.newInstance(Deploy.DeleteAllMessageTemp(), param, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				if (info.getResultNum() == 1) {
				} else {
				}
			}

			@Override
			public void onFailure(ResInfoBean info) {
			}
		});
	}

	/**
	 * 打开发送短信界面并把短信数据传过去
	 */
	private void sendSms() {
		// Nothing opens if no draft has been prepared yet.
		if (sendBean != null) {
			int nPage = sendBean.getnPage();
			String titleName = "";
			if (nPage == 1) {
				titleName = "普通短信";
			} else if (nPage == 2) {
				titleName = "模版短信";
			} else {
				titleName = "编号短信";
			}

			// The send screen receives the page kind, its title label, the fixed leibie value "2"
			// and the whole prepared bean.
			Intent intent = new Intent(context, SmsSendActivity.class);
			intent.putExtra("titleName", titleName);
			intent.putExtra("nPage", nPage);
			intent.putExtra("leibie", "2");
			intent.putExtra("sendSmsBean", sendBean);
			context.startActivity(intent);
		}
	}

	/**
	 * The list owner implements this to reload its data after a draft has been deleted.
	 */
	public interface DataChangeListener {
		void initData();
	}

}
