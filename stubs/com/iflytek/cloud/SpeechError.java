// Plain stand-in for the iFlytek SDK: a recognition error with its code. Nothing here raises
// one, since there is no recognition engine.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return getMessage() + " (" + errorCode + ")";
	}
}
