package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.widget.PopupWindow;

class TouristPopShow implements Runnable {
    final SdkInit this$0;
    private final/* synthetic */ Activity val$activity;
    private final/* synthetic */ PopupWindow val$changeAccountPop;

    TouristPopShow(SdkInit init, PopupWindow popupWindow, Activity activity) {
        this.this$0 = init;
        this.val$changeAccountPop = popupWindow;
        this.val$activity = activity;
    }

    @Override
    public void run() {
        // Shows the popup at the top of the activity's root view with zero offset; the activity
        // window must already exist when this runs.
        this.val$changeAccountPop.showAtLocation(this.val$activity.getWindow().getDecorView().getRootView(), Gravity.TOP, 0, 0);
    }
}
