/*
 * Posted once the watchdog has claimed the flag. It sends a code-0 failure with the busy text, or
 * does nothing when no callback is set.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * Reads zhanghao_denglu_sdkResultCallBack when it runs, so it uses whatever callback is set at
 * that moment.
 */
class SavedAccountLoginWatchdogReport implements Runnable {
   final SavedAccountLoginWatchdog owner;

   SavedAccountLoginWatchdogReport(SavedAccountLoginWatchdog owner) {
      this.owner = owner;
   }

   public void run() {
      if(this.owner.sdkInit.zhanghao_denglu_sdkResultCallBack != null) {
         this.owner.sdkInit.zhanghao_denglu_sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
      }

   }
}
