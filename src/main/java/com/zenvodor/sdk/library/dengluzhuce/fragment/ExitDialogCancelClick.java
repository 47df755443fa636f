/*
 * Cancel button of SdkInit's exit dialog: it closes the dialog and reports the choice to keep
 * playing to the callback given when the dialog was built. ExitDialogConfirmClick, its pair,
 * reports onSuccess instead.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.view.View;

import com.zenvodor.sdk.library.app.SdkResultCallBack;

class ExitDialogCancelClick implements View.OnClickListener {
    final SdkInit sdkInit;
    private final SdkResultCallBack sdkResultCallBack;

    ExitDialogCancelClick(SdkInit sdkInit, SdkResultCallBack sdkResultCallBack) {
        this.sdkInit = sdkInit;
        this.sdkResultCallBack = sdkResultCallBack;
    }

    @Override
    public void onClick(View view) {
        // Continue playing is reported through onFailture with code 0, so callers tell it apart
        // from the confirm button by which callback fires. exitDialog and the callback must be
        // non-null.
        sdkInit.exitDialog.dismiss();
        this.sdkResultCallBack.onFailture(0, "继续游戏");
    }
}
