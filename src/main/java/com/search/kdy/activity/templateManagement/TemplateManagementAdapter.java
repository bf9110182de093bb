/*
 * Binds a list of templates to list rows, each showing a type badge, title, date, signature plus
 * content, and a review-status icon. Views are reused through a holder filled by xUtils injection.
 * Each row's title view is tagged with its bean, and its delete and edit buttons are tagged with
 * its position, so the two listeners passed in can act on the right row. Status 2 also shows the
 * review note.
 */
package com.search.kdy.activity.templateManagement;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvidor.discern.R;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.util.Utils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtil;

public class TemplateManagementAdapter extends BaseAdapter {
    private List<TemplateManagementBean> data;
    private Context context;
    private View.OnClickListener myDeleteListener;
    private View.OnClickListener myUpdataListener;

    public TemplateManagementAdapter(Context context,List<TemplateManagementBean> data, View.OnClickListener myDeleteListener, View.OnClickListener myUpdataListener) {
        this.data = data;
        this.context = context;
        this.myDeleteListener = myDeleteListener;
        this.myUpdataListener = myUpdataListener;
    }

    /**
     * Swaps in a new list reference instead of copying into the old one, then redraws; the
     * activity passes its current data list after each query.
     */
    public void setData(List<TemplateManagementBean> data) {
        this.data = data;
        notifyDataSetChanged();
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder h;
        // A new view is inflated and injected only when none is recycled; the listeners are
        // attached once here, because the position they need comes from tags refreshed on every
        // bind.
        if (view == null) {
            view = View.inflate(context, R.layout.item_template_management, null);
            h = new ViewHolder();
            x.view().inject(h, view);
            h.del.setOnClickListener(myDeleteListener);
            h.update.setOnClickListener(myUpdataListener);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        TemplateManagementBean bean = data.get(position);
        if (bean != null) {
            // The activity reads the bean from i_title on a row tap, and the position from del and
            // update in its listeners.
            h.i_title.setTag(bean);
            h.del.setTag(position);
            h.update.setTag(position);
            // Type 2 shows a voice icon with no text; other types get a text badge, [固] for nclass
            // 1 and [编] for the rest, on a transparent background. Both branches set text and
            // background because a recycled row may come from the other branch.
            if (bean.getTclass() == 2) {
                h.i_nclass.setText("");
                h.i_nclass.setBackgroundResource(R.drawable.icon_voice);
            } else {
                if (bean.getNclass() == 1) {
                    h.i_nclass.setText("[固]");
                } else {
                    h.i_nclass.setText("[编]");
                }
                h.i_nclass.setBackgroundColor(Color.TRANSPARENT);
            }
            h.i_title.setText(bean.getTitle() + "");
            h.i_createdate.setText(Utils.getDate(bean.getCreatedate()));
            // The signature is shown directly before the content.
            h.i_content.setText(bean.getQianming() + bean.getContent());
            // Hidden by default and shown only for status 2, so a recycled row never keeps another
            // row's review note.
            h.i_spcontent.setVisibility(View.GONE);

            switch (bean.getStatus()) {
            case 1:
                h.i_status.setImageResource(R.drawable.icon_check_pass);
                break;
            case 2:
                h.i_spcontent.setVisibility(View.VISIBLE);
                String remark = bean.getSPContent();
                // An empty review remark falls back to a generic failed-review text.
                if (StringUtil.isNullOrEmpty(remark)) {
                    remark = "审核未通过";
                }
                h.i_spcontent.setText("审核备注：" + remark);
                h.i_status.setImageResource(R.drawable.icon_check_no_pass);
                break;

            default:
                h.i_status.setImageResource(R.drawable.icon_check_stay);
                break;
            }
        }
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.i_title)
        private TextView i_title;
        @ViewInject(R.id.i_nclass)
        private TextView i_nclass;
        @ViewInject(R.id.i_createdate)
        private TextView i_createdate;
        @ViewInject(R.id.i_content)
        private TextView i_content;
        @ViewInject(R.id.i_spcontent)
        private TextView i_spcontent;

        @ViewInject(R.id.i_status)
        private ImageView i_status;

        @ViewInject(R.id.update)
        private LinearLayout update;
        @ViewInject(R.id.del)
        private LinearLayout del;
    }
}
