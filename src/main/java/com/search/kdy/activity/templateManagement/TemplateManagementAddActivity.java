/*
 * Add or edit screen for a template, made of a two-page pager: a text page first and an audio page
 * second. Two tabs switch pages, and a cursor image slides between the two halves of the screen. A
 * bean passed under "data" puts both pages into edit mode, and a voice template (tclass 2) opens
 * on the audio page. initImageView must run before the page listener is built, since that listener
 * reads the cursor geometry once. setCurrentItem keeps the pager and the tab highlight in step.
 */
package com.search.kdy.activity.templateManagement;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.BaseFragmentActivity;
import com.lanvidor.discern.digua.ui.adapter.FragmentViewPagerAdapter;
import com.lanvidor.discern.digua.ui.fragment.TemplateAudioFragment;
import com.lanvidor.discern.digua.ui.fragment.TemplateTxtFragment;
import com.search.kdy.bean.TemplateManagementBean;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_template_management_add)
public class TemplateManagementAddActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tab1)
    private LinearLayout tab1;
    @ViewInject(R.id.tab2)
    private LinearLayout tab2;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private ImageView cursor;
    /**
     * Left margin that centres the cursor image within the first half of the screen; set by
     * initImageView.
     */
    private int offset = 0;
    /**
     * Last selected page, used to pick the direction of the cursor slide.
     */
    private int currIndex = 0;
    private int bmpW;
    /**
     * Tab that currently shows as selected; onResume reselects it.
     */
    private View selectedView;

    /**
     * 文本Fragment
     */
    private TemplateTxtFragment txt;
    /**
     * 音频Fragment
     */
    private TemplateAudioFragment audio;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

        // A bean under "data" means editing that template, and none means adding one; selectNclass
        // defaults to 1 when the caller leaves it out.
        TemplateManagementBean updataBean = (TemplateManagementBean) getIntent().getSerializableExtra("data");
        int selectNclass = getIntent().getIntExtra("selectNclass", 1);
        int selectPage=0;
        // Must run before the page listener below is created, because that listener reads offset
        // and bmpW once.
        initImageView();
        if (updataBean == null) {
            setMyTitle("添加模板");
        } else {
            setMyTitle("编辑模板");
            // A voice template opens on the audio page.
            if (updataBean.getTclass() == 2) {
                selectPage=1;
            }
        }

        txt = new TemplateTxtFragment(updataBean, selectNclass,this);
        audio = new TemplateAudioFragment(updataBean,this);
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(txt);
        fragments.add(audio);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Computed once: for a 1080-pixel screen and a 200-pixel image, offset is 170, so one
            // is 170 * 2 + 200 = 540, the start of the second half.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;
                switch (position) {
                case 0:
                    if (currIndex == 1) {
                        // X values are relative to where the image matrix already places the
                        // cursor, so 0 is the first tab's spot and one is the second tab's spot.
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    }
                    break;
                }
                // The pager already shows position, so setCurrentItem skips setting the page again and
                // does not re-enter this listener.
                setCurrentItem(position);
                currIndex = position;
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        });
        
        // Opening on page 1 changes the pager, so onPageSelected slides the cursor; on page 0
        // nothing changes and only the tab highlight is set.
        setCurrentItem(selectPage);
    }

 

    @Override
    protected void onResume() {

    super.onResume();
    // Reapplies the selected tab through onClick; selectedView is already set by onCreate.
    onClick(selectedView);
    }

    /**
     * 设置当前页
     * 
     * @param item
     */
    private void setCurrentItem(int item) {
        View v = null;
        // The pager is moved only when it is on another page; the tab highlight always moves to
        // the tab for item.
        if (item != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(item);
        }
        switch (item) {
        case 0:
            v = tab1;
            break;
        case 1:
            v = tab2;
            break;
        default:
            break;
        }
        if (selectedView != null)
            selectedView.setSelected(false);
        selectedView = v;
        selectedView.setSelected(true);
    }

    /**
     * 切换事件
     * 
     * @param v
     */
    @Event({ R.id.tab1, R.id.tab2 })
    private void onClick(View v) {
        switch (v.getId()) {
        case R.id.tab1:
            setCurrentItem(0);
            break;
        case R.id.tab2:
            setCurrentItem(1);
            break;
        default:
            break;
        }
    }

    /**
     * 设置光标
     */
    private void initImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The drawable is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sms_botn).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // With a 1080-pixel screen and a 200-pixel image: (540 - 200) / 2 = 170.
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }


 

}
