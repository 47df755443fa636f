/*
 * Turns the guest login reply into stored credentials, a stored alert flag and a result for the
 * caller. It shares an AtomicBoolean with OtherSdkTouristAlertLoginWatchdog, and whichever side
 * first flips it from false to true answers the request while the other stays silent. A what of -1
 * is reported as a network failure and a what of 1 is parsed as JSON. A successful login is handed
 * to SdkInit.showChangeAccountPopWhenOnlyTouristLogin instead of onSuccess, and SdkInit.waitDialog
 * is the dialog both sides dismiss.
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
 * Guest login handler like OtherSdkTouristLoginReplyHandler. It also stores whether the guest alert should show, based
 * on hasBindMobile.
 */
class OtherSdkTouristAlertLoginReplyHandler extends Handler {
   /**
    * Supplies the shared waitDialog and the popup step used on success.
    */
   final SdkInit sdkInit;
   private final SdkResultCallBack sdkResultCallBack;
   private final Context context;
   /**
    * Shared with the watchdog of the same request. It must start false, or every reply is dropped
    * at the top of handleMessage.
    */
   private final AtomicBoolean answered;

   OtherSdkTouristAlertLoginReplyHandler(SdkInit sdkInit, SdkResultCallBack callBack, Context context, AtomicBoolean answered) {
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
      // The dialog is dismissed first; answered keeps the timeout from also reporting.
      if(this.sdkInit.waitDialog != null && this.sdkInit.waitDialog.isShowing()) {
         this.sdkInit.waitDialog.dismiss();
      }

      if(message.what == -1 && this.sdkResultCallBack != null) {
         LogUtil.log("SdkInit", "网络异常，请稍候再试");
         this.sdkResultCallBack.onFailture(0, "网络异常，请稍候再试");
      }

      // Only 1 is parsed. A -1 was already reported above, and any other what ends here with
      // nothing sent to the caller, even though answered is now set.
      if(message.what == 1) {
         try {
            // message.obj must render as a JSON object. A null obj, bad JSON or any missing key
            // below throws into the catch, which sends the generic retry failure.
            JSONObject response = new JSONObject(message.obj.toString());
            // the response carries the session token, so only state and msg are logged
            LogUtil.log("SdkInit", "state=" + response.opt("state") + ", msg=" + response.opt("msg"));
            int state = response.getInt("state");
            String msg = response.getString("msg");
            // State 1 is success and 0 is a server-side failure carrying msg. Any other state
            // reaches the final return without telling the caller.
            if(state == 1) {
               JSONObject data = response.getJSONObject("data");
               // Example: a data object with hasBindMobile 0 stores true through
               // setIsOtherSdkDoShowTouristAlert, so the alert is wanted later, and 1 stores
               // false.
               int hasBindMobile = data.getInt("hasBindMobile");
               // 0 turns the alert on and 1 turns it off. Any other value leaves the stored flag
               // as it was.
               if(hasBindMobile == 0) {
                  AppUtil.setIsOtherSdkDoShowTouristAlert(this.context, true);
               } else if(hasBindMobile == 1) {
                  AppUtil.setIsOtherSdkDoShowTouristAlert(this.context, false);
               }

               String userId = data.getString("userid");
               String userName = data.getString("username");
               String token = data.getString("token");
               String hasRegistered = data.getString("hasRegistered");
               // User id and token are stored even when there is no callback to receive them.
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
                  bundle.putString("appId", AppUtil.getAppid(this.context));
                  bundle.putString("token", token);
                  bundle.putString("username", userName);
                  // The success path ends here. The popup step decides when the caller is told.
                  this.sdkInit.showChangeAccountPopWhenOnlyTouristLogin(this.context, userName, bundle, this.sdkResultCallBack);
                  return;
               }
            } else if(state == 0 && this.sdkResultCallBack != null) {
               LogUtil.log("SdkInit", msg);
               this.sdkResultCallBack.onFailture(0, msg);
               return;
            }

            // Reached after a state-1 reply with no callback, or after a state that is neither 0
            // nor 1.
            return;
         } catch (Exception e) {
            e.printStackTrace();
            if(this.sdkResultCallBack != null) {
               LogUtil.log("SdkInit", "-----游客登录出现异常------");
               this.sdkResultCallBack.onFailture(0, "登录失败，请重试。");
            }
         }
      }

   }
}
