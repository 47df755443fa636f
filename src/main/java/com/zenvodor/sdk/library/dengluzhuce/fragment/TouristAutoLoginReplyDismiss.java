/*
 * Posted by TouristAutoLoginReplyHandler after it claims the answered flag. The null and
 * visibility checks make it a no-op when there is no dialog or it is already closed.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * Hides the wait dialog on the UI thread. Once it is hidden, the pending timeout check reports
 * nothing.
 */
class TouristAutoLoginReplyDismiss implements Runnable{
	final TouristAutoLoginReplyHandler owner;

	TouristAutoLoginReplyDismiss(TouristAutoLoginReplyHandler owner) {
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
