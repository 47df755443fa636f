/*
 * Reads the activation server reply and saves its results before reporting to the caller. On state
 * 1 it marks the app active, stores a positive channel id, and stores the service type only if
 * none is set yet. Any other state still reports success, and only a parse error or a non-1
 * message reports failure.
 */
package com.zenvodor.mutisdk.library.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvodor.sdk.library.utils.AppConfig;
import com.zenvodor.sdk.library.utils.AppUtil;

import org.json.JSONObject;

class ActiveResponseHandler extends Handler {

    final SdkHandler owner;
    private final SdkResultCallBack callback;

    ActiveResponseHandler(SdkHandler sdkHandler, SdkResultCallBack cb) {
        owner = sdkHandler;
        callback = cb;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what == 1 is treated as carrying a JSON body in obj; every other value reports
        // failure without reading obj.
        if (msg.what == 1) {
            try {
                SdkHandler.sendLog("doSdkActive: " + msg.obj.toString());
                JSONObject jsonAppObj = new JSONObject(msg.obj.toString());
                int state = jsonAppObj.getInt("state");
                if (1 == state) {
                    AppConfig.setActive(owner.context, true);
                    JSONObject dobjt = jsonAppObj.getJSONObject("data");
                    int cid = dobjt.getInt("channelid");
                    if (cid > 0) {
                        AppUtil.setDecideChannelId(owner.context, cid);
                        SdkHandler.sendLog("set cid: " + cid);
                    }
                    // -1 means no service type has been stored yet, so a type that is already
                    // stored is kept.
                    if (-1 == AppConfig.getServiceType(owner.context)) {
                        int stype = dobjt.getInt("st");
                        AppConfig.setServiceType(owner.context, stype);
                    }
                }
                callback.onSuccess(new Bundle());
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailture(-1, "激活失败");
            }
        } else {
            callback.onFailture(-1, "激活失败");
        }
    }
}
