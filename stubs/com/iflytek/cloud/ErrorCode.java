// Plain stand-in for the iFlytek SDK: the error code constants the app compares against.
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;

	private ErrorCode() {
	}
}
