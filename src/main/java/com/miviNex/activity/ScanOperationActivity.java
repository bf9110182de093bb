/*
 * Runs the camera scanning screen. onResume builds a CameraPreview, inserts it behind the other
 * views, registers the accelerometer, creates a ScanHandler for it and takes the wake lock, and
 * onPause undoes each of these. While scanStart has set bIsAvailable, movement sensed by the
 * accelerometer triggers autofocus; scanStop clears the flag and drops pending restart_preview
 * messages. The recognition engine lives in CGlobal: it is created in onCreate if absent and ended
 * in onDestroy. On nPage 3 the screen also keeps a numbering rule made of prefix, letter, counter
 * and order spinner, saved in SPUtils per nPage, which getNum uses to build a number and step the
 * counter.
 */
package com.miviNex.activity;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lanvidor.discern.R;
import com.mining.app.zxing.camera.CameraManager;
import com.recogEngine.RecogEngine;
import com.search.kdy.bean.SpinnerBean;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.SpinnerUtils;
import com.search.kdy.util.StringUtils;
import com.miviNex.camera.CameraPreview;
import com.miviNex.camera.ViewfinderView;
import com.miviNex.general.CGlobal;
import com.miviNex.general.RecogResult;
import com.miviNex.handler.ScanHandler;

import java.util.List;
import java.util.Vector;

import utils.T;

/**
 * 扫描界面的操作类，包括重力感应，调用摄像头， 编号规则设置，编号自动增长 等
 * 
 */
