/*
 * Logs each callback from the tauth IUiListener interface under one debug tag and takes no other
 * action, so it can serve as a no-op base for share listeners.
 */
package com.cyterex.kindergartenParents.myres.actedit.sharePop;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	public void onComplete(Object response) {
		Log.d("BaseUiListener", "onComplete");
	}
	/**
	 * Each UiError field is written as its own debug line.
	 */
	public void onError(UiError e) {
		Log.d("BaseUiListener", "onError.errorCode" + e.errorCode);
		Log.d("BaseUiListener", "onError.errorDetail" + e.errorDetail);
		Log.d("BaseUiListener", "onError.errorMessage" + e.errorMessage);
	}
	public void onCancel() {
		Log.d("BaseUiListener", "onCancel");
	}
}
