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
	 * last result on the main thread (isLast true; empty text, as nothing more was heard).
	 */
	public void stopListening() {
		final RecognizerListener target;
		synchronized (SpeechRecognizer.class) {
			target = listening == this ? listener : null;
			stop();
		}
		if (target != null) {
			new Handler(Looper.getMainLooper()).post(() -> target.onResult(result(""), true));
		}
	}

	public void cancel() {
		stop();
	}

	public boolean destroy() {
		stop();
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
	 * Gives text to the listening recognizer as if it had been spoken: on the main thread its
	 * listener gets onBeginOfSpeech, onVolumeChanged(10, null), onResult (final iat JSON) and
	 * onEndOfSpeech, and listening stops. Returns false when no recognizer was listening.
	 */
	public static boolean hear(String text) {
		final RecognizerListener target;
		synchronized (SpeechRecognizer.class) {
			if (listening == null || listening.listener == null) {
				return false;
			}
			target = listening.listener;
			listening.stop();
		}
		final RecognizerResult result = result(text == null ? "" : text);
		new Handler(Looper.getMainLooper()).post(() -> {
			target.onBeginOfSpeech();
			target.onVolumeChanged(10, null);
			target.onResult(result, true);
			target.onEndOfSpeech();
		});
		return true;
	}

	/** A session's last result in the SDK's iat JSON form. */
	private static RecognizerResult result(String text) {
		return new RecognizerResult("{\"sn\":" + SN.incrementAndGet() + ",\"ls\":true,\"bg\":0,\"ed\":0,"
				+ "\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":" + JSONObject.quote(text) + "}]}]}");
	}
}
