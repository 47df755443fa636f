/*
 * Handles the reply to an order request on the main thread. A message with what 1 carries the
 * reply JSON. When its state is 1, seven fields of its data are copied into UC SDKParams and UC
 * pay is opened on the context as an Activity. Every other outcome ends in a single onFailture
 * call with CODE_NETWORK_ERR.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvodor.mutisdk.library.game.SdkResultCallBack;

import org.json.JSONObject;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

/**
 * The server's answer to an order: state 1 opens the UC pay with the order the server signed; the
 * result then comes as UC events 7 and 8. Anything else fails the pay.
 */
class PayOrderCallback extends Handler {
	private final AligamesSDK sdk;
	private final SdkResultCallBack callBack;
	private final Context ctx;

	PayOrderCallback(AligamesSDK sdk, SdkResultCallBack callBack, Context ctx) {
		// Bound to the main looper, so the pay screen opens from the UI thread whichever thread
		// sent the message.
		super(Looper.getMainLooper());
		this.sdk = sdk;
		this.callBack = callBack;
		this.ctx = ctx;
	}

	@Override
	public void handleMessage(Message msg) {
		// This default is kept unless the reply carries its own "msg".
		String error = "下单失败";
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getInt("state") == 1) {
					JSONObject data = json.getJSONObject("data");
					SDKParams sdkParams = new SDKParams();
					for (String key : new String[] { "callbackInfo", "amount", "notifyUrl", "cpOrderId", "accountId",
							"signType", "sign" }) {
						// getString throws on a missing key, which lands in the catch and fails
						// the pay with the default message; for example, data without "sign" never
						// reaches UC pay.
						sdkParams.put(key, data.getString(key));
					}
					// ctx must be an Activity; otherwise the cast throws inside the try and the
					// pay fails.
					UCGameSdk.defaultSdk().pay((Activity) ctx, sdkParams);
					return;
				}
				// For example, {"state":0,"msg":"x"} fails with "x"; a reply without "msg" keeps
				// the default.
				error = json.optString("msg", error);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callBack.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, error);
	}
}
