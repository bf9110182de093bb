/*
 * Fills Android Spinner widgets with fixed or database-loaded option lists. Nearly every public
 * setter builds an array or list of SpinnerBean pairs and hands it to initArrayAdapter or
 * initArrayAdapter2. Those helpers wrap the items in an ArrayAdapter that uses the drop_down_item
 * layout family, with R.id.text_view as the text field, and install it on the spinner. Some lists
 * pair each label with a SQL condition fragment, and others pair it with a numeric code or a day
 * count. The get…_spinnerData helpers return the raw lists so callers can build adapters with
 * other layouts. Only a few static character strings are shared, and nothing is cached, so each
 * call replaces the spinner's adapter.
 */
package com.search.kdy.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.bean.ShuJuZiDianBean;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.bean.TemplateManagementBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

public class SpinnerUtils {

    /**
     * Private and never reassigned here. getAlphabet_spinnerData turns each of its characters, in
     * string order, into one option after its leading entry.
     */
    private static String alphabet_chart = "";
    /**
     * Public and not final, so any code can reassign it, and every other reader then sees the new
     * value.
     */
    public static String KeyListenerText = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-+/=_月格区组至从0123456789";

    /**
     * getShibienum_spinnerData turns each character into one option, in string order, after its
     * leading entry.
     */
    private static String shibienum_chart = "45678";

