// Plain stand-in for the iFlytek SDK: told the outcome of creating a SpeechRecognizer.
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
