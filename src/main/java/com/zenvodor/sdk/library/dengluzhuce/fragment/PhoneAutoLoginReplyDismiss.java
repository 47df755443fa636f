/*
 * Posted by PhoneAutoLoginReplyHandler through runOnUiThread, so that the shared
 * SdkInit.waitDialog, reached through the owning handler, is closed on the UI thread whatever the
 * reply was.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * Hides the wait dialog on the UI thread. It does nothing when the dialog is absent or already
 * hidden.
 */
class PhoneAutoLoginReplyDismiss implements Runnable{
	final PhoneAutoLoginReplyHandler owner;

	PhoneAutoLoginReplyDismiss(PhoneAutoLoginReplyHandler owner) {
        this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.sdkInit.waitDialog != null) {
			if ( this.owner.sdkInit.waitDialog.isShowing()) {
                this.owner.sdkInit.waitDialog.dismiss();
			}
		}
	}

}
