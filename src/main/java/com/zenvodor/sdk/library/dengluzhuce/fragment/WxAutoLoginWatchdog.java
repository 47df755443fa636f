/*
 * Starts the timeout side of an automatic WeChat login on its own thread. It decides nothing
 * itself: after the sleep it always posts WxAutoLoginWatchdogCheck. That check reads the dialog
 * and the shared answered flag through this owner and reports through the callback captured here.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timeout watchdog for automatic WeChat login: after 10000 ms it checks the wait dialog on the UI
 * thread.
 */
class WxAutoLoginWatchdog extends Thread {
    final SdkInit sdkInit;
    private final Activity activity;
    private final SdkResultCallBack sdkResultCallBack;
    /**
     * Shared with WxAutoLoginReplyHandler for the same request, and package-visible so the check
     * can claim it.
     */
    final AtomicBoolean answered;

    WxAutoLoginWatchdog(SdkInit sdkInit, Activity activity, SdkResultCallBack sdkResultCallBack, AtomicBoolean answered) {
        super();
        this.sdkInit = sdkInit;
        this.activity = activity;
        this.sdkResultCallBack = sdkResultCallBack;
        this.answered = answered;
    }

    @Override
    public void run() {
        super.run();
        try {
            // An interrupt ends the wait early, and the check still runs.
            sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.runOnUiThread(new WxAutoLoginWatchdogCheck(this, this.sdkResultCallBack));
    }
}
