package com.zenvodor.sdk.library.dengluzhuce.fragment;

class WxAutoLoginReplyDismiss implements Runnable {
    final WxAutoLoginReplyHandler this$1;

    WxAutoLoginReplyDismiss(WxAutoLoginReplyHandler outer) {
        this.this$1 = outer;
    }

    @Override
    public void run() {
        // This does nothing if the timeout already closed the dialog.
        if (this$1.this$0.waitDialog != null && this$1.this$0.waitDialog.isShowing()) {
            this$1.this$0.waitDialog.dismiss();
        }
    }
}
