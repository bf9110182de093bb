/*
 * Settings screen for the SMS module. It shows the installed version and the state of the offline
 * speech package, and offers account-level and device-level switches. The account switches (mohu,
 * LuRuSheng, TiaoMa) flip the cached UserBean and the view, post the new value to the server, and
 * on success reload user info through UserInfoUtils. The device switches (yuyin_lu, SaoMiao,
 * ocrmohu, JuJiao) are only "1"/"0" strings kept through SPUtils. The screen also resyncs the
 * local number library, checks the server for a newer version to back the update dialog, and opens
 * SmsSendActivity for pages 1 to 3. onCreate must set db, user and userInfoUtils before the click
 * handlers can rely on them.
 */
package com.search.kdy.activity.smsManagement;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.FucUtil;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.base.Version;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.activity.LoginActivity;
import com.search.kdy.bean.HaoMaDatakuBean;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.UserBean;
import com.search.kdy.util.HaoMaKuUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.UserInfoUtils;
import com.search.kdy.util.Utils;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import utils.PhoneUtil;
import utils.T;

/**
 * 短信管理页面
 * 
 * 
 */
@ContentView(R.layout.sms_management_list)
public class SmsManagementActivity extends SpeechRecognitionBaseActivity {
	/**
	 * 迷糊识别
	 */
	@ViewInject(R.id.switchView)
	private TextView switchView;

	/**
	 * 录入省
	 */
	@ViewInject(R.id.switchView3)
	private TextView switchView3;

	/**
	 * 语音录音
	 */
	@ViewInject(R.id.switchView4)
	private TextView switchView4;
	/**
	 * 扫描识别
	 */
	@ViewInject(R.id.switchView8)
	private TextView switchView8;

	/**
	 * ocr迷糊识别
	 */
	@ViewInject(R.id.YuYin_ShiBie)
	private TextView YuYin_ShiBie;
	/**
	 * 识别聚焦
	 */
	@ViewInject(R.id.shibiejujiao)
	private TextView shibiejujiao;

	/**
	 * 条码识别
	 */
	@ViewInject(R.id.tiaomashibie)
	private TextView tiaomashibie;

	/**
	 * 点进去更新包
	 */
	@ViewInject(R.id.speech_updata)
	private View speech_updata;

	/**
	 * 更新包文字
	 */
	@ViewInject(R.id.speech_updata_t)
	private TextView speech_updata_t;

	/**
	 * Button that starts the number-library sync; its text doubles as the sync progress display.
	 */
	@ViewInject(R.id.driving_start)
	private TextView driving_start;

	/**
	 * 短信中心号码生成方式
	 */
	@ViewInject(R.id.number_set)
	private ToggleButton number_set;

	/**
	 * 是否显示小红点
	 */
	@ViewInject(R.id.dot)
	private View dot;

	/**
	 * Shows the installed version name, read from PhoneUtil when the screen is created.
	 */
	@ViewInject(R.id.verName)
	private TextView verName;

	/**
	 * Tapping this opens the fixed web address in an external viewer.
	 */
	@ViewInject(R.id.web_rul)
	private TextView web_rul;

	/**
	 * Latest version as parsed from the server in initVersion; the ver_updata branch reads it only
	 * after version_dialog exists.
	 */
	protected Version ver;

	/** 版本提示框 */
	protected AlertDialog version_dialog;

