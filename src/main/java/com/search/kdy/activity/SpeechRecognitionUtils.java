/*
 * Wraps the iFlytek speech recognizer so that an activity can take a spoken search term or phone
 * number and hand it to a CallBackSpeechImp. Construction creates the recognizer, sets its
 * parameters and fills the activity's speech_coent container with a prompt layout. startSpeech
 * opens a listening session, and the RecognizerListener shows, hides and animates that container
 * from the SDK callbacks. Each result goes through printResult, which joins the partial results
 * and picks a path by status. That path either reports the value through onSuccess or restarts
 * listening. The isStop, isShow and mIatResults fields are shared between the public calls and the
 * listener.
 */
package com.search.kdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.FucUtil;
import com.iflytek.speech.util.JsonParser;
import com.lanvidor.discern.R;
import com.search.kdy.util.UtilsVerify;
import com.search.kdy.util.StringUtils;
import utils.T;
import com.search.kdy.util.Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音组件 
 */
public class SpeechRecognitionUtils {
	private SpeechRecognizer mIat; // 语音识别对象
	/**
	 * Partial results keyed by their sn field, in arrival order; cleared when a session starts,
	 * when it is stopped and after each reported value.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>(); // 用HashMap存储听写结果
	private Activity activity;
	private CallBackSpeechImp callBack;
	private LinearLayout speech_coent;
	private TextView speech_1;
	private TextView speech_msg_1;
	private TextView speech_msg_2;
	private ImageView speech_img;
	/**
	 * Time of the last result that printResult acted on; together with spechTime it throttles
	 * handling to at most one result per 2000 ms.
	 */
	private long spechRecognitionTime;
	private int spechTime = 2000;
	/**
	 * Static, so a phone number collected in pieces is shared by every instance.
	 */
	public static String sibiePhone = "";
	/**
	 * Cleared only by onPause; while false, empty or incomplete results do not start a new
	 * session.
	 */
	private boolean isShow;
	private boolean isStop = false;
	/**
	 * 1 selects the speech_dialog layout, any other value the speech_dialog_scan layout.
	 */
	private int type = 1;
	/**
	 * 1 reports the raw text, 2 reports the digits from Utils.getNum, and any other value collects
	 * a phone number.
	 */
	private int status = 0;

	public SpeechRecognitionUtils(Activity activity,
			CallBackSpeechImp callBack, int type) {
		this.init(activity, callBack, type, 0);
	}

	public SpeechRecognitionUtils(Activity activity,
			CallBackSpeechImp callBack, int type, int status) {
		this.init(activity, callBack, type, status);
	}

	public SpeechRecognitionUtils(Activity activity,
			CallBackSpeechImp callBack) {
		this.init(activity, callBack, 1, 0);
	}

	private void init(Activity activity, CallBackSpeechImp callBack, int type,
			int status) {
		this.activity = activity;
		this.callBack = callBack;
		this.type = type;
		this.status = status;
		// The listener fields are initialised before the constructor body runs, so they are
		// already set when passed here.
		mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
		setParam();
		initDialog();
	}

