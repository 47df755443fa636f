/*
 * Handles the login-check reply on the main thread through the owning task's SDK object. A message
 * with what 1 and state 1 stores the token and userid, then hands a bundle to loginCallback. Any
 * other what, any other state or a parse error calls onFailture with CODE_NETWORK_ERR exactly
 * once.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvodor.mutisdk.library.game.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppConfig;
import com.zenvodor.sdk.library.utils.AppUtil;

import org.json.JSONObject;

/**
 * The server's answer to the UC login check: state 1 keeps the user and token (pay signs with the
 * token) and tells the game; anything else is a failed login.
 */
class VerifyUserCallback extends Handler {
	private final VerifyUserTask task;

	VerifyUserCallback(VerifyUserTask task) {
		super(Looper.getMainLooper());
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		String error = "登录验证失败";
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getInt("state") == 1) {
					JSONObject data = json.getJSONObject("data");
					// The token goes to AppConfig and the userid to AppUtil before the bundle is
					// built, so an exception after this point fails the login with both already
					// stored.
					AppConfig.setToken(task.sdk.ctx, data.getString("token"));
					AppUtil.setUserid(task.sdk.ctx, data.getString("userid"));
					Bundle bundle = new Bundle();
					bundle.putString("userid", data.getString("userid"));
					bundle.putString("token", data.getString("token"));
					// appid comes from the stored config, not from the reply.
					bundle.putString("appid", AppConfig.getAppid(task.sdk.ctx));
					bundle.putString("username", data.getString("username"));
					task.sdk.loginCallback.onSuccess(bundle);
					return;
				}
				// For example, {"state":0,"msg":"x"} fails with "x".
				error = json.optString("msg", error);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		task.sdk.loginCallback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, error);
	}
}
