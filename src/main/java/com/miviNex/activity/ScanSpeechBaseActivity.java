/*
 * Base screen for continuous spoken entry of phone numbers, built on the iflytek speech
 * recognizer. onCreate creates and configures the recognizer, binds the listening overlay, and
 * builds a dialog that offers two candidate numbers. spechRecognition starts a session. The
 * listener shows the overlay, animates the volume, and passes each result to printResult, which
 * then starts the next session. printResult reads the digits and, in the "yuyin_lu" mode, matches
 * them against stored numbers as a suffix. It either opens the dialog or validates one number and
 * passes it to spechRecognitionResult. The static addok flag blocks results while the dialog is
 * open, and isShow and isStop decide whether a finished session restarts.
 */
package com.miviNex.activity;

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

public class ScanSpeechBaseActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance. 1 lets results through; 0 blocks them while the
     * choice dialog is open. The dialog's buttons set it back to 1, and so does a new screen.
     */
    public static int addok = 1;
    /**
     * Static digits of the result being handled; printResult fills it and resets it to empty once
     * the number has been validated or rejected.
     */
    public static String sibiePhone = "";
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private SpeechRecognizer mIat;
    private ApkInstaller mInstaller;
    /**
     * Set when a session starts and cleared in onPause; onResult restarts listening only while it
     * is true.
     */
    private boolean isShow;
    private View speech_layout;// 正在倾听布局
    private View speech_msg_2;// 正在倾听布局 第1条说明
    private TextView speech_msg_1;// 正在倾听布局 第2条说明
    private TextView speech_1;// 正在倾听布局 第3条说明
    private ImageView speech_img;// 正在倾听 音量 显示动画
    private int spechTime = 1500;
    private long spechRecognitionTime;
    public int nPage;
    Timer timerRecognition = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recognizer is created and configured before the overlay views are bound, so mIat
        // exists before the overlay's tap handler can run.
        initSpeechRecognition();
        // initDialog calls setVisibility on speech_layout without a null check, so a layout
        // containing R.id.speech_layout must already be the content view at this point.
        initDialog();// 监听提示框
        // 初始化数据
        db = BaseApplication.getDb();// 数据库

        AlertDialog.Builder builder = new AlertDialog.Builder(ScanSpeechBaseActivity.this._this, AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = LayoutInflater.from(ScanSpeechBaseActivity.this._this);
        View layout = inflater.inflate(R.layout.appidentify_select_phone2, null);
        builder.setView(layout);
        dialog2 = builder.create();
        dialog2.setCanceledOnTouchOutside(true);
        // Because the dialog is not cancelable, a touch outside or the back key does not close it.
        // Only its buttons close it, and those buttons are what set addok back to 1.
        dialog2.setCancelable(false);
        builder.setCancelable(false);
        showText1 = layout.findViewById(R.id.showText1);
        showText2 = layout.findViewById(R.id.showText2);
        showText1_new = layout.findViewById(R.id.showText1_new);
        showText2_new = layout.findViewById(R.id.showText2_new);
        layout.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // This button skips both candidates: it starts a new session and lets results
                // through again.
                spechRecognition();
                addok = 1;
                dialog2.dismiss();
            }
        });
        layout.findViewById(R.id.showText_but_1_0).setOnClickListener(onClickListenershowText_but_1);
        layout.findViewById(R.id.showText_but_1_1).setOnClickListener(onClickListenershowText_but_1);

        layout.findViewById(R.id.showText_but_2_0).setOnClickListener(onClickListenershowText_but_2);
        layout.findViewById(R.id.showText_but_2_1).setOnClickListener(onClickListenershowText_but_2);
        // Setting the view again with zero spacing removes the dialog's default padding around the
        // layout.
        dialog2.setView(layout, 0, 0, 0, 0);
        // addok is static, so an open dialog on another screen could have left it at 0; each new
        // screen starts with results allowed.
        addok = 1;
    }

    /**
     * Holds the code returned by the last startListening call. It is checked when the next call
     * starts, so a failed start is reported one call later.
     */
    int ret = 0;

    /**
     * Runs on the UI thread; the Thread object serves only as a Runnable. The running session is
     * cancelled and stopped before the new one starts, so only one session is active.
     */
    public void spechRecognition() {
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                super.run();
                if (ret != ErrorCode.SUCCESS)
                    Utils.show(_this, "识别失败，错误码[" + ret + "]");
                mIatResults.clear();
                isShow = true;
                mIat.cancel();
                mIat.stopListening();
                ret = mIat.startListening(mRecognizerListener);
            }
        });

    }

    public void spechRecognitionResult(String phone_text) {

        mIatResults.clear();

    }

    /**
     * Drives the overlay and the result loop; every callback is tied to the session started by
     * spechRecognition.
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            L.i("onBeginOfSpeech");
            setSpeech_img(R.drawable.img_volume_1);
            // The overlay appears when speech actually begins, not when listening is requested.
            recognizerDialogShow();
        }

        /**
         * 听写结束回调接口
         */
        @Override
        public void onEndOfSpeech() {
            L.i("onEndOfSpeech");
            // The session's result comes after this; onResult starts the next session.
        }

        @Override
        public void onError(SpeechError error) {
            // While the choice dialog is open, errors are dropped as well as results.
            if (addok == 1) {// 是否可以录入手机号
                L.i("onError:" + error);
                // isStop is set by a tap on the overlay. The single error or result that follows
                // the stop is swallowed and the flag is reset.
                if (isStop == true) {
                    isStop = false;// 重新恢复
                } else {
                    Utils.show(ScanSpeechBaseActivity.this._this, error.toString());
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            L.i("onEvent:" + eventType);
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            L.i("听写成功");
            // A result that arrives after a tap is dropped without a restart, so a tap on the
            // overlay ends the listening loop.
            if (isStop == true) {
                isStop = false;// 重新恢复
            } else {
                printResult(recognizerResult);
                // Each session's last result starts a new session, so listening repeats until the
                // overlay is tapped or the screen is left.
                if (isLast && isShow) {
                    spechRecognition();
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] binaryData) {
            // Volume is bucketed in steps of 8: 8 gives img_volume_1, 10 gives img_volume_2, 20
            // gives img_volume_3, and 25 or more gives img_volume_4.
            if (volume <= 8) {
                setSpeech_img(R.drawable.img_volume_1);
            } else if (volume <= 16) {
                setSpeech_img(R.drawable.img_volume_2);
            } else if (volume <= 24) {
                setSpeech_img(R.drawable.img_volume_3);
            } else {
                setSpeech_img(R.drawable.img_volume_4);
            }
            // Hook for subclasses, called on every volume change rather than once per session.
            onStartSpeech();
        }

    };

    // 结束倾听的回调
    public void onEndSpeech() {
    }

    // 开始倾听（音量变化）的回调
    public void onStartSpeech() {
    }

    /**
     * If the speech service is missing, the installer is started. Otherwise any message from the
     * local-resource check is shown.
     */
    public void ApkInstallerInstall() {
        // 推荐采用本地语音识别
        if (!SpeechUtility.getUtility().checkServiceInstalled()) {
            mInstaller.install();
        } else {
            String result = FucUtil.checkLocalResource();
            if (!TextUtils.isEmpty(result)) {
                Utils.show(ScanSpeechBaseActivity.this._this, result);
            }
        }
    }

    private boolean isStop = false;

    private void initSpeechRecognition() {
        mIat = SpeechRecognizer.createRecognizer(ScanSpeechBaseActivity.this,
                mInitListener);
        mInstaller = new ApkInstaller(ScanSpeechBaseActivity.this);
        // setParam needs mIat, so it must run after createRecognizer.
        setParam();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing isShow keeps onResult from starting a new session while the screen is paused.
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
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            L.i("SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Utils.show(ScanSpeechBaseActivity.this._this,
                        "初始化失败，错误码：" + code);
            }
        }
    };

    public void initDialog() {
        speech_layout = findViewById(R.id.speech_layout);
        speech_img = findViewById(R.id.speech_img);
        speech_msg_2 = findViewById(R.id.speech_msg_2);
        speech_msg_1 = findViewById(R.id.speech_msg_1);
        speech_1=findViewById(R.id.speech_1);


        speech_layout.setVisibility(View.GONE);
        // A tap stops the current session and sets isStop, so the callback that follows the stop
        // does not restart listening.
        speech_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                L.i("取消听写");
                isStop = true;// 停止识别
                mIat.stopListening();
                recognizerDialogHide();
                onEndSpeech();
            }
        });

        // A value of "1" selects suffix matching; printResult reads the same key, so the hint text
        // matches the mode used.
        String YuYin_Lu = SPUtils.getString("yuyin_lu");
        // Same condition as in setParam, so the hint text matches the engine type that was set
        // there.
        if (SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()) {
            L.i("设置为本地识别");
            speech_msg_2.setVisibility(View.GONE);
            if(YuYin_Lu.equals("1")){
                speech_1.setText("请说号码后4位以上");
                speech_msg_1.setText("已启用【百度云纠正录入】,本地识别");
            }else{
                speech_1.setText("请说11位号码(讯飞)");
                speech_msg_1.setText("试试【百度云纠正录入】吗？\n说号码后4位以上自动录入");
            }
        } else {
            L.i("设置为混合识别");
            speech_msg_2.setVisibility(View.VISIBLE);
            if(YuYin_Lu.equals("1")){
                speech_1.setText("请说号码后4位以上");
                speech_msg_1.setText("已启用【百度云纠正录入】,在线识别");
            }else{
                speech_1.setText("请说11位号码(讯飞)");
                speech_msg_1.setText("试试【百度云纠正录入】吗？\n说号码后4位以上自动录入");
            }
        }
    }

    private void recognizerDialogHide() {
        if (speech_layout != null) {
            speech_layout.setVisibility(View.GONE);
        }
    }

    private void recognizerDialogShow() {
        if (speech_layout != null) {
            speech_layout.setVisibility(View.VISIBLE);
        }
    }

    private void setSpeech_img(int imgId) {
        if (speech_img != null) {
            speech_img.setImageResource(imgId);
        }
    }

    /**
     * Returns early when the dialog is open or no digits were heard. With two distinct suffix
     * matches, it fills and opens the dialog and returns. In every other case it validates one
     * number and hands it on.
     */
    private void printResult(RecognizerResult results) {
        if (addok == 0) {// 是否可以录入手机号
            return;
        }

        // The JSON result is parsed to text and passed through Utils.getNum; an empty outcome ends
        // the handling.
        sibiePhone = JsonParser.parseIatResult(results.getResultString());
        sibiePhone = Utils.getNum(sibiePhone);
        L.i("语音听写结果：" + sibiePhone);
        if (StringUtils.isNull(sibiePhone)) {
            return;
        }
        if (SPUtils.getString("yuyin_lu").equals("1")) {
        try {
            // A LIKE pattern with a leading % finds stored numbers that end with the spoken
            // digits. For example, "5678" matches "13912345678". At most 5 rows are read, with the
            // highest id first.
            List<HaoMaDatakuBean> matches = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "like ", "%" + sibiePhone).limit(5).orderBy("id", true).findAll();
            String LikePhone1 = ""; // 号码1
            String LikePhone2 = ""; // 号码2
            // Keeps the first match and the first match that differs from it; repeats of the same
            // number are skipped.
            for (HaoMaDatakuBean bean : matches) {
                if (LikePhone1.equals("")) {
                    LikePhone1 = bean.getPhoneNum();
                }
                if (!LikePhone1.equals("")) {
                    if (LikePhone2.equals("")) {
                        if (!LikePhone1.equals(bean.getPhoneNum())) {
                            LikePhone2 = bean.getPhoneNum();
                        }
                    }
                }
            }
            // With no match the spoken digits are kept; with one distinct match that stored number
            // replaces them. Both cases go on to validation below.
            if (LikePhone1.equals("") || LikePhone2.equals("")) {
                if (!LikePhone1.equals("")) {
                    sibiePhone = LikePhone1;
                    // 继续判定输入是否有效
                }
            } else {
                try {
                    // A number that already has a row with exactly this value is marked "老" in
                    // green; otherwise it is marked "新" in red.
                    long c = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", LikePhone1).count();
                    if (c > 0) {
                        showText1_new.setText("老");
                        showText1_new.setTextColor(Color.GREEN);
                    } else {
                        showText1_new.setText("新");
                        showText1_new.setTextColor(Color.RED);
                    }
                    showText1.setText(GetPhoneNum(LikePhone1));
                    // The cursor is placed at the end of the formatted text.
                    showText1.setSelection(showText1.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    long c = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", LikePhone2).count();
                    if (c > 0) {
                        showText2_new.setText("老");
                        showText2_new.setTextColor(Color.GREEN);
                    } else {
                        showText2_new.setText("新");
                        showText2_new.setTextColor(Color.RED);
                    }
                    showText2.setText(GetPhoneNum(LikePhone2));
                    showText2.setSelection(showText2.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Blocks further results and errors until a dialog button sets addok back to 1;
                // returning here skips validation.
                addok = 0;
                dialog2.show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        }

        // The spoken or matched number is normalized first and then checked. On failure a message
        // is shown and an error sound plays; on success the normalized number goes to
        // spechRecognitionResult.
        String NewPhoneNum = UtilsVerify.verifyYYPhone(sibiePhone);
        if (!UtilsVerify.verifyPhone(NewPhoneNum)) {
            Utils.show(_this, "不正确[" + sibiePhone + "]");
            sibiePhone = "";
            MusicUtils.newInstance(_act).start("cuowu.wav");
        } else {
            sibiePhone = "";
            // 输入完好
            spechRecognitionResult(NewPhoneNum);
        }

    }

    private EditText showText1;
    private EditText showText2;
    private TextView showText1_new;
    private TextView showText2_new;
    private AlertDialog dialog2;
    private DbManager db;

    // 格式化为 3-4-4 分组显示
    public String GetPhoneNum(String PhoneNum) {
        try {
            PhoneNum = PhoneNum.substring(0, 3) + " " + PhoneNum.substring(3, 7) + " " + PhoneNum.substring(7, 11);
        } catch (Exception e) {

        }
        return PhoneNum;
    }

    View.OnClickListener onClickListenershowText_but_2 = new View.OnClickListener() {
        // 选择text2号码
        @Override
        public void onClick(View v) {
            L.i("选择text2");
            // Passes the displayed, space-grouped text; selectPhone2 reduces it with Utils.getNum
            // before validating it.
            selectPhone2(showText2.getText().toString());
        }
    };

    View.OnClickListener onClickListenershowText_but_1 = new View.OnClickListener() {
        // 选择text1号码
        @Override
        public void onClick(View v) {
            L.i("选择text1");
            selectPhone2(showText1.getText().toString());
        }
    };

    /**
     * On a valid number, the number is handed to spechRecognitionResult, results are let through
     * again and the dialog closes. On an invalid number the dialog stays open and addok stays at
     * 0.
     */
    public void selectPhone2(String phone_text) {
        String phone = Utils.getNum(phone_text);
        if (UtilsVerify.verifyPhone(phone)) {
            RecogResult result = new RecogResult();
            result.m_nResultCount = 1;
            result.m_szNumber = phone.toCharArray();
            spechRecognitionResult(phone);
            addok = 1;
            dialog2.dismiss();
        } else {
            MusicUtils.newInstance(_act).start("cuowu.wav");
            Utils.show(_this, "请选择正确手机号");
        }
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // Any exception during configuration is swallowed, and the parameters set before it remain
        // in effect.
        try {
            // 清空参数
            mIat.setParameter("params", null);
            // 设置听写引擎
            if (SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()) {
                // The local engine is chosen only when the speech service is installed and the
                // local resource check passes; otherwise the mixed engine is used.
                mIat.setParameter("engine_type", "local");
                L.i("设置为本地识别");
            } else {
                mIat.setParameter("engine_type", "mixed");
                L.i("设置为混合识别");
            }
            mIat.setParameter("asr_dwa", "0"); // 关闭动态修正
            // 设置返回结果格式
            mIat.setParameter("result_type", "json");
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");
            // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter("vad_bos", "40000");
            // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
            mIat.setParameter("vad_eos", "20000");
            // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
            mIat.setParameter("asr_ptt", "0");
            // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
            mIat.setParameter("audio_format", "wav");
            // Each session's audio is written as a wav file under the external storage root.
            mIat.setParameter("asr_audio_path",
                    Environment.getExternalStorageDirectory()
                            + "/KDY/msc/iat.wav");
            mIat.setParameter("asr_dwa", "0"); // 关闭动态修正
        } catch (Exception e) {

        }
    }

}
