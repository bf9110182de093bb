/*
 * Plays the app's sounds and notifications from one shared instance bound to an Activity. WAV
 * clips from assets play through MediaPlayer, and single digits play through a SoundPool built on
 * first use. The device's default ringtone can be looped, and a status-bar notification reopens
 * MainActivity3. Each kind of sound has its own player: mediaPlayer for start, mediaPlayerNum for
 * startnum, the static mediaPlayerNo for startNo and the static mediaPlayerSms for PlayRingTone.
 * stop releases mediaPlayer and mediaPlayerSms, and stopNo releases mediaPlayerNo. Assets and
 * system services are reached through the stored Activity, so newInstance has to run before any
 * instance method.
 */
package com.search.kdy.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;

import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.R;
import com.search.kdy.activity.MainActivity3;

import java.util.Random;

public class MusicUtils {

	/**
	 * Single shared instance; it keeps the Activity from the first newInstance call until startnum
	 * replaces it.
	 */
	private static MusicUtils musicUtils = null;
	private static MediaPlayer mediaPlayerSms;
	private static MediaPlayer mediaPlayerNo;
	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;
	private Activity _this;
	private MediaPlayer mediaPlayerNum;

	private SoundPool soundPool;
	/**
	 * Slot i holds the SoundPool id for asset i.wav; null means not yet loaded and 0 means the
	 * load failed.
	 */
	private Integer[] digitSoundIds = new Integer[10];

	private MusicUtils(Activity _this) {
		this._this = _this;
	}

	/**
	 * Later calls ignore their argument and return the first instance with its first Activity.
	 */
	public static MusicUtils newInstance(Activity _this) {
		if (musicUtils == null) {
			musicUtils = new MusicUtils(_this);
		}
		return musicUtils;
	}

