/*
 * Reads the ingame reply. On state 1 it stores the floating-view flag, starts an update check when
 * the server names a version and a download URL, and then reports success. It reaches the context
 * through the task's owner. State 0, malformed JSON, and transport results 0 or -1 all report
 * CODE_NETWORK_ERR.
 */
package com.zenvodor.mutisdk.library.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.UpdateManager;

import org.json.JSONObject;

class IngameResponseHandler extends Handler {

    final IngameRequestTask owner;
    private final SdkResultCallBack callback;

    IngameResponseHandler(IngameRequestTask task, SdkResultCallBack cb) {
        owner = task;
        callback = cb;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            SdkHandler.sendLog("in game success, " + msg.obj.toString());
            try {
                JSONObject jsonAppObj = new JSONObject(msg.obj.toString());
                int state = jsonAppObj.getInt("state");
                if (1 == state) {
                    JSONObject dobjt = jsonAppObj.getJSONObject("data");
                    int isShowMoveView = dobjt.getInt("sfw");
                    // owner.owner is the SdkHandler, so gameInit must have set its context before
                    // this runs.
                    AppUtil.setIsShowMoveView(owner.owner.context, isShowMoveView);
                    JSONObject vinfo = dobjt.getJSONObject("vinfo");
                    int lverint = vinfo.getInt("lastVer");
                    // A lastVer of 0 or less skips the update check. The other vinfo fields are
                    // read only after this test, so they are not required in that case.
                    if (lverint > 0) {
                        int isenforce = vinfo.getInt("forcedUpdate");
                        String loadUrl = vinfo.getString("downUrl");
                        String desc = vinfo.getString("verName");
                        // An empty downUrl also skips the update prompt, and success is still
                        // reported.
                        if (!TextUtils.isEmpty(loadUrl)) {
                            new UpdateManager(owner.owner.context).checkUpdate(lverint, isenforce, loadUrl, desc);
                        }
                    }
                    callback.onSuccess(new Bundle());
                } else if (0 == state) {
                    callback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "服务器处理失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "处理异常");
            }
        } else if (msg.what == 0) {
            callback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "处理异常");
        } else if (-1 == msg.what) {
            SdkHandler.sendLog("handleMessage: 网络异常");
            callback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "处理异常");
        }
    }
}
