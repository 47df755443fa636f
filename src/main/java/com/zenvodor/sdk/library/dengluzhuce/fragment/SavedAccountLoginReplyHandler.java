/*
 * Handles the reply to a login with the saved account. It shares an AtomicBoolean with the timeout
 * side, closes SdkInit.waitDialog and, on state 1, stores the user id and token, reports them to
 * sdkInit.zhanghao_denglu_sdkResultCallBack, then turns on auto-login and the show-move-view flag.
 * The callback is read from sdkInit each time it is needed, so the one set when the reply arrives
 * is used.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 账号登录结果Handler
 */
class SavedAccountLoginReplyHandler extends Handler {
    final SdkInit sdkInit;
    private final Context context;
    private final AtomicBoolean answered;

    SavedAccountLoginReplyHandler(SdkInit sdkInit, Context context, AtomicBoolean answered) {
        // super() binds the handler to the looper of the thread that constructs it, so that thread
        // must have one.
        super();
        this.sdkInit = sdkInit;
        this.context = context;
        this.answered = answered;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // the timeout has already answered this request
        if (!this.answered.compareAndSet(false, true)) {
            return;
        }
        // The wait dialog is closed before the message is checked, so it goes away for every
        // message, including ones whose what is neither -1 nor 1.
        if (sdkInit.waitDialog != null && sdkInit.waitDialog.isShowing()) {
            sdkInit.waitDialog.dismiss();
        }
        // what -1 means the request got no response; what 1 carries the response body in obj.
        if (msg.what == -1) {
            // With no callback set, a network failure is dropped after the dialog closes.
            if (sdkInit.zhanghao_denglu_sdkResultCallBack != null) {
                sdkInit.zhanghao_denglu_sdkResultCallBack.onFailture(0, "网络异常，请稍候再试。");
            }
        }
        if (msg.what == 1) {
            try {
                // obj must render as a JSON object. A parse error or a missing state, data, userid
                // or token key goes to the catch and is reported as a generic login failure.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                LogUtil.log("request", jsonObject.toString());
                // Example: state 1 with data holding userid and token logs in, and state 0 passes
                // msg to onFailture. Any other state sends nothing.
                int state = jsonObject.getInt("state");
                if (state == 1) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Userid and token are stored before the callback check, so they persist even
                    // when no callback is set.
                    AppUtil.setUserid(context, dataObject.getString("userid"));
                    AppUtil.setToken(context, dataObject.getString("token"));
                    if (sdkInit.zhanghao_denglu_sdkResultCallBack != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", dataObject.getString("userid"));
                        bundle.putString("appid", AppUtil.getAppid(context));
                        bundle.putString("token", dataObject.getString("token"));
                        // userName comes from the value stored by AppUtil, not from the reply. Its
                        // key differs from the "username" used by the phone and guest handlers.
                        bundle.putString("userName", AppUtil.getUsername(context));
                        sdkInit.zhanghao_denglu_sdkResultCallBack.onSuccess(bundle);
                    }
                    // These flags are set only after onSuccess returns; if it throws, they stay
                    // unset and the catch also reports a failure.
                    AppUtil.setIsAutoLogin(context, true);
                    AppUtil.setIsShowMoveView(context, 1);
                } else if (state == 0) {
                    if (sdkInit.zhanghao_denglu_sdkResultCallBack != null) {
                        Log.i("1111", jsonObject.getString("msg"));
                        sdkInit.zhanghao_denglu_sdkResultCallBack.onFailture(0, jsonObject.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (sdkInit.zhanghao_denglu_sdkResultCallBack != null) {
                    sdkInit.zhanghao_denglu_sdkResultCallBack.onFailture(0, "登录失败，请重试。");
                }
            }
        }
    }
}
