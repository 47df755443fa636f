/*
 * Links activation to the ingame step: whether activation succeeds or fails, it calls ingame with
 * the stored channel type and the game's callback, so initialization always continues.
 */
package com.zenvodor.mutisdk.library.game;

import android.os.Bundle;

class ActiveCallback implements SdkResultCallBack {

    final SdkHandler owner;
    private final SdkResultCallBack callback;
    private final int type;

    ActiveCallback(SdkHandler sdkHandler, int type, SdkResultCallBack cb) {
        owner = sdkHandler;
        this.type = type;
        callback = cb;
    }

    @Override
    public void onSuccess(Bundle msg) {
        owner.ingame(type, callback);
    }

    @Override
    public void onFailture(int error, String msg) {
        owner.ingame(type, callback);
    }
}