public class ScanOperationActivity extends ScanSpeechBaseActivity implements
		SensorEventListener {

	public CameraPreview mCameraPreview;
	public RelativeLayout mHomeLayout;
	public ScanHandler m_scanHandler;
	private CameraManager cameraManager;
	private ViewfinderView viewfinderView;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private SensorManager sensorManager;
	private Sensor accelerometerSensor;
	/**
	 * Time and accelerometer values of the last sample that was acted on; movement is measured
	 * against these.
	 */
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	private Vibrator vibrator;
	PowerManager.WakeLock wakeLock;

	/**
	 * Delay in milliseconds for the auto_focus and restart_preview handler messages.
	 */
	private int mohutime = 550;
	/**
	 * Set by scanStart and cleared by scanStop; motion autofocus runs only while it is true.
	 */
	public boolean bIsAvailable = false;
	private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The engine is shared through CGlobal and built only if absent; onDestroy ends it and
		// sets it back to null, so the next onCreate makes a new one.
		if (CGlobal.myEngine == null) {
			CGlobal.myEngine = new RecogEngine();
			CGlobal.myEngine.initEngine();
		}

		CameraManager.init(getApplication());

		mHomeLayout = findViewById(R.id.previewLayout);
		viewfinderView = findViewById(R.id.viewfinder_view);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometerSensor = sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is created here but held only between the acquire in onResume and the release
		// in onPause.
		wakeLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "WakeLockActivity");

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public Handler getHandler() {
		return m_scanHandler;
	}

	public void returnRecogedData(RecogResult result, Bitmap bmImage) {

	}

	/**
	 * Vibrates for 200 ms, but only if a vibrator service was obtained.
	 */
	public void vibrate() {
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Autofocus on movement runs only when the JuJiao setting is "0", at most once per
		// second, and only while scanning is active.
		if (SPUtils.getString("JuJiao").equals("0")) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				long curTime = System.currentTimeMillis();
				if (curTime - lastTime > 1000) {
					if (bIsAvailable && mCameraPreview != null) {
						// The one-second window restarts only on samples that are acted on, so the
						// first eligible sample after a pause longer than a second is handled at
						// once.
						lastTime = curTime;
						float x = event.values[0];
						float y = event.values[1];
						float z = event.values[2];

						// The first sample after the preview is set up seeds the last values, so
						// its deltas are zero and it cannot trigger focus by itself.
						if (!mCameraPreview.bInitialized) {
							lastX = x;
							lastY = y;
							lastZ = z;
							mCameraPreview.bInitialized = true;
						}

						float deltaX = Math.abs(lastX - x);
						float deltaY = Math.abs(lastY - y);
						float deltaZ = Math.abs(lastZ - z);

						if (mCameraPreview.mCamera != null
								&& mCameraPreview.bIsStateAutoFocusing == false) {
							// A change of more than 0.2 on any axis triggers focus, e.g. x moving
							// from 0.10 to 0.35 gives 0.25. No new focus starts while one is still
							// running.
							if (deltaX > 0.2 || deltaY > 0.2 || deltaZ > 0.2) {
								mCameraPreview.autoCameraFocuse();

							}
						}

						// The last values are updated whether or not focus started, so each delta
						// compares against the previous sample that was acted on.
						lastX = x;
						lastY = y;
						lastZ = z;
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void scanStart() {
		bIsAvailable = true;
		try {
			if (m_scanHandler != null) {
				m_scanHandler.sendEmptyMessageDelayed(R.id.restart_preview,
						mohutime);
			}
		} catch (Exception e) {

		}
	}

	public void scanStop() {
		bIsAvailable = false;
		try {
			if (m_scanHandler != null) {
				// Only pending restart requests are removed; one already being handled still runs.
				m_scanHandler.removeMessages(R.id.restart_preview);
			}

		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {

			decodeFormats = null;
			characterSet = null;

			// A new preview is built on every resume because onPause stops, removes and discards
			// the previous one.
			mCameraPreview = new CameraPreview(this, 0,
					CameraPreview.LayoutMode.FitToParent);
			if (mCameraPreview == null) {
				T.showLong(_this, "打开摄像头失败");
			}
			RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// Index 0 places the preview behind the layout's other children.
			mHomeLayout.addView(mCameraPreview, 0, previewLayoutParams);

			if (accelerometerSensor != null) {
				sensorManager.registerListener(this, accelerometerSensor,
						SensorManager.SENSOR_DELAY_GAME);
			}
			// onPause sets the handler to null, so each resume normally builds a new handler bound
			// to the new preview; decodeFormats and characterSet are passed as null.
			if (m_scanHandler == null) {
				m_scanHandler = new ScanHandler(this, mCameraPreview,
						decodeFormats, characterSet);
			}
			m_scanHandler.sendEmptyMessageDelayed(R.id.auto_focus, mohutime);

			if (wakeLock != null) {
				wakeLock.acquire();
			}

		} catch (Exception e) {
			// Any failure while setting up the camera shows a toast and closes the screen.
			T.showLong(_this, "打开摄像头失败");
			finish();
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {

			// Autofocus is cancelled and the handler is shut down and dropped before the preview
			// is stopped and removed from the layout.
			if (mCameraPreview != null) {
				mCameraPreview.cancelAutoFocus();

				if (m_scanHandler != null) {
					m_scanHandler.quitSynchronously();
					m_scanHandler = null;
				}

				mCameraPreview.stop();
				mHomeLayout.removeView(mCameraPreview);
			}
			mCameraPreview = null;

			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}

			if (wakeLock != null) {
				wakeLock.release();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCameraPreview != null) {
			mCameraPreview.stop();
		}

		if (CGlobal.myEngine != null) {
			CGlobal.myEngine.endEngine();
			CGlobal.myEngine = null;
		}

		System.gc();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 编号规则设置
	 */

	protected Spinner alphabet_spinner;
	protected Spinner sort_spinner;
	protected EditText num_1;
	protected EditText num_2;
	protected LinearLayout layout_num;

	/**
	 * Only nPage 3 shows and wires the numbering widgets. On other pages num_1, num_2 and the
	 * spinners stay null, so getNum returns an empty string and saveContent ends in its catch
	 * without writing.
	 */
	protected void initNumber() {
		layout_num = findViewById(R.id.layout_num);
		if (nPage == 3) {
			layout_num.setVisibility(LinearLayout.VISIBLE);
			num_1 = findViewById(R.id.num_1);//编号1
			num_2 = findViewById(R.id.num_2);//编号2
			num_1.setKeyListener(sms_num_1_edit_type);//设置输入文本的字母类型
			alphabet_spinner = findViewById(R.id.alphabet_spinner);
			sort_spinner = findViewById(R.id.sort_spinner);
			SpinnerUtils.setSpingarr_alphabet_spinner(_this,
					alphabet_spinner, R.layout.drop_down_item_ffffff);
			SpinnerUtils.setSpingarr_sort_spinner(_this, sort_spinner,
					R.layout.drop_down_item_ffffff);
			try {
				// Values are restored from keys suffixed with nPage; a spinner is reselected only
				// when a saved value equals an item's getValue().
				String numone = SPUtils.getString("numOnescan" + nPage);
				num_1.setText(numone);
				String alphabet = SPUtils.getString("alphabet_spinnerscan"
						+ nPage);
				if (StringUtils.isNotNull(alphabet)) {
					List<SpinnerBean> alphabet_spinnerData = SpinnerUtils
							.getAlphabet_spinnerData();
					for (int i = 0; i < alphabet_spinnerData.size(); i++) {
						SpinnerBean bean = alphabet_spinnerData.get(i);
						if (alphabet.equals(bean.getValue())) {
							alphabet_spinner.setSelection(i, true);
							break;
						}
					}
				}
				String numtwe = SPUtils.getString("numTwescan" + nPage);
				num_2.setText(numtwe);
				// This key starts with a space and must stay identical to the key written in
				// saveContent and num2_watcher.
				String sort = SPUtils.getString(" sort_spinnerscan" + nPage);
				if (StringUtils.isNotNull(sort)) {
					List<SpinnerBean> sort_spinnerData = SpinnerUtils
							.getSort_spinnerData();
					for (int i = 0; i < sort_spinnerData.size(); i++) {
						SpinnerBean bean = sort_spinnerData.get(i);
						if (sort.equals(bean.getValue())) {
							sort_spinner.setSelection(i, true);
							break;
						}
					}

				}
				// Listeners are attached only after the restored values have been applied.
				alphabet_spinner.setOnItemSelectedListener(spinner_selected_Listener);
				sort_spinner.setOnItemSelectedListener(spinner_selected_Listener);

				num_1.addTextChangedListener(num1_watcher);
				num_2.addTextChangedListener(num2_watcher);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			layout_num.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * Writes all four fields under the nPage keys, saving each spinner as its selected item's
	 * toString(); any failure is swallowed.
	 */
	public void saveContent() {
		try {
			SPUtils.setString("numOnescan" + nPage, num_1.getText().toString());
			SPUtils.setString("numTwescan" + nPage, num_2.getText().toString());
			SPUtils.setString("alphabet_spinnerscan" + nPage, alphabet_spinner
					.getSelectedItem().toString());
			SPUtils.setString(" sort_spinnerscan" + nPage, sort_spinner
					.getSelectedItem().toString());
		} catch (Exception e) {
		}
	}

	/**
	 * When text is inserted (count > 0) it saves the alphabet spinner's selection rather than the
	 * typed text; num2_watcher does the same for the sort spinner.
	 */
	private TextWatcher num1_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (count > 0) {
				SPUtils.setString("alphabet_spinnerscan" + nPage, alphabet_spinner
						.getSelectedItem().toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher num2_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (count > 0) {
				SPUtils.setString(" sort_spinnerscan" + nPage, sort_spinner
						.getSelectedItem().toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	AdapterView.OnItemSelectedListener spinner_selected_Listener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			saveContent();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Applies the same key restriction as the list rows' number field to num_1.
	 */
	private NumberKeyListener sms_num_1_edit_type = new NumberKeyListener() {
		@Override
		protected char[] getAcceptedChars() {
			return SpinnerUtils.KeyListenerText.toCharArray();
		}

		@Override
		public int getInputType() {
			return android.text.InputType.TYPE_CLASS_TEXT;
		}
	};


	/**
	 * Builds num_1 text, the alphabet item id and num_2 text, e.g. 8, A, 15 gives 8A15. Sort id 4
	 * replaces this with the phone's last four characters, e.g. 13812345678 gives 5678. The value
	 * returned is the one before stepping. Id 1 then raises num_2, with 9999 wrapping to 0, and id
	 * 2 lowers it, with 1 wrapping to 9999. num_2 is rewritten from an int, so 0015 becomes 16. A
	 * non-numeric num_2 or a phone shorter than four characters ends in the catch with whatever
	 * was built so far.
	 */
	protected String getNum(String phone) {
		StringBuffer txnum = new StringBuffer();
		try {
			txnum.append(num_1.getText().toString());
			txnum.append(((SpinnerBean) alphabet_spinner.getSelectedItem())
					.getId());
			String numTwo = num_2.getText().toString();

			txnum.append(numTwo);

			String id = ((SpinnerBean) sort_spinner.getSelectedItem()).getId();
			if ("4".equals(id)) {
				txnum.setLength(0);
				int n = 4;
				String b = phone.substring(phone.length() - n, phone.length());
				txnum.append(b);
			}
			int n = Integer.valueOf(numTwo);
			if ("1".equals(id)) {
				n++;
				if (n >= 10000) {
					n = 0;
				}
				num_2.setText(String.valueOf(n));
			} else if ("2".equals(id)) {
				n--;
				if (n <= 0) {
					n = 9999;
				}
				num_2.setText(String.valueOf(n));
			}
		} catch (Exception e) {
		}
		return txnum.toString();
	}

	/**
	 * Steps num_2 in the opposite direction to getNum for the same sort id, e.g. 16 goes to 15 and
	 * 0 goes to 9999 under id 1. Sort id 4 or a non-numeric num_2 leaves it unchanged.
	 */
	protected void setNum() {
		try {
			if (nPage == 3) {
				String numTwo = num_2.getText().toString();
				String id = ((SpinnerBean) sort_spinner.getSelectedItem())
						.getId();
				int n = Integer.valueOf(numTwo);
				if ("2".equals(id)) {
					n++;
					if (n >= 10000) {
						n = 0;
					}
					num_2.setText(String.valueOf(n));
				} else if ("1".equals(id)) {
					n--;
					if (n <= 0) {
						n = 9999;
					}
					num_2.setText(String.valueOf(n));
				}
			}
		} catch (Exception e) {
		}
	}

	public void returnRecogedData2(Result result, Bitmap bmImage) {

	}

}
