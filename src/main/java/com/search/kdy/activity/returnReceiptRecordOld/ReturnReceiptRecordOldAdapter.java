/*
 * Binds a list of message-send records to rows of a ListView and handles taps on those rows.
 * getView fills a recycled row from one record and its status codes through the three setStatus
 * helpers. Each row view is tagged with either the record or its list position, and
 * ViewHolder.onClick reads that tag to find the record. onClick then opens a dialog, the dialer or
 * another screen, or posts a request through HttpUs; on success it edits the record in the shared
 * list and calls notifyDataSetChanged, which reruns getView.
 */
package com.search.kdy.activity.returnReceiptRecordOld;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.DialogUtil;
import com.search.kdy.Deploy;
import com.search.kdy.activity.respondmanagement.RespondDetailsActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordOldBean;
import com.search.kdy.util.DialogOkNoImp;
import com.search.kdy.util.DialogOkNoUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtil;

/**
 * Adapter over a mutable list that both getView and the async HTTP callbacks in ViewHolder read
 * and write by position.
 */
public class ReturnReceiptRecordOldAdapter extends BaseAdapter {
    /**
     * Held by reference and never copied, so records edited in the callbacks are the same objects
     * the caller holds; must be non-null, since getCount calls size() on it.
     */
    private List<ReturnReceiptRecordOldBean> data;

    private Context context;