    /**
     * Builds the company picker from the local xUtils database. Rows of ShuJuZiDianBean whose
     * GourpNum is 20 become options that pair getClassValue() with getClassName(), in the order
     * findAll returns them. layoutStyle is passed straight through to initArrayAdapter2.
     */
    public static void setSpingarr_delivery_kuaidigongsi(Context context, Spinner spinner,
                                                         int layoutStyle) {
        try {
            List<SpinnerBean> data = new ArrayList<>();
            DbManager db = BaseApplication.getDb();
            List<ShuJuZiDianBean> listData = db.selector(ShuJuZiDianBean.class).where("GourpNum", "=",
                    20).findAll();
            // The placeholder with value "0" always comes first, so position 0 is never a company
            // and position n maps to the nth returned row.
            data.add(new SpinnerBean("0", "请选择公司"));
            // When findAll yields null, the spinner gets only the placeholder.
            if (listData != null) {
                for (ShuJuZiDianBean shuJuZiDianBean : listData) {
                    data.add(new SpinnerBean(shuJuZiDianBean.getClassValue(),
                            shuJuZiDianBean.getClassName()));
                }
            }
            initArrayAdapter2(context, data, spinner, layoutStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value is a SQL condition fragment that begins with " and ". The placeholder's value is
     * a single space, so appending it to a where clause adds no condition.
     */
    public static void setSpingarr_delivery_fromCM(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and fromCM = 1 ", "电脑WEB"),
                new SpinnerBean(" and fromCM = 2 ", "手机WEB"),
                new SpinnerBean(" and fromCM = 3 ", "安卓")
        };
        initArrayAdapter(context, bean, spinner);
    }


    /**
     * Shared helper for the fixed lists. ArrayAdapter wraps the array as a fixed-size list, so
     * add, remove or clear on the returned adapter throws UnsupportedOperationException. The
     * adapter is returned so callers can read items back by position.
     */
    public static ArrayAdapter<SpinnerBean> initArrayAdapter(Context context, SpinnerBean[] bean,
                                                             Spinner spinner) {
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<>(context,
                R.layout.drop_down_item, R.id.text_view, bean);
        spinner.setAdapter(adapter);
        return adapter;
    }

    /**
     * Works like initArrayAdapter, but over a List and with a selectable look. A layoutStyle of 1
     * picks drop_down_item, and any other value, including 0 or a negative, picks
     * drop_down_item_ffffff.
     */
    public static ArrayAdapter<SpinnerBean> initArrayAdapter2(Context context,
                                                              List<SpinnerBean> bean,
                                                              Spinner spinner, int layoutStyle) {
        ArrayAdapter<SpinnerBean> adapter;
        if (layoutStyle == 1) {
            adapter = new ArrayAdapter<>(context,
                    R.layout.drop_down_item, R.id.text_view, bean);
            spinner.setAdapter(adapter);
        } else {
            adapter = new ArrayAdapter<>(context,
                    R.layout.drop_down_item_ffffff, R.id.text_view, bean);
            spinner.setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * Uses bare numeric codes 0 to 5 rather than SQL fragments, so the caller must build any
     * condition from the selected value.
     */
    public static void setSpingarr_delivery_statuse(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("0", "发送中"),
                new SpinnerBean("1", "提交成功"),
                new SpinnerBean("2", "提交失败"),
                new SpinnerBean("3", "发送成功"),
                new SpinnerBean("4", "发送失败"),
                new SpinnerBean("5", "作废")
        };
        initArrayAdapter(context, bean, spinner);
    }


    /**
     * Uses the same codes as setSpingarr_delivery_statuse with different labels, so code 3 is
     * again the success state and 4 the failure state.
     */
    public static void setSpingarr_delivery_statuse2(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("0", "呼叫中"),
                new SpinnerBean("1", "提交成功"),
                new SpinnerBean("2", "提交失败"),
                new SpinnerBean("3", "通话成功"),
                new SpinnerBean("4", "通话失败"),
                new SpinnerBean("5", "作废")
        };
        initArrayAdapter(context, bean, spinner);
    }


    /**
     * Codes 3 and 4 are absent, but 5 keeps the void state, matching the code it has in the two
     * lists above. Positions therefore differ from codes: position 4 carries "5".
     */
    public static void setSpingarr_delivery_statuse3(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("0", "推送中"),
                new SpinnerBean("1", "推送成功"),
                new SpinnerBean("2", "推送失败"),
                new SpinnerBean("5", "作废")
        };
        initArrayAdapter(context, bean, spinner);
    }


    /**
     * Two-state filter with codes 0 and 1. setSpingarr_delivery_shoujiane offers the same two
     * states as t.shoujian fragments.
     */
    public static void setSpingarr_delivery_shoujian(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("0", "未取件"),
                new SpinnerBean("1", "已取件")
        };
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * Values are day counts as strings: one month is 31, three months 93, half a year 186 and a
     * year 365. There is no placeholder, so position 0 already selects the 31-day range.
     */
    public static void setSpingarr_delivery_date(Context context, Spinner spinner) {
        SpinnerBean[] bean = {
                new SpinnerBean("31", "一个月内"),
                new SpinnerBean("93", "三个月内"),
                new SpinnerBean("186", "半年内"),
                new SpinnerBean("365", "一年内")
        };
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * Adds shorter spans before the longer ones. "0" is today, so position 0 carries "0" and
     * position 3 carries the 31-day entry.
     */
    public static void setSpingarr_delivery_date2(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean("0", "今天"),
                new SpinnerBean("7", "7天内"),
                new SpinnerBean("15", "15天内"),
                new SpinnerBean("31", "一个月内"),
                new SpinnerBean("93", "三个月内"),
                new SpinnerBean("186", "半年内"),
                new SpinnerBean("365", "一年内")};
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * "1" comes before "0", so position 1 carries code 1 and position 2 carries code 0.
     */
    public static void hf_IsSee(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("1", "已经查看"),
                new SpinnerBean("0", "还没查看")};
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * Two-state filter with codes 0 and 1 after the blank placeholder.
     */
    public static void shibaichuli(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("0", "未处理"),
                new SpinnerBean("1", "已处理")};
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * These fragments name the table alias t, so any query that receives them must alias its table
     * as t.
     */
    public static void setSpingarr_delivery_shoujiane(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and t.shoujian = 0 ", "待取件"),
                new SpinnerBean(" and t.shoujian = 1 ", "已取件")
        };
        initArrayAdapter(context, bean, spinner);
    }


    /**
     * Offers only SQTF states 1 to 3. Rows with any other SQTF value appear only when the blank
     * placeholder leaves the query unfiltered.
     */
    public static void spingarr_sqtf_status(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and t.SQTF = 1 ", "申请中"),
                new SpinnerBean(" and t.SQTF = 2 ", "退费成功"),
                new SpinnerBean(" and t.SQTF = 3 ", "退费失败")
        };
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * Offers only KFZT 1 and 2 as fragments, after the blank placeholder.
     */
    public static void spingarr_kfzt_status(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and t.KFZT = 1 ", "已扣费"),
                new SpinnerBean(" and t.KFZT = 2 ", "已退费")
        };
        initArrayAdapter(context, bean, spinner);
    }


