/*
 * Background timer for a phone auto-login. After sleeping it always posts
 * PhoneAutoLoginWatchdogCheck, and that check alone decides whether a timeout is reported. It
 * shares the answered flag with PhoneAutoLoginReplyHandler, so only one of them answers.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Watchdog for phone auto-login. It waits 10 s (10000 ms) and then posts the timeout check to the
 * activity's UI thread.
 */
class PhoneAutoLoginWatchdog extends Thread {

	final SdkInit sdkInit;
	private final Activity phoneAutoLoginActivity;
	private final SdkResultCallBack sdkResultCallBack;
	/**
	 * Package-private so that PhoneAutoLoginWatchdogCheck can read it through owner. It is the
	 * same AtomicBoolean the reply handler sets.
	 */
	final AtomicBoolean answered;

	PhoneAutoLoginWatchdog(SdkInit sdkInit, Activity phoneAutoLoginActivity, SdkResultCallBack sdkResultCallBack, AtomicBoolean answered) {
		this.sdkInit = sdkInit;
        this.phoneAutoLoginActivity = phoneAutoLoginActivity;
        this.sdkResultCallBack = sdkResultCallBack;
		this.answered = answered;
	}

	public void run() {
		super.run();

		// An interrupt ends the wait early, but the check is still posted.
		try {
			sleep(10000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        // auto-login timed out: dismiss the dialog and report failure on the UI thread
        this.phoneAutoLoginActivity.runOnUiThread(new PhoneAutoLoginWatchdogCheck(this, this.sdkResultCallBack));
	}

}
