/*
 * Runs continuous iFlytek dictation to capture phone numbers and passes each accepted number to
 * spechRecognitionResult. onCreate builds the recognizer and a dialog for choosing between two
 * candidate numbers. initDialog must run once the content view holds the speech overlay views.
 * spechRecognition starts a session; the listener shows the overlay and a volume icon, sends each
 * result through printResult, and starts the next session after the last result while isShow is
 * true. When the yuyin_lu setting is "1", the spoken digits are matched as a suffix against stored
 * numbers; two distinct matches open the dialog and set the static addok to 0, which blocks result
 * handling until a choice or the end button sets it back to 1.
 */
package com.search.kdy.activity.smsManagement;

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
import com.iflytek.cloud.SpeechConstant;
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
import java.util.TimerTask;

import org.xutils.DbManager;

public class SpeechRecognitionBaseActivity extends BaseActivity {
    /**
     * Static initializer, so the stored user id is read once when the class loads and a later
     * change is not reflected here.
     */
    public static String userId = String.valueOf(BaseApplication.getStoredUserId());
    private SpeechRecognizer mIat;
    private ApkInstaller mInstaller;
    private AlertDialog dialog2;//选择号码弹框
    private TextView speech_1;
    private TextView speech_msg_1;
    private ImageView speech_img;
    private View speech_layout;
    /**
     * Set true by every spechRecognition call and false in onPause; the restart after a last
     * result and the goyuyin timer only act while it is true.
     */
    private boolean isShow;
    /**
     * Holds the digits of the latest recognized text; printResult may swap in a database match and
     * resets it to empty after verification.
     */
    public static String sibiePhone = "";
    private EditText showText1, showText2;//弹出弹框
    private TextView showText1_new, showText2_new;//弹出弹框是否为老号
    private ImageView scan_img2;
    private View speech_msg_2;
    private DbManager db;

    private long spechRecognitionTime;
    private int spechTime = 1500;
    /**
     * 1 lets printResult and onError handle recognizer output, 0 while the choice dialog is open;
     * being static, it is shared across instances.
     */
    public static int addok = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recognizer must exist before spechRecognition or onPause run, since both use mIat
        // without a null check.
        initSpeechRecognition();
        db = BaseApplication.getDb();
        initDialog2();

