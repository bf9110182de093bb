/*
 * Renders a list of message-send records and handles taps on each row's parts. getView binds each
 * bean's phone, number, date, per-channel status colours and icons, resend-count and remark-count
 * badges, and handled flag. Each view's tag holds either the bean or the row position, and the
 * ViewHolder's injected onClick reads that tag. The SharedPreferences value "SelectWYD" decides
 * which channel sections are visible. The "update" tap runs editSend, which fills the shared
 * sendBean and shows the one sendDialog built in the constructor; confirming it makes sendSms open
 * SmsSendActivity. Other taps call server endpoints through HttpUs, and on success they change the
 * in-memory list and redraw it.
 */
package com.search.kdy.activity.returnReceiptRecordShiBai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.DateUtil;
import com.lanvidor.discern.digua.utils.DialogUtil;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.returnCustomerRemark.ReturnCustomerRemarkActivity;
import com.search.kdy.activity.smsManagement.SmsSendActivity;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordShiBaiBean;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtil;

public class ReturnReceiptRecordShiBaiAdapter extends BaseAdapter {

    /**
     * Held by reference. The callbacks in LOGBAIZHU and onClick index this field when they
     * complete, so they act on whichever list is current at that moment.
     */
    private List<ReturnReceiptRecordShiBaiBean> data;//数据源
    private Context context;
    private TextView edit_title;
    /**
     * Local database, read only by editSend to count numbers still stored for a send page.
     */
    protected DbManager db;
    /**
     * These five fields belong to the remark dialog. Each LOGBAIZHU call replaces them, so they
     * always point at the views of the most recently built dialog.
     */
    private AlertDialog main_beizhu_dialog;
    private EditText beizhu;
    private Button beizhu_save;
    private EditText edit_phone;
    private EditText edit_UserName;

    /**
     * context must be assigned before initsendDialog runs, because the dialog builder and the
     * layout inflater both use it.
     */
    public ReturnReceiptRecordShiBaiAdapter(Context context, List<ReturnReceiptRecordShiBaiBean> data) {
        this.data = data;
        this.context = context;
        initsendDialog();
        db = BaseApplication.getDb();
    }

