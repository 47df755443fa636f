/*
 * Carries the busy-system failure from OtherSdkTouristLoginWatchdog onto the UI thread through
 * runOnUiThread. By then the watchdog has already claimed the shared answered flag and dismissed
 * the dialog, so this only has to call onFailture.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

/**
 * Reports the busy failure from the UI thread. With a null callback it does nothing.
 */
class OtherSdkTouristLoginWatchdogReport implements Runnable {
   final OtherSdkTouristLoginWatchdog owner;
   private final SdkResultCallBack sdkResultCallBack;

   OtherSdkTouristLoginWatchdogReport(OtherSdkTouristLoginWatchdog owner, SdkResultCallBack callBack) {
      this.owner = owner;
      this.sdkResultCallBack = callBack;
   }

   public void run() {
      if(this.sdkResultCallBack != null) {
         LogUtil.log("SdkInit", "系统繁忙，请稍后再试");
         this.sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
      }

   }
}
