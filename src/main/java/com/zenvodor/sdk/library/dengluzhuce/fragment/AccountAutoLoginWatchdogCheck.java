/*
 * Runs on the UI thread after the watchdog's wait and reports the timeout at most once. Visibility
 * is tested before the flag is claimed. When the dialog is already hidden, the flag is left
 * untouched, so a late reply can still be reported by the handler.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

/**
 * Timeout check for account auto-login. It reports failure only while the wait dialog is still
 * showing.
 */
class AccountAutoLoginWatchdogCheck implements Runnable{
	final AccountAutoLoginWatchdog owner;
	private final SdkResultCallBack sdkResultCallBack;

	AccountAutoLoginWatchdogCheck(AccountAutoLoginWatchdog owner, SdkResultCallBack sdkResultCallBack) {
        this.owner = owner;
        this.sdkResultCallBack = sdkResultCallBack;
	}

	@Override
	public void run() {
		if (this.owner.sdkInit.waitDialog != null) {
			// If the result handler already answered this request, nothing is reported here, so the
			// callback is not fired twice.
			if ( this.owner.sdkInit.waitDialog.isShowing() && this.owner.answered.compareAndSet(false, true)) {
                this.owner.sdkInit.waitDialog.dismiss();
                if (this.sdkResultCallBack != null) {
                    LogUtil.log("SdkInit", "账户自动登录失败，回到登录页面");
                    this.sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
                }
			}
		}
	}

}
