/*
 * Camera screen that captures single preview frames on demand and saves each one under a .jpg
 * path, together with a database record tagged with the chosen courier, while a badge shows how
 * many records are stored. A shutter tap registers a one-shot preview callback; onPreviewFrame
 * hands the bytes to a FrameThread, which builds a Bitmap through ImgUtils.ysbPreviewFrame and
 * passes it to createBitmap. The SurfaceHolder callback opens the camera and starts the preview,
 * onPause stops and releases it, and onResume re-arms the callback. The courier spinner is filled
 * after a server data-dictionary request whose result is cached in the same database.
 */
package com.search.kdy.activity.ysb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ShuJuZiDianBean;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.bean.YsbBean;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.StringUtils;
import com.veldator.HttpUs;
import com.veldator.ResInfoBean;
import com.zalmevan.BUtils;
import com.zalmevan.FlashlightUtils;
import com.zalmevan.ImgUtils;
import com.search.kdy.util.Utils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.T;

@ContentView(R.layout.ysb_scanactivity)
public class YsbScanActivity extends BaseActivity implements
        Camera.PreviewCallback {
    @ViewInject(R.id.mySurfaceView)
    private SurfaceView mySurfaceView;
    @ViewInject(R.id.ocrFinderView)
    private YsbFinderView myOcrFinderView;
    @ViewInject(R.id.flashlight)
    private ImageView flashlight;// 闪光灯
    /**
     * Static, so it outlives the activity instance. It holds the last saved capture and is cleared
     * on create, on destroy and when leaving for YsbimageActivity.
     */
    public static Bitmap bmp = null;
    /**
     * The record from the last successful save, kept alongside bmp.
     */
    public YsbBean beanBmp = null;// 相片实例
    /**
     * True only from a successful startPreview until onPause; this stops the camera from being
     * opened twice.
     */
    private boolean isPreview = false;// 是否预览
    private Camera myCamera;
    private SurfaceHolder mySurfaceHolder;

    public boolean isOCRResult = false;// 是否正识别中
    @ViewInject(R.id.record_red_dot)
    private TextView record_red_dot;
    private boolean isFlashlight = true;// 闪光灯true：开

    private DbManager db;
    /**
     * Set by initRecord_red_dot on the calling thread and read inside its runOnUiThread runnable.
     */
    private long count = 0;
    @ViewInject(R.id.spingarr_delivery_status)
    private Spinner spingarr_delivery_status;
    protected Spinner sort_spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = BaseApplication.getDb();
        mySurfaceHolder = mySurfaceView.getHolder();
        bmp = null;
        // The flag is set to false and passed to flashlight(null) while myCamera is still null,
        // which leaves the flag reading true afterwards.
        isFlashlight = false;
        isOCRResult = false;
        flashlight(null);
        myOcrFinderView.getBtnFraming3();
        initSpinner();
        initRecord_red_dot();
    }


    // 闪光灯
    @Event(R.id.flashlight)
    private void flashlight(View btn) {
        FlashlightUtils.flashlight(flashlight, null, isFlashlight, myCamera);
        isFlashlight = !isFlashlight;
    }

    /**
     * recycle is wrapped in its own try so that a failure there still resets bmp, isOCRResult and
     * beanBmp.
     */
    private void clearCapture() {
        try {
            if (bmp != null) {
                bmp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bmp = null;
        isOCRResult = false;
        beanBmp = null;
    }

    private long lastPictureTime = 0;
    /**
     * Only logs the focus result; frames are captured separately by the shutter button.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            LogUtils.i("聚焦成功得到图片:" + success);
        }
    };
    /**
     * Makes the too-fast warning show once per burst: it stays false while taps keep arriving
     * within 100 ms, and it resets on the next accepted tap.
     */
    private boolean isShow = true;

    // 拍照、自动聚焦
    @Event({R.id.pictures, R.id.imageBtn,R.id.view_btn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.pictures: {
                long t = System.currentTimeMillis();
                // A tap 100 ms or less after the last accepted tap is ignored and does not move
                // lastPictureTime. Example: with a tap accepted at 1000, a tap at 1080 is dropped
                // and a tap at 1150 is accepted.
                if (t - lastPictureTime <= 100) {
                    System.out.println("事件时间连续小于100毫秒");
                    if (isShow) {
                        T.showShort(_this, "拍照相隔最少100毫秒");
                    }
                    isShow = false;
                    break;
                } else {
                    isShow = true;
                    lastPictureTime = t;
                }
                if (myCamera != null) {
                    // setOneShotPreviewCallback delivers only the next preview frame to
                    // onPreviewFrame, so each accepted tap saves at most one image.
                    myCamera.setOneShotPreviewCallback(this);
                }
                break;
            }
            case R.id.imageBtn: {
                // 结束识别
                bmp = null;
                isOCRResult = false;
                Intent intent = new Intent(_this, YsbimageActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.view_btn: {
                try {
                 // A null camera or a failed autoFocus throws here, and the exception is only
                 // logged.
                 myCamera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is added only when no preview is running. onPause removes it when it
        // releases the camera, so returning re-adds it and surfaceCreated reopens the camera; a
        // surface that outlived the pause gets no new surfaceCreated, so the camera opens here.
        if (!isPreview) {
            mySurfaceHolder.addCallback(surcallback);
            mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            Surface surface = mySurfaceHolder.getSurface();
            if (surface != null && surface.isValid()) {
                surcallback.surfaceCreated(mySurfaceHolder);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭预览并释放资源
        if (myCamera != null && isPreview) {
            mySurfaceHolder.removeCallback(surcallback);
            myCamera.stopPreview();
            myCamera.release();
            // Stops the finder view's 200 ms timer together with the camera.
            myOcrFinderView.viewStop();
            myCamera = null;
            isPreview = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bmp = null;
        isOCRResult = false;
        myOcrFinderView.viewStop();
    }

    // 接收图片数据
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each frame is decoded off the UI thread, one thread per delivered frame.
        new FrameThread(data).start();
    }

    public void createBitmap(Bitmap bitmap) {
        try {
            // Spinner items are SpinnerBean. An id of "0" or an empty id means no courier is
            // chosen, and the frame is dropped without being saved.
            String mid = ((SpinnerBean) spingarr_delivery_status.getSelectedItem()).getId();
            if (mid.equals("0") || mid.equals("")) {
                Utils.show(_this, "请选择快递公司");
                return;
            }
            YsbBean bean = new YsbBean();
            // New records start with isUpdata 0, which initRecord_red_dot counts together with 1.
            bean.setText("1");
            bean.setIsUpdata(0);
            bean.setCreateTime(Utils.getNowDate());
            // The file name is a time-based id placed under BUtils.pathImg.
            bean.setPath(BUtils.pathImg + Utils.getfileTimerId() + ".jpg");
            bean.setmID(mid);
            bean.setContent("");
            // The database row is written only after the image file is saved, so a failed image
            // save leaves no row; a failed db.save still keeps the file and the in-memory capture.
            boolean saveBmp = ImgUtils.saveScreenshot(bitmap, bean.getPath());
            if (saveBmp) {
                try {
                    db.save(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.initRecord_red_dot();
                bmp = bitmap;
                beanBmp = bean;
                // 播放一次
                MusicUtils.newInstance(_act).start();
            } else {
                Utils.show(_this, "保存失败");
                clearCapture();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.show(_this, "保存失败");
            clearCapture();
        }
    }

    public void initRecord_red_dot() {
        try {
            // Counts records whose isUpdata is 0 or 1; any other value is left out of the badge.
            // The text is set through runOnUiThread because createBitmap calls this method from
            // FrameThread.
            count = db.selector(YsbBean.class).where("isUpdata", "=", 0)
                    .or("isUpdata", "=", 1).count();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    record_red_dot.setText(count + "");
                }
            });
        } catch (Exception e) {
            T.showShort(_this, e.toString());
        }
    }

    /**
     * Holds one preview buffer and reads the current myCamera only when it runs, passing it with
     * the finder view to ImgUtils.ysbPreviewFrame.
     */
    class FrameThread extends Thread {
        private byte[] data = null;

        public FrameThread(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            super.run();
            Bitmap bitmap = ImgUtils.ysbPreviewFrame(data, myCamera,
                    myOcrFinderView,false);
            if (bitmap != null) {
                createBitmap(bitmap);
            }
        }
    }

    // 接受预览数据
    private SurfaceHolder.Callback surcallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opens the camera only when no preview is running. If opening fails, for example
            // because permission is missing, a toast is shown and the activity finishes.
            if (!isPreview) {
                try {
                    initCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showShort(_this, "相机无法连接,请设置权限后,重新进入");
                    finish();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }

        // 初始化摄像头
        private void initCamera() {
            // Camera.open() opens the first back-facing camera and returns null on devices without
            // one, a case the next check handles.
            if (!isPreview) {
                myCamera = Camera.open();
            }
            if (myCamera != null && !isPreview) {
                try {
                    Camera.Parameters parameters = myCamera.getParameters();
                    myCamera.setParameters(parameters);
                    myCamera.setPreviewDisplay(mySurfaceHolder);
                    myCamera.startPreview();
                    // isPreview is set only after startPreview succeeds, so a failure here leaves
                    // it false and a later surfaceCreated or onResume tries again.
                    isPreview = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initSpinner() {
            initGetShuJuZiDian();
    }

    /**
     * On success the cached ShuJuZiDianBean rows are replaced before SpinnerUtils fills the
     * spinner; on failure SpinnerUtils fills the spinner without a refresh.
     */
    public void initGetShuJuZiDian() {
        JSONObject params = new JSONObject();
        params.put("Content", "");
        HttpUs.newInstance(Deploy.getGetShuJuZiDian(), params, new HttpUs.MyCallBackImp() {

            @Override
            public void onSuccess(ResInfoBean info) {
                List<ShuJuZiDianBean> retList = JSON.parseArray(info.getDt(), ShuJuZiDianBean.class);
                try {
                    // The delete runs in its own try so that a failed clear still lets the new
                    // list be saved.
                    db.delete(ShuJuZiDianBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.save(retList);
                    SpinnerUtils.setSpingarr_delivery_kuaidigongsi(_act,
                            spingarr_delivery_status, 2);
                    spingarr_delivery_status
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(
                                        AdapterView<?> parent, View view,
                                        int position, long id) {
                                    try {
                                        // The selected item id is stored as text and is later
                                        // parsed back as a position for setSelection.
                                        long currentlySelectedId = spingarr_delivery_status
                                                .getSelectedItemId();
                                        SPUtils.setString(
                                                "alphabet_spinner10",
                                                String.valueOf(currentlySelectedId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void onNothingSelected(
                                        AdapterView<?> parent) {
                                }
                            });
                    String id = SPUtils.getString("alphabet_spinner10");
                    // With no saved value the first item is selected. A saved value is parsed with
                    // Integer.parseInt, and a value that fails to parse falls to the outer catch,
                    // leaving the spinner's current selection.
                    if (StringUtils.ToNull(id).equals("")) {
                        spingarr_delivery_status.setSelection(0, true);
                    } else {
                        spingarr_delivery_status.setSelection(
                                Integer.parseInt(id), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ResInfoBean info) {
                SpinnerUtils.setSpingarr_delivery_kuaidigongsi(_act,
                        spingarr_delivery_status, 2);
            }
        });
    }
}
