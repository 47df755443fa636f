package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

/**
 * Keeps the change account popup on screen for 1200 ms, giving the user time to click it, then
 * finishes on the UI thread.
 */
class TouristPopTimer implements Runnable {
    final SdkInit this$0;
    private final/* synthetic */ Activity val$activity;
    private final/* synthetic */ PopupWindow val$changeAccountPop;
    private final/* synthetic */ Bundle val$bundle;
    private final/* synthetic */ Context val$currentLoginContext;
    private final/* synthetic */ SdkResultCallBack val$sdkResultCallBack;

    TouristPopTimer(SdkInit init, PopupWindow popupWindow, Activity activity, Context context, SdkResultCallBack sdkResultCallBack, Bundle bundle) {
        this.this$0 = init;
        this.val$changeAccountPop = popupWindow;
        this.val$activity = activity;
        this.val$currentLoginContext = context;
        this.val$sdkResultCallBack = sdkResultCallBack;
        this.val$bundle = bundle;
    }

    @Override
    public void run() {
        try {
            // This blocks the calling thread, so it must run off the UI thread. An interrupt only
            // cuts the wait short.
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no popup nothing is posted, so the callback never receives the bundle.
        if (this.val$changeAccountPop != null) {
            this.val$activity.runOnUiThread(new TouristPopTimeUp(this, this.val$changeAccountPop, this.val$currentLoginContext, this.val$sdkResultCallBack, this.val$bundle));
        }
    }
}
