/*
 * Posted to the UI thread by WxAutoLoginReplyHandler once it has claimed the answered flag. It
 * hides the SdkInit wait dialog when there is one and it is showing.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

class WxAutoLoginReplyDismiss implements Runnable {
    final WxAutoLoginReplyHandler owner;

    WxAutoLoginReplyDismiss(WxAutoLoginReplyHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This does nothing if the timeout already closed the dialog.
        if (owner.sdkInit.waitDialog != null && owner.sdkInit.waitDialog.isShowing()) {
            owner.sdkInit.waitDialog.dismiss();
        }
    }
}
