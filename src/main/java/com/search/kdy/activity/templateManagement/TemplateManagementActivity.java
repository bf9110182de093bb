/*
 * Lists the signed-in user's message templates and lets the user add, edit, delete, search and, in
 * selection mode, pick one. On each resume while isUpdata is true, initCache fetches up to 200
 * templates from the server and replaces this user's rows in the local database. Myquery then
 * pages through that local table 15 rows at a time, filtered by the search box, and appends each
 * page to data and to the adapter. Deleting goes through the confirm dialog to the server first,
 * and only then removes the local row and reloads the pages already shown. The adapter tags each
 * row so that the click listeners here can find the bean or its position.
 */
package com.search.kdy.activity.templateManagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.LoginActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.TemplateManagementBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.Utils;
import com.view.listview.XListView;
import com.view.listview.YListItemLinearLayout;
import com.view.listview.YListview;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.template_management)
public class TemplateManagementActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.ylistview)
    private YListview mListView;
    /**
     * Public and static, so every instance shares one value; onCreate sets it so the first
     * onResume loads, and onResume clears it whenever it reloads.
     */
    public static boolean isUpdata = false;

    // 单页加载条数
    private int pageSize = 15;
    /**
     * Number of pages loaded so far: Myquery reads from offset pageSize * pageIndex and then
     * increments it, and deleteTemp reloads pageSize * pageIndex rows.
     */
    private int pageIndex = 0;
    private List<TemplateManagementBean> data;
    private TemplateManagementAdapter adapter;
    public DbManager db;
    /**
     * Row chosen by a delete button, kept until the dialog's confirm button runs deleteTemp.
     */
    private TemplateManagementBean deleteBean;
    private AlertDialog deleteDialog;
    @ViewInject(R.id.count_msg)
    private TextView count_msg;
    /**
     * Both class filters come from the launching intent and are -1 when absent; a value above 0
     * switches the server list method, and selectTclass above 0 also turns row taps into a
     * selection.
     */
    private int selectNclass;
    private int selectTclass;
    @ViewInject(R.id.q_seach)
    private EditText q_seach;
    private String userId = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; false is returned for every key, so none is reported as
        // consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 标题栏
         */
        setMyTitle(R.drawable.title_s_add, "模板管理");

        db = BaseApplication.getDb();
        userId = BaseApplication.getStoredUserId();
        // Without a stored user id nothing on the list is set up, and the login screen is opened
        // instead.
        if (userId.equals("")) {
            /**
             * 登录
             */
            toActivity(LoginActivity.class);
        } else {
            // Set before init so that the onResume following onCreate fetches the list.
            isUpdata = true;
            init();
        }
    }

    /**
     * 初始化视图
     */
    private void init() {

        selectTclass = getIntent().getIntExtra("selectTclass", -1);
        selectNclass = getIntent().getIntExtra("selectNclass", -1);
        /**
         * 不需要下拉刷新
         */
        mListView.setPullLoadEnable(false);
        // Load-more stays off until Myquery or deleteTemp finds more matching rows than are shown.
        mListView.setPullRefreshEnable(false);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                /**
                 * 加载更多
                 */
                new Myquery().execute();
            }
        });
        data = new ArrayList<TemplateManagementBean>();
        // The adapter attaches both listeners to the buttons of every row it creates.
        adapter = new TemplateManagementAdapter(_this, data, myDeleteListener, myUpdataListener);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        initDeleteDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isUpdata) {
            isUpdata = false;
            initCache();
        }
    }

    /**
     * 添加模板
     * 
     * @param btn
     */
    @Event(R.id.addBtn)
    private void templateManagementAdd(View btn) {
        Intent intent = new Intent(_this, TemplateManagementAddActivity.class);
        // -1 (no class asked for) is left out, so the add screen's default of 1 (fixed) applies.
        if (selectNclass > 0)
            intent.putExtra("selectNclass", selectNclass);
        startActivity(intent);
    }

    /**
     * 添加模板（旧版单页表单）
     */
    @Event(R.id.addBtnOld)
    private void templateManagementAddOld(View btn) {
        toActivity(TemplateManagementAddActivityOld.class);
    }

    @Event(R.id.btn_seach)
    private void Seach(View btn) {
        // Searches only the local table: the shown list is emptied and paging restarts at the
        // first page of rows matching the search box.
        data.clear();
        pageIndex = 0;
        new Myquery().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps matter only in selection mode; the bean is read from the tag the adapter puts on
        // each row's title view.
        if (selectTclass > 0 && data != null) {
            TemplateManagementBean bean = (TemplateManagementBean) view.findViewById(R.id.i_title).getTag();
            switch (bean.getStatus()) {
            // Status 1 returns the bean under "data" in the launching intent, used as the result;
            // status 2 and any other status show a refusal and keep the screen open.
            case 1:
                Intent intent = getIntent();
                intent.putExtra("data", bean);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case 2:
                Utils.show(_this, "对不起，不能选择【未通过】的模板");

                break;

            default:
                Utils.show(_this, "对不起，不能选择【待审】的模板");

                break;
            }
        }
    }

    /**
     * 請求網絡
     */
    public void initCache() {
        try {
            data = new ArrayList<TemplateManagementBean>();
            String methodName = Deploy.getMessageTemplateList();
            JSONObject parameters = new JSONObject();
            // The whole list is requested at once, as page 1 of up to 200 rows; the screen's own
            // paging of 15 runs later over the local copy.
            parameters.put("pageIndex", 1);
            parameters.put("pageSize", 200);

            // Either class filter switches to the second list method; when both are set, both are
            // sent.
            if (selectTclass > 0) {
                parameters.put("tClass", selectTclass + "");
                methodName = Deploy.getMessageTemplateList3();
            }
            if (selectNclass > 0) {
                parameters.put("nClass", selectNclass + "");
                methodName = Deploy.getMessageTemplateList3();
            }
            parameters.put("strWhere", " 1=1 ");

            HttpUs.newInstance(methodName, parameters, new MyCallBackImp() {
                @Override
                public void onSuccess(ResInfoBean info) {
                    List<TemplateManagementBean> retList = JSON.parseArray(info.getDt(), TemplateManagementBean.class);
                    try {
                        // This user's cached rows are replaced by the server's list; a failure in
                        // either step is only logged, and the local query below still runs.
                        db.delete(TemplateManagementBean.class, WhereBuilder.b("userId", "=", userId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        db.save(retList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Paging restarts from the first page so that the list is rebuilt from the
                    // fresh cache.
                    pageIndex = 0;
                    if (data == null)
                        data = new ArrayList<TemplateManagementBean>();
                    data.clear();
                    new Myquery().execute();

                }

                @Override
                public void onFailure(ResInfoBean info) {
                    // On failure the list keeps what it had and load-more is turned off.
                    Utils.show(_this, info.getMessage());
                    mListView.setPullLoadEnable(false);
                }
            }, _this, "加载中..");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化删除确认弹框
     */
    private void initDeleteDialog() {
        // Built once in init and reused for every delete; confirm closes it and then runs
        // deleteTemp against deleteBean.
        AlertDialog.Builder builder = new AlertDialog.Builder(_this, AlertDialog.THEME_HOLO_LIGHT);
        View v = LayoutInflater.from(_this).inflate(R.layout.scan_dialog, null);

        builder.setView(v);
        deleteDialog = builder.create();
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        builder.setCancelable(true);

        TextView msg = (TextView) v.findViewById(R.id.dialog_text);
        msg.setText("确定删除模板?");

        /**
         * 确定
         */
        View driving_start = v.findViewById(R.id.driving_start);
        driving_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                deleteDialog.dismiss();
                deleteTemp();
            }
        });

        /**
         * 取消
         */
        View driving_end = v.findViewById(R.id.driving_end);
        driving_end.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        // Sets the inflated layout again, this time with zero spacing around it.
        deleteDialog.setView(v, 0, 0, 0, 0);
    }

    /**
     * The search box as a filter: the text is matched as %text% in content or title, and empty text
     * matches every row (grouped, so the OR stays inside it).
     */
    private WhereBuilder searchWhere() {
        return WhereBuilder.b("content", "like ", "%" + q_seach.getText() + "%")
                .or("title", "like ", "%" + q_seach.getText() + "%");
    }

    /**
     * 删除
     */
    private void deleteTemp() {
        JSONObject parameters = new JSONObject();
        // The id of the row picked in myDeleteListener goes to the server; the local row is
        // removed only after a successful reply.
        parameters.put("ids", deleteBean.getId());
        HttpUs.newInstance(Deploy.getDeleteMessage(), parameters, new MyCallBackImp() {
            @Override
            public void onSuccess(ResInfoBean info) {
                if (deleteBean != null) {
                    try {
                        // After the delete, as many rows as the pages loaded so far are reloaded
                        // from offset 0: after two loads pageIndex is 2, so up to 30 rows, which
                        // may pull one row from the next page into view.
                        db.delete(deleteBean);
                        // The same search filter as Myquery, so the rows and the count stay those searched for.
                        data = db.selector(TemplateManagementBean.class).where("userId", "=", userId).and(searchWhere()).orderBy("createdate", true)
                                .limit(pageSize * pageIndex).offset(0).findAll();
                        long count = db.selector(TemplateManagementBean.class).where("userId", "=", userId).and(searchWhere()).count();

                        // More pages remain while fewer rows are shown than match the search.
                        mListView.setPullLoadEnable(data.size() < count);
                        adapter.setData(data);
                        // The count label and the title both show the new total of matching rows.
                        Utils.setcount_msg(count_msg, (int) count, _this);
                        setMyTitle(R.drawable.title_s_add, "模板管理(" + (int) count + "个)");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a database failure the early return also skips the reset below.
                        return;
                    }
                    try {
                        YListItemLinearLayout.ItemDeleteReset();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(ResInfoBean info) {
                Utils.show(_this, info.getMessage());
            }
        }, _this, "正在删除");

    }

    /**
     * 删除模板
     */
    public View.OnClickListener myDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -2 stays when the tag is not an Integer and then fails the range check; the tag is
            // the row position set by the adapter.
            int i = -2;
            try {
                i = (Integer) v.getTag();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (i >= 0 && i < data.size()) {
                deleteBean = data.get(i);
                deleteDialog.show();
            }
        }
    };

    public boolean eventConsumed = false;

    /**
     * 修改模板
     */
    public View.OnClickListener myUpdataListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 获取被点击的控件传递的Tag值
            int i = -2;
            try {
                i = (Integer) v.getTag();
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            try {
                // Opens the add screen in edit mode with the row's bean, passing the row's own
                // nclass as selectNclass.
                if (i >= 0 && i < data.size()) {
                    Intent intent = new Intent(_this, TemplateManagementAddActivity.class);
                    intent.putExtra("data", data.get(i));
                    intent.putExtra("selectNclass", data.get(i).getNclass());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    class Myquery extends AsyncTask<Void, Void, Void> {
        private LoadingDialog dialog;
        private List<TemplateManagementBean> retList;
        private long count;

        public Myquery() {
            // The dialog is shown as soon as the task is created on the UI thread and is closed in
            // onPostExecute.
            dialog = new LoadingDialog(_this);
            dialog.setText("正在查询");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                L.i("查询-------");
                Thread.sleep(200);
                // Count and page use the same filter, so data.size() < count tells whether more
                // pages exist (searchWhere: the search text within this user's rows).
                count = db.selector(TemplateManagementBean.class).where("userId", "=", userId).and(searchWhere()).count();
                // Next page of 15, ordered by createdate descending: with pageIndex 2 the query
                // skips 30 rows; pageIndex advances only when the query succeeds.
                retList = db.selector(TemplateManagementBean.class).where("userId", "=", userId).and(searchWhere()).orderBy("createdate", true).limit(pageSize)
                        .offset(pageSize * pageIndex).findAll();

                // A null result becomes an empty list so that onPostExecute can append it.
                if (retList == null)
                    retList = new ArrayList<TemplateManagementBean>();

                pageIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                dialog.dismiss();
                if (data == null)
                    data = new ArrayList<TemplateManagementBean>();
                // Rows are appended, not replaced, so load-more builds the list page by page;
                // Seach and initCache empty data before starting.
                data.addAll(retList);
                adapter.setData(data);
                mListView.onLoad();
                // For example, with 15 of 40 matching rows shown, load-more stays on; it turns off
                // once all 40 are shown.
                mListView.setPullLoadEnable(data.size() < count);
                setMyTitle(R.drawable.title_s_add, "模板管理(" + (int) count + "个)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
