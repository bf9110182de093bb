/*
 * Drives a scan screen where camera barcode reads, camera phone-number reads, typed input and
 * speech feed one of two pickup modes, held in the static chuku_class and persisted under the
 * KuaiSChuKu preference. In mode "1" a number is looked up with GetPhoneNumList, and the returned
 * records fill the list through retList and Myquery; each row's button toggles its pickup state
 * through a second request. In mode "2" the code is sent straight to TiaoMaShouJian, and the reply
 * is shown as text and played as a sound. OldTiaoMa and OldPhoneNum suppress repeated reads of the
 * same label. scanStop and scanStart pause camera scanning around handling, dialogs, input focus
 * and speech.
 */
package com.dorveVel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.EditSend;
import com.lanvidor.discern.digua.ui.adapter.PopupPhoneAdapter;
import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.lanvidor.discern.digua.utils.ListUtils;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.returnReceiptRecord.ReturnReceiptRecordActivity;
import com.search.kdy.activity.smsManagement.SmsSendActivity;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ScanBean;
import com.search.kdy.bean.SendSmsCacheBean;
import com.search.kdy.service.HttpConn;
import com.search.kdy.util.FlashlightUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;
import com.miviNex.activity.ScanOperationActivity;
import com.miviNex.general.CGlobal;
import com.miviNex.general.RecogResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_scan2)
public class ScanActivity extends ScanOperationActivity {
	@ViewInject(R.id.bt_jujiao)
	protected Button bt_jujiao;
	@ViewInject(R.id.scan_num)
	private TextView scan_num;
	@ViewInject(R.id.and_phone)
	private EditText and_phone;
	@ViewInject(R.id.and_phone_msg)
	private TextView and_phone_msg;
	@ViewInject(R.id.my_listview)
	private ListView my_listview;
	@ViewInject(R.id.nPage_text)
	private TextView nPage_text;
	@ViewInject(R.id.invis)
	protected LinearLayout invis;

	@ViewInject(R.id.tv)
	protected TextView tv;
	private List<PhoneBean> data;
	private ListView list;
	private ScanAdapter adapter;
	private PopupPhoneAdapter phoneAdapter;
	private PopupWindow popu;
	private List<PhoneBean> retList;
	/**
	 * Read once, when the class is first initialised, and shared by every instance; each PhoneBean
	 * built in showData is stamped with it.
	 */
	public static String userId = BaseApplication.getStoredUserId();
	private DbManager db;
	private ScanBean beanBmp;// 临时保存的图片

	/**
	 * Static, so the value loaded in onCreate is seen by every instance; "1" shows the bt_jujiao
	 * button.
	 */
	public static String JuJiao = "0";
	/**
	 * Mode read by every input handler here: "1" looks up and lists records for the number, "2"
	 * submits the code straight for pickup.
	 */
	public static String chuku_class = "1";//出库品资
	public static int shibieNum = 0;//识别次数
	private SendSmsCacheBean sscb;// 编辑短信

