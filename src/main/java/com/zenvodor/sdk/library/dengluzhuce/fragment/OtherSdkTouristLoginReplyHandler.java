/*
 * Turns the guest login reply into stored credentials and a result for the caller. It races
 * OtherSdkTouristLoginWatchdog through a shared AtomicBoolean: the first to change it from false
 * to true answers, and the other does nothing. A what of 1 carries the JSON reply. On state 1 the
 * user id and token are saved and the result goes on to
 * SdkInit.showChangeAccountPopWhenOnlyTouristLogin. On state 0 the server's msg is sent to
 * onFailture.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handler for the guest login response. The constructor passes no Looper, so it runs on the thread
 * that created it.
 */
class OtherSdkTouristLoginReplyHandler extends Handler {
   final SdkInit sdkInit;
   private final SdkResultCallBack sdkResultCallBack;
   private final Context context;
   /**
    * Shared with the watchdog for the same request, so each login attempt needs its own
    * AtomicBoolean that starts false.
    */
   private final AtomicBoolean answered;

   OtherSdkTouristLoginReplyHandler(SdkInit sdkInit, SdkResultCallBack callBack, Context context, AtomicBoolean answered) {
      this.sdkInit = sdkInit;
      this.sdkResultCallBack = callBack;
      this.context = context;
      this.answered = answered;
   }

   public void handleMessage(Message message) {
      super.handleMessage(message);
      // the timeout has already answered this request
      if (!this.answered.compareAndSet(false, true)) {
          return;
      }
      // The dialog is dismissed first; answered keeps the timeout thread from reporting a second
      // failure.
      if(this.sdkInit.waitDialog != null && this.sdkInit.waitDialog.isShowing()) {
         this.sdkInit.waitDialog.dismiss();
      }

      // A what of -1 reports a network failure. The parse below only runs for what == 1.
      if(message.what == -1 && this.sdkResultCallBack != null) {
         LogUtil.log("SdkInit", "网络异常，请稍候再试");
         this.sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
      }

      // what is read once. A -1 was handled above, and anything but 1 skips the try block, so no
      // further callback is made.
      int what = message.what;
      try {
         if(what == 1) {
            // A null obj or a body that is not a JSON object throws into the catch below.
            JSONObject response = new JSONObject(message.obj.toString());
            // the response carries the session token, so only state and msg are logged
            LogUtil.log("SdkInit", "state=" + response.opt("state") + ", msg=" + response.opt("msg"));
            int state = response.getInt("state");
            String msg = response.getString("msg");
            // Any state other than 0 or 1 falls through without a callback. answered is already
            // set, so the watchdog stays quiet too.
            if(state == 1) {
               JSONObject data = response.getJSONObject("data");
               // The value is unused, but a missing "hasBindMobile" still throws and makes the
               // login fail.
               data.getInt("hasBindMobile");
               String userId = data.getString("userid");
               String userName = data.getString("username");
               String token = data.getString("token");
               // hasRegistered must be present. Its value, "0" or "1", only picks a log line.
               String hasRegistered = data.getString("hasRegistered");
               // Credentials are saved before the popup step, even when there is no callback.
               AppUtil.setUserid(this.context, userId);
               AppUtil.setToken(this.context, token);
               if(hasRegistered.equals("0")) {
                  LogUtil.log("SdkInit", "游客这个账号没有注册过");
               } else if(hasRegistered.equals("1")) {
                  LogUtil.log("SdkInit", "游客这个账号已经注册过");
               }

               if(this.sdkResultCallBack != null) {
                  Bundle bundle = new Bundle();
                  bundle.putString("userid", userId);
                  // The key is "appId", unlike "appid" in the phone-login handler.
                  bundle.putString("appId", AppUtil.getAppid(this.context));
                  bundle.putString("token", token);
                  bundle.putString("username", userName);
                  // On success the result goes to the change-account popup, not straight to
                  // onSuccess.
                  this.sdkInit.showChangeAccountPopWhenOnlyTouristLogin(this.context, userName, bundle, this.sdkResultCallBack);
               }
            } else if(state == 0 && this.sdkResultCallBack != null) {
               LogUtil.log("SdkInit", msg);
               this.sdkResultCallBack.onFailture(0, msg);
            }
         }
      } catch (Exception e) {
         // Also catches anything thrown by the popup step, which is then reported as a failed
         // login.
         e.printStackTrace();
         if(this.sdkResultCallBack != null) {
            // The caller gets a generic message, not the exception text.
            LogUtil.log("SdkInit", "-----游客登录出现异常------");
            this.sdkResultCallBack.onFailture(0, "登录失败，请重试。");
         }
      }
   }
}
