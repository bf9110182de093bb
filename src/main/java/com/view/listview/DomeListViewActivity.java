/*
 * Shows a demo list of strings and appends more entries when the user pulls up at the end.
 * geneItems fills the shared listDatas, which the adapter displays. A pull-up waits two seconds on
 * mHandler, appends another batch, tells the adapter and then stops the loading indicators through
 * onLoad. Pull-down refresh is turned off, and tapping an item shows its text in a toast.
 */
package com.view.listview;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lanvidor.discern.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除滚动办法demo
 */
public class DomeListViewActivity extends FragmentActivity implements YListview.ItemClickListener {

    private static int refreshCnt = 0;

    private String datas[] = { "第一项", "第二项", "第三项", "第四项", "第五项", "第六项", "第七项", "第八项", "第九项", "第十项" };
    private List<String> listDatas = new ArrayList<String>();

    private DomeListViewAdapter adapter;

    private YListview mListView;

    private Handler mHandler;

    int i = 1;
    private int start = 0;

    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dome_listview_activity_scroller_delete);
        geneItems();
        mListView = findViewById(android.R.id.list);
        adapter = new DomeListViewAdapter(this, listDatas);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        // 设置是否可以上拉刷新
        mListView.setPullLoadEnable(true);
        // 设置是否可以下拉刷新
        mListView.setPullRefreshEnable(false);

        // Both callbacks post to mHandler, which is only assigned at the end of onCreate. This
        // works because pull events arrive after onCreate returns, so mHandler must stay assigned
        // before any pull can fire.
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        geneItems();
                        // Unlike onLoadMore, this path calls notifyDataSetInvalidated rather than
                        // notifyDataSetChanged, even though the list was only appended to.
                        adapter.notifyDataSetInvalidated();
                        onLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        geneItems();
                        adapter.notifyDataSetChanged();
                        onLoad();
                    }
                }, 2000);
            }
        });

        mHandler = new Handler();
    }

    /**
     * Appends ten entries on every call and never clears the list. Each entry is a label plus its
     * index 0 to 9, for example "第一项0", so a second call adds the same ten strings again.
     */
    private void geneItems() {
        int length = datas.length;
        for (int i = 0; i < length; i++) {
            listDatas.add(datas[i] + i);
        }
    }

    /**
     * Stops both refresh and load-more, so one helper serves both callbacks whichever of them ran.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime("刚刚");
    }

    /**
     * Keeps one Toast and reuses it, so rapid clicks replace the shown text instead of queueing
     * several toasts.
     */
    public void showInfo(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    @Override
    public void onItemClick(int position) {
        if (adapter.getItem(position) != null) {
            String txt = adapter.getItem(position);
            showInfo("onItemClick: " + txt);
        }
    }

}
