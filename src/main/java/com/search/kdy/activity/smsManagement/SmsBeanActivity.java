/*
 * Collects phone numbers for a batch SMS and sends them, with one separate draft for each of three
 * pages (nPage 1 to 3). A number comes in by typing into phone_edit, by picking from a
 * fuzzy-search popup, or through speech fragments. Each one passes through addPhoneBean: it is
 * checked, saved as a PhoneBean in the local xUtils database, flagged by checkPhoneBean, shown as
 * a row in phone_list and mirrored to the server by AddMessageTemp. The page's draft text, date
 * and numbering live in sendSmsCacheBean, which saveCurrentData writes and showCurrentData
 * restores. getSendSmsBean and sendMessage build the outgoing request, and a successful send
 * clears the page through DeleteAllMessageTemp and deletePhoneAll. Widgets are bound only by
 * initFindById and db is never assigned in this class, so both must be ready before the other
 * methods run.
 */
package com.search.kdy.activity.smsManagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.lanvidor.discern.digua.entity.EditSend;
import com.lanvidor.discern.digua.entity.PhoneNum;
import com.lanvidor.discern.digua.ui.adapter.PopupPhoneAdapter;
import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.lanvidor.discern.digua.utils.ListUtils;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.LoginActivity;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.SendSmsBean;
import com.search.kdy.bean.SendSmsCacheBean;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.service.HttpConn;
import com.search.kdy.util.DialogDataUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;
import com.view.ClearEdit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;

import utils.StringUtil;

/***发送短信***/
@SuppressLint("ResourceAsColor")
public class SmsBeanActivity extends SpeechRecognitionBaseActivity{
	/**
	 * Per-row view ids are the bean id plus a fixed offset, so a row's widgets can be found again
	 * by id. For bean id 42: row 400042, phone editor 42, repeat label 1000042, number editor
	 * 2000042, new/old label 3000042, waybill editor 8000042.
	 */
	private static final int REPEAT = 1000000;// 重复动态ID
	private static final int SMSNUM = 2000000;// 条码动态ID
	private static final int NEW = 3000000;// 新动态ID
    /**
     * Static, so it is evaluated once when the class is first loaded and is shared by every
     * instance; a later change of the stored user does not reach it.
     */
    public static String userId=BaseApplication.getStoredUserId()+"";
    public static String send_time_str="";
    /**
     * Buffers speech fragments across calls to spechRecognitionResult until at least 11 characters
     * have been collected. It is static, so the buffer outlives the activity.
     */
    public static String sibiePhone = "";// 识别号码
    public static int SMStiaoma = 8000000;// 显示条码
	
	//界面 业务方面
	protected CheckBox memory_time;
	/**
	 * Page in use, 1 to 3; it selects the local rows, the draft row id, the preference keys and
	 * the page-3 numbering behaviour.
	 */
	public int nPage=1;
	/**
	 * When checked, rows flagged as repeats are left out of the numbers sent, in both
	 * getSendSmsBean and sendMessage.
	 */
	protected CheckBox phone_checkBox;//过滤重复
	protected  EditText phone_edit;
	protected  EditText num_1;
	protected  EditText num_2;
	protected ClearEdit sendContentTxt;
	protected TextView send_time;
	protected TextView sms_msg_txt;
	protected TextView sms_msg_audio;
	protected TextView phone_sum;
	protected TextView phone_format;
	protected LinearLayout  phone_list;
	protected TextView update_num;//当前的号码，
	protected  LinearLayout  number_layout;//编号布局
	protected DbManager db;
	protected ClearEdit sendContentAudio;
	private LoadingDialog dialog;
	
	
	/**
	 * Draft for the current page. showCurrentData replaces it with the stored row whose id is
	 * userId followed by nPage.
	 */
	public SendSmsCacheBean sendSmsCacheBean=new SendSmsCacheBean();
	
	/**
	 * Rows of the current page, newest first: queries order by id descending, and single adds go
	 * to index 0.
	 */
	protected List<PhoneBean>  phoneListData=new ArrayList<PhoneBean>();
	protected int phoneSum;//号码总数。
	protected TextView sendContentTxtTime;
	protected  TextView sendContentTxtTemp;
	protected TextView sendContentAudioTemp;
	protected Spinner alphabet_spinner;
	protected Spinner sort_spinner;
	protected Button save_sms;
	protected Button send_sms;
	protected DialogDataUtils dialogDataUtils;
    protected LinearLayout tem_nclass_layout;
    private  CheckBox tem_nclass1;
	private  CheckBox tem_nclass2;
    private  CheckBox tem_nclass3;
	
	protected LinearLayout  sendContentTxtLayout;//文字内容布局。
	protected  LinearLayout  sendContentAudioLayout;
	/**
	 * When this is "1" or "2", showCurrentData skips loading the server's stored numbers; when it
	 * is "2", a successful send also deletes the server draft.
	 */
	protected String leibie;
    
