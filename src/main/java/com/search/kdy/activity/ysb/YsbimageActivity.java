/*
 * Shows locally stored photo records from the xUtils database, filtered by the query panel's
 * remark text, company spinner and date range, and lets the user delete them, edit remarks by
 * typing or by speech, and upload them. The adapter receives the listeners built here and tags
 * each row's views with its record, so each callback knows which record to change. Upload is a
 * two-stage chain: fileUpdate sends each photo file that has not been sent, one at a time, and
 * then sendInfo posts the whole list's metadata. Fields such as editBean, index, size, ysbBean and
 * dialog carry state between these callbacks, so showDialog must run before fileUpdate for the
 * progress messages to appear.
 */
package com.search.kdy.activity.ysb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.SpeechRecognitionUtils;
import com.search.kdy.bean.ShuJuZiDianBean;
import com.search.kdy.bean.YsbBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.QueryImp;
import com.search.kdy.util.Utils;
import com.veldator.DialogUtil;
import com.veldator.HttpFileUs;
import com.veldator.ResInfoBean;
import com.zalmevan.DialogPromptUtils;
import com.view.listview.XListView;
import com.view.listview.YListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.T;

@ContentView(R.layout.ysbimage_activity)
public class YsbimageActivity extends BaseActivity {
	
	@ViewInject(R.id.ylistview)
	private YListview mListView;
	private YsbimageAdapter adapter;
	private List<YsbBean> data;
	private DbManager db ;
	private int pageSize = 20;
	private int pageIndex = 1;
	/**
	 * onResume checks this flag and clears it; when it is true, the list reloads with the company
	 * filter applied.
	 */
	public static boolean isUpdata = false;
	private YsbimageQuery query;
	