    /**
     * Swaps in a new list and redraws every visible row. Earlier row positions now refer to the
     * new list.
     */
    public void setData(List<ReturnReceiptRecordShiBaiBean> data) {
        this.data = data;
        this.notifyDataSetChanged();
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
        // The id is just the position, so an id does not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder h = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_return_receipt_record_shibai, null);
            h = new ViewHolder();
            // xUtils fills the @ViewInject fields of the holder from this row view and binds the
            // holder's @Event onClick to the listed view ids.
            x.view().inject(h, view);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        // When the bean is null nothing below runs, so a recycled view keeps showing whatever row
        // it last displayed.
        ReturnReceiptRecordShiBaiBean bean = data.get(position);
        if (bean != null) {
            // Views tagged with the bean let onClick use the record directly. edit_beizhu, chongfa
            // and i_shibaichuli get the position instead, and onClick looks those up in data.
            h.i_PhoneNum.setTag(bean);//电话号码
            h.sms_status.setTag(bean);//内容一
            h.phone_status.setTag(bean);//内容二
            h.i_PhoneNum.setText(bean.getPhoneNum());
            // The number line gets its prefix only when TXNUM passes StringUtils.isNotNull;
            // otherwise it is blanked.
            h.i_TXNUM.setText((StringUtils.isNotNull(bean.getTXNUM())) ? "编号" + bean.getTXNUM() : "");
            h.i_sms_status.setText(bean.getFszt());
            h.i_phone_status.setText(bean.getFszt2());
            h.i_NDATE.setText(bean.getNDATE());
            // Shown as selected only when ShiBaiChuLi is exactly "1". The position tag lets
            // onClick update that row after the server replies.
            h.i_shibaichuli.setSelected(StringUtil.equals(bean.getShiBaiChuLi(), "1"));
            h.i_shibaichuli.setTag(position);
            h.i_phone_sContent.setText(bean.getSContent());//内容1
            h.i_phone_sContent2.setText(bean.getSContent2());//内容2
            h.i_phone_sContent.setTag(bean);//内容1
            h.i_phone_sContent2.setTag(bean);//内容2
            h.i_update.setTag(bean);
            // Remark2 is shown in parentheses only when it is non-empty. The else branch clears
            // the text so a recycled row does not keep an old value.
            if (bean.getRemark2() != null && !"".equals(bean.getRemark2())) {
                h.i_phone_Remark2.setText("(" + bean.getRemark2() + ")");
                h.i_phone_Remark2.setVisibility(View.VISIBLE);
            } else {
                h.i_phone_Remark2.setText("");
                h.i_phone_Remark2.setVisibility(View.GONE);
            }
            if (bean.getSendhuizhi() != null && !"".equals(bean.getSendhuizhi())) {
                // When the text status is "3", this value stays hidden even if it is present.
                if (!bean.getStatus().equals("3")) {
                    h.i_phone_sendhuizhi.setText("(" + bean.getSendhuizhi() + ")");
                    h.i_phone_sendhuizhi.setVisibility(View.VISIBLE);
                } else {
                    h.i_phone_sendhuizhi.setVisibility(View.GONE);
                }
            } else {
                h.i_phone_sendhuizhi.setText("");
                h.i_phone_sendhuizhi.setVisibility(View.GONE);
            }
            // The second content block follows the voice flag. For example, YuYin "1" or a case
            // variant shows it, and anything else hides it.
            h.phone_sContent2.setVisibility(StringUtil.equalsIgnoreCase(bean.getYuYin(), "1") ? View.VISIBLE : View.GONE);
            h.i_phone_heiMingdan2.setVisibility(StringUtil.equalsIgnoreCase(bean.getHeimingdan(), "1") ? View.VISIBLE : View.GONE);
            // Colours the voice status text, its icon, and the Remark2 text from Status2.
            setStatusPhone(bean.getStatus2(), h.i_phone_status, h.i_phone_status_img, h.i_phone_Remark2);
            h.i_UserRemark.setText(bean.getUserRemark());
            // The remark text and its divider line are shown or hidden together.
            if (bean.getUserRemark() == null || "".equals(bean.getUserRemark())) {
                h.i_UserRemark.setVisibility(View.GONE);
                h.i_UserRemark_v.setVisibility(View.GONE);
            } else {
                h.i_UserRemark.setVisibility(View.VISIBLE);
                h.i_UserRemark_v.setVisibility(View.VISIBLE);
            }
            h.edit_beizhu.setTag(position);//备注
            h.chongfa.setTag(position);//重发
            // 重发次数
            h.chongfa_red_dot_main = view.findViewById(R.id.chongfa_red_dot_main);
            h.chongfa_red_dot_main.setVisibility(View.GONE);
            try {
                // A null or non-numeric ChongFa throws here and the catch leaves the badge hidden.
                // For example, "150" is capped and shows "99", "3" shows "3", and "0" keeps it
                // hidden.
                int coun = Integer.valueOf(bean.getChongFa());
                if (coun > 0) {
                    if (coun > 99) {
                        coun = 99;
                    }
                    h.chongfa_red_dot_main.setVisibility(View.VISIBLE);
                    h.chongfa_red_dot_main.setText(coun + "");
                }
            } catch (Exception e) {
            }

            // 显示备注数量
            try {
                // The badge is hidden before parsing, so a parse failure leaves it hidden. The
                // count is capped at 99 the same way as the resend badge.
                h.CustomerRemark_red.setVisibility(View.GONE);
                int coun = Integer.valueOf(bean.getCustomerRemark());
                if (coun > 0) {
                    if (coun > 99) {
                        coun = 99;
                    }
                    h.CustomerRemark_red.setVisibility(View.VISIBLE);
                    h.CustomerRemark_red.setText(coun + "");
                }
            } catch (Exception e) {
            }
            // Each letter in this preference switches on one channel section: "A" for text, "B"
            // for voice and "C" for WeChat.
            String SelectWYD = SPUtils.getString("SelectWYD");
            // The text content block, its blacklist mark and sms_status are shown when the text
            // channel is enabled with "A", or the WeChat channel with "C". Otherwise all three are
            // hidden.
            if ((StringUtil.equalsIgnoreCase(bean.getWenZi(), "1") && SelectWYD.indexOf("A") != -1)
                    || (StringUtil.equalsIgnoreCase(bean.getWeiXin(), "1") && SelectWYD.indexOf("C") != -1)) {
                h.phone_sContent.setVisibility(View.VISIBLE);
                h.i_phone_heiMingdan.setVisibility(StringUtil.equalsIgnoreCase(bean.getHeimingdan(), "1") ? View.VISIBLE : View.GONE);
                h.sms_status.setVisibility(View.VISIBLE);
            } else {
                h.phone_sContent.setVisibility(View.GONE);
                h.i_phone_heiMingdan.setVisibility(View.GONE);
                h.sms_status.setVisibility(View.GONE);
            }
            // Colours are set first, then the visibility below decides whether the status text is
            // seen at all.
            setStatusSms(bean.getStatus(), h.i_sms_status, h.i_sms_status_img, h.i_phone_sendhuizhi);
            // The text status needs WenZi "1" and "A" in SelectWYD.
            if (StringUtil.equalsIgnoreCase(bean.getWenZi(), "1")) {
                if (SelectWYD.indexOf("A") != -1) {
                    h.i_sms_status.setVisibility(View.VISIBLE);
                } else {
                    h.i_sms_status.setVisibility(View.GONE);
                }
            } else {
                h.i_sms_status.setVisibility(View.GONE);
            }
            //微信
            setStatusWeiXin(bean.getStatus3(), h.i_weixin_status);
            // The WeChat status needs both a WeiXin value of "1" and a "C" in SelectWYD.
            // setStatusWeiXin has already set its text and colour.
            if (StringUtils.ToNull(bean.getWeiXin()).equals("1")) {
                if (SelectWYD.indexOf("C") != -1) {
                    h.i_weixin_status.setVisibility(View.VISIBLE);
                } else {
                    h.i_weixin_status.setVisibility(View.GONE);
                }
            } else {
                h.i_weixin_status.setVisibility(View.GONE);
            }
            // The voice block needs YuYin "1" and a "B" in SelectWYD.
            if (StringUtil.equalsIgnoreCase(bean.getYuYin(), "1")) {
                if (SelectWYD.indexOf("B") != -1) {
                    h.phone_status.setVisibility(View.VISIBLE);
                } else {
                    h.phone_status.setVisibility(View.GONE);
                }
            } else {
                h.phone_status.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Builds the edit-remark dialog into main_beizhu_dialog, replacing the views from any earlier
     * call. position is the row index that gets updated when the save succeeds.
     */
    public void LOGBAIZHU(String Phone, String UserName, String Content, String ID, int position) {
        View view = View.inflate(context, R.layout.main_beizhu, null);
        beizhu = view.findViewById(R.id.beizhu);
        beizhu_save = view.findViewById(R.id.beizhu_save);
        beizhu.setText(Content);
        edit_phone = view.findViewById(R.id.edit_phone);
        edit_UserName = view.findViewById(R.id.edit_UserName);
        edit_title = view.findViewById(R.id.edit_title);
        edit_title.setText("更新备注");
        edit_phone.setText(Phone);
        // Disabled so the PhoneNum posted on save is always the Phone passed in.
        edit_phone.setEnabled(false);
        edit_UserName.setText(UserName);

        beizhu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String tjContent = beizhu.getText().toString();
                final String eUserName = edit_UserName.getText().toString();
                final String ephone = edit_phone.getText().toString();
                JSONObject params = new JSONObject();
                params.put("ID", ID);
                params.put("UserRemark", tjContent);
                params.put("UserName", eUserName);
                params.put("PhoneNum", ephone);
                // On success the dialog is hidden and the row at position gets the new remark and
                // user name in memory. The edited phone is not written back. On failure the server
                // message is shown and the dialog stays open.
                HttpUs.newInstance(Deploy.GetMessageLogUserRemark(), params, new MyCallBackImp() {
                    @Override
                    public void onSuccess(ResInfoBean info) {
                        // hide keeps the dialog object alive until the next LOGBAIZHU call
                        // replaces it.
                        main_beizhu_dialog.hide();
                        //重新赋值刷新
                        data.get(position).setUserRemark(tjContent);
                        data.get(position).setUserName(eUserName);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(ResInfoBean info) {
                        Utils.show(context, info.getMessage());
                    }
                }, context, "正在保存");
            }
        });
        // A fresh dialog is created on each call and replaces the previous reference.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setView(view);
        main_beizhu_dialog = builder.create();
        main_beizhu_dialog.setCanceledOnTouchOutside(true);
        main_beizhu_dialog.setCancelable(true);
        builder.setCancelable(true);
    }


    /**
     * 【再次重发】
     */
    private void editSend(ReturnReceiptRecordShiBaiBean bean) {
        // bean is null when the tapped view's tag was not a record.
        if (bean == null) {
            Utils.show(context, "请刷新列表重试");
        } else {
            // sendBean is shared with the confirmation dialog, so it must be filled before
            // sendDialog is shown. sendSms reads whatever was set last.
            sendBean = new SendSmsBean();
            // The send bean takes the user id from SPUtils, while the PhoneBean and the draft
            // query below use BaseApplication.getStoredUserId.
            sendBean.setUserId(SPUtils.getString("USERID"));
            String userId = BaseApplication.getStoredUserId();
            List<PhoneBean> pbs = new ArrayList<>();
            sendBean.setTID(0);
            PhoneBean pb = new PhoneBean();
            // The generated number must parse as an int, because PhoneBean ids are ints.
            String id = Utils.generateNumber();
            pb.setId(Integer.parseInt(id));
            pb.setAppId(Utils.getMyUUID());
            pb.setUserId(userId);
            pb.setPhone(bean.getPhoneNum());
            pb.setTxnum(bean.getTXNUM());
            // NClass picks the send page. 1 gives the first title, 2 the second, and any other
            // number the third, and the same value goes into both the PhoneBean and sendBean.
            int p = Integer.parseInt(bean.getNClass());
            pb.setNPage(p);
            pb.setXuHao(1);
            pbs.add(pb);
            sendBean.setnPage(p);
            // The single record is sent as a one-element JSON array of PhoneBean.
            sendBean.setPhoneNumJsonStr(JSON.toJSONString(pbs));
            // NDATE is parsed with FORMAT1, and only the day and month strings are kept.
            String day = DateUtil.formatDate(bean.getNDATE(), DateUtil.FORMAT1, "dd");
            String month = DateUtil.formatDate(bean.getNDATE(), DateUtil.FORMAT1, "MM");
            sendBean.setnDay(day);
            sendBean.setnMonth(month);
            // 发送内容
            sendBean.setSendContentTxt(bean.getContent().replace(StringUtils.ToNull(bean.getQianming()), ""));
            String text;
            if (p == 1) {
                text = "普通短信";
            } else if (p == 2) {
                text = "模版短信";
            } else {
                text = "编号短信";
            }
            // If any numbers are still stored for this page and user, a toast asks the user to
            // save them first and the dialog is not shown. For example, with p = 2 and three
            // stored rows the toast reports 3. A query error also returns without a dialog.
            try {
                List<PhoneBean> newbean = db.selector(PhoneBean.class).where("nPage", "=", p)
                        .and("userId", "=", userId).orderBy("id", true).findAll();
                if (newbean != null) {
                    int phoneSum = newbean.size();
                    if (phoneSum > 0) {
                        Utils.show(context,
                                "【" + text + "】页面还有" + phoneSum + "条个号码，请先【保存草稿】后再进行失败重发！");
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Overwrites the dialog's initial text each time, naming the page the resend will
            // open.
            dialog_text.setText("确定进入【" + text + "】页面中重发短信");
            sendDialog.show();
        }
    }

    /***
     * 设置文字短信状态
     */
    private void setStatusSms(String status, TextView txt, ImageView img, TextView sendhuizhi) {
        // Codes 0–5 set the text colour, icon and extra-text colour; 2 and 4 look the same. Any
        // other number leaves the previous styling in place, which on a recycled row is that row's
        // old styling. A null or non-numeric status is swallowed by the catch.
        try {
            int s = Integer.valueOf(status);
            switch (s) {
                case 0:
                    txt.setTextColor(Color.parseColor("#1AFA29"));
                    img.setImageResource(R.drawable.icon_sms_send);
                    sendhuizhi.setTextColor(Color.parseColor("#1AFA29"));
                    break;
                case 1:
                    txt.setTextColor(Color.parseColor("#ffc000"));
                    img.setImageResource(R.drawable.w_tjcg);
                    sendhuizhi.setTextColor(Color.parseColor("#ffc000"));
                    break;
                case 2:
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                    sendhuizhi.setTextColor(Color.parseColor("#D81E06"));
                    break;
                case 3:
                    txt.setTextColor(Color.parseColor("#1E90FF"));
                    img.setImageResource(R.drawable.w_fscg);
                    // For this code only, the extra text gets a different colour from the status
                    // text.
                    sendhuizhi.setTextColor(Color.parseColor("#32CD32"));
                    break;
                case 4:
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                    sendhuizhi.setTextColor(Color.parseColor("#D81E06"));
                    break;
                case 5:
                    txt.setTextColor(Color.parseColor("#BFBFBF"));
                    img.setImageResource(R.drawable.icon_sms_phone_waste);
                    sendhuizhi.setTextColor(Color.parseColor("#BFBFBF"));
                    break;
            }
        } catch (Exception e) {

        }
    }

    /***
     * 语音状态
     */
    private void setStatusPhone(String status, TextView txt, ImageView img, TextView sendhuizhi) {
        // Same code-to-colour mapping as setStatusSms but with voice icons. getView passes the
        // Remark2 view as the third argument.
        try {
            int s = Integer.valueOf(status);
            switch (s) {
                case 0:
                    txt.setTextColor(Color.parseColor("#1AFA29"));
                    sendhuizhi.setTextColor(Color.parseColor("#1AFA29"));
                    img.setImageResource(R.drawable.icon_phone_send);
                    break;
                case 1:
                    txt.setTextColor(Color.parseColor("#ffc000"));
                    sendhuizhi.setTextColor(Color.parseColor("#ffc000"));
                    img.setImageResource(R.drawable.y_tjcg);
                    break;
                case 2:
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    sendhuizhi.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                    break;
                case 3:
                    txt.setTextColor(Color.parseColor("#1E90FF"));
                    sendhuizhi.setTextColor(Color.parseColor("#32CD32"));
                    img.setImageResource(R.drawable.y_fscg);
                    break;
                case 4:
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    sendhuizhi.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                    break;
                case 5:
                    txt.setTextColor(Color.parseColor("#BFBFBF"));
                    sendhuizhi.setTextColor(Color.parseColor("#BFBFBF"));
                    img.setImageResource(R.drawable.icon_sms_phone_waste);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared state for the resend flow. editSend fills sendBean and dialog_text, and the confirm
     * button reads sendBean when it calls sendSms.
     */
    private TextView dialog_text;
    private AlertDialog sendDialog;
    private SendSmsBean sendBean;

    /**
     * Built once from the constructor and reused for every resend. The confirm button dismisses
     * the dialog and then calls sendSms; the other button only dismisses it.
     */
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
        layout.findViewById(R.id.driving_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendDialog.dismiss();
                L.e("sendBean:" + sendBean);
                sendSms();
            }
        });
        layout.findViewById(R.id.driving_end).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendDialog.dismiss();
            }
        });
        // Resets the already created dialog's view with zero spacing around the layout.
        sendDialog.setView(layout, 0, 0, 0, 0);
    }

    /**
     * The null guard covers a confirm before any editSend call. The page title uses the same 1 / 2
     * / other mapping as editSend.
     */
    private void sendSms() {
        if (sendBean != null) {
            int nPage = sendBean.getnPage();
            String s;
            if (nPage == 1) {
                s = "普通短信";
            } else if (nPage == 2) {
                s = "模版短信";
            } else {
                s = "编号短信";
            }
            Intent intent = new Intent(context, SmsSendActivity.class);
            intent.putExtra("titleName", s);
            intent.putExtra("nPage", nPage);
            // Marks the launch as coming from this list. sendBean travels as an extra, so
            // SendSmsBean must be Serializable or Parcelable for this call to compile.
            intent.putExtra("leibie", "1");//发送过来跳转
            intent.putExtra("sendSmsBean", sendBean);
            context.startActivity(intent);
        }
    }

    /***
     * 微信状态
     */
    private void setStatusWeiXin(String status, TextView txt) {
        try {
            int s = Integer.valueOf(status);
            switch (s) {
                case 0:
                    txt.setText("(微信推送中)");
                    txt.setTextColor(Color.parseColor("#1AFA29"));
                    break;
                case 1:
                    txt.setText("(微信推送成功)");
                    txt.setTextColor(Color.parseColor("#ffc000"));
                    break;
                case 2:
                    txt.setText("(微信推送失败)");
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    break;
                case 3:
                    txt.setText("(微信推送成功)");
                    txt.setTextColor(Color.parseColor("#1E90FF"));
                    break;
                case 4:
                    txt.setText("(微信推送失败)");
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    break;
                case 5:
                    txt.setText("(推送作废)");
                    txt.setTextColor(Color.parseColor("#BFBFBF"));
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds one row's views. Its onClick is bound by the injection in getView, so every listed id
     * in a row routes here.
     */
    class ViewHolder {
        @ViewInject(R.id.i_PhoneNum)
        TextView i_PhoneNum;//电话号码
        @ViewInject(R.id.i_sms_status)
        TextView i_sms_status;
        @ViewInject(R.id.i_phone_status)
        TextView i_phone_status;//就是语音
        @ViewInject(R.id.i_NDATE)
        TextView i_NDATE;//接收时间
        @ViewInject(R.id.phone_status)
        LinearLayout phone_status;
        @ViewInject(R.id.i_phone_heiMingdan)
        TextView i_phone_heiMingdan;//黑名单
        @ViewInject(R.id.sms_status)
        LinearLayout sms_status;
        @ViewInject(R.id.phone_sContent)
        LinearLayout phone_sContent;//电话内容
        @ViewInject(R.id.phone_sContent2)
        LinearLayout phone_sContent2;
        @ViewInject(R.id.i_phone_heiMingdan2)
        TextView i_phone_heiMingdan2;
        @ViewInject(R.id.i_sms_status_img)
        ImageView i_sms_status_img;
        @ViewInject(R.id.i_phone_Remark2)
        TextView i_phone_Remark2;//文字名字
        @ViewInject(R.id.i_phone_status_img)
        ImageView i_phone_status_img;
        @ViewInject(R.id.i_phone_sContent)
        TextView i_phone_sContent;//文字内容一
        @ViewInject(R.id.i_phone_sendhuizhi)
        TextView i_phone_sendhuizhi;//短信发送状态
        @ViewInject(R.id.edit_beizhu)
        LinearLayout edit_beizhu;//备注信息
        @ViewInject(R.id.i_UserRemark)
        TextView i_UserRemark;//备注信息
        @ViewInject(R.id.update)
        LinearLayout i_update;
        @ViewInject(R.id.i_phone_sContent2)
        TextView i_phone_sContent2;//文字内容二
        @ViewInject(R.id.chongfa)
        LinearLayout chongfa;
        @ViewInject(R.id.chongfa_red_dot_main)
        TextView chongfa_red_dot_main;
        @ViewInject(R.id.i_TXNUM)
        TextView i_TXNUM;//显示编号
        @ViewInject(R.id.i_shibaichuli)
        TextView i_shibaichuli;//已处理
        @ViewInject(R.id.i_weixin_status)
        TextView i_weixin_status;//微信推送状态
        @ViewInject(R.id.CustomerRemark_red)
        TextView CustomerRemark_red;//备注数量
        @ViewInject(R.id.i_UserRemark_v)
        View i_UserRemark_v;//备注v线


        /**
         * Views tagged with a record give bean directly. Position-tagged views leave bean null
         * here, and their cases fetch it from data.
         */
        @Event(value = {R.id.i_PhoneNum, R.id.edit_beizhu, R.id.i_phone_sContent, R.id.sms_status, R.id.chongfa, R.id.phone_status, R.id.i_phone_sContent2, R.id.i_shibaichuli, R.id.update}, type = View.OnClickListener.class)
        private void onClick(View v) {
            ReturnReceiptRecordShiBaiBean bean = null;
            if (v.getTag() instanceof ReturnReceiptRecordShiBaiBean) {
                bean = (ReturnReceiptRecordShiBaiBean) v.getTag();
            }
            switch (v.getId()) {
                case R.id.i_PhoneNum:
                    try {
                        if (bean != null) {
                            if (!StringUtils.isEmpty(bean.getPhoneNum())) {
                                String phone = bean.getPhoneNum();
                                // ACTION_DIAL opens the dialer with the number filled in; it does
                                // not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                intent.setData(Uri.parse("tel:" + phone));
                                context.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.update:
                    editSend(bean);
                    break;
                // The position tag is cast to int. If the tag is not an Integer, or the index is
                // out of range, the catch only prints the stack trace.
                case R.id.edit_beizhu://备注信息
                    try {
                        final int location = (int) v.getTag();
                        bean = data.get(location);
                        Intent intent = new Intent(context, ReturnCustomerRemarkActivity.class);
                        intent.putExtra("PhoneNum", bean.getPhoneNum());
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // getView tags sms_status, i_phone_sContent, phone_status and i_phone_sContent2
                // with the bean. The first two show SContent and the last two show SContent2.
                case R.id.sms_status://短信状态
                    DialogUtil.defaultDialog(context, null, bean.getSContent(), null, "返回", null).show();
                    break;
                case R.id.i_phone_sContent://内容状态1
                    DialogUtil.defaultDialog(context, null, bean.getSContent(), null, "返回", null).show();
                    break;
                case R.id.phone_status://电话
                    DialogUtil.defaultDialog(context, null, bean.getSContent2(), null, "返回", null).show();
                    break;
                case R.id.i_phone_sContent2://内容2
                    DialogUtil.defaultDialog(context, null, bean.getSContent2(), null, "返回", null).show();
                    break;
                // Asks for confirmation and then posts the record's Id. location is captured at
                // click time, so the success callback updates whatever row has that index when the
                // reply arrives.
                case R.id.chongfa://点击重发
                    try {
                        final int location = (int) v.getTag();
                        bean = data.get(location);
                        final String ID = bean.getID();
                        DialogOkNoUtils.createDialog(context).showDialog("重新发送?", new DialogOkNoImp() {
                            @Override
                            public void cOk() {
                                JSONObject params = new JSONObject();
                                params.put("Id", ID);
                                HttpUs.newInstance(Deploy.getSendMessageDTCF(), params, new MyCallBackImp() {
                                    @Override
                                    public void onSuccess(ResInfoBean info) {
                                        // A null count counts as 0. For example, null becomes "1"
                                        // and "4" becomes "5", and the redraw updates the badge.
                                        int newCfa = Integer.parseInt(StringUtil.equals(data.get(location).getChongFa(), null) ? "0" : data.get(location).getChongFa()) + 1;
                                        data.get(location).setChongFa(String.valueOf(newCfa));
                                        notifyDataSetChanged();
                                        Utils.show(context, info.getMessage());
                                    }

                                    @Override
                                    public void onFailure(ResInfoBean info) {
                                        Utils.show(context, info.getMessage());
                                    }
                                }, context, "正在重发");
                            }

                            @Override
                            public void cNo() {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posts the record's ID and stores the count the server returns as the new flag.
                // For example, a count of 1 shows the row as selected after the redraw, and 0
                // shows it unselected.
                case R.id.i_shibaichuli: //失败已处理
                    try {
                        int location = (int) v.getTag();
                        bean = data.get(location);
                        if (bean != null && !StringUtils.isEmpty(bean.getID())) {
                            JSONObject params = new JSONObject();
                            params.put("ID", bean.getID());
                            HttpUs.newInstance(Deploy.getUpdateShiBaiChuLi(), params, new MyCallBackImp() {
                                        @Override
                                        public void onSuccess(ResInfoBean info) {
                                            int ShiBaiChuLi = info.getCount();
                                            data.get(location).setShiBaiChuLi(String.valueOf(ShiBaiChuLi));
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(ResInfoBean info) {
                                            Utils.show(context, info.getMessage());
                                        }
                                    },
                                    context, "正在保存..");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
