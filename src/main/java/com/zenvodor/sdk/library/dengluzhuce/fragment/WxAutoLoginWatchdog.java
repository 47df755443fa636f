package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timeout watchdog for automatic WeChat login: after 10000 ms it checks the wait dialog on the UI
 * thread.
 */
class WxAutoLoginWatchdog extends Thread {
    final SdkInit this$0;
    private final/* synthetic */ Activity val$activity;
    private final/* synthetic */ SdkResultCallBack val$sdkResultCallBack;
    final AtomicBoolean answered;

    WxAutoLoginWatchdog(SdkInit init, Activity activity, SdkResultCallBack sdkResultCallBack, AtomicBoolean answered) {
        super();
        this.this$0 = init;
        this.val$activity = activity;
        this.val$sdkResultCallBack = sdkResultCallBack;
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
        this.val$activity.runOnUiThread(new WxAutoLoginWatchdogCheck(this, this.val$sdkResultCallBack));
    }
}
