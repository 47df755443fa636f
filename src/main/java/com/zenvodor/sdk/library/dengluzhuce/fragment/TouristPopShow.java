/*
 * Shows the change account popup, which TouristPopTimeUp later closes. As a PopupWindow call, it
 * must run on the UI thread.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.PopupWindow;

class TouristPopShow implements Runnable {
    final SdkInit sdkInit;
    private final Activity activity;
    /**
     * The popup is only shown here. Closing it and delivering the login bundle are left to
     * TouristPopTimeUp.
     */
    private final PopupWindow changeAccountPop;

    TouristPopShow(SdkInit sdkInit, PopupWindow popupWindow, Activity activity) {
        this.sdkInit = sdkInit;
        this.changeAccountPop = popupWindow;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the popup at the top of the activity's root view with zero offset; the activity
        // window must already exist when this runs.
        this.changeAccountPop.showAtLocation(this.activity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
    }
}
