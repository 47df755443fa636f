/*
 * Shows the SdkInit wait dialog. WxAutoLoginWatchdogCheck reads its visibility after the wait, and
 * only a dialog still showing lets it report.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

class WxAutoLoginShowWait implements Runnable {
    final SdkInit sdkInit;

    WxAutoLoginShowWait(SdkInit sdkInit) {
        this.sdkInit = sdkInit;
    }

    @Override
    public void run() {
        // The checks avoid a second show and do nothing when no wait dialog exists.
        if (sdkInit.waitDialog != null && !sdkInit.waitDialog.isShowing()) {
            sdkInit.waitDialog.show();
        }
    }
}
