/*
 * Runs a looping voice-dictation session for a scanning screen and turns each result into a
 * checked phone number. spechRecognition restarts the recognizer on the UI thread, and the
 * listener shows a volume overlay while someone speaks. printResult reduces each result with
 * Utils.getNum and can match it against the local number table. A verified number goes to
 * spechRecognitionResult; when two different stored numbers match, a picker dialog opens instead.
 * The static addok flag holds off result handling while that picker is open. onCreate expects
 * super.onCreate to have set a content view holding speech_layout, since initDialog dereferences
 * it without a check.
 */
package com.dorveVel.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.digua.utils.L;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.ApkInstaller;
import com.iflytek.speech.util.FucUtil;
import com.iflytek.speech.util.JsonParser;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;
import com.miviNex.general.RecogResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import org.xutils.DbManager;

/**
 * 语音识别的基类
 *
 */
public class ScanSpeechBaseActivity extends BaseActivity {

	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音组件安装器
	private ApkInstaller mInstaller ;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 是否显示获取结果的对话框
	private boolean isShow = false;
	/**
	 * Shared xUtils database from BaseApplication, which printResult queries for HaoMaDatakuBean
	 * phone numbers.
	 */
	private DbManager db;

	private View speech_layout;
	private ImageView speech_img;
	private TextView speech_msg_1;
	private View speech_msg_2;
	private TextView speech_1;

	// 长语音识别时间
	private long spechRecognitionTime;
	private int spechTime = 1500;
	/**
	 * Static holder for the number printResult is working on; it is reset to empty once that
	 * number is verified or rejected.
	 */
	static public String sibiePhone = "";
	/**
	 * Return code of the last startListening, checked at the start of the following
	 * spechRecognition call, so a failed start is reported when the next session is requested.
	 */
	int ret = 0; 
	/**
	 * When 1, printResult and onError act; when 0, the picker dialog is waiting for a choice.
	 * Being static, it is shared by every instance of every subclass.
	 */
	static public int addok = 1;
	private AlertDialog dialog2;

	// 语音听写事件回调
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() { 
			L.i("onBeginOfSpeech"); 
			setSpeech_img(R.drawable.img_volume_1);
			recognizerDialogShow();
		}

		@Override
		public void onError(SpeechError error) {
			// While the picker is open (addok 0), errors are neither logged nor shown, and the
			// one-shot isStop flag swallows the error that follows a user cancel.
			if (addok == 1) {
				L.i("onError:" + error);
				if(isStop)isStop=false;else Utils.show(_this, error.toString());
			}
		}

