package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * Reads zhanghao_denglu_sdkResultCallBack when it runs, so it uses whatever callback is set at
 * that moment.
 */
class SavedAccountLoginWatchdogReport implements Runnable {
   final SavedAccountLoginWatchdog this$1;

   SavedAccountLoginWatchdogReport(SavedAccountLoginWatchdog outer) {
      this.this$1 = outer;
   }

   public void run() {
      if(this.this$1.this$0.zhanghao_denglu_sdkResultCallBack != null) {
         this.this$1.this$0.zhanghao_denglu_sdkResultCallBack.onFailture(0, "系统繁忙，请稍后再试");
      }

   }
}
