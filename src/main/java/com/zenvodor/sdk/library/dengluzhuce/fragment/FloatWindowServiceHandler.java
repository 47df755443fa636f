/*
 * Starts the floating-window service whenever a message arrives. It uses SdkInit's static context
 * rather than the sdkInit field, so SdkInit.context must be set before the first message.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenvodor.sdk.library.widget.FloatWindowService;

/**
 * Any message starts FloatWindowService, whatever its what value.
 */
class FloatWindowServiceHandler extends Handler {
	final SdkInit sdkInit;
	/**
	 * The no-argument Handler constructor binds to the creating thread's looper.
	 */
	FloatWindowServiceHandler(SdkInit sdkInit) {
        this.sdkInit = sdkInit;
	}
	@Override
	public void handleMessage(Message msg) {
		// Starting a service that is already running only delivers another start command.
		Intent fudongintent = new Intent(SdkInit.context, FloatWindowService.class);
        SdkInit.context.startService(fudongintent);
	}
}
