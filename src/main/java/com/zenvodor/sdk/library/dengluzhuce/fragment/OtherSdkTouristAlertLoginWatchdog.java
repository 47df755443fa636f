/*
 * Waits ten seconds after a guest login that has the alert step. It then reports a busy failure if
 * the shared wait dialog is still up and the reply handler has not taken the answered flag. The
 * flag is the same AtomicBoolean given to OtherSdkTouristAlertLoginReplyHandler, so at most one of
 * the two reports.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 10-second timeout watchdog. Unlike OtherSdkTouristLoginWatchdog, it calls the callback on this background thread,
 * not the UI thread.
 */
class OtherSdkTouristAlertLoginWatchdog extends Thread {
   final SdkInit sdkInit;
   private final SdkResultCallBack sdkResultCallBack;
   private final AtomicBoolean answered;

   OtherSdkTouristAlertLoginWatchdog(SdkInit sdkInit, SdkResultCallBack callBack, AtomicBoolean answered) {
      this.sdkInit = sdkInit;
      this.sdkResultCallBack = callBack;
      this.answered = answered;
   }

   public void run() {
      super.run();

      try {
         // 10000 ms is the whole timeout. An interrupt cuts it short, and the check below then
         // runs at once.
         sleep(10000L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      // The failure is reported only if nothing dismissed the dialog or answered during the wait.
      if(this.sdkInit.waitDialog != null && this.sdkInit.waitDialog.isShowing() && this.answered.compareAndSet(false, true)) {
         this.sdkInit.waitDialog.dismiss();
         if(this.sdkResultCallBack != null) {
            LogUtil.log("SdkInit", "系统繁忙，请稍后再试");
            this.sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
         }
      }

   }
}