	/**
	 * Local database from BaseApplication; the sync branch clears HaoMaDatakuBean rows in it
	 * before downloading again.
	 */
	protected DbManager db;
	/**
	 * Created lazily in getUserInfo; the account-switch callbacks reuse it to reload user info
	 * after a successful update.
	 */
	private UserInfoUtils userInfoUtils;
	/**
	 * Read once, when the activity is constructed; appending "" turns the stored id into text, so
	 * the "0" check in onCreate is a string comparison.
	 */
	public String userId = BaseApplication.getStoredUserId() + "";
	/**
	 * Cached user whose flags drive the three account switches; each tap reads the current value
	 * from here and writes the flipped value back, so consecutive taps alternate.
	 */
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user id ("0") the page only forwards to login, and none of the setup below runs.
		if (userId.equals("0")) {
			toActivity(LoginActivity.class);
		} else {
			setMyTitle("系统设置");

			// The download entry stays visible with its download text unless the speech service is
			// installed and the local resource check passes; only in that case is it hidden.
			if (!SpeechUtility.getUtility().checkServiceInstalled()) {
				speech_updata_t.setText("讯飞离线包下载");
			} else {
				if (!FucUtil.checkLocalResourceTYPELOCAL()) {
					speech_updata_t.setText("讯飞离线包下载");
				} else {
					speech_updata.setVisibility(View.GONE);
				}
			}

			db = BaseApplication.getDb();
			// getUserInfo must run here, because it creates the userInfoUtils that the switch
			// callbacks call later.
			getUserInfo();
			user =  BaseApplication.getStoredUser();

			verName.setText("版本号：" + PhoneUtil.getVerName(_this));
			// 獲取版本信息
			initVersion();
			userinfo();

			// For each stored flag, "1" means on and any other value means off; if a read throws,
			// for example on a null value, the catch leaves that view in its layout default.
			try {
				String YuYin_Lu = SPUtils.getString("yuyin_lu");
				if (YuYin_Lu.equals("1")) {
					switchView4.setSelected(true);
					// yuyin_lu is written back in both branches, so after this block it always
					// holds exactly "1" or "0".
					SPUtils.setString("yuyin_lu", "1");
				} else {
					SPUtils.setString("yuyin_lu", "0");
					switchView4.setSelected(false);
				}
			} catch (Exception e) {

			}

			try {
				String SaoMiao = SPUtils.getString("SaoMiao");
				if (SaoMiao.equals("1")) {
					switchView8.setSelected(true);
				} else {
					switchView8.setSelected(false);
				}
			} catch (Exception e) {

			}
			try {
				String OcrMoHu = SPUtils.getString("ocrmohu");
				if (OcrMoHu.equals("1")) {
					YuYin_ShiBie.setSelected(true);
				} else {
					YuYin_ShiBie.setSelected(false);
				}
			} catch (Exception e) {

			}

			try {
				String JuJiao = SPUtils.getString("JuJiao");
				if (JuJiao.equals("1")) {
					shibiejujiao.setSelected(true);
				} else {
					shibiejujiao.setSelected(false);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * A null user shows all three account switches as off. The WZ request below makes number_set
	 * visible only on success, so after a failed request it keeps its layout visibility.
	 */
	private void userinfo() {
		try {
			// 用户设置多个开关初始化
			switchView.setSelected(user != null && "1".equals(user.getMohu()));
			switchView3.setSelected(user != null && "1".equals(user.getLuRuSheng()));
			tiaomashibie.setSelected(user != null && "1".equals(user.getTiaoMa()));

			// 短信中心号码生成方式
			HttpUs.newInstance(Deploy.getGetUserMessageWeizhi(), null, new MyCallBackImp() {
				@Override
				public void onSuccess(ResInfoBean info) {
					JSONArray jsonArr = JSON.parseArray(info.getDt());
					int wz = jsonArr.getJSONObject(0).getIntValue("WZ");
					number_set.setChecked(wz == 1);
					number_set.setVisibility(View.VISIBLE);
				}

				@Override
				public void onFailure(ResInfoBean info) {
				}
			}, null, null);


		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * A single xUtils-bound handler serves every listed view, and the view id selects the branch.
	 */
	@Event({R.id.sms_ordinary, R.id.sms_camera_1, R.id.sms_ordinary_2, R.id.sms_camera_2, R.id.sms_ordinary_3, R.id.sms_camera_3, R.id.ver_updata, R.id.switchView,
			R.id.switchView3, R.id.switchView4, R.id.YuYin_ShiBie, R.id.switchView8, R.id.tiaomashibie,R.id.speech_updata,R.id.web_rul,R.id.shibiejujiao,R.id.number_set,R.id.driving_start})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.driving_start:
			try {
				// Deletes every cached number row with nId above 0, so the sync rebuilds the table
				// from empty; a failed delete is only logged, and the sync still starts.
				db.delete(HaoMaDatakuBean.class, WhereBuilder.b("nId", ">", 0));
			} catch (Exception e) {
				e.printStackTrace();
			}

			driving_start.setText("同步中,请勿关闭..");
			GetHaoMaKu();
			break;
		case R.id.number_set:
			// A ToggleButton flips its checked state before the click reaches this handler, so
			// isChecked already holds the requested value; on failure the revert below restores
			// the previous state.
			JSONObject params = new JSONObject();
			params.put("weizhi", number_set.isChecked() ? "1" : "0");
			HttpUs.newInstance(Deploy.getUpdateUserMessageWeizhi(), params, new MyCallBackImp() {
				@Override
				public void onSuccess(ResInfoBean info) {
					// On success userinfo() fetches WZ again, so the toggle ends up showing the
					// value the server actually stored.
					userinfo();
				}

				@Override
				public void onFailure(ResInfoBean info) {
					number_set.setChecked(!number_set.isChecked());
					Utils.show(_this, info.getMessage());
				}
			}, null, null);
			break;
		case R.id.sms_ordinary: // 普通短信
			// The three plain-text entries set their own titles, while the camera entries go
			// through toSmsSendActivity with the same page numbers.
			Intent intent = new Intent(this, SmsSendActivity.class);
			intent.putExtra("titleName", "普通短信");
			intent.putExtra("nPage", 1);
			startActivity(intent);
			break;
		case R.id.sms_camera_1:
			toSmsSendActivity(1);
			break;
		case R.id.sms_ordinary_2:
			Intent intent2 = new Intent(this, SmsSendActivity.class);
			intent2.putExtra("titleName", "模板短信");
			intent2.putExtra("nPage", 2);
			startActivity(intent2);
			break;
		case R.id.sms_camera_2:
			toSmsSendActivity(2);
			break;
		case R.id.sms_ordinary_3:
			Intent intent3 = new Intent(this, SmsSendActivity.class);
			intent3.putExtra("titleName", "编号短信");
			intent3.putExtra("nPage", 3);
			startActivity(intent3);
			break;
		case R.id.sms_camera_3:
			toSmsSendActivity(3);
			break;
		case R.id.speech_updata:
			ApkInstallerInstall();
			// After the installer step runs, visibility is recomputed with the same rule as in
			// onCreate, so the entry hides once the package and resource are both present.
			speech_updata.setVisibility(View.VISIBLE);

			if (!SpeechUtility.getUtility().checkServiceInstalled()) {
				speech_updata_t.setText("讯飞离线包下载");
			} else {
				if (!FucUtil.checkLocalResourceTYPELOCAL()) {
					speech_updata_t.setText("讯飞离线包下载");
				} else {
					speech_updata.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.ver_updata:
			// 查询更新
			if (version_dialog != null && ver.getCode() > PhoneUtil.getVerCode(_this)) {
				version_dialog.show();
			} else {
				T.showLong(_this, "已经是最新版本了");
			}
			break;
		case R.id.switchView:
			//开关
			if (!BaseApplication.isLogin) {
				toActivity(LoginActivity.class);
			} else {
				JSONObject data = new JSONObject();
				// The new value is the opposite of the cached one: cached "1" gives "0", and any
				// other value or a null user gives "1". The view and cache change before the
				// request is sent.
				String s = user != null && "1".equals(user.getMohu()) ? "0" : "1";
				switchView.setSelected(s.equals("1"));
				if (user != null) {
					user.setMohu(s);
				}
				data.put("mohu", s);
				HttpUs.newInstance(Deploy.updateUserMoHu(), data, new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						userInfoUtils.getUserInfo2();
					}

					@Override
					public void onFailure(ResInfoBean info) {
						Utils.show(_this, info.getMessage());
					}
				}, null, null);
			}
			break;
		case R.id.switchView3:
			//开关
			if (!BaseApplication.isLogin) {
				toActivity(LoginActivity.class);
			} else {
				JSONObject data = new JSONObject();
				String s = user != null && "1".equals(user.getLuRuSheng()) ? "0" : "1";
				data.put("LuRuSheng", s);
				switchView3.setSelected(s.equals("1"));
				if (user != null) {
					user.setLuRuSheng(s);
				}
				HttpUs.newInstance(Deploy.UpdateLuRuSheng(), data, new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						userInfoUtils.getUserInfo2();
					}

					@Override
					public void onFailure(ResInfoBean info) {
						Utils.show(_this, info.getMessage());
					}
				});
			}

			break;
		case R.id.switchView4:
			// The device switches only toggle local storage between "1" and "0" and update the
			// view; no server call is made.
			String YuYin_Lu = SPUtils.getString("yuyin_lu");
			if (YuYin_Lu.equals("1")) {
				SPUtils.setString("yuyin_lu", "0");
				switchView4.setSelected(false);
			} else {
				SPUtils.setString("yuyin_lu", "1");
				switchView4.setSelected(true);
			}
			break;
		case R.id.YuYin_ShiBie:
			String OcrMoHu = SPUtils.getString("ocrmohu");
			if (OcrMoHu.equals("1")) {
				SPUtils.setString("ocrmohu", "0");
				YuYin_ShiBie.setSelected(false);
			} else {
				SPUtils.setString("ocrmohu", "1");
				YuYin_ShiBie.setSelected(true);
			}
			break;
		case R.id.tiaomashibie:
			// Same flow as switchView, applied to the TiaoMa flag and posted to UpdateTiaoMa.
			if (!BaseApplication.isLogin) {
				toActivity(LoginActivity.class);
			} else {
				JSONObject data = new JSONObject();
				String s = user != null && "1".equals(user.getTiaoMa()) ? "0" : "1";
				data.put("TiaoMa", s);
				tiaomashibie.setSelected(s.equals("1"));
				if (user != null) {
					user.setTiaoMa(s);
				}
				HttpUs.newInstance(Deploy.UpdateTiaoMa(), data, new MyCallBackImp() {
					@Override
					public void onSuccess(ResInfoBean info) {
						userInfoUtils.getUserInfo2();
					}

					@Override
					public void onFailure(ResInfoBean info) {
						Utils.show(_this, info.getMessage());
					}
				});
			}

			break;
		case R.id.switchView8:
			String SaoMiao = SPUtils.getString("SaoMiao");
			if (SaoMiao.equals("1")) {
				SPUtils.setString("SaoMiao", "0");
				switchView8.setSelected(false);
			} else {
				SPUtils.setString("SaoMiao", "1");
				switchView8.setSelected(true);
			}
			break;
		case R.id.shibiejujiao:
			String JuJiao = SPUtils.getString("JuJiao");
			if (JuJiao.equals("1")) {
				SPUtils.setString("JuJiao", "0");
				shibiejujiao.setSelected(false);
			} else {
				SPUtils.setString("JuJiao", "1");
				shibiejujiao.setSelected(true);
			}
			break;
		case R.id.web_rul:
			Intent intent4 = new Intent();
			intent4.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.sms-site.example");
			intent4.setData(content_url);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}

	private void getUserInfo() {
		// The helper is created once and then reused; each call still triggers a fresh
		// getUserInfo, and its success callback does nothing extra.
		if (userInfoUtils == null) {
			userInfoUtils = new UserInfoUtils(_this, new UserInfoUtils.CallBackImp() {
				@Override
				public void onSuccess() {
				}

				@Override
				public void onFailure(String msg) {
					Utils.show(_this, msg);
				}
			});
		}
		userInfoUtils.getUserInfo();
	}

	/**
	 * Incremental sync of the number library (HaoMaKuUtils). Each saved batch alternates the text
	 * between two and three dots to show the loop is still running; the end resets the counter
	 * and shows completion.
	 */
	public void GetHaoMaKu() {
		HaoMaKuUtils.GetHaoMaKu(new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// 累加完成数据库
				tongbunum++;
				// tongbunum counts the saved batches, and its parity picks the dots: after the
				// first batch it is 1, which shows three dots, and after the second it is 2, which
				// shows two.
				if (tongbunum % 2 == 0) {
					driving_start.setText("同步中,请勿关闭..");
				} else {
					driving_start.setText("同步中,请勿关闭...");
				}
			}

			@Override
			public void onFailure(ResInfoBean info) {
				// The reset means a later sync starts counting from zero again, with the same
				// three-dot, two-dot sequence.
				tongbunum = 0;
				driving_start.setText("同步完成");
			}
		});
	}

