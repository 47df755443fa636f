/*
 * Reports a busy failure. A what 0 message must carry the SdkResultCallBack as obj, and that
 * callback gets onFailture with code 0; other what values are ignored.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.os.Handler;
import android.os.Message;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

class BusyFailureHandler extends Handler {
	final SdkInit sdkInit;

	/**
	 * The no-argument Handler constructor binds to the looper of the creating thread, so that
	 * thread needs one.
	 */
	BusyFailureHandler(SdkInit sdkInit) {
		this.sdkInit = sdkInit;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			((SdkResultCallBack) msg.obj).onFailture(0, "系统繁忙，请稍后再试");

		}
	}
}
