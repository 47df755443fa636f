/*
 * Runnable that SdkHandler posts to the main looper. When it runs, it sends the ingame request to
 * the server's /api/ingame path and passes the reply to an IngameResponseHandler built with this
 * task and the callback.
 */
package com.zenvodor.mutisdk.library.game;

import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.http.RequestParams;

class IngameRequestTask implements Runnable {

    final SdkHandler owner;
    private final RequestParams request;
    private final SdkResultCallBack callback;

    IngameRequestTask(SdkHandler sdkHandler, RequestParams params, SdkResultCallBack cb) {
        owner = sdkHandler;
        request = params;
        callback = cb;
    }

    @Override
    public void run() {
        HttpHelper.request(ServerConfig.serverUrl + "/api/ingame", request, new IngameResponseHandler(this, callback));
    }
}
