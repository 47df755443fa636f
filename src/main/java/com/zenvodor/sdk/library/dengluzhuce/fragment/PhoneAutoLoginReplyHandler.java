/*
 * Handles the reply to a phone-number auto-login on the looper it is given. It races
 * PhoneAutoLoginWatchdog through a shared AtomicBoolean, so the first to change it from false to
 * true answers and the other stays silent. Every answered reply posts PhoneAutoLoginReplyDismiss
 * to close the wait dialog. A what of 1 is parsed as JSON: state 1 stores the user id and token
 * and calls onSuccess directly, and states 0, 2 and 3 all report the same back-to-login failure.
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

class PhoneAutoLoginReplyHandler extends Handler {
   final SdkInit sdkInit;
   /**
    * Used only for runOnUiThread. The dialog is therefore dismissed on this activity's UI thread
    * even when the looper passed in belongs to another thread.
    */
   private final Activity phoneAutoLoginActivity;
   private final SdkResultCallBack sdkResultCallBack;
   private final Context context;
   /**
    * Shared with the watchdog of the same attempt and checked before anything else, so it has to
    * start false.
    */
   private final AtomicBoolean answered;

   PhoneAutoLoginReplyHandler(SdkInit sdkInit, Looper looper, Activity activity, SdkResultCallBack callBack, Context context, AtomicBoolean answered) {
      super(looper);
      this.sdkInit = sdkInit;
      this.phoneAutoLoginActivity = activity;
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
      // Runs before any branch on message.what, so the UI-thread task is posted for every message,
      // failures included.
      this.phoneAutoLoginActivity.runOnUiThread(new PhoneAutoLoginReplyDismiss(this));
      // A what of -1 reports failure here. With a null callback it is dropped silently.
      if(message.what == -1 && this.sdkResultCallBack != null) {
         LogUtil.log("SdkInit", "手机号码自动登录失败，回到登录页面");
         this.sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
      }

      int what = message.what;
      try {
         // Only what == 1 carries a response. Any other value, -1 included, is not parsed.
         if(what == 1) {
            JSONObject response = new JSONObject(message.obj.toString());
            // the response carries the session token, so only state and msg are logged
            LogUtil.log("request", "state=" + response.opt("state") + ", msg=" + response.opt("msg"));
            // A missing "state", "data" or field below, bad JSON or a null message.obj all throw
            // and end in the catch's failure report.
            int state = response.getInt("state");
            // msg is read only so that a reply without it throws. Its value is not used.
            response.getString("msg");
            // Example: state 1 with userid, username, token and hasRegistered leads to onSuccess,
            // and states 0, 2 and 3 give the failure. Any other state ends with no callback,
            // though answered is set.
            if(state == 1) {
               JSONObject data = response.getJSONObject("data");
               String userId = data.getString("userid");
               String userName = data.getString("username");
               String token = data.getString("token");
               String hasRegistered = data.getString("hasRegistered");
               // User id and token are stored before the callback, so they persist even when no
               // callback is set.
               AppUtil.setUserid(this.context, userId);
               AppUtil.setToken(this.context, token);
               // hasRegistered is only logged. It does not change the result sent back.
               if(hasRegistered.equals("0")) {
                  LogUtil.log("SdkInit", "这个手机号码没有注册过");
               } else if(hasRegistered.equals("1")) {
                  LogUtil.log("SdkInit", "这个手机号码已经注册过");
               }

               if(this.sdkResultCallBack != null) {
                  Bundle bundle = new Bundle();
                  bundle.putString("userid", userId);
                  // The key here is "appid", while the guest-login handlers use "appId". Callers
                  // reading the bundle must match this exact key.
                  bundle.putString("appid", AppUtil.getAppid(this.context));
                  bundle.putString("token", token);
                  bundle.putString("username", userName);
                  // Unlike the guest handlers, the result goes straight to onSuccess here, with no
                  // popup step.
                  this.sdkResultCallBack.onSuccess(bundle);
               }
            } else if(state == 0) {
               if(this.sdkResultCallBack != null) {
                  LogUtil.log("SdkInit", "手机号码自动登录失败，回到登录页面");
                  this.sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
               }
            } else if(state == 2) {
               if(this.sdkResultCallBack != null) {
                  LogUtil.log("SdkInit", "手机号码自动登录失败，回到登录页面");
                  this.sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
               }
            } else if(state == 3 && this.sdkResultCallBack != null) {
               LogUtil.log("SdkInit", "手机号码自动登录失败，回到登录页面");
               this.sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
            }
         }
      } catch (Exception e) {
         // Also catches anything thrown inside onSuccess, and this failure report then follows it.
         e.printStackTrace();
         if(this.sdkResultCallBack != null) {
            LogUtil.log("SdkInit", "手机号码自动登录失败，回到登录页面");
            this.sdkResultCallBack.onFailture(0, "手机号码自动登录失败，回到登录页面");
         }
      }
   }
}