        // Reset because the static value may still be 0 from an earlier instance closed while the
        // choice dialog was open.
        addok = 1;
    }

    //识别弹框
    private void initDialog2() {
        // Builds the dialog shown when the database offers two candidate numbers; its EditText
        // fields let the user correct a candidate before picking it.
        AlertDialog.Builder builder = new AlertDialog.Builder(_this, AlertDialog.THEME_HOLO_LIGHT);
        View layout = LayoutInflater.from(_this).inflate(R.layout.appidentify_select_phone, null);

        builder.setView(layout);
        dialog2 = builder.create();
        dialog2.setCanceledOnTouchOutside(true);
        dialog2.setCancelable(false);
        builder.setCancelable(false);
        scan_img2 = layout.findViewById(R.id.scan_img);
        scan_img2.setVisibility(View.GONE);


        showText1 = layout.findViewById(R.id.showText1);
        showText2 = layout.findViewById(R.id.showText2);
        showText1_new = layout.findViewById(R.id.showText1_new);
        showText2_new = layout.findViewById(R.id.showText2_new);

        //点击结束执行识别
        layout.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without choosing a number: listening restarts and addok returns to 1, so
                // the next result is handled again.
                spechRecognition();
                addok = 1;
                dialog2.dismiss();
            }
        });
        // Both buttons of a row read the same field, giving each candidate two tap targets.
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
            // The field is read at tap time, so any edit the user made to the candidate is what
            // gets checked.
            selectPhone(showText2.getText().toString());
        }
    };
    View.OnClickListener onClickListenershowText_but_1 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.i("选择text1");
            selectPhone(showText1.getText().toString());
        }
    };

    /**
     * The number taken by Utils.getNum from the chosen field is accepted only if verifyPhone
     * passes; then it goes to spechRecognitionResult, addok returns to 1 and the dialog closes,
     * otherwise an error sound and toast play and the dialog stays open.
     */
    public void selectPhone(String phone_text){
        String phone = Utils.getNum(phone_text);
        if (UtilsVerify.verifyPhone(phone)){
            RecogResult result = new RecogResult();
            result.m_nResultCount = 1;
            result.m_szNumber = phone.toCharArray();
            spechRecognitionResult(phone);
            addok = 1;
            dialog2.dismiss();
        }else{
            MusicUtils.newInstance(_act).start("cuowu.wav");
            Utils.show(_this, "请选择正确手机号");
        }
    }

    /**
     * Return code of the latest startListening; it is checked at the start of the next
     * spechRecognition, so a failed start is reported one call later. Starts at 0.
     */
    int ret = 0; // 函数调用返回值

    //开始识别语音
    public void spechRecognition() {
        //子线程影响主线程修改UI界面
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                super.run();
                if (ret != ErrorCode.SUCCESS) {
                    Utils.show(_this, "识别失败，错误码[" + ret + "]");
                }
                mIatResults.clear();
                isShow = true;
                // Cancel and stop end any session still running before startListening begins a new
                // one.
                mIat.cancel();
                mIat.stopListening();//停止录音识别
                ret = mIat.startListening(mRecognizerListener);//开始录音
            }
        });
    }

    /**
     * Every accepted number from printResult and selectPhone ends here; in this class it only
     * clears the collected results.
     */
    public void spechRecognitionResult(String text) {
        mIatResults.clear();
    }


    /**
     * Starts the installer when the speech service is missing; otherwise shows the text from
     * checkLocalResource if it is not empty.
     */
    public void ApkInstallerInstall() {
        if (!SpeechUtility.getUtility().checkServiceInstalled()) {
            mInstaller.install();
        } else {
            String result = FucUtil.checkLocalResource();
            if (!TextUtils.isEmpty(result)) {
                Utils.show(_this, result);
            }
        }
    }

    /**
     * setParam runs only here, so the engine choice is fixed when the activity is created.
     */
    private void initSpeechRecognition() {
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mInstaller = new ApkInstaller(this);
        setParam();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops delayed restarts from goyuyin and after results while the activity is not visible.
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
        if (null != mIat) {
            // Cancel drops any active session before destroy releases the recognizer.
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Insertion-ordered map cleared before each session and in spechRecognitionResult; nothing in
     * this class adds to it.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    /**
     * 语音识别初始化
     */
    public void initDialog() {
        // The views are looked up in the activity's content view, so this must run after that
        // layout is set; until then the null checks in the show, hide and image helpers make them
        // do nothing.
        speech_layout = findViewById(R.id.speech_layout);
        speech_img = findViewById(R.id.speech_img);
        speech_msg_2 = findViewById(R.id.speech_msg_2);
        speech_msg_1 = findViewById(R.id.speech_msg_1);
        speech_1 = findViewById(R.id.speech_1);

        // Hidden until onBeginOfSpeech shows it; onResume uses its visibility to decide whether to
        // restart listening.
        speech_layout.setVisibility(View.GONE);
        speech_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.e("取消听写");
                // isStop makes the next onResult or onError return early, so that session's result
                // is dropped and onResult does not start another session.
                isStop = true;
                mIat.stopListening();
                recognizerDialogHide();
            }
        });


        // A stored "1" switches the prompts to the suffix mode used by printResult; the engine
        // test matches setParam, so the text describes the engine actually chosen.
        String YuYin_Lu = SPUtils.getString("yuyin_lu");
        if (SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()) {
            L.e("设置为本地识别");
            speech_msg_2.setVisibility(View.GONE);
            if (YuYin_Lu.equals("1")) {
                speech_1.setText("请说号码后4位以上");
                speech_msg_1.setText("已启用【百度云纠正录入】,本地识别");
            } else {
                speech_1.setText("请说11位号码");
                speech_msg_1.setText("试试【百度云纠正录入】吗？\n说号码后4位以上自动录入");
            }
        } else {
            L.e("设置为混合识别");
            speech_msg_2.setVisibility(View.VISIBLE);
            if (YuYin_Lu.equals("1")) {
                speech_1.setText("请说号码后4位以上");
                speech_msg_1.setText("已启用【百度云纠正录入】,在线识别");
            } else {
                speech_1.setText("请说11位号码");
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

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            L.e("onBeginOfSpeech");
            setSpeech_img(R.drawable.img_volume_1);
            recognizerDialogShow();
        }

        @Override
        public void onEndOfSpeech() {
            L.e("onEndOfSpeech");
            // The session's result comes after this; onResult starts the next session.
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Four icon bands: up to 8, 9 to 16, 17 to 24, above 24; a volume of 20 shows
            // img_volume_3.
            if (volume <= 8) {
                setSpeech_img(R.drawable.img_volume_1);
            } else if (volume <= 16) {
                setSpeech_img(R.drawable.img_volume_2);
            } else if (volume <= 24) {
                setSpeech_img(R.drawable.img_volume_3);
            } else {
                setSpeech_img(R.drawable.img_volume_4);
            }

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            L.e("听写成功");
            // The flag is consumed once, so only the first result after a tap on the overlay is
            // dropped.
            if (isStop) {
                isStop = false;
                return;
            }
            printResult(results);
            // The last result starts the next session while the activity is visible.
            if (isLast && isShow) {
                spechRecognition();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Errors are ignored while addok is 0; otherwise an error after a tap clears isStop
            // silently and any other is shown. No branch here restarts listening.
            if (addok == 1) {
                L.e("onError:" + error);
                if (isStop) {
                    isStop = false;
                    return;
                } else {
                    Utils.show(_this, error.toString());
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            L.e("onEvent:" + eventType);
        }
    };
    private boolean isStop = false;
    Timer timerRecognition = null;

    private void printResult(RecognizerResult results) {
        // Results are ignored while the choice dialog is open, though listening keeps running
        // behind it.
        if (addok == 0) return;

        // The JSON result becomes text and Utils.getNum reduces it to the number kept in
        // sibiePhone; an empty number stops here.
        String text = JsonParser.parseIatResult(results.getResultString());

        sibiePhone = text;

        sibiePhone = Utils.getNum(sibiePhone);


        L.i("语音听写结果：" + sibiePhone);
        if (StringUtils.isNull(sibiePhone)) return;


        if (SPUtils.getString("yuyin_lu").equals("1")) {
            // Fetches up to five stored numbers ending in the spoken digits, ordered by id
            // descending; spoken 5678 would match 13812345678. The loop keeps the first match and
            // the first later one that differs from it, so repeats of one number fill only
            // LikePhone1.
            try {
                //查询数据库,获取到相似号码
                List<HaoMaDatakuBean> matches = db.selector(HaoMaDatakuBean.class)
                        .where("PhoneNum", "like ", "%" + sibiePhone).limit(5).orderBy("id", true).findAll();
                String LikePhone1 = "";
                String LikePhone2 = "";
                for (HaoMaDatakuBean bean : matches) {
                    if (LikePhone1.equals("")) {
                        LikePhone1 = bean.getPhoneNum();
                    }
                    if (!LikePhone1.equals("") && LikePhone2.equals("") && !LikePhone1.equals(bean.getPhoneNum())) {
                        LikePhone2 = bean.getPhoneNum();
                    }
                }
                if (!LikePhone1.equals("") && !LikePhone2.equals("")) {
                    try {
                        // Counts rows holding exactly this number: a positive count labels it 老 in
                        // green, zero labels it 新 in red.
                        long count = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", LikePhone1).count();
                        if (count > 0) {
                            showText1_new.setText("老");
                            showText1_new.setTextColor(Color.GREEN);
                        } else {
                            showText1_new.setText("新");
                            showText1_new.setTextColor(Color.RED);
                        }
                        // Shown spaced by GetPhoneNum with the cursor at the end, ready for
                        // editing.
                        showText1.setText(GetPhoneNum(LikePhone1));
                        showText1.setSelection(showText1.getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        long count = db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", LikePhone2).count();
                        if (count > 0) {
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


                    // Blocks results and errors until selectPhone succeeds or the end button is
                    // pressed; onResult still starts the next session after this returns on a last
                    // result.
                    addok = 0;
                    dialog2.show();
                    return;
                }
                // One distinct match replaces the spoken digits; with no match, or if the database
                // throws, the spoken digits are kept.
                if (!LikePhone1.equals("")) {
                    sibiePhone = LikePhone1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //验证手机号
        String NewPhoneNum = UtilsVerify.verifyYYPhone(sibiePhone);
        // Only a number of 11 or more digits that fails verifyPhone is rejected; shorter ones go
        // on to spechRecognitionResult as verifyYYPhone returned them.
        if (NewPhoneNum.length() >= 11 && !UtilsVerify.verifyPhone(NewPhoneNum)) {
            Utils.show(_this, "不正确[" + sibiePhone + "]");
            sibiePhone = "";
            MusicUtils.newInstance(_act).start("cuowu.wav");
        } else {
            sibiePhone = "";
            spechRecognitionResult(NewPhoneNum);
        }

    }

    /**
     * Formats the first 11 characters as 3-4-4, so 13812345678 becomes "138 1234 5678"; characters
     * past the eleventh are dropped, and a shorter string makes substring throw, so it comes back
     * unchanged.
     */
    public String GetPhoneNum(String PhoneNum) {
        try {
            PhoneNum = PhoneNum.substring(0, 3) + " " + PhoneNum.substring(3, 7) + " " + PhoneNum.substring(7, 11);
        } catch (Exception e) {
        }
        return PhoneNum;
    }

    private void goyuyin() {
        // Any pending timer is cancelled first, so only one delayed restart is queued; isShow is
        // checked when the 50 ms delay ends, and spechRecognition posts its work to the main
        // thread.
        if (timerRecognition != null) {
            timerRecognition.cancel();
            timerRecognition = null;
        }
        timerRecognition = new Timer();
        timerRecognition.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isShow) {
                    spechRecognition();//开始识别工作
                }
            }
        }, 50);
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            L.e("SpeechRecognizer init() code = " + code);
            // A failed init is only reported; the recognizer is still used afterwards.
            if (code != ErrorCode.SUCCESS) {
                Utils.show(_this, "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 参数设置
     */
    private void setParam() {
        try {
            // Passing null for PARAMS clears earlier settings before the new ones are applied.
            mIat.setParameter(SpeechConstant.PARAMS, null);
            // The local engine is used only when the service is installed and local resources
            // exist; otherwise the mixed engine is set.
            if (SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()) {
                mIat.setParameter(SpeechConstant.ENGINE_TYPE, "local");
                L.e("设置为本地识别");
            } else {
                mIat.setParameter(SpeechConstant.ENGINE_TYPE, "mixed");
                L.e("设置为混合识别");
            }
            mIat.setParameter(SpeechConstant.ASR_DWA, "0");
            mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
            mIat.setParameter(SpeechConstant.VAD_BOS, "40000");// 语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
            mIat.setParameter(SpeechConstant.VAD_EOS, "20000");// 语音后端点:后端点静音检测时间，单位ms
            mIat.setParameter(SpeechConstant.ASR_PTT, "0"); // 设置标点符号,设置为"0"返回结果无标点,"1"返回结果有标点
            mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");

            // Session audio is written as a wav file under external storage; an exception from any
            // setting skips the ones after it and is swallowed.
            mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/KDY/msc/iat.wav"); //设置音频保存路径
            mIat.setParameter(SpeechConstant.ASR_DWA, "0");
        } catch (Exception e) {
        }
    }
}
