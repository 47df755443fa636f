package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

class ExitDialogCancelClick implements View.OnClickListener {
    final SdkInit this$0;
    private final/* synthetic */ SdkResultCallBack val$sdkResultCallBack;

    ExitDialogCancelClick(SdkInit init, SdkResultCallBack sdkResultCallBack) {
        this.this$0 = init;
        this.val$sdkResultCallBack = sdkResultCallBack;
    }

    @Override
    public void onClick(View view) {
        // Continue playing is reported through onFailture with code 0, so callers tell it apart
        // from the confirm button by which callback fires. exitDialog and the callback must be
        // non-null.
        this$0.exitDialog.dismiss();
        this.val$sdkResultCallBack.onFailture(0, "继续游戏");
    }
}
