/*
 * Shows the shared wait dialog on the UI thread while an auto-login request is pending; it is the
 * counterpart of AccountAutoLoginReplyDismiss and touches the dialog only when the dialog exists
 * and is hidden.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * Run on the UI thread. Showing is skipped when there is no dialog or it is already visible.
 */
class AccountAutoLoginShowWait implements Runnable{
	final SdkInit sdkInit;
	AccountAutoLoginShowWait(SdkInit sdkInit) {
        this.sdkInit = sdkInit;
	}
	@Override
	public void run() {
		if (sdkInit.waitDialog != null) {
		    if (!  sdkInit.waitDialog.isShowing()) {
                sdkInit.waitDialog.show();
		    }
		}
	}

}
