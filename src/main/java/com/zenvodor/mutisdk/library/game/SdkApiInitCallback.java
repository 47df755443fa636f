/*
 * Chooses the concrete SdkApi once ingame completes and starts its init with the game's callback.
 * The success and failure paths build the same implementation for the same type, so an ingame
 * failure does not stop initialization, and the result the game sees comes from sdkapi.init. The
 * new instance is stored on the SdkHandler, and every later SdkHandler call forwards to it.
 */
package com.zenvodor.mutisdk.library.game;

import android.os.Bundle;

import com.zenvodor.mutisdk.library.api.sdk.AligamesSDK;
import com.zenvodor.mutisdk.library.api.sdk.DefaultSdkApi;
import com.zenvodor.sdk.library.utils.AppConfig;

class SdkApiInitCallback implements SdkResultCallBack {

    final SdkHandler owner;
    private final int type;
    private final SdkResultCallBack callback;

    SdkApiInitCallback(SdkHandler owner, int type, SdkResultCallBack callback) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        SdkHandler.sendLog("in game success, stype: " + AppConfig.getServiceType(owner.context));
        // ZENVODOR and every type except UCSDK, including YSDK, HUAWEI and the rest, get
        // DefaultSdkApi; only UCSDK gets AligamesSDK.
        switch (type) {
            case SdkHandler.ZENVODOR:
                owner.sdkapi = new DefaultSdkApi(owner.context, SdkHandler.initBean);
                break;
            case SdkHandler.UCSDK:
                owner.sdkapi = new AligamesSDK(owner.context, SdkHandler.initBean);
                break;
            default:
                owner.sdkapi = new DefaultSdkApi(owner.context, SdkHandler.initBean);
                break;
        }
        owner.sdkapi.init(callback);
    }

    @Override
    public void onFailture(int error, String msg) {
        switch (type) {
            case SdkHandler.ZENVODOR:
                owner.sdkapi = new DefaultSdkApi(owner.context, SdkHandler.initBean);
                break;
            case SdkHandler.UCSDK:
                owner.sdkapi = new AligamesSDK(owner.context, SdkHandler.initBean);
                break;
            default:
                owner.sdkapi = new DefaultSdkApi(owner.context, SdkHandler.initBean);
                break;
        }
        if (null == owner.sdkapi) {
            owner.sdkapi = new DefaultSdkApi(owner.context, SdkHandler.initBean);
        }
        owner.sdkapi.init(callback);
    }
}