		@Override
		public void onEndOfSpeech() {
			L.i("onEndOfSpeech");
			// The session's result comes after this; onResult starts the next session.
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			L.i("听写成功");
			// Same one-shot isStop check: a result arriving after a user cancel is dropped, not
			// parsed. Otherwise the session's last result starts the next session, so recognition
			// runs as a loop until the overlay is tapped or the screen is left.
			if(isStop)isStop=false;else{printResult(results);if(isLast&&isShow)spechRecognition();}
		} 
		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Volume buckets map to four images: for example, 12 gives img_volume_2 and 30 gives
			// img_volume_4. onStartSpeech then fires on every volume update, not just once per
			// session.
			if(volume<=8){
				setSpeech_img(R.drawable.img_volume_1);
			}else if(volume<=16){
				setSpeech_img(R.drawable.img_volume_2);
			}else if(volume<=24){
				setSpeech_img(R.drawable.img_volume_3);
			}else{
				setSpeech_img(R.drawable.img_volume_4);
			}
			onStartSpeech();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			L.i("onEvent:"+eventType);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSpeechRecognition();
		initDialog();
		db = BaseApplication.getDb();
		// The picker dialog is built once per activity; printResult fills its two EditTexts and
		// labels before showing it.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_this, AlertDialog.THEME_HOLO_LIGHT);
		View layout = LayoutInflater.from(_this).inflate(R.layout.appidentify_select_phone2, null);
		builder.setView(layout);
		dialog2 = builder.create();
		dialog2.setCanceledOnTouchOutside(true);// 触摸的时候消掉
		// Cancelable is set false last, so the back key does not close the dialog and only its
		// buttons (or a new screen) reset addok.
		dialog2.setCancelable(false);
		builder.setCancelable(false);
		showText1 = layout.findViewById(R.id.showText1);
		showText2 = layout.findViewById(R.id.showText2);
		showText1_new = layout.findViewById(R.id.showText1_new);
		showText2_new = layout.findViewById(R.id.showText2_new);
		// Rejects both candidates: listening restarts, addok goes back to 1 and the picker closes.
		layout.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				spechRecognition();
				addok = 1;
				dialog2.dismiss();
			}
		});
		layout.findViewById(R.id.showText_but_1_0).setOnClickListener(onClickListenershowText_but_1);
		layout.findViewById(R.id.showText_but_1_1).setOnClickListener(onClickListenershowText_but_1);
		layout.findViewById(R.id.showText_but_2_0).setOnClickListener(onClickListenershowText_but_2);
		layout.findViewById(R.id.showText_but_2_1).setOnClickListener(onClickListenershowText_but_2);
		dialog2.setView(layout, 0, 0, 0, 0);
		addok = 1;
	}

	public int nPage;// 当前识别的页
	private boolean isStop=false;
	Timer timerRecognition = null;
	/**
	 * Runs on the UI thread. cancel and stopListening end any running session before
	 * startListening, and isShow true lets onResult start the next session after the last result.
	 */
	public void spechRecognition(){
		this.runOnUiThread(new Thread() {
			public void run() {
				super.run();
				if (ret != ErrorCode.SUCCESS) {
					Utils.show(_this, "识别失败，错误码[" + ret + "]");
				}
				mIatResults.clear();
				isShow = true;
				mIat.cancel();
				mIat.stopListening();
				ret = mIat.startListening(mRecognizerListener);
			}
		});
	}

	/**
	 * Default only clears stored results; subclasses override it to receive each verified number.
	 */
	public void spechRecognitionResult(String text) {
		mIatResults.clear();
	}

	// 扫描时的语音识别的时候调用
	public void onStartSpeech() {
	}
	// 扫描时的语音识别的时候取消调用
	public void onEndSpeech() {
	}

	/**
	 * Starts the component installer when the speech service is missing; otherwise it shows the
	 * text from checkLocalResource when that text is not empty.
	 */
	public void ApkInstallerInstall(){
		if (!SpeechUtility.getUtility().checkServiceInstalled()) {
			mInstaller .install();
		}else {
			String result = FucUtil.checkLocalResource();
			if (!TextUtils.isEmpty(result)) {
				Utils.show( _this, result);
			}
		}
	}

	// 初始化语音识别
	private void initSpeechRecognition() {
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(ScanSpeechBaseActivity.this, mInitListener);
		mInstaller = new ApkInstaller(this) ;
		setParam();
	}

	/** 初始化语音配置 **/
	private void setParam() {
		try {
			// Clearing params first drops earlier settings. The local engine is used only when the
			// service is installed and local resources exist; otherwise mixed is used. Any
			// exception is swallowed, leaving whatever was set so far.
			mIat.setParameter("params", null);
			if(SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()){
				mIat.setParameter("engine_type", "local");
				L.i("设置为本地识别");
			}else{
				mIat.setParameter("engine_type", "mixed");
				L.i("设置为混合识别");
			}
			mIat.setParameter("asr_dwa", "0");
			mIat.setParameter("result_type", "json");
			mIat.setParameter("language", "zh_cn");  
			mIat.setParameter("accent", "mandarin");
			// vad_bos and vad_eos are the silence timeouts in milliseconds before and after
			// speech: 40 s to start and 20 s to end.
			mIat.setParameter("vad_bos", "40000"); 
			mIat.setParameter("vad_eos", "20000");
			mIat.setParameter("asr_ptt", "0");
			mIat.setParameter("audio_format", "wav");
			// Each session's audio is written to this file on external storage.
			mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/KDY/msc/iat.wav");
			mIat.setParameter("asr_dwa", "0");
		} catch (Exception e) { }
	}

	@Override
	protected void onPause() { 
		super.onPause();
		isShow = false; 
		// Listening ends with the session's last result; onResume starts it again.
		mIat.stopListening();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The overlay still shows when listening was on at the pause.
		if (speech_layout != null && speech_layout.getVisibility() == View.VISIBLE) {
			spechRecognition();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		// The null check guards against onDestroy running without a recognizer having been
		// created.
		if(mIat!=null){
			mIat.cancel();
			mIat.destroy();
		}
	}
	/**
	 * 初始化语音识别所需的对话框
	 */
	public void initDialog() {
		speech_layout = findViewById(R.id.speech_layout);
		speech_img = findViewById(R.id.speech_img);

		speech_msg_2 = findViewById(R.id.speech_msg_2);
		speech_msg_1 = findViewById(R.id.speech_msg_1);

		speech_1 = findViewById(R.id.speech_1);

		// The overlay stays hidden until onBeginOfSpeech shows it; tapping it is the user's way to
		// stop the loop.
		speech_layout.setVisibility(View.GONE);
		speech_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.i("取消听写");
				// Marks the next onResult or onError from the stopped session to be dropped once,
				// so no toast or restart follows.
				isStop=true;
				mIat.stopListening();
				recognizerDialogHide();
				onEndSpeech();
			}
		});
	}

	private void recognizerDialogHide() {
		if (speech_layout != null)speech_layout.setVisibility(View.GONE); 
	}
	private void recognizerDialogShow() {
		if (speech_layout != null)speech_layout.setVisibility(View.VISIBLE); 
	}
	/**
	 * 设置语音识别的音量图片
	 * 
	 * @param img
	 */
	private void setSpeech_img(int img) {
		if (speech_img != null){
			speech_img.setImageResource(img); 
		}
	}
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			L.i("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				Utils.show(_this, "初始化失败，错误码：" + code);
			}
		}
	};
	/**
	 * 语音识别结果解析
	 * @param results
	 */
	private void  printResult(RecognizerResult results) {
		// Results are handled only while no picker choice is pending.
		if (addok != 0) {
			String text = JsonParser.parseIatResult(results.getResultString());

			sibiePhone =text;
			sibiePhone =Utils.getNum(sibiePhone);
			L.i("语音听写结果：" + sibiePhone);
			if (StringUtils.isNull(sibiePhone))return;
			/**
			 * 通过本地号码库模糊匹配
			 * */
			if(SPUtils.getString("yuyin_lu").equals("1")){
				try {
					//模糊查找前五个
					List<HaoMaDatakuBean> matches = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "like ", "%"+sibiePhone).limit(5).orderBy("id", true).findAll();
					String LikePhone1 = "";
					String LikePhone2 = "";
					// Keeps the first number and the first later one that differs. For rows
					// 13800001234, 13800001234 and 13900001234, LikePhone1 is the first row and
					// LikePhone2 the third.
					for (HaoMaDatakuBean bean : matches) {
						if(LikePhone1.equals(""))LikePhone1=bean.getPhoneNum();
						if(!LikePhone1.equals("")&&LikePhone2.equals("")&&!LikePhone1.equals(bean.getPhoneNum()))LikePhone2=bean.getPhoneNum();
					}
					if(!LikePhone1.equals("")&&!LikePhone2.equals("")){//只有识别到两条不一样的才让用户选择
						//标记号码是否为新
						try {
							long LikePhone1CountSize = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", LikePhone1).count();
							// A stored count above zero labels the number 老 in green; zero labels
							// it 新 in red.
							if(LikePhone1CountSize>0){
								showText1_new.setText("老");
								showText1_new.setTextColor(Color.GREEN);
							}else{
								showText1_new.setText("新");
								showText1_new.setTextColor(Color.RED);
							}
							showText1.setText(GetPhoneNum(LikePhone1));
							showText1.setSelection(showText1.getText().length());
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							long LikePhone2CountSize = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", LikePhone2).count();
							if(LikePhone2CountSize>0){
								showText2_new.setText("老");
								showText2_new.setTextColor(Color.GREEN);
							}else{
								showText2_new.setText("新");
								showText2_new.setTextColor(Color.RED);
							}
							showText2.setText(GetPhoneNum(LikePhone2));
							showText2.setSelection(showText2.getText().length());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// addok 0 holds off printResult and onError until a number is picked or
						// driving_end is tapped; both set it back to 1, as does a new screen.
						addok=0;
						dialog2.show();
						return;
					}else{
						// A single distinct match replaces the spoken digits with the stored
						// number; no match keeps the spoken digits.
						if(!LikePhone1.equals("")){
							sibiePhone =LikePhone1;
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// On failure, a toast shows the digits, the holder is cleared and cuowu.wav plays. On
			// success, the holder is cleared and the number goes to spechRecognitionResult.
			String NewPhoneNum =UtilsVerify.verifyYYPhone(sibiePhone);
			if (!UtilsVerify.verifyPhone(NewPhoneNum)) {
				Utils.show(_this, "不正确["+sibiePhone+"]");
				sibiePhone = "";
				MusicUtils.newInstance(_act).start("cuowu.wav");
			} else {
				sibiePhone = "";
				spechRecognitionResult(NewPhoneNum);
			}
		}
	}
	//格式化手机
	public String GetPhoneNum(String PhoneNum) {
		try {
			// Splits into 3-4-4 groups: "13812345678" becomes "138 1234 5678". Input shorter than
			// 11 characters throws inside the try and comes back unchanged.
			PhoneNum=PhoneNum.substring(0, 3)+" "+PhoneNum.substring(3, 7)+" "+PhoneNum.substring(7, 11);
		} catch (Exception e) {
		}
		return PhoneNum;
	}
	//显示识别后的号码
	private EditText showText1,showText2;
	private TextView showText1_new,showText2_new;
	View.OnClickListener onClickListenershowText_but_2=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.i("选择text2");
			selectPhone2(showText2.getText().toString());
		}
	};
	View.OnClickListener onClickListenershowText_but_1=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.i("选择text1");
			selectPhone2(showText1.getText().toString());
		}
	};
	/**
	 * 手动选择手机号
	 */
	public void selectPhone2(String phone_text) {
		// The number is read again from the editable field, so an edit made in the picker is what
		// gets verified.
		String phone = Utils.getNum(phone_text);
		if (UtilsVerify.verifyPhone(phone)) {// 当前选中的手机号
			// 识别成功
			RecogResult result = new RecogResult();
			result.m_nResultCount = 1;
			result.m_szNumber = phone.toCharArray();
			spechRecognitionResult(phone);
			// Only a valid choice resets addok and closes the picker. An invalid one keeps it open
			// with an error sound and a toast.
			addok = 1;
			dialog2.dismiss();
		} else {
			MusicUtils.newInstance(_act).start("cuowu.wav");
			Utils.show(_this, "请选择正确手机号");
		}
	}
}
