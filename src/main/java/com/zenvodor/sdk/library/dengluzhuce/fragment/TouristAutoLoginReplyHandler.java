/*
 * Delivers the outcome of a tourist auto-login to the SDK callback. This handler and
 * TouristAutoLoginWatchdog share one AtomicBoolean, and whichever claims it first answers while
 * the other stays silent. After claiming, the handler posts the dialog dismissal. It then treats
 * what -1, state 0, and any parse or missing-key error as the same failure. State 1 stores userid
 * and token and sends an onSuccess bundle.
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
 * Handles the tourist auto-login result. what -1 is a failure, and what 1 carries the response
 * JSON in obj.
 */
class TouristAutoLoginReplyHandler extends Handler {
	final SdkInit sdkInit;
	private final Activity touristAutoLoginActivity;
	private final SdkResultCallBack sdkResultCallBack;
	private final Context context;
	/**
	 * The flag is shared with the watchdog of the same request and must start false, or no side
	 * reports.
	 */
	private final AtomicBoolean answered;

	TouristAutoLoginReplyHandler(SdkInit sdkInit, Looper looper, Activity touristAutoLoginActivity, SdkResultCallBack sdkResultCallBack, Context context, AtomicBoolean answered) {
		super(looper);
		this.sdkInit = sdkInit;
        this.touristAutoLoginActivity = touristAutoLoginActivity;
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
        // The dialog is hidden for every message, whatever the outcome.
        this.touristAutoLoginActivity.runOnUiThread(new TouristAutoLoginReplyDismiss(this));
		// A what other than -1 or 1 still claims the flag and hides the dialog, but reports
		// nothing, and the watchdog can no longer report either.
		if (msg.what == -1 && sdkResultCallBack != null) {
            LogUtil.log("SdkInit", "游客自动登录失败，回到登录页面");
            sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
		}

		if (msg.what == 1) {
			try {
				JSONObject responsejson = new JSONObject(msg.obj.toString());
				LogUtil.log("quick", "state=" + responsejson.opt("state"));
				// getInt also accepts a numeric string such as "1". A state other than 0 or 1
				// reports nothing, although the flag is already claimed.
				int state = responsejson.getInt("state");
				// The value is unused, but a missing "msg" key throws and turns the response into
				// a failure.
				responsejson.getString("msg");
				if (state == 1) {
					JSONObject datajson = responsejson.getJSONObject("data");
					String userid = datajson.getString("userid");
					String username = datajson.getString("username");
					String token = datajson.getString("token");
					// hasRegistered and username must be present. "0" and "1" are only logged, and
					// other values pass silently.
					String hasRegistered = datajson.getString("hasRegistered");
					// These are stored before the callback null check, so userid and token are
					// saved even when no callback is set.
					AppUtil.setUserid(context,userid);
					AppUtil.setToken(context,token);
					if (hasRegistered.equals("0")) {
                        LogUtil.log("SdkInit", "游客这个账号没有注册过");
					} else if (hasRegistered.equals("1")) {
                        LogUtil.log("SdkInit", "游客这个账号已经注册过");
					}

					if (sdkResultCallBack != null) {
						Bundle bundle = new Bundle();
						bundle.putString("userid", userid);
						// appId goes in as a string here, unlike the int "appid" in AccountAutoLoginReplyHandler.
						bundle.putString("appId", AppUtil.getAppid(context));
						bundle.putString("token", token);
						bundle.putString("username", username);
						sdkResultCallBack.onSuccess(bundle);
					}
				} else if (state == 0 && sdkResultCallBack != null) {
                    LogUtil.log("SdkInit", "游客自动登录失败，回到登录页面");
                    sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
				}
			} catch (Exception e) {
				// Reached for a null msg.obj (toString throws), malformed JSON, a missing key or a
				// non-numeric state. Nothing has been stored by then, because every key is read
				// before setUserid.
				e.printStackTrace();
				if (sdkResultCallBack != null) {
                    LogUtil.log("SdkInit", "游客自动登录失败，回到登录页面");
                    sdkResultCallBack.onFailture(0, "游客自动登录失败，回到登录页面");
				}
			}
		}

	}


}
