/*
 * Runnable posted to the main looper that delivers init success, with an empty Bundle, when an
 * init callback is set.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.os.Bundle;

class SuccessNotifier implements Runnable {
    final AligamesSDKReceiver receiver;

    SuccessNotifier(AligamesSDKReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (receiver.sdk.initCallback != null) {
            receiver.sdk.initCallback.onSuccess(new Bundle());
        }
    }
}