    /**
     * One fragment per ZT state from 0 through 5, so position p selects ZT p-1.
     */
    public static void setSpingarr_zt_status(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and t.ZT = 0 ", "等待"),
                new SpinnerBean(" and t.ZT = 1 ", "完成"),
                new SpinnerBean(" and t.ZT = 2 ", "放弃"),
                new SpinnerBean(" and t.ZT = 3 ", "错误"),
                new SpinnerBean(" and t.ZT = 4 ", "作废"),
                new SpinnerBean(" and t.ZT = 5 ", "重复")
        };

        initArrayAdapter(context, bean, spinner);
    }

    public static void setSpingarr_terminal_type(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and t.FromCm = 1 ", "电脑"),
                new SpinnerBean(" and t.FromCm = 2 ", "手机")
        };
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * Top-up categories as bare codes 1 to 5, not fragments, so position p carries code p.
     */
    public static void setSpingarr_top_category(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("1", "充值"),
                new SpinnerBean("2", "试用"),
                new SpinnerBean("3", "返还"),
                new SpinnerBean("4", "赠送"),
                new SpinnerBean("5", "收回")
        };
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * Payment states 0 to 2 as fragments on t.status.
     */
    public static void setSpingarr_top_state(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean(" and t.status = 0 ", "待支付"),
                new SpinnerBean(" and t.status = 1 ", "充值成功"),
                new SpinnerBean(" and t.status = 2 ", "充值失败")
        };
        initArrayAdapter(context, bean, spinner);
    }

    public static void setSpingarr_top_type(Context context, Spinner spinner) {
        SpinnerBean[] bean = {new SpinnerBean(" ", "请选择"),
                new SpinnerBean("  and t.sClass = 1 ", "自动"),
                new SpinnerBean("  and t.sClass = 0 ", "人工")
        };
        initArrayAdapter(context, bean, spinner);
    }

    /**
     * 查询模板，spinner 组装
     */
    public static ArrayAdapter<TemplateManagementBean> setSpingarr_tem(Context context,
                                                                       List<TemplateManagementBean> retList, Spinner spinner) {
        // ArrayAdapter uses the caller's list as its backing list without copying it. The adapter
        // is returned so the caller can notify it after changing that list.
        ArrayAdapter<TemplateManagementBean> adapter = new ArrayAdapter<TemplateManagementBean>(
                context, R.layout.drop_down_item, R.id.text_view, retList);
        spinner.setAdapter(adapter);
        return adapter;
    }

    /**
     * 创建日期spinner组装，月
     */
    public static void setSpingarr_month_spinner(Context context, Spinner spinner) {
        // Value and label are the same month number, so position p holds month p+1.
        List<SpinnerBean> data = new ArrayList<SpinnerBean>();
        for (int i = 1; i <= 12; i++) {
            String v = String.valueOf(i);
            data.add(new SpinnerBean(v, v));
        }
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(context,
                R.layout.drop_down_item, R.id.text_view, data);
        spinner.setAdapter(adapter);
    }

    /**
     * 创建日期spinner组装，日
     */
    public static void setSpingarr_day_spinner(Context context, Spinner spinner) {
        // Always lists 31 days whatever the month, and no month-length check happens here.
        List<SpinnerBean> data = new ArrayList<SpinnerBean>();
        for (int i = 1; i <= 31; i++) {
            String v = String.valueOf(i);
            data.add(new SpinnerBean(v, v));
        }
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(context,
                R.layout.drop_down_item, R.id.text_view, data);
        spinner.setAdapter(adapter);
    }

    /**
     * 创建字母，spinner组装，字母数组
     */
    public static void setSpingarr_alphabet_spinner(Context context, Spinner spinner) {
        // Delegates to the layout overload with the default drop_down_item layout.
        setSpingarr_alphabet_spinner(context, spinner, R.layout.drop_down_item);
    }

    /**
     * 创建字母，spinner组装，字母数组
     */
    public static void setSpingarr_alphabet_spinner(Context context, Spinner spinner, int layout) {
        // Any layout passed in must contain a TextView with the id text_view, because the adapter
        // binds each label there.
        List<SpinnerBean> data = getAlphabet_spinnerData();
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(context,
                layout, R.id.text_view, data);
        spinner.setAdapter(adapter);
    }

    public static List<SpinnerBean> getAlphabet_spinnerData() {
        List<SpinnerBean> data = new ArrayList<SpinnerBean>();
        // The "符号" entry, with an empty value, always takes position 0, so the characters start at
        // position 1.
        data.add(new SpinnerBean("", "符号"));
        char[] charArray = alphabet_chart.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            String string = String.valueOf(charArray[i]);
            data.add(new SpinnerBean(string, string));
        }
        return data;
    }

    /**
     * 创建识别数字，spinner组装
     */
    public static void setSpingarr_shibienum_spinner(Context context, Spinner spinner) {
        // Delegates to the layout overload with drop_down_item.
        setSpingarr_shibienum_spinner(context, spinner, R.layout.drop_down_item);
    }

    /**
     * 创建识别数字，spinner组装
     */
    public static void setSpingarr_shibienum_spinner(Context context, Spinner spinner, int layout) {
        List<SpinnerBean> data = getShibienum_spinnerData();
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(context,
                layout, R.id.text_view, data);
        spinner.setAdapter(adapter);
    }

    public static List<SpinnerBean> getShibienum_spinnerData() {
        List<SpinnerBean> data = new ArrayList<SpinnerBean>();
        // This leading entry is labelled "0" but has an empty value, unlike the others, whose
        // value equals their label. With "45678" the list reads 0, 4, 5, 6, 7, 8, six entries in
        // all.
        data.add(new SpinnerBean("", "0"));
        char[] charArray = shibienum_chart.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            String string = String.valueOf(charArray[i]);
            data.add(new SpinnerBean(string, string));
        }
        return data;
    }

    /**
     * 创建排序方式，spinner组装，
     */
    public static void setSpingarr_sort_spinner(Context context, Spinner spinner) {
        // Delegates with drop_down_item. setSpingarr_sort_spinner_2 builds the same list into
        // drop_down_item_2 directly.
        setSpingarr_sort_spinner(context, spinner, R.layout.drop_down_item);
    }

    /**
     * 创建排序方式，spinner组装，使用 drop_down_item_2 样式
     */
    public static void setSpingarr_sort_spinner_2(Context context, Spinner spinner) {
        // Shares getSort_spinnerData with the other sort setters, so all of them offer the same
        // codes.
        List<SpinnerBean> data = getSort_spinnerData();
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(context,
                R.layout.drop_down_item_2, R.id.text_view, data);
        spinner.setAdapter(adapter);
    }

    /**
     * 创建排序方式，spinner组装，
     *
     * @param layout  layout 规定下拉框样式
     */
    public static void setSpingarr_sort_spinner(Context context, Spinner spinner, int layout) {
        List<SpinnerBean> data = getSort_spinnerData();
        ArrayAdapter<SpinnerBean> adapter = new ArrayAdapter<SpinnerBean>(context,
                layout, R.id.text_view, data);
        spinner.setAdapter(adapter);
    }

    /**
     * 创建排序方式
     */
    public static List<SpinnerBean> getSort_spinnerData() {
        // Sort modes carry codes 1 to 4 in list order, so position p carries code p+1; for
        // example, position 3 carries "4".
        List<SpinnerBean> data = new ArrayList<SpinnerBean>();
        data.add(new SpinnerBean("1", "升序"));
        data.add(new SpinnerBean("2", "降序"));
        data.add(new SpinnerBean("3", "固定"));
        data.add(new SpinnerBean("4", "尾号"));
        return data;
    }

}