	/**
	 * Registered with the query panel in onCreate; cOk empties the list and reloads with the
	 * company filter, the same steps as a pull-to-refresh.
	 */
	private QueryImp queryCallback = new QueryImp() {
		@Override
		public void cOk() {
			pageIndex = 0;
			if (data != null) {
				data.clear();
				adapter.setData(data);
			}
			loadData(1);
		}

		@Override
		public void cNo() {
		}
	};
	
	
	/**
	 * Number of rows returned by the last query; it is shown in the title and decides whether
	 * pull-to-load stays enabled.
	 */
	private int pageCount = 0;
	public View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(_this,
						AlertDialog.THEME_HOLO_LIGHT);
				builder.setMessage("确定删除？");
				builder.setCancelable(true);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The delete icon's tag is the row's record. The file, the database row
						// and the list entry are removed in that order; a database failure is only
						// printed, and the entry still leaves the list.
						YsbBean bean = (YsbBean) v.getTag();
						File f = new File(bean.getPath());
						if (f.isFile()) {
							deleteFileSafely(f);
						}
						try {
							db.delete(bean);
						} catch (DbException e) {
							e.printStackTrace();
						}
						data.remove(bean);
						adapter.setData(data);
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
			} catch (Exception e1) {
			}
		}
	};
	///备注状态码
	private int status;
	///语音识别类
	private SpeechRecognitionUtils speechRecognitionUtils;
	private YsbBean editBean;
	/**
	 * 语音识别返回后的回调事件
	 */
	private SpeechRecognitionUtils.CallBackSpeechImp myCallBackSpeechImp = new SpeechRecognitionUtils.CallBackSpeechImp() {

		@Override
		public void onSuccess(String remark) {
			try {
				// speechViewId is the tapped voice button's id. The adapter sets it to the record id, the
				// same id as that row's remark EditText.
				EditText remarkEdit = _act.findViewById(speechViewId);
				editBean.setContent(remark);
				db.update(editBean);
				// Last: setText runs remarkWatcher, which points editBean at the focused row's record.
				remarkEdit.setText(remark);
			} catch (Exception e) {
			}
			// Runs even when the update above throws, so recognition always stops after a result.
			speechRecognitionUtils.stopSpeech();
		}
		
		@Override
		public void onStartSpeech() {
		}
		
		@Override
		public void onEndSpeech() {
		}
	};	
	
	/**
	 * 备注语音输入
	 */
	public View.OnClickListener remarkSpeechListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (speechRecognitionUtils == null) {
					speechRecognitionUtils = new SpeechRecognitionUtils(_act,
							myCallBackSpeechImp, 1,
							1);
				}
				status = 1;
				// Both values are read back in myCallBackSpeechImp.onSuccess: the tag gives the
				// record, and the button's id equals the record id that the adapter also gave the
				// remark field.
				editBean = (YsbBean) v.getTag();
				speechViewId = v.getId();
				speechRecognitionUtils.setStatus(status);
				speechRecognitionUtils.startSpeech();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 备注
	 */
	public TextWatcher remarkWatcher = new TextWatcher() {
		
		// Kept between calls, so if the focus lookup below fails, the id of the previously focused
		// field is used.
		private int id;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				 try {
					 // All rows share one watcher, so the Editable alone does not say which row
					 // changed; the focused view's id, which the adapter set to the record id,
					 // identifies it.
					 id = _act.getCurrentFocus().getId() ;
				} catch (Exception e) {
				}
				EditText remarkEdit = null;
				try {
					remarkEdit = _act.findViewById(id);
				} catch (Exception e) {
				}
				if(remarkEdit!=null){
					// Each text change writes the record to the database, one update per
					// keystroke.
					editBean = (YsbBean) remarkEdit.getTag();
					if (editBean != null) {
						String remark = remarkEdit.getText().toString();
						try {
							editBean.setContent(remark);
							db.update(editBean);
						} catch (Exception e) {
							Utils.show(_this, "备注修改失败");
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){			
			finish();
		}
		// Returns false for every key, including back after finish has been called.
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle(R.drawable.query_1, "图像记录");
		db = BaseApplication.getDb();
		// 下拉刷新
				mListView.setPullLoadEnable(true);
				mListView.setPullRefreshEnable(true);
				mListView.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						pageIndex = 0;
						if (data != null) {
							data.clear();
							adapter.setData(data);
						}
						loadData(1);
					}

					@Override
					public void onLoadMore() {
						// loadData replaces the list with all matching rows, so loading more
						// reruns the full query instead of adding a page.
						loadData(1);
					}
				});
		data = new ArrayList<YsbBean>();
		adapter = new YsbimageAdapter(_this, data,deleteListener,
				remarkSpeechListener,remarkWatcher);
		mListView.setAdapter(adapter);
		query = new YsbimageQuery(_act);
		query.initImp(queryCallback);
		// Passing 0 skips the spinner, so the first load ignores the company filter.
		loadData(0);
		initItemDialog();
	}
	
	/**删除所有图片**/
	@Event(value=R.id.data_clear)
	private void clearAll(View btn){
		if (data != null && data.size() > 0) {
			DialogPromptUtils.init(_act, "", "确定清空所有照片?", "立即清空",new DialogPromptUtils.CallBackDialogPromptImp() {
					@Override
					public void onSuccess(int id) {
						try {
							// One try block covers the whole loop, so a failure stops the loop
							// partway and the list is not cleared, even though earlier records are
							// already deleted.
							for (YsbBean ysbBean : data) {
								File f = new File(ysbBean.getPath());
								if (f.isFile()) {
									deleteFileSafely(f);
								}
								db.delete(ysbBean);
							}
							data.clear();
							adapter.setData(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
        }else{
        	Utils.show(_this, "无图片可以删除.");
        }
	}
	
	
	public void loadData(int id) {
		try {
			// Picks one of four queries, depending on whether remark text and a company value are
			// present; each condition pair is complementary, so exactly one branch runs. For
			// example, remark "ab" with a company value gives content like %ab% AND gongsi equals
			// that value, plus the date range. The upper bound is the end-date text with
			// "23:59:59" appended, compared as strings.
			String editText = query.getEditTextStr(R.id.q_num);
			String spes = "0";
			if(id==1){
				spes = query.getSpinnerStr(R.id.spingarr_delivery_gongsi);
			}
			String endtime =query.getTextViewStr(R.id.endtimer);
			String staicdate =query.getTextViewStr(R.id.staictimer);
			
			List<YsbBean> datas = null;

			if (!editText.equals("") && spes != "0") {
				datas = db.selector(YsbBean.class)
				.where("content", "like ", "%" + editText + "%")
				.and("gongsi", "=", spes)
				.and("createTime", ">=", staicdate)
				.and("createTime", "<=",
						endtime + "23:59:59").findAll();
			}
			
			if (!editText.equals("") && spes == "0" ) {
				datas = db.selector(YsbBean.class)
						.where("content", "like ", "%" + editText + "%")
						.and("createTime", ">=", staicdate)
						.and("createTime", "<=",
								endtime + "23:59:59").findAll();
			}
			if (editText.equals("") && spes != "0") {
				datas = db.selector(YsbBean.class)
						.where("gongsi", "=", spes)
						.and("createTime", ">=", staicdate)
						.and("createTime", "<=",
								endtime + "23:59:59").findAll();

			}
			if (editText.equals("") && spes == "0" ) {
				datas = db.selector(YsbBean.class)
						.where("createTime", ">=", staicdate)
						.and("createTime", "<=",
								endtime + "23:59:59").findAll();
			}
			if (datas.size() > 0) {
				pageCount = datas.size();
				if (data != null) {
					data.clear();
					adapter.setData(data);
				}
				// The clear above runs first, so the list holds only this query's rows.
				data.addAll(datas);
				adapter.setData(data);
				mListView.onLoad();
				// pageCount has just been set to the list size, so this always disables
				// pull-to-load; with 7 rows, 7 >= 7 gives false.
				mListView
						.setPullLoadEnable(data.size() >= pageCount ? false : true);
			} else {
				mListView.setPullLoadEnable(false);
				mListView.stopRefresh();
				pageCount = 0;
			}
			// An empty result sets the count to 0, but the list keeps whatever rows it already
			// held.
			setMyTitle(R.drawable.query_1, "照片记录(" + pageCount + "张)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 先把文件重命名，再删除
	 */
	public static boolean deleteFileSafely(File f) {
		if (f != null ) {
			try {
				// The file is renamed to the current time in milliseconds in the same folder, and
				// the renamed file is deleted. If renameTo fails, the original file stays and the
				// result comes from deleting the new name.
				String path = f.getParent() +File.separator+ System.currentTimeMillis();
				File to = new File(path);
				f.renameTo(to);
				return to.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isUpdata){
			isUpdata = false;
			refreshData();
		}
	}
	
	
	private void refreshData(){
		pageSize = 10;
		pageIndex = 1;
		adapter.setData(data);
		// Reloads with the company filter; it runs after another screen sets isUpdata.
		loadData(1);
	}
	
	private String[] items = new String[0];
	private AlertDialog itemdialog; 
	private HashMap<String, String> map = new HashMap<String, String>();
	private int speechViewId;
	/**
	 * 列表
	 */
	private void initItemDialog() {
		try {
			// Dictionary group 13 supplies the dialog's choices, and map pairs each name with its
			// value. If the query throws, items stays the empty array and the dialog has no
			// entries.
			List<ShuJuZiDianBean> listData = db
					.selector(ShuJuZiDianBean.class)
					.where("GourpNum", "=",
							Integer.valueOf(13)).findAll();
			int size = listData.size();
			items = new String[size];
			for (int i = 0; i < size; i++) {
				ShuJuZiDianBean bean = listData.get(i);
				items[i] = bean.getClassName();
				map.put(bean.getClassName(), bean.getClassValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Writes the chosen name into the record that the speech button or the remark
				// watcher last selected.
				editBean.setText(items[which]);
				itemdialog.dismiss();
				try {
					db.update(editBean);
					// editBean is cleared only after a successful update.
					editBean = null;
					Utils.show(_this, "修改成功");
					adapter.notifyDataSetChanged();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		itemdialog = builder.create();
	}
	
	
	/**
	 * 提交数据
	 */
	@Event(value=R.id.data_cuploadBtn)
	private void onClick(View btn) {
		if(data!=null && data.size() > 0){
			DialogPromptUtils.init(_act, "", "您确定提交发送?", "立即提交",new DialogPromptUtils.CallBackDialogPromptImp() {
					@Override
					public void onSuccess(int id) {
						try {
							// Resets the chain: it starts at record 0, and size fixes the count at
							// the current list length.
							ysbBean = null;
							index = 0;
							size = data.size();
							// The dialog must exist before fileUpdate, because setMessage does
							// nothing while dialog is null.
							showDialog("上传照片");
							fileUpdate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
        }else{
        	Utils.show(_this, "没有需要上传的照片");
        }
	}
	private HttpFileUs fileUploader;
	/**
	 * Uploads one file per call and recurses from the success callback. Records with status other
	 * than 0 are skipped. With 3 records the message goes "上传照片(1/3)" to "(3/3)", then sendInfo
	 * runs. A failure ends the chain with index left where it stopped.
	 */
	public void  fileUpdate() {
		System.out.println("size:"+size+"  index:"+index);
		if(size <= index){
			sendInfo();
		}else{
			ysbBean =  data.get(index);
			// Records with status 1 or 2 are skipped, so after a failure a new submit, which
			// resets index to 0, uploads only the files that are still at status 0.
			if(ysbBean.getIsUpdata()==0){
				setMessage("上传照片"+"("+(index + 1)+"/"+ size+")");
				fileUploader = HttpFileUs.newInstance(ysbBean.getPath(), new HttpFileUs.CallBackFileImp() {
					
					@Override
					public void onSuccess(ResInfoBean info) {
						try {
							// The server's count becomes caseNum, which sendInfo sends as ImageID.
							// Status 1 means the file is uploaded but the list is not yet posted.
							ysbBean.setCaseNum(String.valueOf(info.getCount()));
							ysbBean.setIsUpdata(1);
							db.update(ysbBean);
							index++;
							fileUpdate();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(ResInfoBean info) {
						// Ends the chain: nothing calls fileUpdate or sendInfo after a failure.
						dismiss();
						T.showLong(_this, info.getMessage());
						adapter.setData(data);
					}
				});
			}else{
				index++;
				fileUpdate();
			}
		}
	}
	private HttpUs httpUs;
	private void sendInfo(){
		setMessage("正在保存");
		// Every record in the list is sent, including ones already at status 2; each entry carries
		// the remark, the creation time, the company id and the image id from the upload.
		JSONArray PhoneNumArr = new JSONArray();
		for (int i = 0; i < data.size(); i++) {
			YsbBean ysbBeanNum =data.get(i);
			JSONObject PhoneNumJson = new JSONObject();
			PhoneNumJson.put("Remark", ysbBeanNum.getContent());
			PhoneNumJson.put("addDate", ysbBeanNum.getCreateTime());
			PhoneNumJson.put("gongsiid", ysbBeanNum.getmID());
			PhoneNumJson.put("ImageID", ysbBeanNum.getCaseNum());
			PhoneNumArr.add(PhoneNumJson);
		}
		JSONObject parms = new JSONObject();
		// The array goes to the server as one JSON string under PhoneNumJsonStr, not as a nested
		// array.
		parms.put("PhoneNumJsonStr", PhoneNumArr.toJSONString());
		HttpUs.newInstance(Deploy.getPaizhaoList(), parms,
				new MyCallBackImp() {
					@Override
					public void onSuccess(com.search.kdy.bean.ResInfoBean info) {
						dismiss();
						// A successful post sets each listed record to status 2 (已保存); a failed
						// update leaves that record's database row unchanged but the in-memory
						// status already set.
						for (int i = 0; i < data.size(); i++) {
							YsbBean bean = data.get(i);
							bean.setIsUpdata(2);
							try {
								db.update(bean);
								data.set(i, bean);
								adapter.setData(data);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						Utils.show(_this, info.getMessage());
					}
					@Override
					public void onFailure(com.search.kdy.bean.ResInfoBean info) {
						dismiss();
						Utils.show(_this, info.getMessage());
						adapter.setData(data);
					}
				});
	}
	private int size;
	private YsbBean ysbBean;
	private int index;
	private DialogUtil dialog;
	public void showDialog(String msg) {
		// Creates a new dialog on each call and replaces the field's earlier reference.
		dialog = DialogUtil.createDialog(_act);
		dialog.setMessage(msg);
		dialog.show();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the dialog and cancels the current file upload; returning false lets
				// the dialog handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					if(fileUploader!=null){
						fileUploader.cancel(true);
					}
				}
				return false;
			}
		});
	}
	public void setMessage(String msg) {
		if (dialog != null) {
			dialog.setMessage(msg);
		}
	}
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Event(value=R.id.query)
	private void queryBtn(View btn) {
		// Passes the tapped button to the query panel, which also holds queryCallback.
		query.queryBtn(btn);
	}
}
