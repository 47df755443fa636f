/*
 * Runnable run on the UI thread that sends the UC SDK's login data to the server's user-check
 * endpoint, together with the app id, channel id and device id read from AppConfig through the
 * adapter's context. VerifyUserCallback receives this task and handles the reply.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import com.zenvodor.mutisdk.library.game.SdkHandler;
import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.utils.AppConfig;

class VerifyUserTask implements Runnable {
    final AligamesSDK sdk;

    /**
     * Holds the login data string from the SDK's login-success event, sent as the "sid" parameter.
     */
    private final String sid;

    VerifyUserTask(AligamesSDK sdk, String sid) {
        this.sdk = sdk;
        this.sid = sid;
    }

    @Override
    public void run() {
        RequestParams params = new RequestParams();

        params.put("appid", AppConfig.getAppid(sdk.ctx));
        params.put("channelid", AppConfig.getChannelId(sdk.ctx));
        params.put("deviceid", AppConfig.getDeviceId(sdk.ctx));
        params.put("sid", sid);
        SdkHandler.sendLog("===========VERIFYUSER_URL==================\n"
                + AppConfig.getAppid(sdk.ctx));
        HttpHelper.request(ServerConfig.serverUrl + "/api/check/user", params, new VerifyUserCallback(this));
    }
}
