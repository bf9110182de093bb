/*
 * Composes an ordinary SMS: recipient numbers come in by typing or speech, and the text and send
 * time are edited, then the message is sent or saved as a draft through HttpUs. Numbers are
 * PhoneBean rows in the local xUtils database, keyed by nPage and userId. They are mirrored in
 * phoneListData and in the rows of phone_list. Content, send time and template id are kept in
 * SPUtils under keys ending in nPage. When a SendSmsBean is given, initRecord overwrites the
 * page's stored numbers and preferences before initPhone and initContent read them back, so the
 * order of calls in initUI matters.
 */
package com.lanvidor.discern.digua.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.ApkInstaller;
import com.iflytek.speech.util.FucUtil;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragment;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.SpeechRecognitionUtils;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.SendSmsBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;
import com.view.ClearEdit;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 普通短信
 */
@ContentView(R.layout.fragment_sms_send_ordinary)
public class SmsSendOrdinaryFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.send_time)
    private TextView send_time;

    @ViewInject(R.id.phone_checkBox)
    private CheckBox phone_checkBox;

    @ViewInject(R.id.phone_edit)
    private EditText phone_edit;

    @ViewInject(R.id.phone_list)
    private LinearLayout phone_list;

    @ViewInject(R.id.sms_msg)
    private TextView sms_msg;

    @ViewInject(R.id.voice_2)
    private ImageView voice_2;

    @ViewInject(R.id.speech_layout)
    private View speech_layout;

    @ViewInject(R.id.speech_img)
    private ImageView speech_img;

    @ViewInject(R.id.speech_msg_1)
    private TextView speech_msg_1;

    @ViewInject(R.id.speech_msg_2)
    private View speech_msg_2;

    @ViewInject(R.id.sendContent)
    private ClearEdit sendContent;


    @ViewInject(R.id.save_sms)
    private TextView save_sms;

    @ViewInject(R.id.send_sms)
    private TextView send_sms;


    @ViewInject(R.id.phone_delete_all)
    private Button phone_delete_all;

    @ViewInject(R.id.phone_sum_1)
    private TextView phone_sum;

    @ViewInject(R.id.phone_format)
    private TextView phone_format;


    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音识别插件安装器
    private ApkInstaller mInstaller;

    // “重复”标记视图的 id 偏移量
    private static final int REPEAT = 1000000;
    /**
     * Declared but not read anywhere in this class.
     */
    private static final int SMSNUM = 2000000;

    /**
     * When set, saveContent stores its id as the page's template id; nothing in this class assigns
     * it.
     */
    private TemplateManagementBean tempBean;
    /**
     * Suffix of every preference key and the nPage column of stored numbers; this class never
     * changes it from 1, so all reads and writes share one page.
     */
    private int nPage = 1;
    private String send_time_str = "";

    private DbManager db;
    private String userId;
    /**
     * Set when the speech overlay is tapped; nothing in this class reads it.
     */
    private boolean isStop = false;

    private Activity activity;
    /**
     * Draft being edited, or null for a new message; null changes the save button label and sends
     * an empty GroupId.
     */
    private SendSmsBean sendSmsBean;

    public SmsSendOrdinaryFragment() {
    }

    /**
     * Keeps the draft that initRecord later loads into storage.
     */
    public SmsSendOrdinaryFragment(Activity activity, SendSmsBean sendSmsBean) {
        this.activity = activity;
        this.sendSmsBean = sendSmsBean;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces any activity passed to the constructor with the one actually attached, which
        // later inflates rows and shows toasts.
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because the injected fields are only usable once the layout
        // has been bound.
        initUI(view);
    }

    private void initUI(View view) {
        try {
            // userId and db must be set before initRecord and initPhone, since both filter and
            // write rows by them.
            userId = BaseApplication.getStoredUserId();
            db = BaseApplication.getDb();

            phone_edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        // Spaces are stripped, so "138 0000 0000" counts as 11 characters and is
                        // handed to addPhoneBean.
                        String phone = s.toString().trim().replaceAll(" ", "");
                        if (phone.length() >= 11) {
                            addPhoneBean(phone);
                        } else {
                           // Under 11 characters, the invalid-number mark from an earlier attempt
                           // is cleared.
                           try{
                               phone_format.setText("");
                               phone_format.setBackgroundColor(Color.TRANSPARENT);
                               phone_format.setVisibility(View.GONE);
                           }catch (Exception e){

                           }
                        }
                    }
                }
            });

            initDialog();
            initSpeechRecognition();
            // Loads content from preferences before initRecord may replace it; initContent later
            // sets the field again from the updated value.
            initSmsImg();
            // Must run before initPhone and initContent so they read the draft's numbers, text and
            // date rather than older local ones.
            initRecord();
            initPhone();



            sms_msg.setText("单条短信70个字符，最多可发送300字符。");
            initContent();


            // Watchers are attached only after initContent, so its setText calls do not trigger
            // extra saves; initContent saves once itself.
            sendContent.addTextChangedListener(contentTextWatcher);
            send_time.addTextChangedListener(contentTextWatcher);
            send_sms.setOnClickListener(this);
            save_sms.setOnClickListener(this);
            phone_delete_all.setOnClickListener(this);
            voice_2.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重新记录编辑过程
     */
    public void initRecord() {
        L.e("保存进入到发送时短信信息:" + sendSmsBean);
        // With no draft, the page keeps whatever numbers and text are already stored locally.
        if (sendSmsBean == null) {
            save_sms.setText("暂存草稿");
        } else {
            save_sms.setText("确定修改");
            // Writes the draft's text, date and template id to the same keys that initSmsImg,
            // initContent and sendMessage read.
            SPUtils.setString("sendContentTxt" + nPage, sendSmsBean.getSendContentTxt());
            SPUtils.setString("send_time" + nPage, sendSmsBean.getSendDate());
            if (sendSmsBean.getTID() > 0) {
                SPUtils.setInt("temp_id" + nPage, sendSmsBean.getTID());
            }

            L.e("删除所有手机号");
            try {
                // Removes this user's stored numbers for the page, so the draft's list replaces
                // rather than merges with them.
                SqlInfo deleteSql = new SqlInfo("DELETE FROM phoneBean WHERE nPage = ? AND userId = ?");
                deleteSql.addBindArg(new KeyValue("nPage", String.valueOf(nPage)));
                deleteSql.addBindArg(new KeyValue("userId", userId));
                db.execNonQuery(deleteSql);

                L.e("保存手机号码");
                JSONArray arr = JSON.parseArray(sendSmsBean.getPhoneNumJsonStr());
                int size = arr.size();
                // Walks the array from its end. For three entries, arr[2], arr[1] and arr[0] are
                // saved in that order, so arr[0] gets the highest id and comes first when
                // initPhone sorts by id descending.
                for (int i = 1; i <= size; i++) {
                    JSONObject json = arr.getJSONObject(size - i);

                    String phone = json.getString("PhoneNum");
                    String txnum = json.getString("TXNUM");
                    PhoneBean phoneBean = new PhoneBean();
                    phoneBean.setPhone(phone);
                    phoneBean.setNPage(nPage);
                    phoneBean.setUserId(userId);
                    phoneBean.setTxnum(txnum);

                    /**
                     * 判断手机号是否被保存
                     */
                    phoneBean.setRepeat(isPhoneSaved(phone));

                    // Repeat is checked before this save, so a number appearing twice in the draft
                    // is flagged on its later copies only.
                    db.save(phoneBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Newest-first list of the page's numbers; its order must match the child views in phone_list,
     * since setPhoneItemOne inserts at index 0 of both.
     */
    protected List<PhoneBean> phoneListData = new ArrayList<>();

    protected void initPhone() {
        try {
            // Sorted by id descending so the most recently added number is first.
            phoneListData = db.selector(PhoneBean.class).
                    where("nPage", "=", nPage).
                    and("userId", "=", userId).
                    orderBy("id", true).
                    findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays non-null even when the query fails or finds nothing, so later adds and removes
        // cannot throw.
        if (phoneListData == null) {
            phoneListData = new ArrayList<>();
        }
        setPhoneItem();
    }


    private void initSmsImg() {
        String content = SPUtils.getString("sendContentTxt" + nPage);
        sendContent.setText(content);
    }

    /**
     * 添加电话号码
     *
     * @param phone
     */
    protected void addPhoneBean(String phone) {
        try {
            phone = phone.trim().replaceAll(" ", "");
            // An invalid number shows a red "X" and stays in the editor for correction; nothing is
            // saved.
            if (!UtilsVerify.verifyPhone(phone)) {
                phone_format.setText("X");
                phone_format.setBackgroundResource(R.drawable.red_dot);
                phone_format.setVisibility(View.VISIBLE);
            }else{
                phone_format.setText("");
                phone_format.setBackgroundColor(Color.TRANSPARENT);
                phone_format.setVisibility(View.GONE);

                PhoneBean phoneBean = new PhoneBean();
                phoneBean.setPhone(phone);
                phoneBean.setNPage(nPage);
                phoneBean.setUserId(userId);
                phoneBean.setTxnum("");
                // Checked before the save, so it is true only if this number already existed for
                // the page and user.
                phoneBean.setRepeat(isPhoneSaved(phone));
                db.save(phoneBean);

                // Takes the row with the highest id as the one just saved, so it can be used with
                // the id the database assigned.
                PhoneBean bean = db.selector(PhoneBean.class).orderBy("id", true).findFirst();
                // Clearing the editor re-fires its watcher with empty text, which hides the format
                // mark again.
                phone_edit.setText("");

                // Index 0 keeps the list in step with the view that setPhoneItemOne inserts at the
                // top.
                phoneListData.add(0, bean);

                // Plays the bundled confirmation sound after each accepted number.
                MusicUtils.newInstance(activity).start("ok.wav");

                setPhoneItemOne(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证手机号是否被保存
     *
     * @param phone
     * @return
     */
    private boolean isPhoneSaved(String phone) {
        boolean saved = false;
        try {
            // Counts rows for this user and page with the same number; any count above zero marks
            // it as a repeat. A failed query counts as not saved.
            long count = db.selector(PhoneBean.class).
                    where("phone", "=", phone).
                    and("nPage", "=", nPage).
                    and("userId", "=", userId).count();
            if (count > 0) {
                saved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }


    public void initContent() {
        // The second setText replaces the first, so the stored send time is what is shown.
        send_time.setText(send_time_str);
        send_time.setText(SPUtils.getString("send_time" + nPage));
        sendContent.setText(SPUtils.getString("sendContentTxt" + nPage));
        // Writes the values straight back, which also refreshes the character count in sms_msg.
        saveContent();
    }


    /**
     * 修改内容监听
     */
    public TextWatcher contentTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                saveContent();
            }
        }
    };

    /**
     * 保存内容
     */
    public void saveContent() {
        // Every change to the content or send time is persisted immediately, so reopening the page
        // restores it through initSmsImg and initContent.
        SPUtils.setString("send_time" + nPage, send_time.getText().toString());
        L.e("保存短信数据" + nPage + sendContent.getText().toString());
        SPUtils.setString("sendContentTxt" + nPage, sendContent.getText().toString());

        if (tempBean != null) {
            SPUtils.setInt("temp_id" + nPage, tempBean.getId());
        }
        // The count adds the user's own signature when one is set. For example, 10 typed
        // characters and a 6-character signature show 16. With no signature, only the typed
        // characters are counted, though the built-in default is named in the message.
        int length = sendContent.getText().toString().length();
        String qianming = "【58信鱼】";
        try{
            if (StringUtils.isNotNull(BaseApplication.getStoredUser().getQianming())) {
                qianming = BaseApplication.getStoredUser().getQianming();
                length += qianming.length();
            }
        }catch(Exception e){

        }
        sms_msg.setText("已输入" + length + "个字符，包含签名" + qianming);
    }



    /**
     * 单个添加
     *
     * @param bean
     */
    protected void setPhoneItemOne(PhoneBean bean) {
        // Adds one row at the top instead of rebuilding the list; the total comes from
        // phoneListData, which addPhoneBean has already grown.
        View item = getViewItem(bean, 0);
        phone_list.addView(item, 0);

        phoneSum = phoneListData.size();
        phone_list.setVisibility(View.VISIBLE);
        phone_sum.setText("共录入" + phoneSum + "个号码");
    }

    private int phoneSum;

    private View getViewItem(PhoneBean bean, int index) {
        // Each row is inflated fresh, with a null parent.
        View item = View.inflate(activity, R.layout.sms_ordinary_phone_item, null);
        TextView sms_phone_repeat = item.findViewById(R.id.sms_phone_repeat);

        if (bean.isRepeat()) {
            sms_phone_repeat.setText("重复");
        } else {
            sms_phone_repeat.setText("");
        }
        // The editor's id is the bean id and the repeat label's is REPEAT + bean id, so
        // phoneTextWatcher can find the label with findViewById(REPEAT + id).
        sms_phone_repeat.setId(REPEAT + bean.getId());

        EditText sms_phone_edit = item.findViewById(R.id.sms_phone_edit);
        sms_phone_edit.setText(bean.getPhone());
        // The view id becomes the bean id, which phoneTextWatcher reads back from the focused view
        // to find the row and its label.
        sms_phone_edit.setId(bean.getId());
        sms_phone_edit.addTextChangedListener(phoneTextWatcher);
        // The tag holds the same object that sits in phoneListData, so deleting via the tag
        // removes that exact entry.
        sms_phone_edit.setTag(bean);

        EditText sms_num_edit = item.findViewById(R.id.sms_num_edit);
        // The per-number count editor is hidden on this page, so TXNUM stays as stored: empty for
        // typed numbers, or the draft's value.
        sms_num_edit.setVisibility(View.GONE);

        View sms_phone_delete_one = item.findViewById(R.id.sms_phone_delete_one);
        sms_phone_delete_one.setTag(bean);
        sms_phone_delete_one.setOnClickListener(this);
        return item;
    }


    /**
     * One watcher is shared by all row editors, so it finds the edited row through the focused
     * view rather than through the Editable.
     */
    public TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String phone = s.toString().trim().replaceAll(" ", "");
                // Acts only at exactly 11 characters; shorter or longer text is left unsaved.
                if (phone.length() == 11) {
                    try {
                        if (!UtilsVerify.verifyPhone(phone)) {
                            Utils.show(activity, "手机号格式不正确");
                        } else {
                            int id = 0;
                            EditText e = null;

                            try {
                                // The focused view's id is the bean id set in getViewItem; if
                                // nothing is focused, the exception leaves e null and a failure
                                // toast follows.
                                id = activity.getCurrentFocus().getId();
                                e = activity.findViewById(id);
                            } catch (Exception e2) {

                            }

                            if (e == null) {
                                Utils.show(activity, "手机号修改失败");
                            } else {
                                PhoneBean bean = null;
                                try {
                                    bean = (PhoneBean) e.getTag();
                                } catch (Exception e2) {
                                }
                                if (bean == null) {
                                    Utils.show(activity, "手机号修改失败");
                                } else if (!bean.getPhone().equals(phone) && bean.getId() == id) {
                                    TextView t = null;
                                    try {
                                        t = activity.findViewById(REPEAT + id);
                                    } catch (Exception e2) {
                                    }
                                    if (t == null) {
                                        Utils.show(activity, "手机号修改失败");
                                    } else {
                                        bean.setPhone(phone);
                                        // Checked before the update, while the row still holds its
                                        // old number, so the new number is compared against the
                                        // other stored rows.
                                        bean.setRepeat(isPhoneSaved(phone));
                                        db.update(bean);
                                        if (bean.isRepeat()) {
                                            t.setText("重复");
                                        } else {
                                            t.setText("");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.show(activity, "手机号修改失败");
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_phone_delete_one:
                try {
                    // Deletes take the bean from the button's tag, then rebuild all rows so the
                    // views and the total match the list again.
                    PhoneBean bean = (PhoneBean) v.getTag();
                    if (bean != null) {
                        // Removes the bean from both the list and the database, then rebuilds
                        // every row.
                        phoneListData.remove(bean);
                        db.delete(bean);
                        setPhoneItem();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.send_sms:
                // Sending and draft saving share one request builder and differ only in the
                // service method and the loading text.
                sendMessage(Deploy.getSendMessage5(), "正在发送，请耐心等待");
                break;
            case R.id.save_sms:
                sendMessage(Deploy.AddMessageBaseTemp02(), "保存草稿中");
                break;
            case R.id.phone_delete_all:
                clearPhones();
                break;
            case R.id.voice_2:
                // The recognizer helper is created on first use and reused, and recognized text
                // goes through addPhoneBean, so it is validated like typed input.
                if (speechRecognitionUtils == null) {
                    speechRecognitionUtils = new SpeechRecognitionUtils(activity, new SpeechRecognitionUtils.CallBackSpeechImp() {
                        @Override
                        public void onSuccess(String value) {
                            addPhoneBean(value);
                        }

                        @Override
                        public void onEndSpeech() {
                        }

                        @Override
                        public void onStartSpeech() {
                        }
                    });
                }
                speechRecognitionUtils.startSpeech();
                break;
        }
    }

    private SpeechRecognitionUtils speechRecognitionUtils;

    /**
     * 发送 (SendMessage5) or 暂存草稿 (AddMessageBaseTemp02, into the draft it was opened with): the listed
     * numbers (repeats left out when phone_checkBox is on) with the typed text, as the send page does;
     * the list is emptied once the service has them.
     */
    private void sendMessage(String method, String loading) {
        JSONObject params = new JSONObject();
        // A new message sends an empty GroupId; an edited draft sends its own group id.
        params.put("GroupId", sendSmsBean == null ? "" : sendSmsBean.getGroupid());
        params.put("SendContent", sendContent.getText().toString());
        params.put("nPage", nPage);
        params.put("SendDate", send_time.getText().toString());
        // Template id defaults to 0 when none was stored for the page.
        params.put("TID", SPUtils.getInt("temp_id" + nPage, 0));
        params.put("wStatus", 1);
        JSONArray jarr = new JSONArray();
        for (PhoneBean pb : phoneListData) {
            // With the checkbox on and the list [A, B marked repeat], only A is sent; with it off,
            // both are sent.
            if (!phone_checkBox.isChecked() || !pb.isRepeat()) {
                JSONObject obj = new JSONObject();
                obj.put("PhoneNum", pb.getPhone());
                obj.put("TXNUM", pb.getTxnum());
                jarr.add(obj);
            }
        }
        params.put("PhoneNumJsonStr", jarr.toJSONString());
        // The callback runs after the request; only success clears the numbers, so a failure keeps
        // them for another try.
        HttpUs.newInstance(method, params, new MyCallBackImp() {
            @Override
            public void onSuccess(ResInfoBean info) {
                Utils.show(activity, info.getMessage());
                // Clears the numbers only; the text and send time stay in the editor and in
                // preferences.
                clearPhones();
            }

            @Override
            public void onFailure(ResInfoBean info) {
                Utils.show(activity, info.getMessage());
            }
        }, activity, loading);
    }

    /** 清空: the page's numbers leave the list and the database. */
    private void clearPhones() {
        try {
            // Even if the database delete fails, the list and the rows are still cleared below.
            db.delete(phoneListData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        phoneListData.clear();
        setPhoneItem();
    }


    /**
     * 所有添加
     */
    protected void setPhoneItem() {
        // Hidden while rebuilding, and shown again only if at least one number remains.
        phone_list.removeAllViews();
        phone_list.setVisibility(View.GONE);

        phoneSum = phoneListData.size();
        for (int i = 0; i < phoneListData.size(); i++) {
            View item = getViewItem(phoneListData.get(i), i);
            phone_list.addView(item);
        }

        if (phoneSum > 0) {
            phone_list.setVisibility(View.VISIBLE);
        }
        phone_sum.setText("共录入" + phoneSum + "个号码");
    }


    /***************************************自由说开始   -  语音转换******************************************************/
    /**
     * 初始化语音识别
     */
    private void initSpeechRecognition() {
        //  语音听写对象
        //1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
        //  语音识别插件
        mInstaller = new ApkInstaller(activity);
        // Parameters must be set on the recognizer created just above.
        setParam();
    }


    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // Uses local recognition only when the speech service is installed and local resources are
        // present; otherwise it falls back to mixed. initDialog uses the same check to choose its
        // hint text.
        if (SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()) {
            // 设置听写引擎
            mIat.setParameter("engine_type", "local");
            L.e("设置为本地识别");
        } else {
            mIat.setParameter("engine_type", "mixed");
            L.e("设置为混合识别");
        }


        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "40000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "40000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");


        mIat.setParameter("audio_format", "wav");
        // Recorded audio is written to a fixed file on external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/KDY/msc/iat.wav");


        mIat.setParameter("asr_dwa", "0");
    }


    /**
     * 语音识别初始化
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            L.e("SpeechRecognizer init() code = " + code);
            // Any non-zero init code is shown to the user as an error.
            if (code != 0) {
                Utils.show(activity, "初始化失败，错误码：" + code);
            }
        }
    };


    /**
     * 语音识别界面初始化
     */
    public void initDialog() {
        // The speech overlay starts hidden; tapping it stops listening and hides it again.
        speech_layout.setVisibility(View.GONE);
        speech_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStop = true;
                mIat.stopListening();
                recognizerDialogHide();
            }
        });
        if (SpeechUtility.getUtility().checkServiceInstalled() && FucUtil.checkLocalResourceTYPELOCAL()) {
            L.e("设置为本地识别");
            speech_msg_2.setVisibility(View.GONE);
            speech_msg_1.setText("本地识别模拟，请放心使用");
        } else {
            L.e("设置为混合识别");
            speech_msg_2.setVisibility(View.VISIBLE);
            speech_msg_1.setText("在线语音识别会消耗数据流量");
        }
    }

    private void recognizerDialogHide() {
        // Guards against the injected view being absent.
        if (speech_layout != null) {
            speech_layout.setVisibility(View.GONE);
        }
    }


    /***************************************自由说结束   -  语音转换******************************************************/

}
