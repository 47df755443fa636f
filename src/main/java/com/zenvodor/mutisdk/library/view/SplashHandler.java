/*
 * Handles the splash dialog's delayed message on the creating thread's Looper, calling the
 * listener's onFinish only if one is set.
 */
package com.zenvodor.mutisdk.library.view;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler{
	final SplashDialog dialog;
	SplashHandler(SplashDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		if(dialog.listener != null){
			dialog.listener.onFinish();
		}
	}
}
