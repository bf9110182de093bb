/*
 * Turns each reading of the scan screen into a saved PhoneBean. Barcodes and OCR numbers arrive
 * from ScanHandler through returnRecogedData2 and returnRecogedData, and speech through
 * spechRecognitionResult; all three end in addPhoneBean. That method checks the number, marks it
 * as a repeat, a known number or a blacklisted one, saves it, puts it at the top of data and plays
 * a matching sound. Every add, delete or edit changes both data and the database row. Scanning
 * pauses while a field is edited or speech is heard, and resumes afterwards.
 */
package com.miviNex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.miviNex.general.CGlobal;
import com.miviNex.general.RecogResult;
import com.search.kdy.BaseApplication;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.PhoneBean;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫描录入: numbers read from a barcode, the OCR engine or speech become PhoneBean rows of the
 * user and of the send page's nPage, which the send page lists when it resumes.
 */
@ContentView(R.layout.activity_scan)
public class ScanActivity extends ScanOperationActivity {
	/** Added to a row's bean id to give its waybill and its number field their view ids. */
	public static int SMStiaoma = 2000000;
	/**
	 * With bean id 7, the waybill field gets id 2000007 and the number field 8000007.
	 * fieldFocusListener reverses this, which stays unambiguous only while bean ids stay below
	 * 2000000.
	 */
	public static int SMSNUM = 8000000;

	@ViewInject(R.id.my_listview)
	private ListView my_listview;
	@ViewInject(R.id.scan_num)
	private TextView scan_num;
	private List<PhoneBean> data;
	private ScanAdapter adapter;
	private DbManager db;
	private String userId;
	/**
	 * These hold the last barcode and the last OCR number taken. A frame that reads the same value
	 * again is ignored, so holding one label in view adds it once.
	 */
	private String OldTiaoMa = "";
	private String OldPhoneNum = "";
	/** The row whose waybill the next barcode fills, -1 when the barcode is a number. */
	private int tiaoma_location = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = BaseApplication.getDb();
		userId = BaseApplication.getStoredUserId();
		// Without an nPage extra the screen works on page 1. Setting bIsAvailable lets ScanHandler
		// read frames.
		nPage = getIntent().getIntExtra("nPage", 1);
		bIsAvailable = true;
		initNumber();
		try {
			data = db.selector(PhoneBean.class).where("nPage", "=", nPage).and("userId", "=", userId)
					.orderBy("id", true).findAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No rows, or a failed query, leaves an empty list, so the adapter and the counter can
		// still use data.
		if (data == null) {
			data = new ArrayList<PhoneBean>();
		}
		// One fieldFocusListener serves every editable field of a row and tells them apart by view
		// id.
		adapter = new ScanAdapter(_this, data, deleteListener, null, fieldFocusListener, phoneTextWatcher,
				fieldFocusListener, tiaomaListener, fieldFocusListener);
		my_listview.setAdapter(adapter);
		scan_num.setText("共" + data.size() + "个号码");
	}

