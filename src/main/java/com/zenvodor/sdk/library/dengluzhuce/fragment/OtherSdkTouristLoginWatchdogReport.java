package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

/**
 * Reports the busy failure from the UI thread. With a null callback it does nothing.
 */
class OtherSdkTouristLoginWatchdogReport implements Runnable {
   final OtherSdkTouristLoginWatchdog this$1;
   private final SdkResultCallBack val$sdkResultCallBack;

   OtherSdkTouristLoginWatchdogReport(OtherSdkTouristLoginWatchdog outer, SdkResultCallBack callBack) {
      this.this$1 = outer;
      this.val$sdkResultCallBack = callBack;
   }

   public void run() {
      if(this.val$sdkResultCallBack != null) {
         LogUtil.log("SdkInit", "系统繁忙，请稍后再试");
         this.val$sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
      }

   }
}
