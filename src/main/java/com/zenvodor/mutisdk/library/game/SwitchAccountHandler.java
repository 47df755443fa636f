/*
 * Carries out the delayed switch-account registration: when the message arrives, it hands the
 * message's callback to sdkapi if sdkapi now exists, and otherwise drops it.
 */
package com.zenvodor.mutisdk.library.game;

import android.os.Handler;
import android.os.Message;

class SwitchAccountHandler extends Handler {

    final SdkHandler owner;

    SwitchAccountHandler(SdkHandler sdkHandler) {
        owner = sdkHandler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        SdkResultCallBack callback = (SdkResultCallBack) msg.obj;
        if (null != owner.sdkapi) {
            owner.sdkapi.setSwitchAccountListener(callback);
            SdkHandler.sendLog("setSwitchAccountHandler设置callback成功");
        }
    }
}
