/*
 * Turns the automatic WeChat login reply into a single callback call. This handler and
 * WxAutoLoginWatchdog share an AtomicBoolean, and whichever claims it first answers while the
 * other stays silent. After claiming, the handler posts the dialog dismissal. It reports what -1,
 * state 0, state 2, and any parse or missing-key error as the same failure. State 1 stores userid,
 * token and refresh token, sends a bundle to onSuccess and then marks the login as an other login.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles the automatic WeChat login response on the given looper. what -1 means no response; what
 * 1 carries the JSON body in obj.
 */
class WxAutoLoginReplyHandler extends Handler {
    final SdkInit sdkInit;
    private final Activity activity;
    private final Context context;
    private final SdkResultCallBack sdkResultCallBack;
    /**
     * The flag must be the same instance as the watchdog's and must start false, or no side
     * reports.
     */
    private final AtomicBoolean answered;

    WxAutoLoginReplyHandler(SdkInit sdkInit, Looper looper, Activity activity, SdkResultCallBack sdkResultCallBack, Context context, AtomicBoolean answered) {
        super(looper);
        this.sdkInit = sdkInit;
        this.activity = activity;
        this.sdkResultCallBack = sdkResultCallBack;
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
        // The dismissal is posted, not done here, so it can run after the callbacks below.
        this.activity.runOnUiThread(new WxAutoLoginReplyDismiss(this));
        LogUtil.log("SdkInit", "handleMessage: =====1======end");
        // A what other than -1 or 1 claims the flag and hides the dialog, but the callback hears
        // nothing, and the watchdog is then blocked from reporting.
        if (msg.what == -1) {
            LogUtil.log("SdkInit", "handleMessage: =====2======end");
            if (this.sdkResultCallBack != null) {
                this.sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
            }
        }
        if (msg.what == 1) {
            try {
                // A parse failure or a missing key, including refToken or username, goes to the
                // catch and is reported as a failure.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                LogUtil.log("SdkInit", jsonObject.toString());
                LogUtil.log("SdkInit", "handleMessage: =====3======end" + jsonObject.toString());
                // A state other than 0, 1 or 2 falls through every branch and reports nothing.
                int state = jsonObject.getInt("state");
                if (state == 1) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Userid, token and refresh token are saved before username is read; if
                    // username is missing they stay stored while the caller sees a failure.
                    AppUtil.setUserid(this.context, dataObject.getString("userid"));
                    AppUtil.setToken(this.context, dataObject.getString("token"));
                    AppUtil.setWXRefreshToken(this.context, dataObject.getString("refToken"));
                    Bundle bundle = new Bundle();
                    // The bundle repeats the stored values by reading them from the JSON again.
                    bundle.putString("userid", dataObject.getString("userid"));
                    bundle.putString("token", dataObject.getString("token"));
                    // appid comes from local storage, not from the response.
                    bundle.putString("appid", AppUtil.getAppid(this.context));
                    // The key is username in lower case, while the account login bundle uses
                    // userName.
                    bundle.putString("username", dataObject.getString("username"));
                    // onSuccess runs inside the try, so if it throws, the catch also calls
                    // onFailture and the other-login marker stays unset.
                    if (this.sdkResultCallBack != null) {
                        this.sdkResultCallBack.onSuccess(bundle);
                    }
                    // The other-login marker is set only after onSuccess returns.
                    AppUtil.setOtherLogin(this.context, "Y");
                } else if (state == 0) {
                    if (this.sdkResultCallBack != null) {
                        this.sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                    }
                } else if (state == 2) {
                    if (this.sdkResultCallBack != null) {
                        this.sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                    }
                }
            } catch (Exception e) {
                // Reached for a null msg.obj, malformed JSON, a missing key or a non-numeric
                // state.
                e.printStackTrace();
                LogUtil.log("SdkInit", "handleMessage: =====微信自动登录异常======end");
                if (this.sdkResultCallBack != null) {
                    this.sdkResultCallBack.onFailture(0, "微信自动登录失败，回到登录页面");
                }
            }
        }
    }
}
