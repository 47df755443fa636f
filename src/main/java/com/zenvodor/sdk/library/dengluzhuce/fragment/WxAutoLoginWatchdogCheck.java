/*
 * Decides on the UI thread whether the WeChat auto-login timed out. If it did, it closes the
 * dialog and sends a code-0 failure to the callback captured by the watchdog.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

class WxAutoLoginWatchdogCheck implements Runnable {
    final WxAutoLoginWatchdog owner;
    private final SdkResultCallBack sdkResultCallBack;

    WxAutoLoginWatchdogCheck(WxAutoLoginWatchdog owner, SdkResultCallBack sdkResultCallBack) {
        this.owner = owner;
        this.sdkResultCallBack = sdkResultCallBack;
    }

    @Override
    public void run() {
        // A dialog still showing after the wait is taken as no result. If a response handler
        // answered first, nothing is reported, so only one side reports.
        if (owner.sdkInit.waitDialog != null && owner.sdkInit.waitDialog.isShowing() && owner.answered.compareAndSet(false, true)) {
            // The dialog is closed before the callback runs. With a null callback, the dialog is
            // still closed and the flag stays claimed, so the reply handler also stays silent.
            owner.sdkInit.waitDialog.dismiss();
            if (this.sdkResultCallBack != null) {
                LogUtil.log("SdkInit", "微信自动登录失败，回到登录页面");
                this.sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
            }
        }
    }
}