	/** Adds a valid number to the page's list, newest first; an invalid one is refused. */
	private void addPhoneBean(String phone) {
		// Every input source passes through here, so a barcode that is not a phone number is
		// refused with the error sound.
		if (!UtilsVerify.verifyPhone(phone)) {
			Utils.show(_this, "手机号格式不正确");
			MusicUtils.newInstance(_act).start("cuowu.wav");
			return;
		}
		try {
			PhoneBean bean = new PhoneBean();
			bean.setPhone(phone);
			bean.setNPage(nPage);
			bean.setUserId(userId);
			bean.setAppId(Utils.getMyUUID());
			bean.setTxnum("");
			if (nPage == 3) {
				bean.setTxnum(getNum(phone));
				saveContent();
			}
			bean.setTiaoMa("");
			// Counted before the insert: with 4 rows the new one gets 5, although it is shown on
			// top.
			bean.setXuHao(data.size() + 1);
			// This query runs before saveBindingId, so only earlier rows count. The first scan of
			// a number finds 0 and is new; a second scan finds 1 and is marked as a repeat.
			bean.setRepeat(db.selector(PhoneBean.class).where("phone", "=", phone).and("nPage", "=", nPage)
					.and("userId", "=", userId).count() > 0);
			bean.setNewlist(db.selector(HaoMaDatakuBean.class).where("PhoneNum", "=", phone).count() > 0);
			bean.setBlacklist(db.selector(BlacklistBean.class).where("userId", "=", userId)
					.and("phoneNum", "=", phone).count() > 0);
			// Stores the row and binds its database id to the bean; the row's field view ids are
			// built from that id.
			db.saveBindingId(bean);
			data.add(0, bean);
			adapter.setData(data);
			scan_num.setText("共" + data.size() + "个号码");
			// A repeat outranks a known number, so a number that is both repeated and in the
			// HaoMaDatakuBean table plays chongfu.wav.
			MusicUtils.newInstance(_act).startnum(_act,
					bean.isRepeat() ? "chongfu.wav" : bean.isNewlist() ? "oldnum.wav" : "newnum.wav");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A barcode: the waybill of the row that asked for one, else a number. A repeat is ignored. */
	@Override
	public void returnRecogedData2(Result result, Bitmap bmImage) {
		try {
			String code = result.getText();
			if (code.equals(OldTiaoMa)) {
				return;
			}
			OldTiaoMa = code;
			vibrate();
			MusicUtils.newInstance(_act).startnum(_act, "8407.wav");
			// The range check drops a position that no longer exists, for example after a delete
			// shifted the rows.
			if (tiaoma_location >= 0 && tiaoma_location < data.size()) {
				data.get(tiaoma_location).setTiaoMa(code);
				db.update(data.get(tiaoma_location));
				adapter.notifyDataSetChanged();
			} else {
				addPhoneBean(code);
			}
			// Cleared after every barcode, so one tap on a row's waybill button takes exactly one
			// barcode.
			tiaoma_location = -1;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so scanning restarts even when handling throws.
			scanStart();
		}
	}

	/** A number read by the OCR engine; the same number read again is ignored. */
	@Override
	public void returnRecogedData(RecogResult result, Bitmap bmImage) {
		String phone = Utils.getNum(CGlobal.MakePhoneNumberTypeString(result.m_szNumber));
		// Compared only with the previous OCR number, which is kept apart from OldTiaoMa, so a
		// barcode read in between does not reset it.
		if (!phone.equals(OldPhoneNum)) {
			OldPhoneNum = phone;
			vibrate();
			addPhoneBean(phone);
		}
		scanStart();
	}

	@Override
	public void spechRecognitionResult(String text) {
		// Speech results skip the repeat check of the camera paths, and each one is tried as a
		// number.
		vibrate();
		addPhoneBean(text);
		super.spechRecognitionResult(text);
	}

	@Event(R.id.speech_recognition_1)
	private void speechRecognition_1(View btn) {
		// Camera scanning stops while speech is heard, and onEndSpeech starts it again.
		spechRecognition();
		scanStop();
	}

	@Override
	public void onEndSpeech() {
		super.onEndSpeech();
		scanStart();
	}

	/** Deletes a row (tag = position) and steps the page-3 numbering back. */
	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// The tag holds the row position. remove(int) returns the removed bean, which is
				// then deleted from the database.
				int position = (Integer) v.getTag();
				db.delete(data.remove(position));
				// Re-setting the list rebinds every row, so later rows get their shifted positions
				// as tags.
				adapter.setData(data);
				scan_num.setText("共" + data.size() + "个号码");
				if (nPage == 3) {
					setNum();
					saveContent();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** The next barcode goes into this row's waybill (tag = position). */
	private View.OnClickListener tiaomaListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tiaoma_location = (Integer) v.getTag();
			// Clearing the last barcode lets the label scanned just before be taken again for this
			// row.
			OldTiaoMa = "";
			Utils.show(_this, "请扫描运单条码");
		}
	};

	/**
	 * Scanning pauses while a row field is edited; on leaving it the number, waybill or page-3
	 * number is saved (the field's id is the bean id plus 0, SMStiaoma or SMSNUM).
	 */
	private View.OnFocusChangeListener fieldFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// When a field gains focus, scanning stops so frames don't add rows while the user
			// types.
			if (hasFocus) {
				scanStop();
				return;
			}
			scanStart();
			String text = ((EditText) v).getText().toString().trim();
			try {
				for (PhoneBean bean : data) {
					// An edited number is taken only when its digits pass verifyPhone. Otherwise
					// the other branches don't match either, since their ids differ, so the row is
					// skipped and keeps its old number.
					if (v.getId() == bean.getId() && UtilsVerify.verifyPhone(Utils.getNum(text))) {
						bean.setPhone(Utils.getNum(text));
					} else if (v.getId() == bean.getId() + SMStiaoma) {
						bean.setTiaoMa(text);
					} else if (v.getId() == bean.getId() + SMSNUM) {
						bean.setTxnum(text);
					} else {
						// Rows whose ids don't match the field are skipped without a database
						// write.
						continue;
					}
					db.update(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** Row numbers are saved when their field loses focus (fieldFocusListener). */
	private TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