    //初始化控件＋id
    protected void initFindById(){
    	// With no user id the screen goes to login and no widget is bound, so every field below
    	// stays null.
    	if (userId.equals("")) {
    		toActivity(LoginActivity.class);
		}else{
			
			 tem_nclass1=findViewById(R.id.tem_nclass1);
			 tem_nclass2=findViewById(R.id.tem_nclass2);
			 tem_nclass3=findViewById(R.id.tem_nclass3);
		    
		    memory_time=findViewById(R.id.memory_time);
			phone_checkBox=findViewById(R.id.phone_checkBox);
	    	sendContentTxt=findViewById(R.id.sendContentTxt);
	    	sendContentAudio=findViewById(R.id.sendContentAudio);
	    	phone_edit=findViewById(R.id.phone_edit);
	    	 num_1=findViewById(R.id.num_1);
	    	 num_2=findViewById(R.id.num_2);
	    	send_time=findViewById(R.id.send_time);
	    	sms_msg_txt=findViewById(R.id.sms_msg_txt);
	    	sms_msg_audio=findViewById(R.id.sms_msg_audio);
	    	phone_sum=findViewById(R.id.phone_sum_1);
	    	phone_format=findViewById(R.id.phone_format);
	    	phone_list=findViewById(R.id.phone_list);
	    	number_layout=findViewById(R.id.number_layout_1);
	    	sendContentTxtTemp=findViewById(R.id.sendContentTxtTemp);
	    	sendContentTxtTime=findViewById(R.id.sendContentTxtTime);
	        sendContentAudioTemp=findViewById(R.id.sendContentAudioTemp);
	    	alphabet_spinner=findViewById(R.id.alphabet_spinner);
	    	sort_spinner=findViewById(R.id.sort_spinner);
	    	save_sms=findViewById(R.id.save_sms);
	   	    send_sms=findViewById(R.id.send_sms);
	    	update_num=findViewById(R.id.update_num);
	   	    tem_nclass_layout=findViewById(R.id.tem_nclass_layout);
	   	    sendContentTxtLayout=findViewById(R.id.sendContentTxtLayout);
	   	    sendContentAudioLayout=findViewById(R.id.sendContentAudioLayout);
		}  
     }
    //定义 控件监听事件
    public void initTextChanged() {
    	//电话编辑框监听器
    	phone_edit.addTextChangedListener(phoneEditWatcher);
    }
	//语音监听器
	@Override
	public void spechRecognitionResult(String text) {
		// Speech results arrive in pieces. An empty result only restarts listening; otherwise the
		// piece is added to sibiePhone until 11 or more characters exist, which are then
		// normalised by verifyYYPhone and checked by verifyPhone.
		L.e("识别结果:"+text);
		if (StringUtils.isNull(text)) {
			spechRecognition();
		} else {
			// If the buffered first three digits are not in the prefix list, the buffer
			// restarts. A misheard start is dropped instead of being carried into the next
			// fragments.
			if (sibiePhone.length()>=3) {
				String p=sibiePhone.substring(0,3);
				//手机号码前3位是否有说对的,防止输入错乱。
				if (SPUtils.PHONE_VERIFY.indexOf(p)==-1) {
					sibiePhone="";
				}
			}
			sibiePhone += text;
			// A piece that is 11 characters long is taken as a whole number and replaces anything
			// buffered before it.
			if (text.length()==11) {
				sibiePhone=text;
			}
			if (sibiePhone.length()>=11) {
				String NewPhoneNum=UtilsVerify.verifyYYPhone(sibiePhone);
				if (UtilsVerify.verifyPhone(NewPhoneNum)) {
					addPhoneBean(NewPhoneNum);
					sibiePhone = "";
					spechRecognition();
					// The parent handler runs only for an accepted number; a rejected buffer is
					// shown to the user, cleared, and listening restarts.
					super.spechRecognitionResult(text);
				}else{
					Utils.show(_this,"不正确["+sibiePhone+"]");
					sibiePhone = "";
					spechRecognition();
				}
			}else{
				// Under 11 characters the buffer is kept and the recogniser listens for the next
				// piece.
				spechRecognition();
			}
		}
	}
	//手机号码监听器
	private TextWatcher phoneEditWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// count 1 means one character was inserted by a keystroke; pasting or setText inserts
			// more at once, so neither the digit sound nor the auto-spacing runs then.
			if (count==1) {
				try {  
					String EndStr=s.toString().substring(s.toString().length()-1);// 截取最后一位 
				    String LuRuSheng=BaseApplication.getStoredUser().getLuRuSheng();
	               if (LuRuSheng!=null&&BaseApplication.getStoredUser().getLuRuSheng().equals("1")) {
	            	   if (EndStr != ""){
						    // The typed digit is spoken by playing a file named after it, for
						    // example "5.wav", but only when the user's LuRuSheng setting is "1".
						    MusicUtils.newInstance(_act).startnum(_act,EndStr+".wav");
	            	   }
	               } 
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
				int length=s.toString().length();
				// A space goes in after the 3rd and 8th characters, giving "138 0013 8000".
				// Because setText re-fires the watcher with count equal to the whole length, the
				// count guard stops this from looping.
				if (length == 3 || length == 8) {
					phone_edit.setText(s + " ");
					// setText puts the caret at the start, so it is moved back to the end to let
					// typing go on.
					phone_edit.setSelection(phone_edit.getText().toString().length());
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String phone;
				try {

					// Spaces from the auto-format are removed before counting. Once 11 or more
					// digits are present the number is added at once, and addPhoneBean then clears
					// the field.
					phone = s.toString().trim().replaceAll(" ", "");
					if (phone.length() >= 11) {
						addPhoneBean(phone); 
						if (popu != null && popu.isShowing()) {
							popu.dismiss();
						}
						return;
					} 
				} catch (Exception e) {
					// Parsing failures end the handling silently, with no fuzzy search.
					return;
				}
				
				try{
					// Below 11 digits the red "X" marker that addPhoneBean sets for an invalid
					// number is hidden again.
					phone_format.setText("");
					phone_format.setBackgroundColor(android.R.color.transparent);
					phone_format.setVisibility(View.GONE);
				}catch (Exception e) {
				}
				try {
					// The fuzzy lookup runs only when the user's Mohu setting is "1" and at least
					// two digits have been typed; shorter input closes any open popup.
					if (BaseApplication.getStoredUser().getMohu().equals("1")) {
						//模糊查询
						if (!StringUtil.isNullOrEmpty(phone) && phone.length() >= 2)
						{
						JSONObject params = new JSONObject();
						params.put("Phonenum", phone);
						// The request is asynchronous, so the callback may run after the field has
						// changed again; it is handled below by re-reading the field.
						HttpUs.newInstance(Deploy.getMoHuSelect(),params,new MyCallBackImp() {
							@Override
							public void onSuccess(ResInfoBean info) {
							int resultNum=info.getResultNum();
							try {
							if (resultNum==1) {
								List<PhoneNum> pbs=JSON.parseArray(info.getDt(), PhoneNum.class);
								// An empty match list clears the adapter and closes the popup
								// instead of showing stale matches.
								if (ListUtils.isEmpty(pbs)) {
									if (adapter!=null) {
										adapter.setDatas(new ArrayList<PhoneNum>());
										if (popu != null && popu.isShowing()) {
											popu.dismiss();
										}
									}
								}else{
									// The popup and its list are built once, at the width
									// phone_edit has when the first matches arrive, and are reused
									// for later results.
									if (popu == null) {
										View view = View.inflate(_this, R.layout.popu_selected_phone, null);
										list = view.findViewById(R.id.list);
										list.setLayoutParams(new LinearLayout.LayoutParams(phone_edit.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
										
										list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
												// Tapping a match writes the full number into
												// phone_edit. The watcher then sees 11 digits and
												// adds it through addPhoneBean.
												PhoneNum pb = (PhoneNum) view.getTag();
												phone_edit.setText(pb.getPhonenum());
												popu.dismiss();
											}
										});
										popu = new PopupWindow(view, phone_edit.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
										popu.setOutsideTouchable(true);
										// A background is set so that setOutsideTouchable takes
										// effect and a touch outside closes the popup.
										popu.setBackgroundDrawable(new BitmapDrawable());
									}
									// A new adapter is made for each response, given both the
									// matches and the query that produced them.
									adapter = new PopupPhoneAdapter(_this, pbs, phone);
									list.setAdapter(adapter);
									
									// The current text is read again because the response is late:
									// the popup drops down only while it holds 3 to 11 characters,
									// spaces included, and is closed otherwise.
									String phone1 = phone_edit.getText().toString().trim();
									if (phone1.length() > 2 && phone1.length() < 12) {
										popu.showAsDropDown(phone_edit);
									} else {
										if (popu != null && popu.isShowing()) {
											popu.dismiss();
										}
									}
								}
							}
							}catch (Exception e) {
								
							}
						}
						@Override
							public void onFailure(ResInfoBean info) {
								// When the lookup fails, the old matches are cleared and the popup
								// is closed.
								if (adapter != null) {
									adapter.setDatas(new ArrayList<PhoneNum>());
									if (popu != null && popu.isShowing()) {
										popu.dismiss();
								}
							}
						}
					});
					}else{
						if (popu != null && popu.isShowing()) {
							popu.dismiss();
						}
					}
					}
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Suggestion popup, its list and its adapter. All three are created lazily by the fuzzy search
	 * in phoneEditWatcher.
	 */
	private PopupWindow popu;
	private ListView list;
	private PopupPhoneAdapter adapter;
	//添加号码。
	protected void addPhoneBean(String phone) {
		try {
			if (!HttpConn.isHttp()) {
				Utils.show(_this,"当前无网络，添加失败");
			} else {
				String s = phone.trim().replaceAll(" ", "");
				if (!UtilsVerify.verifyPhone(s)) {
					phone_format.setText("X");
					phone_format.setBackgroundResource(R.drawable.red_dot);
					phone_format.setVisibility(View.VISIBLE);
				} else {
					phone_format.setText("");
					phone_format.setBackgroundColor(android.R.color.transparent);
					phone_format.setVisibility(View.GONE);
					StringBuffer txnum = new StringBuffer();
					try {
						// On page 3 the code is num_1 + the alphabet item's id + num_2. Sort id
						// "4" uses the last four digits instead: 13800138000 gives "8000". Sort id
						// "1" then steps num_2 up and "2" steps it down, 9999 wrapping to 0 and 1
						// wrapping to 9999.
						if (nPage==3) {
							txnum.append(num_1.getText().toString());
							txnum.append(((SpinnerBean)alphabet_spinner.getSelectedItem()).getId());
							String numTwo = num_2.getText().toString(); 
							txnum.append(numTwo);
							String id =((SpinnerBean)sort_spinner.getSelectedItem()).getId();
							if ("4".equals(id)) {
								txnum.setLength(0);
								txnum.append(s.substring(s.length()-4, s.length()));
							}
							// A non-numeric num_2 makes this throw. The catch keeps the code built
							// so far, and num_2 does not advance.
							int n=Integer.valueOf(numTwo);
							if ("1".equals(id)) {
								++n;
								if (n >= 10000) {
									n = 0;
								}
								num_2.setText(String.valueOf(n));
							} else if ("2".equals(id)) {
								--n;
								if (n <= 0) {
									n = 9999;
								}
								num_2.setText(String.valueOf(n));
							}
						}
					} catch (Exception e) {
					}
					PhoneBean  phoneBean=new PhoneBean();
					phoneBean.setPhone(s);
					phoneBean.setNPage(nPage);
					phoneBean.setUserId(userId);
					phoneBean.setAppId(Utils.getMyUUID());
					phoneBean.setTxnum(txnum.toString());
					phoneBean.setTiaoMa("");
					// Flags and serial are first set before the row exists, with the next serial
					// after the rows already shown; setPhoneItemOne sets them again once the saved
					// row can be counted.
					checkPhoneBean(phoneBean,phone_list.getChildCount()+1);
					db.save(phoneBean);
					// The newest row by id is read back so the bean carries its database id, which
					// every per-row view id is built from.
					PhoneBean bean = db.selector(PhoneBean.class).orderBy("id", true).findFirst();
					phone_edit.setText("");
					// The bean goes into the list before its row is drawn: setPhoneItemOne does
					// nothing while the list is empty, and checkPhoneBean walks this list to mark
					// repeats.
					phoneListData.add(0, bean);
					// The row is listed first: its repeat check counts the number just saved.
					setPhoneItemOne(bean);
					
					try {
						// Sound priority: blacklist first, then repeat, then whether the number is
						// already in the number database (isNewlist true plays the "old" sound).
						if (bean.isBlacklist()) {
							MusicUtils.newInstance(_act).startnum(_act, "heimingdan.wav");
						} else {
							if (!bean.isBlacklist() && bean.isRepeat()) {
								MusicUtils.newInstance(_act).startnum(_act, "chongfu.wav");
							} else {
								if (bean.isNewlist()) {
									MusicUtils.newInstance(_act).startnum(_act, "oldnum.wav");
								} else {
									if (!bean.isNewlist()) {
										MusicUtils.newInstance(_act).startnum(_act, "newnum.wav");
									} else {
										// 号码正确。
										MusicUtils.newInstance(_act).startnum(_act, "ok.wav");
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The draft and spinner settings are saved before the server copy is sent, so
					// the local state is kept even if the request fails.
					saveCurrentData(nPage);
					saveContent();
					AddMessageTemp(bean);
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	
	}
    //界面显示数据
	protected void showCurrentData(int np,int recount) {
		if (np<=0||np>3) {
			np=1;
		}
		this.nPage=np;
		try {
			SPUtils.setString("2", String.valueOf(nPage));
			
			//数据库加载信息
			sendSmsCacheBean=db.selector(SendSmsCacheBean.class).where("id", "=", userId+""+nPage).findFirst();
			if (sendSmsCacheBean==null) {
				sendSmsCacheBean=new SendSmsCacheBean(); 
			}
			phoneListData = db.selector(PhoneBean.class).where("nPage", "=", nPage).and("userId","=", userId).orderBy("id", true).findAll();
			//暂存箱
			if (ListUtils.isEmpty(phoneListData) && (!"1".equals(leibie)&&!"2".equals(leibie))) {
					//从网络加载暂存数据。
					JSONObject params = new JSONObject();
					params.put("nPage", nPage);
					HttpUs.newInstance(Deploy.getGetMessageTempSend(), params, new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						List<EditSend>  ess = JSONArray.parseArray(info.getDt(), EditSend.class);
						if (!ListUtils.isEmpty(ess)) {
							List<PhoneBean> pbs = new ArrayList<PhoneBean>();
							// Server rows get serials 1, 2, 3 in response order and keep the
							// server IDs as their local ids; setPhoneItem(1) then reloads them
							// from the database and numbers them again.
							int maxnum = 1;
							for (EditSend es : ess) {
								PhoneBean pb = new PhoneBean();
								pb.setId(es.getID());
								pb.setAppId(Utils.getMyUUID());
								pb.setUserId(userId);
								pb.setPhone(es.getPhonenum());
								pb.setTxnum(es.getTXNUM());
								pb.setNPage(es.getNClass());
								pb.setXuHao(maxnum);
								pb.setTiaoMa(StringUtil.ToNull(es.getTiaoMa()));
								maxnum++;
								pbs.add(pb);
							}
							sendSmsCacheBean.setPhoneNumJsonStr(JSON.toJSONString(pbs));
							phoneListData =JSON.parseArray(sendSmsCacheBean.getPhoneNumJsonStr(), PhoneBean.class);
							try{
								db.save(pbs);
								setPhoneItem(1);

							}catch (Exception e) {
									e.printStackTrace();
							}
						}else{
							setPhoneItem(1);
						}
					}
					@Override
					public void onFailure(ResInfoBean info) {
						 setPhoneItem(1);
					}
				}, this,"加载中");
				  
			}else{
				// Local rows exist, so they are drawn at once with the caller's recount choice.
				setPhoneItem(recount);
			}
			sendContentTxt.setText(sendSmsCacheBean.getSendContentTxt());
			sendContentAudio.setText(sendSmsCacheBean.getSendContentAudio());
			send_time.setText(sendSmsCacheBean.getSendDate());
			tem_nclass1.setChecked(SPUtils.getBoolean("tem_nclass1"+userId+nPage,false));
			tem_nclass2.setChecked(SPUtils.getBoolean("tem_nclass2"+userId+nPage,false));
			tem_nclass3.setChecked(SPUtils.getBoolean("tem_nclass3"+userId+nPage, false));
	
			// At least one channel stays selected; with none stored, the text channel
			// (tem_nclass1) is turned on.
			if (!tem_nclass1.isChecked()&&!tem_nclass2.isChecked()&&!tem_nclass3.isChecked()) {
				tem_nclass1.setChecked(true);
			}
			// Channel 2 shows the audio content box; channel 1 or 3 shows the text content box.
			sendContentAudioLayout.setVisibility(tem_nclass2.isChecked()?View.VISIBLE:View.GONE);
			if (tem_nclass1.isChecked()||tem_nclass3.isChecked()) {
				sendContentTxtLayout.setVisibility(View.VISIBLE);
			}else{
				sendContentTxtLayout.setVisibility(View.GONE);
			}
			
			update_num.setVisibility(View.GONE);//设置编号的状态。 
			switch(nPage){
			case 2:
				sendContentTxtTemp.setText(sendSmsCacheBean.getSendContentTxtTitle());
				sendContentAudioTemp.setText(sendSmsCacheBean.getSendContentAudioTitle());
				// The date label is shown only when the draft's CkDate is "1", and it is then
				// reset to today by initTime.
				sendContentTxtTime.setVisibility(StringUtil.equalsIgnoreCase(sendSmsCacheBean.getCkDate(),"1")?View.VISIBLE:View.GONE);
				if (sendContentTxtTime.getVisibility()==View.VISIBLE) {
					initTime();
				}
				break;
			case 3:
				update_num.setVisibility(View.VISIBLE);
				initNumText();
				sendContentTxtTime.setVisibility(StringUtil.equalsIgnoreCase(sendSmsCacheBean.getCkDate(),"1")?View.VISIBLE:View.GONE);
				if (sendContentTxtTime.getVisibility()==View.VISIBLE) {
					initTime();
				}
				sendContentTxtTemp.setText(sendSmsCacheBean.getSendContentTxtTitle());
				sendContentAudioTemp.setText(sendSmsCacheBean.getSendContentAudioTitle());
				break;
			default:
				break;
			}
			showMsgLength();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//  保存当前号码信息。
	public void saveCurrentData(int np) {
		if (np<=0||np>3) {
			return;
		}
		
		sendSmsCacheBean.setnPage(np);
		sendSmsCacheBean.setUserId(userId);
		sendSmsCacheBean.setSendContentTxt(sendContentTxt.getText().toString());
		sendSmsCacheBean.setSendContentAudio(sendContentAudio.getText().toString());
		sendSmsCacheBean.setSendDate(send_time.getText().toString());

		SPUtils.setBoolean("tem_nclass1"+userId+nPage,tem_nclass1.isChecked());
		SPUtils.setBoolean("tem_nclass2"+userId+nPage,tem_nclass2.isChecked());
		SPUtils.setBoolean("tem_nclass3"+userId+nPage,tem_nclass3.isChecked());

		switch (np) {
		case 2:
			sendSmsCacheBean.setSendContentTxtTitle(sendContentTxtTemp.getText().toString());
			
			// Month and day come from the date label's tag, which initTime fills; a missing or
			// short tag falls back to "01" and "01".
			String[] times=(String[])sendContentTxtTime.getTag();
			if (times == null || times.length < 2) {
				times =new String[]{"01","01"};
			}
			sendSmsCacheBean.setnMonth(times[0]);
			sendSmsCacheBean.setnDay(times[1]);
			
			sendSmsCacheBean.setAlphabet(alphabet_spinner.getSelectedItemPosition());
			
			
			sendSmsCacheBean.setSendContentTxt(sendContentTxt.getText().toString());
			sendSmsCacheBean.setSendContentTxtTitle(sendContentTxtTemp.getText().toString());

			sendSmsCacheBean.setSendContentAudioTitle(sendContentAudioTemp.getText().toString());
			break;
		case 3:
			String n1 = num_1.getText().toString(); 
			String n2 = num_2.getText().toString(); 
			String num1="";
			int num2=0;
			if (StringUtils.isNotNull(n1)) {
			num1=n1;
			}
			if (StringUtils.isNotNull(n2)) {
				// An empty num_2 is stored as 0 and an empty num_1 as an empty string.
				num2=Integer.valueOf(n2);
			}
			int sort=sort_spinner.getSelectedItemPosition();
			
			String[] times1=(String[])sendContentTxtTime.getTag();
			
			if (times1 == null || times1.length < 2) {
				times1 =new String[]{"01","01"};
			}
			
			
			sendSmsCacheBean.setNum_1(num1);
			sendSmsCacheBean.setNum_2(num2);
			sendSmsCacheBean.setSort(sort);
			sendSmsCacheBean.setnMonth(times1[0]);
			sendSmsCacheBean.setnDay(times1[1]);
			
			sendSmsCacheBean.setAlphabet(alphabet_spinner.getSelectedItemPosition());
			sendSmsCacheBean.setSendContentTxtTitle(sendContentTxtTemp.getText().toString());

			sendSmsCacheBean.setSendContentAudioTitle(sendContentAudioTemp.getText().toString());
			break;
		default:
			break;
		}
		try {
			sendSmsCacheBean.setId(userId+""+np);
			// Deleting before saving makes the save replace the earlier row with the same id.
			db.delete(SendSmsCacheBean.class,WhereBuilder.b("id", "=",userId+""+np));
			db.save(sendSmsCacheBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//设置号码总数
	protected void setPhoneBeanCount(){
		try {
			List<PhoneBean> newbean = db.selector(PhoneBean.class).where("nPage", "=", nPage).and("userId","=", userId).orderBy("id", true).findAll();
			phoneSum = newbean.size();
			phone_sum.setText("共"+phoneSum+"个号码");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//设置号码列表
	protected void setPhoneItem(int recount) {
		try {
			phoneListData = db.selector(PhoneBean.class).where("nPage", "=", nPage).and("userId","=", userId).orderBy("id", true).findAll();
			phone_list.removeAllViews();
			phone_list.setVisibility(View.GONE);
			if (!ListUtils.isEmpty(phoneListData)) {
				phoneSum = phoneListData.size();
				int xuhao = phoneSum;
				for (PhoneBean bean : phoneListData) {
					if (recount==1) {
						checkPhoneBean(bean,xuhao);
					}
					View item = getViewItem(bean);
					if (item != null) {
						 phone_list.addView(item);
					}
					xuhao--;
				}
				if (phoneSum > 0) {
					 phone_list.setVisibility(View.VISIBLE);
				}
				phone_sum.setText("共"+phoneSum+"个号码");
				sendSmsCacheBean.setPhoneNumJsonStr(JSON.toJSONString(phoneListData));
			}else{
				// With no rows the total reads zero and the draft's number list becomes an empty
				// JSON array.
				phone_sum.setText("共0个号码");
				sendSmsCacheBean.setPhoneNumJsonStr("[]");
				db.delete(phoneListData);
				phoneListData.clear();
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//设置号码列表
	protected void setPhoneItemOne(PhoneBean bean){
		if (!ListUtils.isEmpty(phoneListData)) {
			checkPhoneBean(bean,phone_list.getChildCount() + 1);
			if (phone_list.getChildCount() < 1) {
				bean.setRepeat(false);
			}
			View item = getViewItem(bean);
			if (item != null) {
				 phone_list.addView(item, 0);
				 phone_list.setVisibility(View.VISIBLE);
			}
			phoneSum = phoneListData.size();
			 phone_sum.setText("共"+phoneSum+"个号码");
		}
		
	}
	//显示号码列表
	private View getViewItem(PhoneBean bean) {
		View item = null;
		if (bean != null) {
			if (!StringUtil.isNullOrEmpty(bean.getPhone())) {
				item = View.inflate(_this, R.layout.sms_ordinary_phone_item, null);
				try {
					item.setId(bean.getId()+400000);
					TextView sms_phone_repeat = item.findViewById(R.id.sms_phone_repeat);
					EditText i_tiaoma_num=item.findViewById(R.id.i_tiaoma_num);
					LinearLayout i_tiaoma_row=item.findViewById(R.id.i_tiaoma_row);
					sms_phone_repeat.setText("");
					TextView sms_phone_xuhao = item.findViewById(R.id.sms_phone_xuhao);
					sms_phone_xuhao.setText(bean.getXuHao() + "");
					// 判断 黑名单 重复字体
					if (bean.isBlacklist()) {
						sms_phone_repeat.setText("黑");
						sms_phone_repeat.setTextColor(Color.parseColor("#C90000"));
					} else {
						if (bean.isRepeat()) {
							sms_phone_repeat.setText("重");
							sms_phone_repeat.setTextColor(Color.parseColor("#01D306"));
						}
					}
					// The id is changed only after the lookups above, because findViewById on the
					// row needs the layout's own ids.
					sms_phone_repeat.setId(bean.getId()+REPEAT);
					// 判断新老
					TextView sms_phone_new = item.findViewById(R.id.sms_phone_new);
					sms_phone_new.setText("");
					if (bean.isNewlist()) {
						sms_phone_new.setText("老");
						sms_phone_new.setTextColor(Color.GREEN);
					} else {
						sms_phone_new.setText("新");
						sms_phone_new.setTextColor(Color.parseColor("red"));
					}
					sms_phone_new.setId(bean.getId()+NEW);
				
					// The waybill editor is shown only when the user's TiaoMa setting is "1".
					if (BaseApplication.getStoredUser().getTiaoMa().equals("1")) {
						i_tiaoma_row.setVisibility(View.VISIBLE);
						i_tiaoma_num.setText(""+StringUtil.ToNull(bean.getTiaoMa()));
						i_tiaoma_num.setId(bean.getId() + SMStiaoma);
						i_tiaoma_num.setTag(bean);
						i_tiaoma_num.setOnFocusChangeListener(tiaomaOnFocusChangeListener);
					} else {
						i_tiaoma_row.setVisibility(View.GONE);
					}
					EditText sms_phone_edit = item.findViewById(R.id.sms_phone_edit);
					String  phonenum = bean.getPhone();
					try {
						// Formats 11 digits as "138 0013 8000"; a shorter stored number makes
						// substring throw and is shown as it is.
						sms_phone_edit.setText(phonenum.substring(0, 3) + " " + phonenum.substring(3, 7) + " " + phonenum.substring(7, 11));
					}catch (Exception e) {
						sms_phone_edit.setText(phonenum);
					}
					// The phone editor's id equals the bean id. phoneTextWatcher uses that
					// equality to tell it apart from the number editor, which carries the same
					// bean but id + SMSNUM.
					sms_phone_edit.setId(bean.getId());
					sms_phone_edit.addTextChangedListener(phoneTextWatcher);
					sms_phone_edit.setTag(bean);
					
					EditText sms_num_edit = item.findViewById(R.id.sms_num_edit);
					sms_num_edit.setVisibility(View.GONE);
						// 第3页显示编号
					if (nPage == 3) {
						sms_num_edit.setVisibility(View.VISIBLE);
						sms_num_edit.setText(bean.getTxnum());
						sms_num_edit.setKeyListener(sms_num_edit_type); 
						sms_num_edit.setId(bean.getId() + SMSNUM);
						sms_num_edit.setTag(bean);
						sms_num_edit.setOnFocusChangeListener(numOnFocusChangeListener);
						sms_num_edit.addTextChangedListener(numTextWatcher);
					}
					View sms_phone_delete_one = item.findViewById(R.id.sms_phone_delete_one);
					sms_phone_delete_one.setTag(bean);
					sms_phone_delete_one.setOnClickListener(deleteClickListener);
					sms_phone_repeat.setTag(bean);
					sms_phone_repeat.setOnClickListener(repeatClickListener);
				} catch (Exception ex) {

				}
			}
		}
		return item;
	}
	
	//暂存箱中同步(tiaoma)
	private View.OnFocusChangeListener tiaomaOnFocusChangeListener=new View.OnFocusChangeListener() {
		private int id;
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			try {
				this.id = _act.getCurrentFocus().getId();
			} catch (Exception e) {
			}
			EditText editName = null;
			try {
				editName = (EditText) v;
			} catch (Exception e) {
			}

			if (editName != null) {
				try {
					PhoneBean  bean = (PhoneBean)editName.getTag();
					if (bean != null) {
						String tiaoma = editName.getText().toString();
						bean.setTiaoMa(tiaoma);
						db.update(bean);
						AddMessageTemp(bean);
					}
				} catch (Exception e) {
					Utils.show(_this,"单号修改失败，请重新修改");
					e.printStackTrace();
				}

			}
			
		}
	};
	//暂存箱中同步
	private void AddMessageTemp(PhoneBean bean){
		JSONObject params = new JSONObject();
		params.put("APPID", bean.getAppId());
		params.put("PhoneNum", bean.getPhone());
		params.put("TXNUM", bean.getTxnum());
		params.put("TiaoMa", StringUtil.ToNull(bean.getTiaoMa()));
		params.put("nPage", nPage);

		params.put("TID", sendSmsCacheBean.getTID());
		params.put("AID", sendSmsCacheBean.getAID());
		params.put("TContent", sendSmsCacheBean.getSendContentTxt());
		params.put("AContent", sendSmsCacheBean.getSendContentAudio());
		
		HttpUs.newInstance(Deploy.AddMessageTemp03(),params,new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				info.getResultNum();
			}
			@Override
			public void onFailure(ResInfoBean info) {
				
				
			}
		});
	} 
	/**
	 * Blocks the calling thread for ms milliseconds; an interruption is only logged.
	 */
	private void delay(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	//查询重复、新老、黑名单状态并更新序号
	protected void checkPhoneBean(PhoneBean bean, int xuHao) {
		if (phoneListData == null) {
			phoneListData = new ArrayList<PhoneBean>();
		}
		try {
			bean.setRepeat(db.selector(PhoneBean.class).where("phone", "=", bean.getPhone())
					.and("nPage", "=", nPage).and("userId", "=", userId).count() > 1L);
			bean.setNewlist(db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", bean.getPhone()).count() > 0L);
			bean.setBlacklist(db.selector(BlacklistBean.class).where("userId", "=", userId)
					.and("phoneNum", "=", bean.getPhone()).count() > 0L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The list is walked from its end, the oldest row, so the first occurrence of a number
			// stays unflagged and later ones are marked. For [B new, A, B old], B old is cleared
			// and B new is marked. Only list entries change here; the database gets just this
			// bean.
			if (phoneListData.size() > 1) {
				if (bean.isRepeat() && !bean.isBlacklist()) {
					// 从最早添加的开始，只有第一个不算重复
					int index = 0;
					for (int i = phoneListData.size() - 1; i >= 0; i--) {
						if (StringUtil.equalsIgnoreCase(phoneListData.get(i).getPhone(), bean.getPhone())) {
							phoneListData.get(i).setRepeat(index > 0);
							index++;
						}
					}
				}
			} else {
				bean.setRepeat(false);
			}
			if (xuHao != 0) {
				bean.setXuHao(xuHao);
			}
			db.update(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//修改电话号码监听器
 	public TextWatcher phoneTextWatcher=new TextWatcher() {
		private int id;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(count==1){  
				try {
					this.id=_act.getCurrentFocus().getId();
				} catch (Exception e) {
				}
				EditText editName = null;
				try {
					editName = _act.findViewById(id);
				} catch (Exception e) {
				}
				int length=s.toString().length();
				if (length == 3 || length == 8) {
					editName.setText(s + " ");
					editName.setSelection(editName.getText().toString().length());
				}
			}  
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String phone = s.toString().trim().replaceAll(" ", "");
				// Shorter or longer input is ignored, so the row keeps its old number until the
				// edit is complete.
				if (phone.length() == 11) {
					try {
					if (!UtilsVerify.verifyPhone(phone)) {
						Utils.show(_this,"手机号格式不正确");
					} else {
						EditText e = null;
						int id = 0;
						try{
							id = _act.getCurrentFocus().getId();
							e = _act.findViewById(id);
						}catch (Exception ex) {};
						if (e == null) {
							Utils.show(_this,"手机号修改失败");
						} else {
							PhoneBean bean = null;
							try{
								bean = (PhoneBean) e.getTag();
							}catch (Exception ex) {}
							if (bean == null) {
								Utils.show(_this,"手机号修改失败");
							} else {
								// An unchanged number is skipped. This also stops work when
								// formatting re-fires the watcher with the same digits.
								if (!bean.getPhone().equals(phone)) {
									// Only the phone editor has an id equal to the bean id, so
									// focus in any other editor of the row is rejected here.
									if (bean.getId() == id) {
										TextView t = null;
										try{
											// The repeat label was renumbered to REPEAT + bean id
											// in getViewItem; without it the change is refused
											// before the bean is altered.
											t = (TextView) findViewById(REPEAT + id);
										}catch (Exception ex) {}
										if (t == null) {
											Utils.show(_this,"手机号修改失败");
										} else {
											bean.setPhone(phone);
											// xuHao 0 keeps the row's serial while the flags are
											// recomputed for the new number.
											checkPhoneBean(bean,0);
											// 判断 黑名单 重复字体
											if (bean.isBlacklist()) {
												t.setText("黑");
												t.setTextColor(Color.parseColor("#C90000"));
											} else {
												if (bean.isRepeat()) {
													t.setText("重");
													t.setTextColor(Color.parseColor("#01D306"));
												} else {
													t.setText("");
												}
											}
											try {
												// 判断新老
												TextView sms_phone_new = findViewById(NEW + id);
												if (bean.isNewlist()) {
													sms_phone_new.setText("老");
													sms_phone_new.setTextColor(Color.GREEN);
												} else {
													sms_phone_new.setText("新");
													sms_phone_new.setTextColor(Color.parseColor("red"));
												}
											} catch (Exception ex) {}
											AddMessageTemp(bean);
											saveCurrentData(nPage);
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.show(_this,"手机号修改失败");
				}
				}
			}

		}
	};
	//修改号码编号输入型(NumberKeyListener)
	private NumberKeyListener sms_num_edit_type = new NumberKeyListener() {

		// Keys are limited to the characters in SpinnerUtils.KeyListenerText while the keyboard
		// stays a text keyboard.
		@Override
		protected char[] getAcceptedChars() {
			return SpinnerUtils.KeyListenerText.toCharArray();
		}

		@Override
		public int getInputType() {
			return android.text.InputType.TYPE_CLASS_TEXT;
		}
	};
	//修改编号监听器(EditText)
	public TextWatcher numTextWatcher = new TextWatcher() {
		private int id;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			if (!HttpConn.isHttp()) {
				Utils.show(_this,"当前无网络，修改失败！");
			} else {
				if (s != null) {
					try {
						this.id = _act.getCurrentFocus().getId();
					} catch (Exception e) {
					}
					EditText editName = null;
					try {
						editName = _act.findViewById(id);
					} catch (Exception e) {
					}
					if (editName != null) {
						PhoneBean  bean = (PhoneBean) editName.getTag();
						if (bean != null) {
							String txnum = editName.getText().toString();
							try {
								bean.setTxnum(txnum);
								db.update(bean);
								AddMessageTemp(bean);
							} catch (Exception e) {
								Utils.show(_this,"编号修改失败");
								e.printStackTrace();
							}
							saveCurrentData(nPage);
						}

					}

				}
			}
		}
	};
	//编号输入框焦点监听器
	View.OnFocusChangeListener numOnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	//短信内容监听器
	public TextWatcher contentTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			showMsgLength();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (count == 1) {
				saveContent();
			}
		}
	};
	//编号前缀监听器
	public TextWatcher num1_watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			showMsgLength();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (count > 0) {
				try {
					SPUtils.setString("numOnescan" + nPage, num_1.getText().toString());
				} catch (Exception e) {
				}
			}
		}
	};
	//编号数字监听器
	public TextWatcher num2_watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			showMsgLength();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (count > 0) {
				try {
					SPUtils.setString("numTwescan" + nPage, num_2.getText().toString());
				} catch (Exception e) {
				}
			}
		}
	};
	//删除按钮监听器
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (!HttpConn.isHttp()) {
					Utils.show(_this,"当前无网络，删除失败！");
				} else {
					final PhoneBean bean = (PhoneBean) v.getTag();
					AlertDialog.Builder builder = new AlertDialog.Builder(_this,AlertDialog.THEME_HOLO_LIGHT);
					builder.setMessage("确定删除" + bean.getPhone());
					builder.setCancelable(true);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (bean != null) {
								JSONObject params = new JSONObject();
								params.put("APPID", bean.getAppId());
								params.put("PhoneNum", bean.getPhone());
								params.put("nPage", bean.getNPage());
								HttpUs.newInstance(Deploy.DeleteMessageTemp02(),params,new MyCallBackImp() {
									@Override
									public void onSuccess(ResInfoBean info) {
										int resultNum=info.getResultNum();
										if (resultNum==1) {
											try {
												phoneListData.remove(bean);
												db.delete(bean);
												// The row view is found by the id getViewItem gave
												// it, bean id + 400000.
												View t = phone_list.findViewById((bean.getId() + 400000));
												phone_list.removeView(t);
											} catch (Exception e) {
												e.printStackTrace();
											}
											setPhoneBeanCount();
											// setNum moves num_2 the opposite way from
											// addPhoneBean for the same sort id, undoing the step
											// taken when a number was added.
											setNum();
										}
							
									}
									@Override
								public void onFailure(ResInfoBean info) {
									Utils.show(_this,"删除号码失败！");
								}
							});
							}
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
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	//重复按钮监听器
	private View.OnClickListener repeatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
			final PhoneBean bean = (PhoneBean) v.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(_this,AlertDialog.THEME_HOLO_LIGHT);
			List<PhoneBean> repeats = db.selector(PhoneBean.class)
					.where("nPage", "=", nPage)
					.and("userId", "=", userId)
					.and("phone", "=", bean.getPhone())
					.and("xuhao", "!=", bean.getXuHao()).orderBy("id", true)
					.findAll();
			String CfXuHao = "";
			for (PhoneBean repeat : repeats) {
				CfXuHao += "序号:" + repeat.getXuHao() + " ";
			}
			if (!CfXuHao.equals("")) {
				CfXuHao = "重复" + CfXuHao;
			}
			try {
				List<BlacklistBean> blacklist = db.selector(BlacklistBean.class)
						.where("phoneNum", "=", bean.getPhone()).orderBy("id", true)
						.findAll();
				for (BlacklistBean black : blacklist) {
					CfXuHao += "\n" + black.getContent();
				}
			} catch (Exception e) {
			}
			builder.setMessage(CfXuHao);
			builder.setCancelable(true);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			if (!CfXuHao.equals("")) {
				builder.show();
			}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	//修改排序监听器(OnItemSelected)
	AdapterView.OnItemSelectedListener spinner_selected_Listener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
			saveContent();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * With no network the dialog stays open and only a message is shown; otherwise the server list
	 * is cleared first and local rows follow in the callback.
	 */
	protected void confirmDeletePhoneAll(){
		AlertDialog.Builder builder = new AlertDialog.Builder(_this,AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("确定删除所有手机号码");
		builder.setCancelable(true);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!HttpConn.isHttp()) {
					Utils.show(_this,"当前无网络，清空号码失败！");
				}else{
					DeleteAllMessageTemp(nPage);
					dialog.dismiss();
				}
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	//删除全部号码
	protected void deletePhoneAll(){
		try {
			db.delete(phoneListData);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			sendSmsCacheBean.setGroupid("");
			sendSmsCacheBean.setPhoneNumJsonStr("[]");
			phoneListData.clear();
			setPhoneItem(1);
			saveCurrentData(nPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	//保存排序方式和编号
	public void saveContent(){
		try {
			SPUtils.setString("alphabet_spinnerscan"+nPage,alphabet_spinner.getSelectedItem().toString());
			SPUtils.setString(" sort_spinnerscan"+nPage, sort_spinner.getSelectedItem().toString());
			SPUtils.setString("numOnescan"+nPage,num_1.getText().toString());
			SPUtils.setString("numTwescan"+nPage,num_2.getText().toString());
		} catch (Exception e) {
		}
	    
	}
	//监听短信内容
	protected void showMsgLength() {
		int length = sendContentTxt.getText().toString().length();
		int length2 = sendContentAudio.getText().toString().length();
		String QianMingStr =sendSmsCacheBean.getQianming();
		String qianming = "【示例签名】";
		try {
			if (StringUtils.isNotNull(BaseApplication.getStoredUser().getQianming())) {
				qianming=BaseApplication.getStoredUser().getQianming();
			}
		} catch (Exception e) {
		}
		try {
			switch (nPage) {
			case 1:
				length += qianming.length();
				sms_msg_txt.setText("短信内容" + length + "个字符，签名"+qianming);
				break;
			case 2:
				int sLength = 0;
				if ("1".equals(sendSmsCacheBean.getCkDate())) {
					L.e("启用时间");
					sLength = 6;
				} else {
					L.e("不启用时间");
					sLength = 0;
				}
				if (StringUtils.isNotNull(QianMingStr)) {
					length += sendSmsCacheBean.getQianming().length()+sLength;
					sms_msg_txt.setText("短信内容" + length + "个字符，签名"+QianMingStr);
				
				} else {
					length += qianming.length()+sLength;
					sms_msg_txt.setText("短信内容" + length + "个字符，签名"+qianming);
				}
				break;
			case 3:
				int sLength1 = 0;
				if ("1".equals(sendSmsCacheBean.getCkDate())) {
					L.e("启用时间");
					sLength1 = 6;
				} else {
					L.e("不启用时间");
					sLength1 = 0;
				}
				
				if (StringUtils.isNotNull(QianMingStr)) {
					length += sendSmsCacheBean.getQianming().length()+sLength1+11;
					length2 += sendSmsCacheBean.getQianming().length();
					sms_msg_txt.setText("短信内容" + (length) + "个字符，签名"+QianMingStr);
					int length3 = sendContentAudio.getText().toString().length();
					sms_msg_audio.setText("已输入" + length3 + "个字符");
					break;
				} else {
					length += qianming.length()+sLength1+11;
					length2 += qianming.length();
				sms_msg_txt.setText("短信内容" + (length) + "个字符，签名"+qianming);
				int length3 = sendContentAudio.getText().toString().length();
				sms_msg_audio.setText("已输入" + length3 + "个字符");
			    break;
				}
			default:
				break;
			}
			// The audio label always shows the raw audio length, with no signature added.
			int length3 = sendContentAudio.getText().toString().length();
			sms_msg_audio.setText("已输入" + length3 + "个字符");
		} catch (Exception e) {
		}
	}
	
	protected SendSmsBean  ssb;
	
	/**
	 * Shows the stored send time and saves the spinner and numbering settings.
	 */
	public void initContent(){
		send_time.setText(send_time_str);
		saveContent();
	}

	//获得要发送的对象，
	protected SendSmsBean getSendSmsBean(){
		SendSmsBean send = null;
		if (sendSmsCacheBean==null) {
			send=new SendSmsBean();
		}else{ 
			send=sendSmsCacheBean.toSendSmsBean(); 
		}
		try {
			//内容
			send.setSendContentTxt(sendContentTxt.getText().toString()); 
			send.setSendContentAudio(sendContentAudio.getText().toString());
			send.setSendDate(send_time.getText().toString());
			send.setnPage(nPage);
			boolean checked=phone_checkBox.isChecked();// 选择是否过滤。当过滤的时候 true。
			
			send.setUserId(userId);// 设置用户id 
			int phoneSize=0;
			List<PhoneBean> phoneListData = db.selector(PhoneBean.class).where("nPage", "=", nPage).and("userId","=", userId).orderBy("id", true).findAll();
			List<PhoneBean> temps=new ArrayList<PhoneBean>();
				for (PhoneBean bean : phoneListData) {
					if (checked && bean.isRepeat()) {
						phoneSize++;
						continue;
					} 
					temps.add(bean);
				}
			// With every number filtered out, the number list stays as toSendSmsBean set it.
			if (temps.size()>0) {
				send.setPhoneNumJsonStr(JSON.toJSONString(temps));
			}
			
			if (nPage !=1) {
				// Template ids are copied only when positive; 0 means no template.
				if (sendSmsCacheBean.getTID()>0) {
					send.setTID(sendSmsCacheBean.getTID());
					sendSmsCacheBean.setSendContentTxt(sendContentTxt.getText().toString()); 
					sendSmsCacheBean.setSendContentTxtTitle(sendContentTxtTemp.getText().toString());
				}    
				if (nPage == 3) {
					String n1 = num_1.getText().toString(); 
					String n2 = num_2.getText().toString(); 
					String num1="";
					int num2=0;
					if (StringUtils.isNotNull(n1)) {
						num1=n1;
						}
						if (StringUtils.isNotNull(n2)) {
							num2=Integer.valueOf(n2);
						}
						int sort=sort_spinner.getSelectedItemPosition();
					 
						// Page 3 reads month and day from the date label's tag, with no default as
						// in saveCurrentData.
						String[] times=(String[])sendContentTxtTime.getTag();
						send.setNum_1(num1);
						send.setNum_2(num2);
						send.setSort(sort);
						send.setnMonth(times[0]);
						send.setnDay(times[1]);
						send.setAlphabet(alphabet_spinner.getSelectedItemPosition());
						send.setSendContentTxt(sendContentTxt.getText().toString()); 
						send.setSendContentTxtTitle(sendContentTxtTemp.getText().toString());
						send.setSendContentAudio(sendContentAudio.getText().toString());
						send.setSendContentAudioTitle(sendContentAudioTemp.getText().toString());
						if (sendSmsCacheBean.getAID()>0) {
							send.setAID(sendSmsCacheBean.getAID());
						}
			}
			}
			if (checked&&phoneSize>0) {
				Utils.show(_this,"过滤重复号码("+phoneSize+")条。");
			}
			return send;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return send;
		
	}
	/**
	 * Disables the send button, builds the request from send and the channel checkboxes
	 * (tem_nclass1 to wStatus, 2 to yStatus, 3 to wxStatus), and posts it. A success clears the
	 * page's stored numbers; either reply re-enables the button.
	 */
	protected void sendMessage(final View v,final SendSmsBean send) {
		if (!HttpConn.isHttp()) {
			Utils.show(_this,"当前无网络，暂时不能发送！");
		} else {
			try {
				if (v!=null) {
					v.setClickable(false);
				}
				send_sms.setEnabled(false);
				send_sms.setText("发送中.");
				send_sms.setBackgroundColor(Color.parseColor("#999999")); 
				// The page is taken from send, and the success callback clears that page even if
				// nPage has changed meanwhile.
				final int nPage = send.getnPage();
				// 获得号码和编号
				JSONObject params = new JSONObject();
				params.put("SendContent", send.getSendContentTxt());
				params.put("SendContent2", send.getSendContentAudio());
				params.put("nPage", nPage);
				params.put("SendDate", send.getSendDate());
				params.put("nDay", send.getnDay());
				params.put("nMonth", send.getnMonth());
				params.put("TID", (send.getTID() > 0? send.getTID(): 0));
				params.put("TID2", (send.getAID() > 0? send.getAID(): 0));
				if (tem_nclass3.isChecked()) {
					params.put("wxStatus", 1);
				}else{
					params.put("wxStatus", 0);
				}
				if (tem_nclass2.isChecked()) {
					params.put("yStatus", 1);
				}else{
					params.put("yStatus", 0);
				}
				if (tem_nclass1.isChecked()) {
					params.put("wStatus", 1);
				}else{
					params.put("wStatus", 0);
				}
				JSONArray jarr = new JSONArray();
				List<String> phones = new ArrayList<String>();
				// Numbers are read again from the database, not from send's JSON, so rows added
				// after getSendSmsBean are included.
				List<PhoneBean> newbean = db.selector(PhoneBean.class)
						.where("nPage", "=", nPage)
						.and("userId", "=", userId).orderBy("id", true)
						.findAll();
				for (PhoneBean pb : newbean) {
					// Each row is sent once: when filtering only non-repeats go in, and without
					// filtering every row does.
					boolean checked=phone_checkBox.isChecked();
					if (checked&&!pb.isRepeat()) {
					JSONObject obj = new JSONObject();
					obj.put("PhoneNum", pb.getPhone());
					obj.put("TXNUM", pb.getTxnum());
					obj.put("TiaoMa", StringUtil.ToNull(pb.getTiaoMa()));
					jarr.add(obj);
					phones.add(pb.getPhone());
					} 
					if (!checked) {
						JSONObject obj = new JSONObject();
						obj.put("PhoneNum", pb.getPhone());
						obj.put("TXNUM", pb.getTxnum());
						obj.put("TiaoMa", StringUtil.ToNull(pb.getTiaoMa())); 
						jarr.add(obj);
						phones.add(pb.getPhone());
					}
				}
				// One group id is made per batch and kept in the draft until deletePhoneAll clears
				// it, so a retry after a failed send reuses it.
				if (StringUtil.isNullOrEmpty(sendSmsCacheBean.getGroupid())) {
					sendSmsCacheBean.setGroupid(Utils.getMyUUID());
				}
				params.put("GroupId", sendSmsCacheBean.getGroupid());
				params.put("PhoneNumJsonStr", jarr.toJSONString());
				HttpUs.newInstance(Deploy.getSendMessage5(), params,new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						if (v!=null) {
							v.setClickable(true);
						}
						
						try {
							// For leibie "2" the server draft with send's group id is also
							// deleted.
							if ("2".equals(leibie)) {
								JSONObject params = new JSONObject();
								params.put("GroupId", send.getGroupid());
								HttpUs.newInstance(Deploy.getDeleteMessageBaseTemp(),params,new MyCallBackImp() {
									@Override
									public void onSuccess(ResInfoBean info) {
										Utils.show(_this,info.getMessage());
									}
									@Override
									public void onFailure(ResInfoBean info) {
										Utils.show(_this,info.getMessage());
									}
								}, _this,"删除该草稿");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Utils.show(_this,info.getMessage());
						DeleteAllMessageTemp(nPage);
						send_sms.setEnabled(true);
						send_sms.setText("确定发送");
						send_sms.setBackgroundResource(R.drawable.main_background_4);
					}
					@Override
				public void onFailure(ResInfoBean info) {
					if (v!=null) {
						v.setClickable(true);
					}
					if (info != null) {
						if (!StringUtil.isNullOrEmpty(info.getMessage())) {
							// A failure that comes with a message clears the stored
							// "smsEndGroupId", so getGroupid creates a new one next time.
							SPUtils.setString(userId + "smsEndGroupId", "");
						}
					}
					send_sms.setEnabled(true);
					send_sms.setText("确定发送");
					send_sms.setBackgroundResource(R.drawable.main_background_4);
					Utils.show(_this,info.getMessage());
				}
			}, _this, "正在发送，请耐心等待");
		} catch (Exception e) {
			if (v!=null) {
				v.setClickable(true);
			}
			e.printStackTrace();
		}
	}
	}
	//清空当前页的暂存号码
	protected void DeleteAllMessageTemp(int nPage){
		JSONObject params = new JSONObject();
		params.put("nPage", nPage);
		HttpUs.newInstance(Deploy.DeleteAllMessageTemp(),params,new MyCallBackImp() {
		@Override
			public void onSuccess(ResInfoBean info) {
			deletePhoneAll();
		}
		@Override
		public void onFailure(ResInfoBean info) {
		Utils.show(_this,"清空号码失败！");
		}
	}, _act,"清空中..");
	}
	//保存草稿到服务器
	protected void AddMessageBaseTemp(SendSmsBean send) {
		try {
			if (HttpConn.isHttp()) {
				JSONObject params = new JSONObject();
				params.put("SendContent", send.getSendContentTxt());
				params.put("SendContent2", send.getSendContentAudio());
				params.put("nPage", send.getnPage());
				params.put("SendDate", send.getSendDate());
				params.put("nDay", send.getnDay());
				params.put("nMonth", send.getnMonth());
				params.put("GroupId", send.getGroupid());
				params.put("TID", (send.getTID() > 0? send.getTID(): 0));
				params.put("TID2", (send.getAID() > 0? send.getAID(): 0));
				params.put("wStatus", (StringUtil.isNullOrEmpty(send.getSendContentTxt())? 0: 1));
				params.put("yStatus", (StringUtil.isNullOrEmpty(send.getSendContentAudio())? 0: 1));
				JSONArray jarr = new JSONArray();
				List<String> phones = new ArrayList<String>();
				List<PhoneBean> newbean =JSON.parseArray(send.getPhoneNumJsonStr(),PhoneBean.class);
				for (PhoneBean pb : newbean) {
					JSONObject obj = new JSONObject();
					obj.put("PhoneNum", pb.getPhone());
					obj.put("TXNUM", pb.getTxnum());
					obj.put("TiaoMa", StringUtil.ToNull(pb.getTiaoMa()));
					jarr.add(obj);
					phones.add(pb.getPhone());
				}
				params.put("PhoneNumJsonStr", jarr.toJSONString());
				HttpUs.newInstance(Deploy.AddMessageBaseTemp02(), params, new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						save_sms.setText("保存草稿");
						sendSmsCacheBean.setPhoneNumJsonStr("[]");
						sendSmsCacheBean.setGroupid("");
						try {
							db.delete(phoneListData);
						} catch (Exception e) {
							e.printStackTrace();
						}
						phoneListData=null;
						setPhoneItem(0);
						Utils.show(_this,info.getMessage());
						}
						@Override
						public void onFailure(ResInfoBean info) {
							Utils.show(_this,info.getMessage());
						}
					}, _this, "保存草稿中");
				} else {
					Utils.show(_this,"当前无网络，暂不能保存草稿至服务器！");
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//生成groupid
	private String getGroupid(List<String> phones,String content) {
		String groupId = SPUtils.getString(userId + "smsEndGroupId");
		if (StringUtil.isNullOrEmpty(groupId)) {
			Collections.sort(phones);
			for (String s : phones) {
				content += s;
			}
			groupId = MD5.md5(userId + content + System.currentTimeMillis());
			SPUtils.setString(userId + "smsEndGroupId", groupId);
			return groupId;
		} else {
			return groupId;
		}
	}
	//初始化公共方法设置 
	public void initType(){ 
		switch(nPage){
		case 1:
			((View) sendContentTxtTemp.getParent()).setVisibility(View.GONE);
			break;
		case 2:
			sendContentTxtTemp.setVisibility(View.VISIBLE);
			sendContentTxtTime.setVisibility(View.GONE);
			((View) sendContentTxtTemp.getParent()).setVisibility(View.VISIBLE);
			break;
		case 3:
			sendContentTxtTime.setVisibility(View.VISIBLE);
			sendContentTxtTemp.setVisibility(View.VISIBLE);
			((View) sendContentTxtTemp.getParent()).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
		sms_msg_txt.setText(nPage ==  1 ? "单条短信70个字符，最多可发送300字符。" : "单条短信70个字符。");
		sms_msg_audio.setText("单条短信70个字符。");
		
	}
	//时间
	public void initTime() {
		int month = 1;
		int day = 1;
		try {
			Calendar cal = Calendar.getInstance();
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {

		}
		sendContentTxtTime.setText( String.valueOf(month) + "月" + String.valueOf(day) + "日");
		sendContentTxtTime.setTag(new String[] { String.valueOf(month),  String.valueOf(day) });
	}
	/**
	 * Fills both spinners and restores the numbering fields; the numbering row is visible only on
	 * page 3.
	 */
	protected void initNumber(){
		number_layout.setVisibility(View.GONE);
		if (nPage==3) {
			number_layout.setVisibility(View.VISIBLE);	
		}
		try {
			SpinnerUtils.setSpingarr_alphabet_spinner(_this,alphabet_spinner);
			SpinnerUtils.setSpingarr_sort_spinner_2(_this,sort_spinner);
			initNumText();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	//初始化编号控件
	protected void initNumText() {
		alphabet_spinner.setSelection(sendSmsCacheBean.getAlphabet());
		
		String sort=SPUtils.getString(" sort_spinnerscan"+nPage);
		if (StringUtils.isNotNull(sort)) {
			List<SpinnerBean> sort_spinnerData=SpinnerUtils.getSort_spinnerData();
			for (int i = 0; i < sort_spinnerData.size(); i++) {
				SpinnerBean beansort=	sort_spinnerData.get(i);
				if (sort.equals(beansort.getValue())) {
					sort_spinner.setSelection(i,true);
					break;
				}
			}  
			
		}
		
	    
		String numone=SPUtils.getString("numOnescan"+nPage);
		num_1.setText(numone);
		
		String numtwe=SPUtils.getString("numTwescan"+nPage);
		num_2.setText("".equals(numtwe)?"1":numtwe);
		   
	}
	//编号
	protected void setNum() {
		try {
		if (nPage==3) {
			String numTwo = num_2.getText().toString(); 
			String id =((SpinnerBean)sort_spinner.getSelectedItem()).getId();
			int n=Integer.valueOf(numTwo);
			if ("2".equals(id)) {
				++n;
				if (n >= 10000) {
					n = 0;
				}
				num_2.setText(String.valueOf(n));
			} else if ("1".equals(id)) {
				--n;
				if (n <= 0) {
					n = 9999;
				}
				num_2.setText(String.valueOf(n));
			}
		}
		} catch (Exception e) {
		}
	}
}