    public ReturnReceiptRecordOldAdapter(Context context, List<ReturnReceiptRecordOldBean> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Replaces the backing list and redraws; positions captured by HTTP callbacks still pending
     * are then resolved against this new list.
     */
    public void setData(List<ReturnReceiptRecordOldBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row to recycle: inflate one and let xUtils fill the ViewHolder
        // fields and register its @Event click handler once; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_return_receipt_record_old, null);
            holder = new ViewHolder();
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ReturnReceiptRecordOldBean bean = data.get(i);
        // Returns the row unchanged, so a recycled row still shows the previous record's values.
        if (bean == null) return view;
        // These views carry the record itself as their tag; onClick reads it back through the
        // instanceof check for the dialer and content-dialog cases.
        holder.i_PhoneNum.setTag(bean);
        holder.sms_status.setTag(bean);
        holder.phone_status.setTag(bean);
        holder.i_PhoneNum.setText(StringUtil.ToPhoneNum(bean.getPhoneNum()));
        // Shows the number with its label prefix only when StringUtils.isNotNull accepts it,
        // otherwise clears the field so a recycled row keeps no old number.
        holder.i_TXNUM.setText(StringUtils.isNotNull(bean.getTXNUM()) ? "编号" + bean.getTXNUM() : "");
        holder.i_sms_status.setText(bean.getFszt());
        holder.i_phone_status.setText(bean.getFszt2());
        holder.i_NDATE.setText(bean.getNDATE());

        ////签收

        if (bean.getShoujian().equals("1")) {
            holder.i_shoujian_date.setText(bean.getShoujianDate());
            holder.i_shoujian_date.setVisibility(View.VISIBLE);
            holder.i_shoujian_img.setVisibility(View.VISIBLE);
        } else {
            holder.i_shoujian_date.setVisibility(View.GONE);
            holder.i_shoujian_img.setVisibility(View.GONE);
        }

        // The selected state mirrors the same flag; the click on i_nPage flips it, so its tag is
        // the position rather than the record.
        holder.i_nPage.setSelected(StringUtil.equals(bean.getShoujian(), "1"));
        holder.i_nPage.setTag(i);

        //失败处理
        if(StringUtil.equals(bean.getStatus(),"1")||StringUtil.equals(bean.getStatus(),"4")||StringUtil.equals(bean.getStatus(),"2")
                ||StringUtil.equals(bean.getStatus2(),"1")||StringUtil.equals(bean.getStatus2(),"4")||StringUtil.equals(bean.getStatus2(),"2")){
            holder.i_shibaichuli_img.setVisibility(View.VISIBLE);
            holder.i_shibaichuli_text.setVisibility(View.VISIBLE);
        }else{
            holder.i_shibaichuli_img.setVisibility(View.INVISIBLE);
            holder.i_shibaichuli_text.setVisibility(View.INVISIBLE);
        }

        // Selected when the record's ShiBaiChuLi value is "1"; the click handler stores whatever
        // count the server returns, so any other value shows it unselected.
        holder.i_shibaichuli_img.setSelected(StringUtil.equals(bean.getShiBaiChuLi(), "1"));
        holder.i_shibaichuli_img.setTag(i);

        // The text block shows when either the WenZi or the WeiXin flag is "1"; the voice block
        // depends only on YuYin.
        if (StringUtil.equalsIgnoreCase(bean.getWenZi(),"1")  ||   StringUtil.equalsIgnoreCase(bean.getWeiXin(),"1")    ){
            holder.sms_status.setVisibility(View.VISIBLE);
        }else{
            holder.sms_status.setVisibility(View.GONE);
        }
        holder.phone_status.setVisibility(StringUtil.equalsIgnoreCase(bean.getYuYin(), "1") ? View.VISIBLE : View.GONE);
        holder.i_phone_sContent.setText(bean.getSContent());
        holder.i_phone_sContent2.setText(bean.getSContent2());
        holder.i_phone_sContent.setTag(bean);
        holder.i_phone_sContent2.setTag(bean);
        // These clickable containers are tagged with the position so onClick can fetch the record
        // from data at tap time.
        holder.edit_huifu.setTag(i);
        holder.edit_beizhu.setTag(i);
        holder.chongfa.setTag(i);
        holder.i_UserRemark.setText(bean.getUserRemark());


        // The bracketed text appears only when there is a value and the SMS status is not "3";
        // getStatus() is compared directly, so this branch expects a non-null status.
        if (bean.getSendhuizhi() != null && !"".equals(bean.getSendhuizhi())) {
            if (!bean.getStatus().equals("3")) {
                holder.i_phone_sendhuizhi.setText("(" + bean.getSendhuizhi() + ")");
                holder.i_phone_sendhuizhi.setVisibility(View.VISIBLE);
            } else {
                holder.i_phone_sendhuizhi.setVisibility(View.GONE);
            }
        } else {
            // Cleared as well as hidden so a recycled row carries no old text.
            holder.i_phone_sendhuizhi.setText("");
            holder.i_phone_sendhuizhi.setVisibility(View.GONE);
        }

        if (bean.getUserRemark() != null && !"".equals(bean.getUserRemark())) {
            holder.i_UserRemark.setVisibility(View.VISIBLE);
            holder.i_UserRemark_v.setVisibility(View.VISIBLE);
        } else {
            holder.i_UserRemark.setVisibility(View.GONE);
            holder.i_UserRemark_v.setVisibility(View.GONE);
        }

// 顾客留言
        try {
            holder.CustomerRemark_red.setVisibility(View.GONE);
            int coun = Integer.valueOf(bean.getCustomerRemark());
            if (coun > 0) {
                if (coun > 99) coun = 99;
                holder.CustomerRemark_red.setVisibility(View.VISIBLE);
                holder.CustomerRemark_red.setText("" + coun);
            }
        } catch (Exception e) {
        }

        // Same bracket-or-hide pattern as the send-receipt text, but with no status check.
        if (bean.getRemark2() != null && !"".equals(bean.getRemark2())) {
            holder.i_phone_Remark2.setText("(" + bean.getRemark2() + ")");
            holder.i_phone_Remark2.setVisibility(View.VISIBLE);
        } else {
            holder.i_phone_Remark2.setText("");
            holder.i_phone_Remark2.setVisibility(View.GONE);
        }

        // The two flags are joined as strings, so only "0" and "0" give "00" and hide the block;
        // "0" plus "1" gives "01" and shows it, and two nulls give "nullnull", which also shows
        // it.
        holder.phone_sContent.setVisibility(StringUtil.equalsIgnoreCase(bean.getWenZi() + bean.getWeiXin(), "00") ? View.GONE : View.VISIBLE);
        holder.phone_sContent2.setVisibility(StringUtil.equalsIgnoreCase(bean.getYuYin(), "1") ? View.VISIBLE : View.GONE);

        holder.phone_heiMingdan.setVisibility(StringUtil.equalsIgnoreCase(bean.getHeimingdan(), "1") ? View.VISIBLE : View.GONE);
        holder.phone_heiMingdan2.setVisibility(StringUtil.equalsIgnoreCase(bean.getHeimingdan(), "1") ? View.VISIBLE : View.GONE);

        // Runs after the text and visibility above are set: it changes only colours and icons, and
        // also colours the send-receipt text by the SMS status.
        setStatusSms(bean.getStatus(), holder.i_sms_status, holder.i_sms_status_img, holder.i_phone_sendhuizhi);

        // Same for the voice channel: Status2 colours the voice status, its icon and Remark2.
        setStatusPhone(bean.getStatus2(), holder.i_phone_status, holder.i_phone_status_img, holder.i_phone_Remark2);

        // The WeChat label is styled only when shown; a hidden label keeps whatever text a
        // recycled row left in it.
        if(bean.getWeiXin().equals("1")){
            holder.i_weixin_status.setVisibility(View.VISIBLE);
            setStatusWeiXin(bean.getStatus3(),holder.i_weixin_status);
        }else{
            holder.i_weixin_status.setVisibility(View.GONE);
        }

        // Looks the view up again by id in this row and overwrites the injected field with it; it
        // then starts hidden so a bad count leaves no badge.
        holder.urgent_notice_red_dot_main = view.findViewById(R.id.urgent_notice_red_dot_main);
        holder.urgent_notice_red_dot_main.setVisibility(View.GONE);
        try {
            // Unread-count badge, capped at 99 and hidden on zero, negative or unparsable values,
            // as with the customer message badge.
            int coun = Integer.valueOf(bean.getNoSeeTotal());
            if (coun > 0) {
                if (coun > 99)
                    coun = 99;
                holder.urgent_notice_red_dot_main.setVisibility(View.VISIBLE);
                holder.urgent_notice_red_dot_main.setText(coun + "");
            }
        } catch (Exception e) {
        }

        holder.chongfa_red_dot_main = view.findViewById(R.id.chongfa_red_dot_main);
        holder.chongfa_red_dot_main.setVisibility(View.GONE);
        try {
            // Resend-count badge; the chongfa click raises this count locally after a successful
            // resend, and the redraw shows it here.
            int coun = Integer.valueOf(bean.getChongFa());
            if (coun > 0) {
                if (coun > 99)
                    coun = 99;
                holder.chongfa_red_dot_main.setVisibility(View.VISIBLE);
                holder.chongfa_red_dot_main.setText(coun + "");
            }
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * Sets both the text and colour of the WeChat label from the status code 0–5. Codes 1 and 3
     * show the same text in different colours, and 2 and 4 share text and colour. A code outside
     * 0–5 or an unparsable one leaves the label as it was.
     */
    private  void  setStatusWeiXin(String status,TextView txt){
        try {
            int s=Integer.valueOf(status);
            switch (s){
                case 0: {////等待微信发送
                    txt.setText("(微信推送中)");
                    txt.setTextColor(Color.parseColor("#1AFA29"));
                }
                break;
                case 1: {///微信成功
                    txt.setText("(微信推送成功)");
                    txt.setTextColor(Color.parseColor("#ffc000"));
                }
                break;
                case 2: {///微信失败
                    txt.setText("(微信推送失败)");
                    txt.setTextColor(Color.parseColor("#D81E06"));
                }
                break;
                case 3: {///微信发送成功
                    txt.setText("(微信推送成功)");
                    txt.setTextColor(Color.parseColor("#1E90FF"));

                }break;
                case 4: {///微信发放失败
                    txt.setText("(微信推送失败)");
                    txt.setTextColor(Color.parseColor("#D81E06"));
                }
                break;
                case 5: {////推送作废
                    txt.setText("(推送作废)");
                    txt.setTextColor(Color.parseColor("#BFBFBF"));
                }break;
            }
        }catch (Exception e){}
    }

    /**
     * Sets only the colour of the SMS status text, its icon and the colour of the send-receipt
     * text; the status text itself comes from getFszt in getView. For code 3 the receipt text gets
     * a colour different from the status text. Codes outside 0–5 or non-numeric input change
     * nothing, which leaves a recycled row's styling in place.
     */
    private void setStatusSms(String status, TextView txt, ImageView img, TextView Remark) {
        try {
            int s = Integer.valueOf(status);
            switch (s) {
                case 0: {////等待数据发送
                    txt.setTextColor(Color.parseColor("#1AFA29"));
                    img.setImageResource(R.drawable.icon_sms_send);
                    Remark.setTextColor(Color.parseColor("#1AFA29"));
                }
                break;
                case 1: {///推送成功
                    txt.setTextColor(Color.parseColor("#ffc000"));
                    img.setImageResource(R.drawable.w_tjcg);
                    Remark.setTextColor(Color.parseColor("#ffc000"));
                }
                break;
                case 2: {///推送失败
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                    Remark.setTextColor(Color.parseColor("#D81E06"));
                }
                break;
                case 3: {///发送成功
                    txt.setTextColor(Color.parseColor("#1E90FF"));
                    img.setImageResource(R.drawable.w_fscg);
                    Remark.setTextColor(Color.parseColor("#32CD32"));
                }break;
                case 4: {///发放失败
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                    Remark.setTextColor(Color.parseColor("#D81E06"));
                }
                break;
                case 5: {////推送作废
                    txt.setTextColor(Color.parseColor("#BFBFBF"));
                    img.setImageResource(R.drawable.icon_sms_phone_waste);
                    Remark.setTextColor(Color.parseColor("#BFBFBF"));
                }break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Voice counterpart of setStatusSms with the same code table and voice icons. Codes 2, 4 and 5
     * use the same fail and void icons as SMS.
     */
    private void setStatusPhone(String status, TextView txt, ImageView img, TextView Remark2) {
        try {

            int s = Integer.valueOf(status);
            switch (s) {
                case 0: {////等待数据发送
                    txt.setTextColor(Color.parseColor("#1AFA29"));
                    Remark2.setTextColor(Color.parseColor("#1AFA29"));
                    img.setImageResource(R.drawable.icon_phone_send);
                }
                break;
                case 1: {///推送成功
                    txt.setTextColor(Color.parseColor("#ffc000"));
                    Remark2.setTextColor(Color.parseColor("#ffc000"));
                    img.setImageResource(R.drawable.y_tjcg);
                }
                break;
                case 2: {///推送失败
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    Remark2.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                }
                break;
                case 3: {///发送成功
                    txt.setTextColor(Color.parseColor("#1E90FF"));
                    Remark2.setTextColor(Color.parseColor("#32CD32"));
                    img.setImageResource(R.drawable.y_fscg);
                }break;
                case 4: {///发放失败
                    txt.setTextColor(Color.parseColor("#D81E06"));
                    Remark2.setTextColor(Color.parseColor("#D81E06"));
                    img.setImageResource(R.drawable.icon_sms_phone_fail);
                }
                break;
                case 5: {////推送作废
                    txt.setTextColor(Color.parseColor("#BFBFBF"));
                    Remark2.setTextColor(Color.parseColor("#BFBFBF"));
                    img.setImageResource(R.drawable.icon_sms_phone_waste);
                }break;
            }
        } catch (Exception e) {
        }
    }


    class ViewHolder {
        @ViewInject(R.id.edit_huifu)
        LinearLayout edit_huifu;

        @ViewInject(R.id.edit_beizhu)
        LinearLayout edit_beizhu;
        @ViewInject(R.id.chongfa)
        LinearLayout chongfa;


        @ViewInject(R.id.i_PhoneNum)
        TextView i_PhoneNum;

        @ViewInject(R.id.i_TXNUM)
        TextView i_TXNUM;

        @ViewInject(R.id.i_NDATE)
        TextView i_NDATE;

        @ViewInject(R.id.i_sms_status)
        TextView i_sms_status;

        @ViewInject(R.id.i_phone_status)
        TextView i_phone_status;

        @ViewInject(R.id.i_shoujian_img)
        ImageView i_shoujian_img;

        @ViewInject(R.id.i_shoujian_date)
        TextView i_shoujian_date;

        @ViewInject(R.id.i_nPage)
        TextView i_nPage;

        @ViewInject(R.id.i_shibaichuli_text)
        TextView i_shibaichuli_text;

        /**
         * Declared as TextView although named as an image; getView only sets its visibility,
         * selected state and tag.
         */
        @ViewInject(R.id.i_shibaichuli_img)
        TextView i_shibaichuli_img;


        @ViewInject(R.id.i_phone_sendhuizhi)
        TextView i_phone_sendhuizhi;

        @ViewInject(R.id.i_phone_Remark2)
        TextView i_phone_Remark2;

        @ViewInject(R.id.i_phone_sContent)
        TextView i_phone_sContent;
        @ViewInject(R.id.i_phone_sContent2)
        TextView i_phone_sContent2;

        @ViewInject(R.id.phone_sContent)
        LinearLayout phone_sContent;
        @ViewInject(R.id.phone_sContent2)
        LinearLayout phone_sContent2;

        @ViewInject(R.id.i_UserRemark)
        TextView i_UserRemark;

        @ViewInject(R.id.i_UserRemark_v)
        View i_UserRemark_v;

        @ViewInject(R.id.i_weixin_status)
        TextView i_weixin_status;

        @ViewInject(R.id.i_shibaichuli)
        TextView i_shibaichuli;


        @ViewInject(R.id.sms_status)
        LinearLayout sms_status;
        @ViewInject(R.id.phone_status)
        LinearLayout phone_status;


        @ViewInject(R.id.i_sms_status_img)
        ImageView i_sms_status_img;

        @ViewInject(R.id.i_phone_status_img)
        ImageView i_phone_status_img;

        @ViewInject(R.id.urgent_notice_red_dot_main)
        TextView urgent_notice_red_dot_main;

        @ViewInject(R.id.CustomerRemark_red)
        TextView CustomerRemark_red;

        @ViewInject(R.id.chongfa_red_dot_main)
        TextView chongfa_red_dot_main;

        @ViewInject(R.id.phone_heiMingdan)
        LinearLayout phone_heiMingdan;

        @ViewInject(R.id.phone_heiMingdan2)
        LinearLayout phone_heiMingdan2;


        /**
         * xUtils registers this handler for every listed id when the holder is injected. The
         * method receives the tapped view, whose tag is either a record or an Integer position.
         */
        @Event(value = {R.id.i_PhoneNum, R.id.sms_status,
                R.id.phone_status, R.id.i_phone_sContent, R.id.i_phone_sContent2,
                R.id.i_shibaichuli, R.id.edit_huifu,
                R.id.i_nPage,
                R.id.i_shibaichuli_img,
                R.id.chongfa,
        })
        private void onClick(View v) {
            // Set only for views tagged with a record; for position-tagged views it stays null
            // until a case reads data by position.
            ReturnReceiptRecordOldBean bean = null;
            if (v.getTag() instanceof ReturnReceiptRecordOldBean) {
                bean = (ReturnReceiptRecordOldBean) v.getTag();
            }

            int location;
            switch (v.getId()) {
                // Reads the record id before showing the confirm dialog, so the request uses the
                // id seen at tap time. Nothing is sent unless the user confirms.
                case R.id.chongfa:
                    try {
                        location = (int) v.getTag();
                        bean = data.get(location);
                        final String ID = bean.getID();
                        DialogOkNoUtils.createDialog(context).showDialog("重新发送?", new DialogOkNoImp() {
                            @Override
                            public void cOk() {
                                JSONObject param = new JSONObject();
                                param.put("Id", ID);
                                HttpUs.newInstance(Deploy.getSendMessageDTCF(), param, new MyCallBackImp() {
                                    @Override
                                    public void onSuccess(ResInfoBean info) {
                                        // Adds one to the stored resend count, starting from 0
                                        // when StringUtil.equals finds it equal to null; e.g. "2"
                                        // becomes "3". The position is looked up in data when the
                                        // response arrives.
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
                // Sets the static update flag and row position on the activity before starting the
                // detail screen, which gets the phone number as the "PhoneNum" extra.
                case R.id.edit_huifu:
                    try {
                        location = (int) v.getTag();
                        bean = data.get(location);
                        if (bean != null) {
                            ReturnReceiptRecordOldActivity.isUpdata = true;
                            ReturnReceiptRecordOldActivity.location = location;
                            Intent i = new Intent(context, RespondDetailsActivity.class);
                            i.putExtra("PhoneNum", bean.getPhoneNum());
                            context.startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posts the record id and, on success, stores the server's count as this record's
                // ShiBaiChuLi string; the redraw selects the marker only when that value is "1".
                // Records with an empty id send nothing.
                case R.id.i_shibaichuli_img:
                    try {
                        final int location2 = (int) v.getTag();
                        ReturnReceiptRecordOldBean bean2 = data.get(location2);
                        if (bean2 != null && !StringUtils.isEmpty(bean2.getID())) {
                            JSONObject params = new JSONObject();
                            params.put("ID", bean2.getID());
                            HttpUs.newInstance(Deploy.getUpdateShiBaiChuLi(), params, new MyCallBackImp() {

                                @Override
                                public void onSuccess(ResInfoBean info) {
                                    int ShiBaiChuLi = info.getCount();
                                    data.get(location2).setShiBaiChuLi(ShiBaiChuLi + "");
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(ResInfoBean info) {
                                    Utils.show(context, info.getMessage());
                                }
                            }, context, "正在保存..");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posts the record id, then on success flips the local sign flag without reading
                // it from the response: "1" becomes "0", and any other value becomes "1".
                case R.id.i_nPage:
                    try {
                        final int location1 = (int) v.getTag();
                        ReturnReceiptRecordOldBean bean2 = data.get(location1);
                        if (bean2 != null && !StringUtils.isEmpty(bean2.getID())) {
                            JSONObject params = new JSONObject();
                            params.put("ID", bean2.getID());
                            HttpUs.newInstance(Deploy.getUpdateMessageLogShouJian(), params, new MyCallBackImp() {

                                @Override
                                public void onSuccess(ResInfoBean info) {
                                    String s = StringUtil.equals(data.get(location1).getShoujian(), "1") ? "0" : "1";
                                    data.get(location1).setShoujian(s);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(ResInfoBean info) {
                                    Utils.show(context, info.getMessage());
                                }
                            }, context, "正在保存");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Toggles the stored preference under key "1": "1" becomes "0", and any other
                // value (including a missing one) becomes "1". An exception here, for example a
                // null from getString, is only printed.
                case R.id.i_shibaichuli:
                    try {
                        if (SPUtils.getString("1").equals("1")) {
                            SPUtils.setString("1", "0");
                        } else {
                            SPUtils.setString("1", "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The text-channel views show the record's SContent and the voice views show
                // SContent2 in a dialog. These cases assume the tag was a record, since bean is
                // dereferenced without a null check.
                case R.id.sms_status:
                    DialogUtil.defaultDialog(context, null, bean.getSContent(), null, "返回", null).show();
                    break;
                case R.id.i_phone_sContent:
                    DialogUtil.defaultDialog(context, null, bean.getSContent(), null, "返回", null).show();
                    break;
                case R.id.phone_status:
                    DialogUtil.defaultDialog(context, null, bean.getSContent2(), null, "返回", null).show();
                    break;
                case R.id.i_phone_sContent2:
                    DialogUtil.defaultDialog(context, null, bean.getSContent2(), null, "返回", null).show();
                    break;
                case R.id.i_PhoneNum:
                    try {
                        if (bean != null && !StringUtils.isEmpty(bean.getPhoneNum())) {
                            String phone = bean.getPhoneNum();
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call itself; setData sets the same tel: URI the
                            // constructor already gave.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intent.setData(Uri.parse("tel:" + phone));
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }
}
