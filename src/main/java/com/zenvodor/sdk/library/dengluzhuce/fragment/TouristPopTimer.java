/*
 * Delays delivery of a tourist login result so the change account popup can be clicked. After the
 * wait it posts TouristPopTimeUp to the activity and hands over the popup, context, callback and
 * bundle unchanged. SdkInit is kept only so that runnable can read and reset the change account
 * flag through this owner.
 */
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
    final SdkInit sdkInit;
    private final Activity activity;
    private final PopupWindow changeAccountPop;
    private final Bundle bundle;
    private final Context currentLoginContext;
    /**
     * Captured at construction, so the result goes to this callback even if another one is
     * installed elsewhere during the wait.
     */
    private final SdkResultCallBack sdkResultCallBack;

    TouristPopTimer(SdkInit sdkInit, PopupWindow popupWindow, Activity activity, Context context, SdkResultCallBack sdkResultCallBack, Bundle bundle) {
        this.sdkInit = sdkInit;
        this.changeAccountPop = popupWindow;
        this.activity = activity;
        this.currentLoginContext = context;
        this.sdkResultCallBack = sdkResultCallBack;
        this.bundle = bundle;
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
        if (this.changeAccountPop != null) {
            // runOnUiThread only queues the runnable when called off the UI thread. The popup
            // therefore closes and the callback fires later on the UI thread, never on this one.
            this.activity.runOnUiThread(new TouristPopTimeUp(this, this.changeAccountPop, this.currentLoginContext, this.sdkResultCallBack, this.bundle));
        }
    }
}
