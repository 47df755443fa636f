package com.zenvodor.sdk.library.dengluzhuce.fragment;

class WxAutoLoginShowWait implements Runnable {
    final SdkInit this$0;

    WxAutoLoginShowWait(SdkInit init) {
        this.this$0 = init;
    }

    @Override
    public void run() {
        // The checks avoid a second show and do nothing when no wait dialog exists.
        if (this$0.waitDialog != null && !this$0.waitDialog.isShowing()) {
            this$0.waitDialog.show();
        }
    }
}