	/**
	 * 设置状态
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 初始化
	 */
	private void initDialog() {
		// The activity's content must already hold a view with id speech_coent, or the
		// removeAllViews call below throws.
		speech_coent = activity.findViewById(R.id.speech_coent);
		View speech_layout;
		if (type == 1) {
			speech_layout = View.inflate(activity, R.layout.speech_dialog, null);
		} else {
			speech_layout = View.inflate(activity, R.layout.speech_dialog_scan,
					null);
		}

		speech_coent.removeAllViews();
		speech_coent.addView(speech_layout);

		speech_1 = speech_coent.findViewById(R.id.speech_1);
		speech_img = speech_coent.findViewById(R.id.speech_img);
		speech_msg_1 = speech_coent.findViewById(R.id.speech_msg_1);
		speech_msg_2 = speech_coent.findViewById(R.id.speech_msg_2);
		if (status == 1) {
			speech_1.setText("请说搜索的内容");
		} else {
			speech_1.setText("请说搜索的内容");
		}
		speech_coent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopSpeech();
			}
		});

		// Uses the same test as setParam, so the hint shown matches the engine type chosen there.
		if (SpeechUtility.getUtility().checkServiceInstalled()
				&& FucUtil.checkLocalResourceTYPELOCAL()) {
			System.out.println("本地识别");
			speech_msg_2.setVisibility(View.GONE);
			speech_msg_1.setText("本地识别模拟，请放心使用");
		} else {
			System.out.println("混合识别");
			speech_msg_2.setVisibility(View.VISIBLE);
			speech_msg_1.setText("在线语音识别会消耗数据流量");
		}

	}

	private void viewHide() {
		if (speech_coent != null) {
			speech_coent.setVisibility(View.GONE);
		}
	}

	private void viewShow() {
		if (speech_coent != null) {
			speech_coent.setVisibility(View.VISIBLE);
		}
	}

	private void setSpeech_img(int imgId) {
		if (speech_img != null)
			speech_img.setImageResource(imgId);
	}

	/**
	 * 开始语音识别
	 */
	public void startSpeech() {
		activity.runOnUiThread(new Thread() {

			@Override
			public void run() {
				super.run();
				mIatResults.clear();
				isShow = true;
				// A stop that found no session running leaves isStop set; the new session starts
				// without it, and the cancel below drops what the stopped session still had.
				isStop = false;
				// Cancelling and stopping first ends any session still running, so that
				// startListening always begins a new one.
				mIat.cancel();
				mIat.stopListening();
				int ret = mIat.startListening(mRecognizerListener);
				if (ret != ErrorCode.SUCCESS) {
					T.show(activity, "识别失败，错误码[" + ret + "]");
				}

			}
		});

	}

	/**
	 * 结束语音识别
	 */
	public void stopSpeech() {
		System.out.println("取消听写");
		// This flag makes the next onError or onResult do nothing, and that callback (or the next
		// startSpeech) clears it again.
		isStop = true;
		if (mIatResults != null) {
			mIatResults.clear();
		}
		if (mIat != null) {
			mIat.stopListening();
		}
		viewHide();
		if (callBack != null) {
			callBack.onEndSpeech();
		}
	}

	/**
	 * 识别结果接口
	 * 
	 */
	public interface CallBackSpeechImp {
		/**
		 * 结束
		 */
		public void onEndSpeech();

		/**
		 * 监听音量
		 */
		public void onStartSpeech();

		/**
		 * 获取返回的信息
		 * 
		 * @param value
		 *            识别信息
		 */
		public void onSuccess(String value);
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			System.out.println("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				T.show(activity, "初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			setSpeech_img(R.drawable.img_volume_1);
			viewShow();

		}

		@Override
		public void onError(SpeechError error) {
			// An error that arrives after stopSpeech is swallowed once, and the flag is reset for
			// the next session.
			if (isStop) {
				isStop = false;
				return;
			}
			T.show(activity, error.toString());
		}

		@Override
		public void onEndOfSpeech() {
			viewHide();
			if (callBack != null) {
				callBack.onEndSpeech();
			}
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			if (isStop) {
				isStop = false;
				return;
			}
			printResult(results);

		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// 监听音频大小变化
			if (volume <= 8) {
				setSpeech_img(R.drawable.img_volume_1);
			} else if (volume <= 16) {
				setSpeech_img(R.drawable.img_volume_2);
			} else if (volume <= 24) {
				setSpeech_img(R.drawable.img_volume_3);
			} else {
				setSpeech_img(R.drawable.img_volume_4);
			}
			if (callBack != null) {
				callBack.onStartSpeech();
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 结果集合
	 * 
	 * @param results
	 *            语音识别结果
	 * @return 识别结果
	 */
	private String getResultsText(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());
		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With sn values 1 then 2 carrying "你好" and "世界", the joined text is "你好世界"; if parsing
		// fails the entry goes under a null key.
		mIatResults.put(sn, text);
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		return resultBuffer.toString();
	}

	/**
	 * 解析结果信息
	 * 
	 * @param results
	 *            识别结果
	 */
	private void printResult(RecognizerResult results) {
		String result = getResultsText(results);
		long currentTimeMillis = System.currentTimeMillis();
		// The text is merged before this check, so a result dropped by the throttle still adds to
		// mIatResults.
		if (currentTimeMillis - spechRecognitionTime > spechTime) {
			spechRecognitionTime = currentTimeMillis;
			if (status == 1) {
				// 直接搜索
				if (StringUtils.isNull(result) && isShow) {
					startSpeech();
				} else {
					spechRecognitionResult(result);
				}
			} else if (status == 2) {
				// 搜索归属
				String num = Utils.getNum(result);
				if (StringUtils.isNull(num) && isShow) {
					startSpeech();
				} else {
					spechRecognitionResult(num);
				}
			} else {
				// 手机号码查询 普通业务
				String num = Utils.getNum(result);
				if (StringUtils.isNull(num)) {
					sibiePhone = "";
					if (isShow) {
						startSpeech();
					}
				} else {
					// Pieces add up across sessions: "138" then "12345678" gives "13812345678",
					// and once the length reaches 11 it is checked. A single 11-digit piece
					// replaces whatever was collected.
					sibiePhone += num;
					if (num.length() == 11) {
						sibiePhone = num;
					}
					// Any length of 11 or more is first passed through verifyYYPhone. A number
					// that fails verifyPhone is shown to the user and cleared before listening
					// restarts.
					if (sibiePhone.length() >= 11) {
						String newPhoneNum = UtilsVerify
								.verifyYYPhone(sibiePhone);
						if (UtilsVerify.verifyPhone(newPhoneNum)) {
							sibiePhone = "";
							spechRecognitionResult(newPhoneNum);
						} else {
							T.show(activity, "不正确[" + sibiePhone + "]");
							sibiePhone = "";
							if (isShow) {
								startSpeech();
							}
						}
					} else {
						if (isShow) {
							startSpeech();
						}
					}
				}
			}
		}

	}

	/**
	 * 识别结果
	 * 
	 * @param value
	 *            识别结果
	 */
	public void spechRecognitionResult(String value) {
		try {
			// Clearing here stops the next session from prefixing its text with this value. An
			// exception thrown by the callback is caught and printed.
			mIatResults.clear();
			if (callBack != null) {
				callBack.onSuccess(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/******************************* 其他 *********************************/

	/**
	 * onpause事件
	 */
	public void onPause() {
		isShow = false;
		// Clearing isShow first keeps results that arrive after the pause from restarting
		// listening.
		stopSpeech();
	}

	/**
	 * 释放
	 */
	public void onDestroy() {
		if (null != mIat) {
			// 退出时释放连接
			mIat.cancel();
			// Once the recognizer is destroyed this instance cannot start a new session, so call
			// this last.
			mIat.destroy();
		}
	}

	/**
	 * 参数设置
	 * 
	 * 
	 */
	private void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 本地资源可用时使用本地识别，否则使用混合识别
		if (SpeechUtility.getUtility().checkServiceInstalled()
				&& FucUtil.checkLocalResourceTYPELOCAL()) {
			mIat.setParameter("engine_type", "local");
			System.out.println("设置为本地识别");
		} else {
			mIat.setParameter("engine_type", "mixed");
			System.out.println("设置为混合识别");
		}

		// 设置返回结果格式
		mIat.setParameter("result_type", "json");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "20000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", "10000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "0");

		// 设置音频保存格式及路径
		mIat.setParameter("audio_format", "wav");
		// The recording of each session is written to this fixed file under external storage.
		mIat.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/KDY/msc/iat.wav");

		// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
		mIat.setParameter("asr_dwa", "0");
	}

}
