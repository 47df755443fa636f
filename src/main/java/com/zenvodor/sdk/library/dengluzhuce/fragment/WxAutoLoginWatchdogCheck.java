package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

class WxAutoLoginWatchdogCheck implements Runnable {
    final WxAutoLoginWatchdog this$1;
    private final/* synthetic */ SdkResultCallBack val$sdkResultCallBack;

    WxAutoLoginWatchdogCheck(WxAutoLoginWatchdog outer, SdkResultCallBack sdkResultCallBack) {
        this.this$1 = outer;
        this.val$sdkResultCallBack = sdkResultCallBack;
    }

    @Override
    public void run() {
        // A dialog still showing after the wait is taken as no result. If a response handler
        // answered first, nothing is reported, so only one side reports.
        if (this$1.this$0.waitDialog != null && this$1.this$0.waitDialog.isShowing() && this$1.answered.compareAndSet(false, true)) {
            this$1.this$0.waitDialog.dismiss();
            if (this.val$sdkResultCallBack != null) {
                LogUtil.log("SdkInit", "微信自动登录失败，回到登录页面");
                this.val$sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
            }
        }
    }
}