	// 计数累加
	private int tongbunum = 0;


	/**
	 * 进入短信发送页面
	 * 
	 * @param nPage
	 */
	private void toSmsSendActivity(int nPage) {
		Intent intent = new Intent(this, SmsSendActivity.class);
		// The title is always "普通短信" here, whatever page number is passed; only nPage differs
		// between the camera entries.
		intent.putExtra("titleName", "普通短信");
		intent.putExtra("nPage", nPage);
		startActivity(intent);
	}

	/**
	 * 获取版本信息
	 */
	public void initVersion() {
		// The red dot starts hidden, and the installed version code is sent as "Version" so the
		// server can answer for it.
		dot.setVisibility(View.INVISIBLE);
		JSONObject data = new JSONObject();
		data.put("Version", PhoneUtil.getVerCode(_this));
		HttpUs.newInstance(Deploy.getGetVersion(), data, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				try {
					// A resultNum of 1 means data came back; the first dt row is converted to
					// Version by re-serialising it and parsing it into the bean.
					if (info.getResultNum() == 1) {
						JSONObject obj = JSON.parseArray(info.getDt()).getJSONObject(0);
						ver = JSON.parseObject(obj.toJSONString(), Version.class);
						// Only a strictly higher server code shows the dot and builds the dialog;
						// the dialog is displayed later, from the ver_updata branch.
						if (ver.getCode() > PhoneUtil.getVerCode(_this)) {
							dot.setVisibility(View.VISIBLE);

							View view = View.inflate(_this, R.layout.version_diog, null);
							TextView version_text = view.findViewById(R.id.version_text);
							version_text.setText(ver.getDesc());
							TextView version_btn = view.findViewById(R.id.version_btn);
							version_btn.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Hides the dialog, then opens the version's URL with
										// ACTION_VIEW; any exception, such as no app to handle the
										// link, is ignored.
										version_dialog.hide();
										Uri downloadUri = Uri.parse(ver.getUrl());
										Intent download = new Intent(Intent.ACTION_VIEW, downloadUri);
										_this.startActivity(download);
									} catch (Exception e) {

									}
								}
							});
							AlertDialog.Builder builder = new AlertDialog.Builder(_this, AlertDialog.THEME_HOLO_LIGHT);
							builder.setView(view);// 设置提示View
							version_dialog = builder.create();
							version_dialog.setCanceledOnTouchOutside(true);
							version_dialog.setCancelable(true);
							builder.setCancelable(true);
						}
					} else {
						dot.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(ResInfoBean info) {
				onSuccess(null);
			}
		});
	}

}
