/*
 * Composes SMS text and voice messages and sends them or saves them as drafts, in one of three
 * modes held in nPage: 1 ordinary, 2 template, 3 numbered. init reads the intent extras and wires
 * the listeners. The first onResume seeds the cache from any SendSmsBean passed in, then draws the
 * screen through initSmsImg. Switching modes saves the current mode's data before redrawing. Send
 * and save each build a SendSmsBean with getSendSmsBean, validate it, ask for confirmation, then
 * pass it to sendMessage or AddMessageBaseTemp. The state they share (nPage, userId, ssb,
 * sendSmsCacheBean, phoneListData) is inherited from SmsBeanActivity.
 */
package com.search.kdy.activity.smsManagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.lanvidor.discern.digua.utils.ListUtils;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.LoginActivity;
import com.search.kdy.activity.MainActivity3;
import com.search.kdy.activity.returnReceiptRecordBase.ReturnReceiptRecordBaseActivity;
import com.search.kdy.activity.returnReceiptRecordTemp.ReturnReceiptRecordTempActivity;
import com.search.kdy.activity.templateManagement.TemplateManagementActivity;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.SendSmsBean;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.service.HttpConn;
import com.search.kdy.util.DialogDataUtils;
import com.search.kdy.util.DialogOkNoImp;
import com.search.kdy.util.DialogOkNoUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.TemplateUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;
import com.miviNex.activity.ScanActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.StringUtil;

/**
 * xUtils inflates the sms_ordinary layout and fills every ViewInject field before onCreate's body
 * runs.
 */
@ContentView(R.layout.sms_ordinary)
public class SmsSendActivity extends SmsBeanActivity {

	private ProgressDialog dialog;

	/**
	 * tem_nclass1 and tem_nclass3 both turn text content on, and tem_nclass2 turns voice content
	 * on; saveSms and sendSms validate only the checked parts and blank out the rest.
	 */
	@ViewInject(R.id.tem_nclass1)
	private CheckBox tem_nclass1;
	@ViewInject(R.id.tem_nclass2)
	private CheckBox tem_nclass2;
	@ViewInject(R.id.tem_nclass3)
	private CheckBox tem_nclass3;
	/** 文字模板 **/
	@ViewInject(R.id.sendContentTxtLayout)
	private LinearLayout sendContentTxtLayout;
	/** 语音模板 **/
	@ViewInject(R.id.sendContentAudioLayout)
	private LinearLayout sendContentAudioLayout;
	/** 短信类型 1普通2模版3编号 **/
	@ViewInject(R.id.sms_a_img)
	private ImageView sms_a_img;// 普通短信
	@ViewInject(R.id.sms_u_img)
	private ImageView sms_u_img;// 模版短信
	@ViewInject(R.id.sms_x_img)
	private ImageView sms_x_img;// 编号短信
	@ViewInject(R.id.send_sms)
	private Button send_sms;

	/**
	 * In the numbering dialog, a selected SpinnerBean id of "1" counts the second number up, "2"
	 * counts it down, and any other id keeps it fixed.
	 */
	private Spinner s_sort_spinner;// 编号选择

	// 编号弹出框
	private AlertDialog xiugai_bianhao_dialog;
	/**
	 * These dialog views are bound again on every updateNum call, because each call inflates a
	 * fresh layout.
	 */
	private TextView num_save;
	private TextView dialog_close;
	private EditText s_num_1;
	private EditText s_num_2;
	private EditText t_num_1;
	private EditText t_num_2;

	/**
	 * When false, the next onResume skips its redraw and sets this back to true, so only the
	 * resume right after onActivityResult is skipped.
	 */
	private boolean redrawOnResume;// 判断显示
	/**
	 * Guards the one-time seeding from ssb in onResume.
	 */
	private boolean initialized;// 判断显示

	/**
	 * Request codes for the template picker; onActivityResult uses them to tell a text template
	 * from a voice template.
	 */
	private final int selectedTxtTemp = 1000;
	private final int selectedAudioTemp = 2000;

