/*
 * Handles the auto-login reply on the given looper and shares the answered flag with
 * AccountAutoLoginWatchdog, so only one of the two reports each request. The message that claims
 * the flag first sets isAutoLoginFinish and hides the wait dialog on the UI thread. It then turns
 * what -1, a state 0, or a bad or partial reply into onFailture, and turns state 1 into onSuccess
 * after storing the userid and token.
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
 * Handles the account auto-login result. what -1 is a failure, and what 1 carries the response
 * JSON in obj. Any other what only hides the dialog.
 */
class AccountAutoLoginReplyHandler extends Handler {
	final SdkInit sdkInit;
	private final Activity accountAutoLoginactivity;
	private final SdkResultCallBack sdkResultCallBack;
	private final Context context;
	/**
	 * The same AtomicBoolean the watchdog holds; whichever compareAndSet succeeds owns the
	 * request. A flag reused from an earlier request would already be true and silence both sides,
	 * so each request needs a fresh false flag.
	 */
	private final AtomicBoolean answered;

	AccountAutoLoginReplyHandler(SdkInit sdkInit, Looper looper, Activity accountAutoLoginactivity, SdkResultCallBack sdkResultCallBack, Context context, AtomicBoolean answered) {
		super(looper);
		this.sdkInit = sdkInit;
        this.accountAutoLoginactivity = accountAutoLoginactivity;
        this.sdkResultCallBack = sdkResultCallBack;
        this.context = context;
		this.answered = answered;
	}

	@Override
	public void handleMessage(Message msg) {
		// Handler's base method does nothing, so this call does not change the flow.
		super.handleMessage(msg);
		// the timeout has already answered this request
		if (!this.answered.compareAndSet(false, true)) {
			// Later messages for the same flag also stop here. A message whose what is neither -1
			// nor 1 still claims the flag and hides the dialog but reports nothing, and the
			// watchdog then stays quiet too.
			return;
		}
        // Every message marks auto-login as finished and hides the dialog, whatever the outcome.
        this.sdkInit.isAutoLoginFinish = true;
        this.accountAutoLoginactivity.runOnUiThread(new AccountAutoLoginReplyDismiss(this));
		if (msg.what == -1 && sdkResultCallBack != null) {
            LogUtil.log("SdkInit", "账户自动登录失败，回到登录页面");
            sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
		}

		if (msg.what == 1) {
			try {
				JSONObject responsejson = new JSONObject(msg.obj.toString());
				LogUtil.log("request", "state=" + responsejson.opt("state"));
				// getInt throws when "state" is missing or not a number, which ends in the failure
				// callback below. For example, {"state":2} claims the request and sends no
				// callback.
				int state = responsejson.getInt("state");
				String loginsuccessmsg;
				// state 1 is success and state 0 reports failure. Any other state sends no
				// callback.
				if (state == 1) {
					JSONObject datajson = responsejson.getJSONObject("data");
					// userid is required: without it, getString throws before anything is stored.
					loginsuccessmsg = datajson.getString("userid");
					// userid and token are saved before the bundle is built. A later exception,
					// such as a non-integer appid, reports failure with them already stored.
					AppUtil.setUserid(context,loginsuccessmsg);
					String token = datajson.getString("token");
					AppUtil.setToken(context,token);
					if (sdkResultCallBack != null) {
						Bundle loginbundle = new Bundle();
						loginbundle.putString("userid", datajson.getString("userid"));
						// This path uses the keys "appid" as an int and "userName". The tourist
						// path uses "appId" as a string and "username".
						loginbundle.putInt("appid",Integer.parseInt(AppUtil.getAppid(context)));
						loginbundle.putString("token", datajson.getString("token"));
						loginbundle.putString("userName",AppUtil.getUsername(context));
						sdkResultCallBack.onSuccess(loginbundle);
					}
				} else if (state == 0 && sdkResultCallBack != null) {
                    LogUtil.log("SdkInit", "账户自动登录失败，回到登录页面");
                    sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (sdkResultCallBack != null) {
                    LogUtil.log("SdkInit", "账户自动登录失败，回到登录页面");
                    sdkResultCallBack.onFailture(0, "账号自动登录失败，回到登录页面");
				}
			}
		}
	}

}
