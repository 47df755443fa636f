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
		if (this.owner.this$0.waitDialog != null) {
			if ( this.owner.this$0.waitDialog.isShowing()) {
                this.owner.this$0.waitDialog.dismiss();
			}
		}
	}

}