	// 编号输入只接受指定字符
	private NumberKeyListener sms_num_1_edit_type = new NumberKeyListener() {
		@Override
		protected char[] getAcceptedChars() {
			// Only characters in SpinnerUtils.KeyListenerText can be typed; this listener is set
			// on num_1 and on the dialog's s_num_1.
			return SpinnerUtils.KeyListenerText.toCharArray();
		}

		@Override
		public int getInputType() {
			// Reports a text input class, so a full keyboard appears even though the accepted
			// characters are restricted.
			return InputType.TYPE_CLASS_TEXT;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any exception from init or the call below is only printed, so the screen still
			// opens.
			init();
			// Builds a MainActivity3 by reflection and calls GetHaoMaKu on it.
			MainActivity3 main = MainActivity3.class.newInstance();
			main.GetHaoMaKu();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Switches the screen to mode np and redraws it. On a real change, the outgoing mode's data is
	 * saved first and phoneListData is cleared, so showCurrentData loads the new mode's numbers.
	 */
	public void initSmsImg(int np) {

		if (np != nPage) {
			saveCurrentData(nPage);
			phoneListData = null;
		}

		// Out-of-range values fall back to mode 1; for example np = 0 or np = 4 both give nPage 1.
		nPage = (np > 0 && np <= 3) ? np : 1;

		try {
			// Every view is reset to a baseline first, so the switch only needs to turn on the
			// pieces its mode uses.
			sms_a_img.setVisibility(View.INVISIBLE);
			sms_u_img.setVisibility(View.INVISIBLE);
			sms_x_img.setVisibility(View.INVISIBLE);
			number_layout.setVisibility(View.GONE);
			sendContentAudioLayout.setVisibility(View.GONE);
			sendContentTxtLayout.setVisibility(View.VISIBLE);
			sendContentAudioTemp.setVisibility(View.VISIBLE);
			// 1普通短信(txt&voice)
			sendContentTxt.setEnabled(nPage == 1);
			sendContentAudio.setEnabled(nPage == 1);

			// 1普通2模版3编号
			switch (nPage) {
			case 1:
				setMyTitle("普通短信");
				sms_a_img.setVisibility(View.VISIBLE);
				sendContentTxt.setHint("请输入文字短信内容");
				sendContentAudio.setHint("请输入语音短信内容");
				sendContentAudioTemp.setVisibility(View.GONE);
				break;
			case 2:
				setMyTitle("模板短信");
				sendContentTxt.setHint("");
				sendContentAudio.setHint("");
				sms_u_img.setVisibility(View.VISIBLE);
				break;
			case 3:
				setMyTitle("编号短信");
				sendContentTxt.setHint("");
				sendContentAudio.setHint("");
				sms_x_img.setVisibility(View.VISIBLE);
				number_layout.setVisibility(View.VISIBLE);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		initType();
		// Passes flag 0, while the refresh button and the numbering save pass 1.
		showCurrentData(nPage, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs once per activity instance, so later resumes do not overwrite the cache again with
		// ssb.
		if (!initialized) {
			initialized = true;// 只运行一次
			try {
				if (ssb != null) {
					// The send date is blanked before ssb is converted into the cache bean.
					ssb.setSendDate("");
					sendSmsCacheBean = ssb.toSendSmsCacheBean();
					L.e("=======>>>sendSmsCacheBean=>>" + sendSmsCacheBean);
					// 重新定向跳转过来
					leibie = getIntent().getStringExtra("leibie");
					// For leibie "1" or "2", the phone list carried in ssb replaces this user's
					// stored PhoneBean rows for the mode. Delete comes before save so rows are not
					// duplicated; a failed save is only printed and leaves the old rows deleted.
					if ("1".equals(leibie) || "2".equals(leibie)) {

						List<PhoneBean> pbs = JSON.parseArray(
								ssb.getPhoneNumJsonStr(), PhoneBean.class);

						sendSmsCacheBean.setPhoneNumJsonStr(JSON
								.toJSONString(pbs));
						sendSmsCacheBean.setCkDate(ssb.getCkDate());
						// 号码
						phoneListData = pbs;
						db.delete(PhoneBean.class, WhereBuilder.b("userId",
								"=", userId).and("nPage", "=", nPage));
						try {
							db.save(pbs);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// The cache record is keyed on userId and nPage together, so each user and
					// mode keeps its own draft.
					sendSmsCacheBean.setId(userId + nPage);
					// Stores the checkbox states per user and mode; flags 1 and 3 both follow
					// whether text content is non-empty, and flag 2 follows whether voice content
					// is non-empty.
					SPUtils.setBoolean("tem_nclass1" + userId + nPage,
							(!StringUtil.isNullOrEmpty(sendSmsCacheBean
									.getSendContentTxt())));
					SPUtils.setBoolean("tem_nclass2" + userId + nPage,
							(!StringUtil.isNullOrEmpty(sendSmsCacheBean
									.getSendContentAudio())));
					SPUtils.setBoolean("tem_nclass3" + userId + nPage,
							(!StringUtil.isNullOrEmpty(sendSmsCacheBean
									.getSendContentTxt())));
					sendSmsCacheBean.setUserId(userId);
					db.saveOrUpdate(sendSmsCacheBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Draws only after seeding, so the first draw shows the data from ssb.
			initSmsImg(nPage);
		}
		if (redrawOnResume) {
			initSmsImg(nPage);
		} else {
			redrawOnResume = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves whenever the screen leaves the foreground, including when the template picker or
		// scanner opens.
		saveCurrentData(nPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();

	}

	private void init() {
		// Without a stored user or user id, this opens the login screen and finishes this
		// activity.
		if (BaseApplication.getStoredUser() == null
				|| StringUtil.isNullOrEmpty(BaseApplication.getStoredUser()
						.getUserId())) {
			toActivity(LoginActivity.class);
			finish();
		}
		userId = BaseApplication.getStoredUserId();
		initFindById();
		// 更新黑名单最新数据
		loadHeiMingDanData();
		TemplateUtils.MessageTemplateList();
		try {

			db = BaseApplication.getDb();
			String titleName = getIntent().getStringExtra("titleName");
			setMyTitle(titleName);
			// Starts in template mode (2) when the intent carries no nPage.
			nPage = getIntent().getIntExtra("nPage", 2);

			ssb = (SendSmsBean) getIntent().getSerializableExtra("sendSmsBean");
			leibie = getIntent().getStringExtra("leibie");

			// leibie "1" clears the group id and sets the isUpdata flag on
			// ReturnReceiptRecordBaseActivity. leibie "2" labels the button "save draft" for a new
			// draft or "modify draft" when ssb exists, and only in that second case flags
			// ReturnReceiptRecordTempActivity.
			if ("1".equals(leibie)) {
				sendSmsCacheBean.setGroupid("");
				ReturnReceiptRecordBaseActivity.isUpdata = true;
			}
			if ("2".equals(leibie)) {
				if (ssb == null) {
					save_sms.setText("保存草稿");
				} else {
					save_sms.setText("修改草稿");
					ReturnReceiptRecordTempActivity.isUpdata = true;
				}
			}

			findViewById(R.id.title_setting_2).setVisibility(View.VISIBLE);

			// 文本改变监听
			initTextChanged();
			initDialog();
			// 处理定时事件
			initTime();

			// Toggling memory_time saves the content and recomputes the shown message length.
			memory_time
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							saveContent();
							showMsgLength();
						}
					});

			// One watcher serves the text, voice and send-time fields.
			sendContentTxt.addTextChangedListener(contentTextWatcher);
			sendContentAudio.addTextChangedListener(contentTextWatcher);
			send_time.addTextChangedListener(contentTextWatcher);
			alphabet_spinner.setOnItemSelectedListener(spinner_selected_Listener);
			sort_spinner.setOnItemSelectedListener(spinner_selected_Listener);
			num_1.addTextChangedListener(num1_watcher);
			num_1.setKeyListener(sms_num_1_edit_type);
			num_2.addTextChangedListener(num2_watcher);
			// 还原默认值
			SpinnerUtils.setSpingarr_alphabet_spinner(_this, alphabet_spinner);
			SpinnerUtils.setSpingarr_sort_spinner_2(_this, sort_spinner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载黑名单列表数据
	 */
	private void loadHeiMingDanData() {
		try {
			// Runs only when HttpConn.isHttp() is true. It asks for page 1 with up to 1000 rows
			// and a where clause of " 1=1 ".
			if (HttpConn.isHttp()) {
				JSONObject params = new JSONObject();
				params.put("pageIndex", 1);
				params.put("pageSize", 1000);
				params.put("strWhere", " 1=1 ");

				HttpUs.newInstance(Deploy.getHeiMingDanList(), params,
						new MyCallBackImp() {
							@Override
							public void onSuccess(ResInfoBean info) {
								List<BlacklistBean> retList = JSON.parseArray(
										info.getDt(), BlacklistBean.class);
								try {
									// The stored rows for this user are deleted before the new
									// ones are saved. An empty or null response therefore leaves
									// none, while onFailure keeps the old rows.
									db.delete(BlacklistBean.class,
											WhereBuilder.b("userId", "=",
													userId));
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									if (!ListUtils.isEmpty(retList)) {
										for (BlacklistBean bb : retList) {
											// Each row is tagged with userId so the delete above
											// can later find it.
											bb.setUserId(userId);
										}
										db.save(retList);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(ResInfoBean info) {

							}
						}, null, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Event({ R.id.phone_update_all,
			R.id.phone_delete_all, R.id.send_time,
			R.id.send_sms, R.id.save_sms,// 保存草稿
			R.id.voice_2, R.id.update_num,// 编号设置
			// 普通 模版 编号短信
			R.id.sms_a, R.id.sms_u, R.id.sms_x, R.id.phone_format,
			// TxtTemp 时间
			R.id.sendContentTxtTemp, R.id.sendContentTxtTime,
			// AudioTemp
			R.id.sendContentAudioTemp,
			// tem_nclass1
			R.id.tem_nclass1, R.id.tem_nclass2, R.id.tem_nclass3,
			R.id.title_setting_2 })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_u:// 模板短信
			// Each mode button acts only when it changes the mode, so tapping the current mode
			// again does not save and reload.
			if (nPage != 2) {
				initSmsImg(2);
			}
			break;
		case R.id.sms_x:// 编号短信
			if (nPage != 3) {
				initSmsImg(3);
			}
			break;
		case R.id.sms_a:// 普通短信
			if (nPage != 1) {
				initSmsImg(1);
			}
			break;
		case R.id.phone_format:// 号码整理
			if (phone_edit != null)
				phone_edit.setText("");
			break;
		case R.id.voice_2:// 语音设置
			spechRecognition();
			break;
		case R.id.phone_delete_all:// 清空号码
			confirmDeletePhoneAll();
			break;
		case R.id.send_time:
			// One DialogDataUtils is created lazily and shared by send_time (type 1) and
			// sendContentTxtTime (type 5).
			if (dialogDataUtils == null) {
				dialogDataUtils = new DialogDataUtils(SmsSendActivity.this);
			}
			dialogDataUtils.showDateTime(1, send_time, send_time_str);
			break;
		case R.id.send_sms:// 发送短信
			sendSms(v);
			break;
		case R.id.save_sms:// 保存草稿
			saveSms(v);
			break;
		case R.id.tem_nclass1:
			if (tem_nclass1.isChecked()) {
				tem_nclass1.setChecked(true);
			} else {
				if (tem_nclass2.isChecked() && !tem_nclass1.isChecked()) {
					tem_nclass1.setChecked(false);
				}
			}
			// Across both branches, the text layout is visible exactly when tem_nclass1 or
			// tem_nclass3 is checked.
			if (tem_nclass1.isChecked()) {
				sendContentTxtLayout
						.setVisibility(!tem_nclass1.isChecked() ? View.GONE
								: View.VISIBLE);
			} else {
				sendContentTxtLayout
						.setVisibility(!tem_nclass3.isChecked() ? View.GONE
								: View.VISIBLE);
			}

			break;
		case R.id.tem_nclass2:
			if (tem_nclass2.isChecked()) {
				((CheckBox) v).setChecked(true);
			} else {
				if (!tem_nclass2.isChecked() && tem_nclass2.isChecked()) {
					((CheckBox) v).setChecked(false);
				}
			}
			// The voice layout follows tem_nclass2.
			sendContentAudioLayout
					.setVisibility(!tem_nclass2.isChecked() ? View.GONE
							: View.VISIBLE);
			break;
		case R.id.tem_nclass3:
			if (tem_nclass3.isChecked()) {
				((CheckBox) v).setChecked(true);
			} else {
				((CheckBox) v).setChecked(false);
			}
			if (tem_nclass1.isChecked()) {
				sendContentTxtLayout
						.setVisibility(!tem_nclass1.isChecked() ? View.GONE
								: View.VISIBLE);
			} else {
				sendContentTxtLayout
						.setVisibility(!tem_nclass3.isChecked() ? View.GONE
								: View.VISIBLE);
			}
			break;
		case R.id.phone_update_all:
			showCurrentData(nPage, 1);
			break;
		case R.id.update_num:// 编号设置
			// updateNum inflates and builds a new dialog on each tap, then it is shown.
			updateNum();
			xiugai_bianhao_dialog.show();
			break;
		case R.id.sendContentTxtTemp:
			Intent i = new Intent(SmsSendActivity.this,
					TemplateManagementActivity.class);
			i.putExtra("selectTclass", 1);
			// Opens the text template picker with selectNclass 1 in template mode and 2 in the
			// other modes.
			i.putExtra("selectNclass", (nPage == 2 ? 1 : 2));
			startActivityForResult(i, selectedTxtTemp);
			break;
		case R.id.sendContentTxtTime:
			if (dialogDataUtils == null) {
				dialogDataUtils = new DialogDataUtils(SmsSendActivity.this);
			}
			dialogDataUtils.showDateTime(5, sendContentTxtTime, send_time_str);
			break;
		case R.id.sendContentAudioTemp:
			Intent ii = new Intent(SmsSendActivity.this,
					TemplateManagementActivity.class);
			ii.putExtra("selectTclass", 2);
			// The voice template picker is opened with selectTclass 2 and selectNclass -1.
			ii.putExtra("selectNclass", -1);
			startActivityForResult(ii, selectedAudioTemp);
			break;
		case R.id.title_setting_2:
			System.gc();
			// Passes the current mode to ScanActivity.
			Intent intent = new Intent(_this, ScanActivity.class);
			intent.putExtra("nPage", nPage);
			startActivity(intent);
			break;
		}
	}

	/** 修改编号 **/
	public void updateNum() {
		// Builds the numbering dialog from a freshly inflated layout. It reuses num1_watcher,
		// num2_watcher and the key listener that init attached to the main number fields.
		View view = View.inflate(_this, R.layout.xiugai_bianhao, null);
		num_save = view.findViewById(R.id.num_save);
		dialog_close = view.findViewById(R.id.dialog_close);
		s_num_1 = view.findViewById(R.id.num_1);
		s_num_2 = view.findViewById(R.id.num_2);

		t_num_1 = view.findViewById(R.id.t_num_1);
		t_num_2 = view.findViewById(R.id.t_num_2);

		s_sort_spinner = view.findViewById(R.id.sort_spinner);

		s_num_1.addTextChangedListener(num1_watcher);
		s_num_1.setKeyListener(sms_num_1_edit_type);
		s_num_2.addTextChangedListener(num2_watcher);
		// 还原默认值
		SpinnerUtils.setSpingarr_sort_spinner_2(_this, s_sort_spinner);

		dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xiugai_bianhao_dialog.dismiss();
			}

		});
		num_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String t_num_1v = t_num_1.getText().toString();
				String t_num_2v = t_num_2.getText().toString();

				String s_num_2v = s_num_2.getText().toString();
				String s_num_1v = s_num_1.getText().toString();

				// Checks run in order: start number, end number, then the second number when the
				// direction id is "1" or "2".
				if (t_num_1v.equals("")) {
					Utils.show(_this, "请设置开始序号！");
				} else if (t_num_2v.equals("")) {
					Utils.show(_this, "请设置结尾序号！");
				} else {
					String id = ((SpinnerBean) (s_sort_spinner
							.getSelectedItem())).getId();
					if (("2".equals(id) || "1".equals(id))
							&& s_num_2v.equals("")) {
						Utils.show(_this, "请设置第二个数字编号！");
					} else {
						try {
							// Closes the dialog when this user has no phone rows in the mode. A
							// failed count query is only printed, and the code then carries on.
							if (db.selector(PhoneBean.class)
									.where("nPage", "=", nPage)
									.and("userId", "=", userId).count() == 0) {
								Utils.show(_this, "请先录入号码，再进行设置！");
								xiugai_bianhao_dialog.dismiss();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Non-numeric or empty input makes parseInt throw. The catch below
							// only prints it, and the dialog stays open.
							int startnum = Integer.parseInt(t_num_1v);
							int endnum = Integer.parseInt(t_num_2v);
							int newNum = Integer.parseInt(s_num_2v);
							if (startnum <= endnum) {
								// Takes the row with the highest id and uses its xuHao as the
								// upper bound for the end number.
								PhoneBean maxBean = db
										.selector(PhoneBean.class)
										.where("nPage", "=", nPage)
										.and("userId", "=", userId)
										.orderBy("id", true).findFirst();
								if (maxBean != null) {
									int maxxuhao = maxBean.getXuHao();
									if (endnum > maxxuhao) {
										Utils.show(_this, "结束序号超出现有最大的序号！");
										return;
									}
								}

								// Each xuHao in the range is looked up. Missing rows are skipped
								// without moving newNum, and found rows get the prefix plus the
								// stepped number. Example: prefix "A", second number 10, id "1",
								// range 1..3 gives A11, A12, A13; id "2" gives A9, A8, A7.
								for (int i = startnum; i <= endnum; i++) {
									PhoneBean phoneBean = db
											.selector(PhoneBean.class)
											.where("nPage", "=", nPage)
											.and("userId", "=", userId)
											.and("xuHao", "=", i)
											.orderBy("id", true).findFirst();
									if (phoneBean != null) {
										if ("2".equals(id)) {

											newNum = newNum - 1;
										} else if ("1".equals(id)) {
											newNum = newNum + 1;
										}
										phoneBean.setTxnum(s_num_1v + newNum);
										db.update(phoneBean);
									}
								}

								xiugai_bianhao_dialog.dismiss();
								// Redraws with flag 1 so the new numbers show.
								showCurrentData(nPage, 1);
							} else {
								Utils.show(_this, "开始序号不能大于结束序号！");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		});
		// Both outside touches and back dismiss the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(_this,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(view);
		xiugai_bianhao_dialog = builder.create();
		xiugai_bianhao_dialog.setCanceledOnTouchOutside(true);
		xiugai_bianhao_dialog.setCancelable(true);
		builder.setCancelable(true);
	}

	private void saveSms(final View v) {
		// Drafts are saved on the server, so the method stops at once with a message when there is
		// no network.
		if (!HttpConn.isHttp()) {
			Utils.show(_this, "当前无网络，暂不能保存草稿至服务器！");
			return;
		}

		if (v != null) {
			// The button is disabled during validation. The confirmation dialog does not block, so
			// the finally block re-enables the button as soon as the dialog is shown.
			v.setEnabled(false);
		}

		try {

			SendSmsBean send = getSendSmsBean();

			// Drafts are checked against the phone JSON inside the bean, while sendSms counts the
			// stored rows instead.
			List<PhoneBean> pbs = JSON.parseArray(send.getPhoneNumJsonStr(),
					PhoneBean.class);

			if (ListUtils.isEmpty(pbs)) {
				Utils.show(_this, "请添加发送的号码");
				return;
			}

			// 是否去重
			boolean isDel = phone_checkBox.isChecked();

			// Drops repeated numbers, comparing without case and keeping the first occurrence; for
			// example [a, b, a] becomes [a, b].
			if (isDel) {
				List<PhoneBean> temps = new ArrayList<PhoneBean>();

				for (int i = 0; i < pbs.size(); i++) {

					boolean isin = false;

					for (int j = 0; j < i; j++) {
						if (StringUtil.equalsIgnoreCase(pbs.get(i).getPhone(),
								pbs.get(j).getPhone())) {
							isin = true;
							break;
						}
					}

					if (!isin) {
						temps.add(pbs.get(i));
					}
				}
				send.setPhoneNumJsonStr(JSON.toJSONString(temps));

			}

			// 文字短信内容
			String txt = send.getSendContentTxt();

			if (tem_nclass1.isChecked() || tem_nclass3.isChecked()) {
				switch (send.getnPage()) {
				case 1:
					if (StringUtils.isEmpty(txt)) {
						Utils.show(_this, "请输入文字短信内容");
						return;
					}
					break;
				case 2:
				case 3:
					if (send.getTID() <= 0) {
						Utils.show(_this, "请选择文字短信模板");
						return;
					}
					if (StringUtils.isEmpty(txt)) {
						Utils.show(_this, "对不起，文字短信模板内容不能为空");
						return;
					}
					break;
				}
			}

			String audio = send.getSendContentAudio();
			// 语音短信内容
			if (tem_nclass2.isChecked()) {
				switch (send.getnPage()) {
				case 1:
					if (StringUtils.isEmpty(audio)) {
						Utils.show(_this, "请输入语音短信内容");
						return;
					}
					break;
				case 2:
				case 3:
					if (send.getAID() <= 0) {
						Utils.show(_this, "请选择语音短信模板");
						return;
					}
					if (StringUtils.isEmpty(audio)) {
						Utils.show(_this, "对不起，语音短信模板内容不能为空");
						return;
					}
					break;
				}
			}

			// txt is dereferenced directly, so getSendSmsBean must return a non-null text.
			int txtLen = txt.length();

			// A signature on the bean overrides the stored user's signature, and its length counts
			// toward the limit. For example, 290 characters of text plus a 12-character signature
			// gives 302, which is rejected.
			String qianming = BaseApplication.getStoredUser().getQianming();
			if (!StringUtil.isNullOrEmpty(send.getQianming())) {
				qianming = send.getQianming();
			}
			txtLen = txtLen
					+ (StringUtil.isNullOrEmpty(qianming) ? 0 : qianming
							.length());

			// 内容最大长度
			if (txtLen > 300) {
				Utils.show(_this, "文字短信内容超出最大长度");
				return;
			}
			// Draft voice content is limited to 150 characters, while sendSms allows 200.
			if (audio.length() > 150) {
				Utils.show(_this, "语音呼叫内容超出最大长度");
				return;
			}

			// 敏感字过滤
			String verifyTxt = UtilsVerify.verifyText(txt);
			if (verifyTxt != null) {
				Utils.show(_this, "文字短信内容含敏感文字[" + verifyTxt + "]");
				return;
			}
			String verifyAudio = UtilsVerify.verifyText(audio);
			if (verifyAudio != null) {
				Utils.show(_this, "语音呼叫内容含敏感文字[" + verifyAudio + "]");
				return;
			}

			// Unchecked parts are blanked so the draft does not carry their template ids, content
			// or titles.
			if (!(tem_nclass1.isChecked() || tem_nclass3.isChecked())) {
				send.setTID(0);
				send.setSendContentTxt("");
				send.setSendContentTxtTitle("");
			}
			if (!tem_nclass2.isChecked()) {
				send.setAID(0);
				send.setSendContentAudio("");
				send.setSendContentAudioTitle("");
			}

			// Reuses the draft's id only when the mode matches, so the save updates that draft
			// instead of creating a new one.
			if (ssb != null && (nPage == ssb.getnPage())) {
				send.setId(ssb.getId());
			}
			send.setSendDate(new Date());
			L.e("=======>>>save=>>" + send);
			DialogOkNoUtils.createDialog(_act).showDialog("确定", "是否保存为草稿?",
					new DialogOkNoImp() {
						@Override
						public void cOk() {
							if (v != null) {
								v.setClickable(true);
							}
							AddMessageBaseTemp(send);

						}

						@Override
						public void cNo() {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (v != null) {
				v.setEnabled(true);
			}
		}

	}

	/**
	 * Same checks as saveSms, except there is no network check, the stored PhoneBean count decides
	 * whether any numbers exist, and the voice limit is 200.
	 */
	private void sendSms(final View v) {
		if (v != null) {
			v.setEnabled(false);
		}
		try {

			SendSmsBean send = getSendSmsBean();

			if (db.selector(PhoneBean.class).where("nPage", "=", nPage)
					.and("userId", "=", userId).count() == 0) {
				Utils.show(_this, "请添加发送的号码");
				return;
			}

			// 文字短信内容
			String txt = send.getSendContentTxt();

			if (tem_nclass1.isChecked() || tem_nclass3.isChecked()) {
				switch (send.getnPage()) {
				case 1:
					if (StringUtils.isEmpty(txt)) {
						Utils.show(_this, "请输入文字短信内容");
						return;
					}
					break;
				case 2:
					if (send.getTID() <= 0) {
						Utils.show(_this, "请选择文字短信模板");
						return;
					}
					if (StringUtils.isEmpty(txt)) {
						Utils.show(_this, "对不起，文字短信模板内容不能为空");
						return;
					}
					break;
				case 3:
					if (send.getTID() <= 0) {
						Utils.show(_this, "请选择文字短信模板");
						return;
					}
					if (StringUtils.isEmpty(txt)) {
						Utils.show(_this, "对不起，文字短信模板内容不能为空");
						return;
					}
					break;
				}
			}

			String audio = send.getSendContentAudio();
			// 语音短信内容
			if (tem_nclass2.isChecked()) {
				switch (send.getnPage()) {
				case 1:
					if (StringUtils.isEmpty(audio)) {
						Utils.show(_this, "请输入语音短信内容");
						return;
					}
					break;
				case 2:
					if (send.getAID() <= 0) {
						Utils.show(_this, "请选择语音短信模板");
						return;
					}
					if (StringUtils.isEmpty(audio)) {
						Utils.show(_this, "对不起，语音短信模板内容不能为空");
						return;
					}
					break;
				case 3:
					if (send.getAID() <= 0) {
						Utils.show(_this, "请选择语音短信模板");
						return;
					}
					if (StringUtils.isEmpty(audio)) {
						Utils.show(_this, "对不起，语音短信模板内容不能为空");
						return;
					}
					break;
				}
			}

			int txtLen = txt.length();

			String qianming = BaseApplication.getStoredUser().getQianming();
			if (!StringUtil.isNullOrEmpty(send.getQianming())) {
				qianming = send.getQianming();
			}
			txtLen = txtLen
					+ (StringUtil.isNullOrEmpty(qianming) ? 0 : qianming
							.length());

			// 内容最大长度
			if (txtLen > 300) {
				Utils.show(_this, "文字短信内容超出最大长度");
				return;
			}
			if (audio.length() > 200) {
				Utils.show(_this, "语音短信内容超出最大长度");
				return;
			}

			// 敏感字过滤
			String verifyTxt = UtilsVerify.verifyText(txt);
			if (verifyTxt != null) {
				Utils.show(_this, "文字短信内容含敏感文字[" + verifyTxt + "]");
				return;
			}
			String verifyAudio = UtilsVerify.verifyText(audio);
			if (verifyAudio != null) {
				Utils.show(_this, "语音短信内容含敏感文字[" + verifyAudio + "]");
				return;
			}

			if (!(tem_nclass1.isChecked() || tem_nclass3.isChecked())) {
				send.setTID(0);
				send.setSendContentTxt("");
				send.setSendContentTxtTitle("");
			}
			if (!tem_nclass2.isChecked()) {
				send.setAID(0);
				send.setSendContentAudio("");
				send.setSendContentAudioTitle("");
			}

			// Carries the group id of the bean passed in over to the message being sent.
			if (ssb != null) {
				send.setGroupid(ssb.getGroupid());
			}

			DialogOkNoUtils.createDialog(_act).showDialog("确定", "是否立即发送?",
					new DialogOkNoImp() {
						@Override
						public void cOk() {
							sendMessage(v, send);
						}

						@Override
						public void cNo() {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (v != null) {
				v.setEnabled(true);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Makes the following onResume skip initSmsImg, so the template just applied is not
		// redrawn over.
		redrawOnResume = false;
		if (data != null && resultCode == Activity.RESULT_OK) {
			TemplateManagementBean bean = (TemplateManagementBean) data
					.getSerializableExtra("data");
			if (bean != null) {
				L.e("=====>>>bean=" + bean.toStringAll());
				// Copies the template's fields into sendSmsCacheBean; the content field's tag then
				// points to that bean.
				bean.toSendSmsCacheBean(sendSmsCacheBean);
				switch (requestCode) {
				case selectedTxtTemp:// 文本
					sendContentTxtTemp.setText(bean.getTitle());
					sendContentTxt.setText(bean.getContent());
					sendContentTxt.setTag(sendSmsCacheBean);
					// The time button appears only when the template's CkDate is "1".
					sendContentTxtTime
							.setVisibility(StringUtil.equalsIgnoreCase(
									bean.getCkDate(), "1") ? View.VISIBLE
									: View.GONE);
					break;
				case selectedAudioTemp:// 音频
					sendContentAudioTemp.setText(bean.getTitle());
					sendContentAudio.setText(bean.getContent());
					sendContentAudio.setTag(sendSmsCacheBean);
					break;
				}

				// Saves at once, because the onResume that follows will not redraw.
				saveContent();

			}
		}
	}
}