	private RadioGroup radioGroup = null;
	private RadioButton radioButton_danhao, radioButton_haoma;
	/**
	 * Reads the group's checked id rather than the checkedId argument; any other id leaves both
	 * the mode and the stored preference unchanged.
	 */
	private RadioGroup.OnCheckedChangeListener chukuClassListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final RadioGroup group, final int checkedId) {
			switch (group.getCheckedRadioButtonId()) {
				case R.id.radioButton_haoma:
					chuku_class = "1";
					SPUtils.setString("KuaiSChuKu", "1");
					break;
				case R.id.radioButton_danhao:
					chuku_class = "2";
					SPUtils.setString("KuaiSChuKu", "2");
					break;
			}
		}
	};

	/**
	 * 切换收件状态回调
	 */
	View.OnClickListener shoujianListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			try {
				// With no connection only the warning banner is shown and nothing is sent.
				if (!HttpConn.isHttp()) {
					invis.setVisibility(View.VISIBLE);
					tv.setText("您的网络异常，请重试！");
				} else {
					invis.setVisibility(View.GONE);
					// The row index comes from the clicked view's tag, and the range check drops
					// indexes that no longer fit the current data list.
					int position = (Integer) v.getTag();
					if (position >= 0 && position < data.size()) {
						// The row's bean is captured for the callback, which runs after the request
						// returns, when the list may have been replaced.
						final PhoneBean shoujianBean = data.get(position);
						JSONObject params = new JSONObject();
						params.put("ID", shoujianBean.getId());
						HttpUs.newInstance(Deploy.getUpdateMessageLogShouJian(), params, new MyCallBackImp() {

							@Override
							public void onSuccess(ResInfoBean info) {
								// The server count becomes the row's new pickup state, so the same
								// button toggles. A count of 1 plays qujiancheng.wav and any other
								// value plays quxiaoqujian.wav. The time stamp is local: two-digit
								// year/month/day, then 24-hour hours:minutes.
								shoujianBean
									.setShoujian(String.valueOf(info.getCount()) );
								Date d = new Date();
								SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
								shoujianBean.setShoujianDate(sdf.format(d));
								adapter.notifyDataSetChanged();
								if(String.valueOf(info.getCount()).equals("1")){
									MusicUtils.newInstance(_act).startnum(_act, "qujiancheng.wav");
								}else{
									MusicUtils.newInstance(_act).startnum(_act, "quxiaoqujian.wav");
								}

							}

							@Override
							public void onFailure(ResInfoBean info) {
								Utils.show(_this, info.getMessage());
							}


						},_this,"保存中.");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = BaseApplication.getDb();
		radioButton_danhao = findViewById(R.id.radioButton_danhao);
		radioButton_haoma = findViewById(R.id.radioButton_haoma);
		radioGroup = findViewById(R.id.radioGroup_xuanzhe_id);
		radioGroup.setOnCheckedChangeListener(chukuClassListener);
		bIsAvailable = true;
		try {
			// nPage falls back to 2 when the caller passed none; scan_bcak later forwards it to
			// the SMS screen.
			nPage = getIntent().getIntExtra("nPage", 2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The dialogs and the adapter are built before the preferences are applied; initDialog3
		// also attaches the watcher and focus listener to and_phone.
		initDialog2();
		initDialog3();
		initListViewAdpter();

		try {
			// If reading or comparing the stored flag throws, the error is swallowed and the
			// button keeps its layout visibility.
			JuJiao = SPUtils.getString("JuJiao");
			if (JuJiao.equals("1")) {
				bt_jujiao.setVisibility(View.VISIBLE);
			} else {
				bt_jujiao.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		// A stored value other than "1" checks the barcode button. The group listener is already
		// attached, so when this changes the checked button it also rewrites chuku_class and the
		// preference; a stored "3", for example, ends up as "2".
		chuku_class = SPUtils.getString("KuaiSChuKu");
		if (chuku_class.equals("1")) {
			radioButton_danhao.setChecked(false);
			radioButton_haoma.setChecked(true);

		} else {
			radioButton_danhao.setChecked(true);
			radioButton_haoma.setChecked(false);
		}


	}

	@Event(R.id.no_phone)
	private void to_nPage(View btn) {
		// Opens the return receipt record screen through the base class's toActivity.
		toActivity(ReturnReceiptRecordActivity.class);
	}

	/**
	 * 简洁取件点击事件
	 *
	 * @param btn
	 */
	@Event(R.id.chxun)
	private void chxun(View btn) {
		// Submits whatever is in and_phone, including the spaces the text watcher inserted.
		try {
			if (!HttpConn.isHttp()) {
				invis.setVisibility(View.VISIBLE);
				tv.setText("您的网络异常，请重新输入！");
			} else {
				invis.setVisibility(View.GONE);
				String phone = and_phone.getText().toString();
				if (chuku_class.equals("1")) {
					addPhoneBeanOne(phone, null, null);
				}
				// Cleared before a mode-2 request is started, so that request's reply text is not
				// wiped by this line.
				and_phone_msg.setText("");
				//简洁取件逻辑
				if (chuku_class.equals("2")) {
					kuaisuqujian(phone);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Submits a code for direct pickup. Both outcomes put the server message on and_phone_msg. A
	 * failure with count -1 plays meiyoucikuaidi.wav, and any other failure plays
	 * shoujianshibai.wav.
	 */
	public void kuaisuqujian(String TiaoMa) {
		try {
			JSONObject params = new JSONObject();
			params.put("TiaoMa", TiaoMa);
			HttpUs.newInstance(Deploy.TiaoMaShouJian(), params, new MyCallBackImp() {

				@Override
				public void onSuccess(ResInfoBean info) {
					and_phone_msg.setText(info.getMessage());
					MusicUtils.newInstance(_act).startnum(_act, "qujiancheng.wav");
				}

				@Override
				public void onFailure(ResInfoBean info) {
					and_phone_msg.setText(info.getMessage());
					if(String.valueOf(info.getCount()).equals("-1")){
						MusicUtils.newInstance(_act).startnum(_act, "meiyoucikuaidi.wav");
					}else{
						MusicUtils.newInstance(_act).startnum(_act, "shoujianshibai.wav");
					}
				}


			},_this,"取件中.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The preview may not exist yet; when it does, it is stopped while the screen is
			// paused.
			if (mCameraPreview != null) {
				mCameraPreview.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Fetches the records for PhoneNum and hands them to Myquery through the retList field.
	 */
	private void showData(final String PhoneNum) {
		try {
			invis.setVisibility(View.GONE);
			List<PhoneBean> pbs = null;

			sscb = new SendSmsCacheBean();
			if (ListUtils.isEmpty(pbs)) {//没有缓存

				JSONObject params = new JSONObject();
				params.put("PhoneNum", PhoneNum);

				HttpUs.newInstance(Deploy.GetPhoneNumList(), params, new MyCallBackImp() {

					//如果网络请求成功
					@Override
					public void onSuccess(ResInfoBean info) {
						// Each returned row becomes a PhoneBean numbered from 1 in server order,
						// with a fresh app id and the static userId; three rows, for example, get
						// XuHao 1, 2 and 3.
						List<EditSend> ess = JSONArray.parseArray(info.getDt(), EditSend.class);
						if (!ListUtils.isEmpty(ess)) {
							List<PhoneBean> pbs = new ArrayList<>();
							int xuhao = 0;
							for (EditSend es : ess) {
								PhoneBean pb = new PhoneBean();

								xuhao++;
								Utils.generateNumber();
								pb.setXuHao(xuhao);
								pb.setId(es.getID());
								pb.setAppId(Utils.getMyUUID());
								pb.setUserId(userId);
								pb.setPhone(es.getPhonenum());
								pb.setTxnum(es.getTXNUM());
								pb.setKehuName(es.getKehuName());
								pb.setNPage(es.getNClass());
								pb.setShoujian(es.getShoujian());
								pb.setShoujianDate(es.getShoujianDate());
								pb.setSendDate(es.getSendDate());
								pbs.add(pb);
							}
							// retList is replaced, not appended to, so each query shows only its
							// own rows.
							retList = pbs;
							new Myquery().execute();
						} else {
							// No rows for this number: Myquery empties the list and shows 0.
							retList = null;
							new Myquery().execute();
						}
					}

					@Override
					public void onFailure(ResInfoBean info) {
						// On failure the list empties at once and the count shows 0, so rows from
						// an earlier number do not stay on screen.
						data.clear();
						scan_num.setText("0");
						adapter.setData(data);
						and_phone_msg.setText(info.getMessage());
					}


				},_this,"查询中.");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initListViewAdpter() {
		try {
			// data and the adapter start out sharing one list; later code replaces data and calls
			// adapter.setData, so the two must change together.
			data = new ArrayList<PhoneBean>();
			adapter = new ScanAdapter(_this, data, shoujianListener);
			my_listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last accepted barcode and phone number. Each is cleared when the other kind of result
	 * arrives or when the preview is tapped, so a code is ignored only while it is read again and
	 * again in a row.
	 */
	public String OldTiaoMa = "";
	/**
	 * Scratch copies of the latest phone reading, reset to empty once a reading passes the format
	 * check.
	 */
	public String text1 = "";
	public String text2 = "";
	public String OldPhoneNum = "";

	/**
	 * 将查询结果显示到列表
	 */
	class Myquery extends AsyncTask<Void, Void, Void> {
		private LoadingDialog dialog = new LoadingDialog(_this);

		public Myquery() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				dialog.dismiss();
				// The current list is cleared first. When retList is null or empty, data stays
				// that cleared list, so the screen shows no rows and a count of 0.
				data.clear();
				if (!ListUtils.isEmpty(retList)) {
					data = retList;
				}
				adapter.setData(data);
				scan_num.setText("" + data.size());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private void phoneCount(PhoneBean bean, int XuHao) {
		}
	}

	@Event(R.id.add_phone_btn_1)
	private void add_phone_btn_1(View btn) {
		// The phone entry dialog is null only until onCreate has built it.
		if (dialog3 != null) {
			dialog3.show();
		}
	}

	// 手机号输入对话框
	private AlertDialog dialog3;

	/**
	 * The layout is inflated for the dialog, but the watcher and focus listener go on and_phone,
	 * the field injected from the activity layout.
	 */
	private void initDialog3() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_this, AlertDialog.THEME_HOLO_LIGHT);

		final View layout = LayoutInflater.from(_this).inflate(R.layout.appidentify_add_phone, null);
		builder.setView(layout);
		dialog3 = builder.create();
		dialog3.setCanceledOnTouchOutside(true);
		// Because setCancelable(false) comes after setCanceledOnTouchOutside, neither the back key
		// nor an outside touch cancels the dialog; builder.setCancelable after create() does not
		// affect it.
		dialog3.setCancelable(false);
		builder.setCancelable(false);

		and_phone.addTextChangedListener(add_edit_watcher);
		and_phone.setOnFocusChangeListener(onFocusChangeListener);

		layout.findViewById(R.id.driving_end).setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing the entry dialog restarts camera scanning.
					dialog3.dismiss();
					scanStart();

				}
			});

		// Sets the same layout again with zero spacing around it.
		dialog3.setView(layout, 0, 0, 0, 0);
	}

	private TextWatcher add_edit_watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// count == 1 means exactly one character was inserted, as in typing; deletions and
			// whole-text replacements skip both the keystroke sound and the spacing.
			if (count == 1) {
				try {
					// The sound file is named after the last character, so typing 5 plays 5.wav.
					// It plays only when the stored user's LuRuSheng is "1"; any failure is only
					// logged.
					String EndStr = s.toString().substring(s.toString().length() - 1);

					if (BaseApplication.getStoredUser().getLuRuSheng().equals("1") && EndStr!="") {
						MusicUtils.newInstance(_act).startnum(_act, EndStr+".wav");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Inserts the group spaces. The third digit of 138 gives "138 ", and four more
				// digits bring the length to 8, which gives "138 1234 ". The setText call
				// re-enters this watcher with count equal to the whole new length (4 or 9), not 1,
				// so it does not recurse.
				int length = s.toString().length();
				if (length == 3 || length == 8) {
					and_phone.setText(s + " ");
					and_phone.setSelection(and_phone.getText().toString()
						.length());

				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private AlertDialog dialog2;
	private ImageView scan_img2;
	private EditText showText1, showText2;// 两个候选号码输入框
	private TextView showText1_new, showText2_new;// 号码旁的新 / 老

	/**
	 * Builds the two-candidate dialog. Its image, the two number fields and the 新/老 labels are
	 * filled by returnRecogedData before it is shown.
	 */
	private void initDialog2() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_this, AlertDialog.THEME_HOLO_LIGHT);
		final View layout = LayoutInflater.from(_this).inflate(R.layout.appidentify_select_phone, null);
		builder.setView(layout);
		dialog2 = builder.create();
		dialog2.setCanceledOnTouchOutside(true);
		dialog2.setCancelable(false);
		builder.setCancelable(false);
		scan_img2 = layout.findViewById(R.id.scan_img);
		showText1 = layout.findViewById(R.id.showText1);
		showText2 = layout.findViewById(R.id.showText2);
		showText1_new = layout.findViewById(R.id.showText1_new);
		showText2_new = layout.findViewById(R.id.showText2_new);

		layout.findViewById(R.id.driving_end).setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					scanStart();
				}
			});
		// Both buttons of a row share one listener, so either one picks the same candidate.
		layout.findViewById(R.id.showText_but_1_0).setOnClickListener(onClickListenershowText_but_1);
		layout.findViewById(R.id.showText_but_1_1).setOnClickListener(onClickListenershowText_but_1);
		layout.findViewById(R.id.showText_but_2_0).setOnClickListener(onClickListenershowText_but_2);
		layout.findViewById(R.id.showText_but_2_1).setOnClickListener(onClickListenershowText_but_2);

		dialog2.setView(layout, 0, 0, 0, 0);
	}

	View.OnClickListener onClickListenershowText_but_2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.i("选择text2");
			OldPhoneNum = showText2.getText().toString();//直接将中转的手机号赋值，用于暂时比较
			selectPhone(showText2.getText().toString());// 选择电话
		}
	};
	View.OnClickListener onClickListenershowText_but_1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.i("选择text1");
			OldPhoneNum = showText1.getText().toString();//直接将中转的手机号赋值，用于暂时比较
			selectPhone(showText1.getText().toString());// 选择电话
		}
	};

	/**
	 * 选中手机号
	 */
	public void selectPhone(String phone_text) {
		// Only the Utils.getNum form is validated, while the text as shown, spaces included, is
		// written to and_phone and submitted. In mode 1 it goes with a one-result RecogResult and
		// the last recognised bitmap from CGlobal. An invalid number leaves the dialog open with a
		// prompt.
		String phone = Utils.getNum(phone_text);
		if (UtilsVerify.verifyPhone(phone)) {
			RecogResult result = new RecogResult();
			result.m_nResultCount = 1;
			result.m_szNumber = phone.toCharArray();
			and_phone.setText(phone_text);
			if (chuku_class.equals("2")) {
				kuaisuqujian(phone_text);
			} else {
				addPhoneBeanOne(phone_text, result, CGlobal.g_bitmapPhoneNumber);
			}
			dialog2.dismiss();
		} else {
			Utils.show(_this, "请选择正确手机号");
		}
	}

	private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			L.i("焦点：" + hasFocus);
			// Focus in the phone field pauses scanning, so a camera read cannot overwrite typing;
			// losing focus resumes scanning.
			if (hasFocus) {
				scanStop();
			} else {
				scanStart();
			}
		}
	};
	public int tiaoma_location = 0;

	/**
	 * * 扫描到二维码*
	 */
	@Override
	public void returnRecogedData2(Result result, Bitmap bmImage) {
		super.returnRecogedData2(result, bmImage);
		try {
			// Any barcode callback clears the remembered phone number, so the next phone reading
			// is not suppressed as a repeat.
			OldPhoneNum = "";
			String NewTiaoMa = result.toString();
			// A repeat of the previous barcode is dropped; the return still runs the finally
			// block, so scanning restarts.
			if (NewTiaoMa.equals(OldTiaoMa)) {
				return;
			}
			scanStop();
			vibrate();
			MusicUtils.newInstance(_act).startnum(_act, "8407.wav");
			and_phone.setText(NewTiaoMa);
			if (chuku_class.equals("2")) {
				kuaisuqujian(NewTiaoMa);
			} else {
				addPhoneBeanOne(NewTiaoMa, null, bmImage);
			}
			// Remembered after dispatch, so identical reads are ignored until a phone reading or a
			// preview tap clears this value.
			OldTiaoMa = NewTiaoMa;
		} catch (Exception e) {

		} finally {
			scanStart();
		}
	}

	/**
	 * 识别电话结果
	 *
	 * @param result
	 */
	@Override
	public void returnRecogedData(RecogResult result, Bitmap bmImage) {
		super.returnRecogedData(result, bmImage);
		//不识别条码下
		OldTiaoMa = "";
		String NowPhone = "";
		try {
			NowPhone = CGlobal.MakePhoneNumberTypeString(result.m_szNumber);
			NowPhone = Utils.getNum(NowPhone);
			L.i("老识别结果" + OldPhoneNum);
			L.i("识别结果" + NowPhone);
			String num1 = OldPhoneNum;//识别出来的上次结果
			text1 =NowPhone;
			text2 = NowPhone;
			// Repeat check. When a number was accepted earlier and both numbers pass verifyPhone,
			// a reading that matches it in at least 8 character positions counts as the same
			// label, so scanning restarts and nothing is sent. 13812345678 followed by
			// 13812345670, for example, agree in 10 positions.
			if (!Utils.isEmpty(num1)) {
				String num2 = Utils.getNum(NowPhone);
				if (UtilsVerify.verifyPhone(num1) && UtilsVerify.verifyPhone(num2)) {//验证手机号正确
					if (isPhoneNum(num1, num2)) {//判断是否时同一个手机号
						scanStart();
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reading that fails the format check only shows a prompt and restarts scanning.
		if (!UtilsVerify.verifyPhone(NowPhone)) {
			Utils.show(_this, "手机号格式不正确");
			scanStart();
			return;
		}
		L.i("text1结果" + text1);
		L.i("text2结果" + text2);
		vibrate();
		String text3 = text1;
		String text4 = text2;

		//临时变量
		text2 = "";
		text1 = "";
		// The accepted result and bitmap are kept in CGlobal's shared fields, which
		// addPhoneBeanOne writes and selectPhone reads.
		CGlobal.g_RecogResult = result;
		CGlobal.g_bitmapPhoneNumber = bmImage;
		if (text3.equals(text4)) {// 两次识别结果一致,直接显示
			OldPhoneNum = text3;//直接将中转的手机号赋值，用于暂时比较
			// The number goes into and_phone without spaces and is dispatched by the current mode,
			// just as a barcode is.
			and_phone.setText(text3);
			if (chuku_class.equals("2")) {
				kuaisuqujian(text3);
			} else {
				addPhoneBeanOne(text3, result, bmImage);
			}
		} else {// 两次识别结果不一致
			if (text3.length() == 11 && text4.length() == 11) {
				scan_img2.setImageBitmap(bmImage);
				try {
					if (db.selector(HaoMaDatakuBean.class)
						.where("PhoneNum", "=", text3).count() > 0) {
						showText1_new.setText("老");
						showText1_new.setTextColor(Color.GREEN);
					} else {
						showText1_new.setText("新");
						showText1_new.setTextColor(Color.RED);
					}
					showText1.setText(GetPhoneNum(text3));
					showText1.setSelection(text3.length());

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (db.selector(HaoMaDatakuBean.class)
						.where("PhoneNum", "=", text4).count() > 0) {
						showText2_new.setText("老");
						showText2_new.setTextColor(Color.GREEN);
					} else {
						showText2_new.setText("新");
						showText2_new.setTextColor(Color.RED);
					}
					showText2.setText(GetPhoneNum(text4));
					showText2.setSelection(text4.length());


				} catch (Exception e) {
					e.printStackTrace();
				}

				dialog2.show();
				text2 = "";
				text1 = "";
			} else {
				scanStart();
			}
		}
	}

	/**
	 * 格式化手机号
	 *
	 * @param PhoneNum
	 * @return
	 */
	@Override
	public String GetPhoneNum(String PhoneNum) {
		// Formats as 3-4-4 groups, so 13812345678 becomes 138 1234 5678. Characters past the 11th
		// are dropped, and a shorter input makes substring throw, in which case it is returned
		// unchanged.
		try {
			PhoneNum = PhoneNum.substring(0, 3) + " "
				+ PhoneNum.substring(3, 7) + " "
				+ PhoneNum.substring(7, 11);
		} catch (Exception e) {
		}
		return PhoneNum;
	}

	/**
	 * 判断是否为同一手机号
	 */
	public static boolean isPhoneNum(String num1, String num2) {
		// Counts positions where both strings hold the same character, over num1's length, and
		// treats 8 or more matches as the same number. 13812345678 against 13812345600 matches in
		// 9 positions and returns true. A num2 shorter than num1 throws while indexing and yields
		// false.
		try {
			char[] c1 = num1.toCharArray();
			char[] c2 = num2.toCharArray();
			int sum = 0;
			for (int i = 0; i < c1.length; i++) {
				char ci1 = c1[i];
				char ci2 = c2[i];
				if (ci1 == ci2) {
					sum++;
				}
			}
			if (sum >= 8) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 判断是否为同一手机号
	 * 一致的字符个数
	 */
	public int isPhoneNumCount(String num1, String num2) {
		// Same positional count as isPhoneNum, returned as is. Any exception, such as a null
		// argument or a num2 shorter than num1, discards the partial count and returns 0.
		try {
			char[] c1 = num1.toCharArray();
			char[] c2 = num2.toCharArray();
			int sum = 0;
			for (int i = 0; i < c1.length; i++) {
				char ci1 = c1[i];
				char ci2 = c2[i];
				if (ci1 == ci2) {
					sum++;
				}
			}
			return sum;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * 将新识别的手机号，加入到显示在查询列表中的手机号
	 */
	//、只有一个识别结果时,直接显示在输入框
	private void addPhoneBeanOne(String PhoneNum, RecogResult result, Bitmap bmImage) {
		// Starts the lookup, then restarts scanning. Only a non-null result replaces CGlobal's
		// shared result and bitmap, so typed or barcode input leaves the last camera reading in
		// place.
		try {
			L.i("只有一个识别结果时,直接显示在输入框");
			showData(PhoneNum);
			if (result != null) {
				CGlobal.MakePhoneNumberTypeString(result.m_szNumber);
				CGlobal.g_RecogResult = result;
				CGlobal.g_bitmapPhoneNumber = bmImage;
			}
			scanStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Event(R.id.speech_recognition_1)
	private void speechRecognition_1(View btn) {
		// Starting speech input pauses scanning; onEndSpeech resumes it.
		spechRecognition();
		scanStop();
	}

	@Override
	public void onEndSpeech() {
		super.onEndSpeech();
		scanStart();

	}

	@Override
	public void onStartSpeech() {
		super.onStartSpeech();
		scanStop();
	}

	@Override
	public void spechRecognitionResult(String text) {
		vibrate();
		L.i("语音识别结果:" + text);
		RecogResult result = new RecogResult();
		result.m_nResultCount = 1;
		result.m_szNumber = text.toCharArray();
		// Shown in 3-4-4 form through GetPhoneNum, or unchanged when shorter than 11 characters,
		// before the base class handles the text.
		and_phone.setText(GetPhoneNum(text));// 加空格

		super.spechRecognitionResult(text);
	}


	/**********************
	 * 闪光灯
	 *******************************/
	@ViewInject(R.id.flashlight)
	private ImageView flashlight;
	@ViewInject(R.id.flashlight_layout)
	private LinearLayout flashlight_layout;
	@ViewInject(R.id.flashlight_text)
	private TextView flashlight_text;
	private boolean isFlashlight = true;
	private long time_flashlight;

	@Event(value = {R.id.flashlight_layout, R.id.flashlight})
	private void flashlight(View btn) {
		// Taps within 1000 ms of the last accepted tap are ignored: taps at 0 ms and 400 ms toggle
		// once, and a third at 1200 ms toggles again. isFlashlight flips on each accepted tap, so
		// the value passed to FlashlightUtils alternates.
		long thisTime = System.currentTimeMillis();
		if (thisTime - time_flashlight >= 1000) {
			time_flashlight = thisTime;
			FlashlightUtils.flashlight(flashlight, flashlight_text, isFlashlight, mCameraPreview.mCamera);
			isFlashlight = !isFlashlight;
		}
	}

	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	/**
	 * 点击预览页面 才能聚焦
	 */
	@Event(value = {R.id.preview_layout, R.id.cpureview_layout})
	private void previewLayout(View btn) {
		//清空识别结果
		OldTiaoMa = "";
		OldPhoneNum = "";
		// With both remembered results cleared, the next read of the same code or number gets
		// through.
		if (mCameraPreview != null) {
			mCameraPreview.autoCameraFocuse();
		}
		// Focusing mHomeLayout takes focus off and_phone, which resumes scanning through
		// onFocusChangeListener if the field had it; the soft keyboard is then hidden.
		mEditPhoneNumberFocusable();
	}

	public void mEditPhoneNumberFocusable() {
		mHomeLayout.setFocusable(true);
		mHomeLayout.setFocusableInTouchMode(true);
		mHomeLayout.requestFocus();
		closeInputMethod();
	}

	private void closeInputMethod() {
		// The keyboard is hidden using the window token of the view that currently has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		boolean isOpen = imm.isActive();
		// 判断软键盘是否在最前端
		if (isOpen) {
			// 如果开启
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
			// 关闭软键盘
		}
	}

	/**
	 * 切换短信页面
	 *
	 * @param btn
	 */
	@Event(R.id.scan_bcak)
	private void scan_bcak(View btn) {
		// nPage 1, 2 and 3 select the SMS screen's title, and any other value sends no titleName.
		// This screen then finishes.
		Intent intent = new Intent(this, SmsSendActivity.class);
		intent.putExtra("nPage", nPage);
		if (nPage == 1) {
			intent.putExtra("titleName", "普通短信");
		} else if (nPage == 2) {
			intent.putExtra("titleName", "模板短信");
		} else if (nPage == 3) {
			intent.putExtra("titleName", "编号短信");
		}
		startActivity(intent);
		finish();
	}

	@Event(R.id.left_menu)
	private void onClick(View btn) {
		// The left menu button closes the screen without opening another.
		finish();
	}
}