	/**
	 * assetPath is a path inside the app's assets.
	 */
	public void start(String assetPath) {
		// Releasing the old player first means each call cuts off any clip still playing from an
		// earlier start.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
		this.mediaPlayer = null;
		if (this.mediaPlayer == null) {
			try {
				this.mediaPlayer = new MediaPlayer();
				AssetFileDescriptor fileDescriptor = _this.getAssets().openFd(assetPath);
				this.mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				fileDescriptor.close();
				this.mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.mediaPlayer != null) {
			this.mediaPlayer.start();
		}
	}

	/** Plays the "ok" sound once (a photo taken). */
	public void start() {
		start("ok.wav");
	}

	/**
	 * type is a RingtoneManager type constant; the returned URI can be null when no default is set
	 * for that type.
	 */
	public static Uri getDefaultRingtoneUri(Context ctx, int type) {
		return RingtoneManager.getActualDefaultRingtoneUri(ctx, type);
	}

	public Ringtone getDefaultRingtone(Context ctx, int type) {
		return RingtoneManager.getRingtone(ctx, RingtoneManager.getActualDefaultRingtoneUri(ctx, type));
	}

	/**
	 * type is a RingtoneManager type. The player loops until stop() stops it.
	 * MediaPlayer.create returns null on failure, which ends in the catch.
	 */
	public static void PlayRingTone(Context ctx, int type) {
		try {
			MediaPlayer mMediaPlayer = MediaPlayer.create(ctx, getDefaultRingtoneUri(ctx, type));
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
			// Only the latest player is kept, so stop() ends only the most recently started
			// ringtone.
			mediaPlayerSms = mMediaPlayer;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First posts a bare notification that carries only the default sound, then the visible one
	 * through toNotification. A failure in the first step skips the second.
	 */
	public void startSms(String title) {
		try {
			NotificationManager mgr = (NotificationManager) _this.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification nt = new Notification();
			nt.defaults = Notification.DEFAULT_SOUND;
			// A fresh random id from 0 to Integer.MAX_VALUE - 1 is used each time; it is not kept,
			// so this notification is never cancelled by id here.
			int soundId = new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE);
			mgr.notify(soundId, nt);
			toNotification(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送 notification
	 */
	private void toNotification(String title) {
		try {
			// 获取状态通知栏管理
			NotificationManager nm = (NotificationManager) _this.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.discern, title.toString(), System.currentTimeMillis());
			notification.icon = R.drawable.discern;
			Intent intent = new Intent(_this, MainActivity3.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// Request code 100 with flags 0: when an equal PendingIntent already exists, Android
			// returns that one.
			PendingIntent contentIntent = PendingIntent.getActivity(_this, 100, intent, 0);
			// 参数（点击显示内容）
			notification.setLatestEventInfo(_this, title.toString(), Utils.getTimeData(), contentIntent);
			// FLAG_AUTO_CANCEL removes the notification when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// The fixed id 11200 makes each new message replace the previous visible notification
			// instead of adding another.
			nm.notify(11200, notification);
		} catch (Exception e) {
		}
	}

	/**
	 * Ends the looping ringtone and the clip from start(); the digit sounds and the startNo and
	 * startnum players keep playing.
	 */
	public void stop() {
		// 停止播放通知
		if (this.mediaPlayerSms != null) {
			this.mediaPlayerSms.stop();
			this.mediaPlayerSms.release();
		}
		this.mediaPlayerSms = null;

		// 结束播放（BACKGROUD）背景音乐
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.release();
		}
		this.mediaPlayer = null;

	}

	/**
	 * Posted to the UI thread by startNum. Only one-character strings are handled: "7" plays
	 * 7.wav. A non-digit such as "a" throws NumberFormatException, which is caught, and longer
	 * strings play nothing.
	 */
	class MyNumRunnable implements Runnable {

		String numStr;

		public MyNumRunnable(String numStr) {
			this.numStr = numStr;
		}

		@Override
		public void run() {
			try {
				if (numStr.length() == 1) {
					int i = Integer.parseInt(numStr);
					if (soundPool == null) {
						// Allows up to 10 streams at once on the music stream; SoundPool ignores
						// the third argument, the sample-rate quality.
						soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
					}
					Integer soundId = digitSoundIds[i];
					// digitSoundIds caches the SoundPool id per digit. A value of 0 means the load failed,
					// so the load is tried again next time.
					if (soundId == null || soundId == 0) {
						soundId = loadDigitSound(i);
						digitSoundIds[i] = soundId;
					}
					// SoundPool.load works asynchronously, so on the first request for a digit the
					// sample may still be loading and play can stay silent.
					if (soundId != null) {
						soundPool.play(soundId, 1, 1, 1, 0, 1f);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void startNum(String numStr) {
		_this.runOnUiThread(new MyNumRunnable(numStr));
	}

	/**
	 * Returns 0 when asset i.wav cannot be opened or loaded; a 0 is what makes the caller try the
	 * load again next time.
	 */
	private Integer loadDigitSound(int i) {
		int loadId = 0;
		try {
			AssetFileDescriptor fileDescriptor = _this.getAssets().openFd(i + ".wav");
			loadId = soundPool.load(fileDescriptor, 1);
			fileDescriptor.close();
			System.out.println("加载音频文件  i:" + i + "  loadId:" + loadId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadId;
	}

	/**
	 * Plays 2688.wav once. While mediaPlayerNo is non-null a call does nothing, so stopNo must run
	 * before the sound can play again.
	 */
	public void startNo() {
		if (mediaPlayerNo == null) {
			try {
				mediaPlayerNo = new MediaPlayer();
				AssetFileDescriptor fileDescriptor = _this.getAssets().openFd("2688.wav");
				mediaPlayerNo.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				fileDescriptor.close();
				mediaPlayerNo.prepare();
				if (mediaPlayerNo != null) {
					mediaPlayerNo.start();
				}

				if (vibrator != null) {
					vibrator.cancel();// 取消震动服务
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopNo() {
		// 停止播放通知
		if (mediaPlayerNo != null) {
			mediaPlayerNo.stop();
			mediaPlayerNo.release();
		}
		mediaPlayerNo = null;
	}

	/**
	 * Replaces the stored Activity with the given one, then stops the previous announcement so that only one
	 * plays at a time.
	 */
	public void startnum(Activity activity, String assetPath) {
		try {
			this._this = activity;
			if (mediaPlayerNum != null) {
				mediaPlayerNum.stop();
				mediaPlayerNum.release();

			}
		} catch (Exception e) {
			// The error is logged and execution goes on to build a new player; the method returns
			// early only if printing or logging the error itself throws.
			try {
				e.printStackTrace();
				L.w("暂停取消发生错误" + e.toString());
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}
		}
		try {
			// If setup fails, the error is logged and nothing plays, but mediaPlayerNum still
			// holds the new player, which the next call tries to stop and release first.
			mediaPlayerNum = new MediaPlayer();
			AssetFileDescriptor fileDescriptor = _this.getAssets().openFd(assetPath);
			mediaPlayerNum.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayerNum.prepare();
			L.w("播报正常" + assetPath);
			if (mediaPlayerNum != null) {
				mediaPlayerNum.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.w("播报发生错误" + e.toString());
		}

	}
}
