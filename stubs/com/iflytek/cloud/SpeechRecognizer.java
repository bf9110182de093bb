// Plain stand-in for the iFlytek SDK: no recognition engine here. What the listening
// recognizer's "microphone" hears is handed to it as text through SpeechRecognizer.hear.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class SpeechRecognizer {
	private static final AtomicInteger SN = new AtomicInteger();
	/** The recognizer that is listening now, if any. */
	private static SpeechRecognizer listening;

	private final Map<String, String> params = new HashMap<>();
	private RecognizerListener listener;
	/** Counts cancel calls: a session's result still to come is dropped once this has changed. */
	private volatile int cancels;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (initListener != null) {
			initListener.onInit(ErrorCode.SUCCESS);
		}
		return recognizer;
	}

	/** Stores a value; a null value removes the key, and PARAMS with null clears them all. */
	public boolean setParameter(String key, String value) {
		synchronized (params) {
			if (SpeechConstant.PARAMS.equals(key) && value == null) {
				params.clear();
			} else if (value == null) {
				params.remove(key);
			} else {
				params.put(key, value);
			}
		}
		return true;
	}

	public String getParameter(String key) {
		synchronized (params) {
			return params.get(key);
		}
	}

	/** Makes this recognizer, with this listener, the one that hears. */
	public int startListening(RecognizerListener listener) {
		synchronized (SpeechRecognizer.class) {
			this.listener = listener;
			listening = this;
		}
		return ErrorCode.SUCCESS;
	}

	/**
	 * Ends the session as the SDK does: a listening recognizer's listener still gets the session's
	 * last result on the main thread (isLast true; empty text, as nothing more was heard), unless
	 * cancel comes first.
	 */
	public void stopListening() {
		final RecognizerListener target;
		final int session = cancels;
		synchronized (SpeechRecognizer.class) {
			target = listening == this ? listener : null;
			stop();
		}
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				if (cancels == session) {
					target.onResult(result(""), true);
				}
			});
		}
	}

	/** Ends the session without a result: one that has not come yet is dropped. */
	public void cancel() {
		synchronized (SpeechRecognizer.class) {
			cancels++;
		}
		stop();
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	private void stop() {
		synchronized (SpeechRecognizer.class) {
			listener = null;
			if (listening == this) {
				listening = null;
			}
		}
	}

	/**
	 * Gives text to the listening recognizer as if it had been spoken: listening stops, and on the
	 * main thread its listener gets onBeginOfSpeech, onVolumeChanged(10, null), onEndOfSpeech and
	 * then, as the SDK gives it after the end of speech, onResult (final iat JSON), unless the
	 * recognizer was cancelled meanwhile. Returns false when no recognizer was listening.
	 */
	public static boolean hear(String text) {
		final RecognizerListener target;
		final SpeechRecognizer recognizer;
		synchronized (SpeechRecognizer.class) {
			if (listening == null || listening.listener == null) {
				return false;
			}
			recognizer = listening;
			target = listening.listener;
			listening.stop();
		}
		final int session = recognizer.cancels;
		final RecognizerResult result = result(text == null ? "" : text);
		new Handler(Looper.getMainLooper()).post(() -> {
			target.onBeginOfSpeech();
			target.onVolumeChanged(10, null);
			target.onEndOfSpeech();
			if (recognizer.cancels == session) {
				target.onResult(result, true);
			}
		});
		return true;
	}

	/** A session's last result in the SDK's iat JSON form. */
	private static RecognizerResult result(String text) {
		return new RecognizerResult("{\"sn\":" + SN.incrementAndGet() + ",\"ls\":true,\"bg\":0,\"ed\":0,"
				+ "\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":" + JSONObject.quote(text) + "}]}]}");
	}
}
