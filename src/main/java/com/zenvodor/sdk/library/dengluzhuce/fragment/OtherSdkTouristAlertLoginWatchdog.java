package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 10-second timeout watchdog. Unlike OtherSdkTouristLoginWatchdog, it calls the callback on this background thread,
 * not the UI thread.
 */
class OtherSdkTouristAlertLoginWatchdog extends Thread {
   final SdkInit this$0;
   private final SdkResultCallBack val$sdkResultCallBack;
   private final AtomicBoolean answered;

   OtherSdkTouristAlertLoginWatchdog(SdkInit init, SdkResultCallBack callBack, AtomicBoolean answered) {
      this.this$0 = init;
      this.val$sdkResultCallBack = callBack;
      this.answered = answered;
   }

   public void run() {
      super.run();

      try {
         sleep(10000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      // The failure is reported only if nothing dismissed the dialog or answered during the wait.
      if(this.this$0.waitDialog != null && this.this$0.waitDialog.isShowing() && this.answered.compareAndSet(false, true)) {
         this.this$0.waitDialog.dismiss();
         if(this.val$sdkResultCallBack != null) {
            LogUtil.log("SdkInit", "系统繁忙，请稍后再试");
            this.val$sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
         }
      }

   }
}
