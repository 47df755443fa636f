package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;

class TouristPopTimeUp implements Runnable {
    final TouristPopTimer this$1;
    private final/* synthetic */ PopupWindow val$changeAccountPop;
    private final/* synthetic */ Bundle val$bundle;
    private final/* synthetic */ SdkResultCallBack val$sdkResultCallBack;
    private final/* synthetic */ Context val$currentLoginContext;

    TouristPopTimeUp(TouristPopTimer outer, PopupWindow popupWindow, Context context, SdkResultCallBack sdkResultCallBack, Bundle bundle) {
        this.this$1 = outer;
        this.val$changeAccountPop = popupWindow;
        this.val$currentLoginContext = context;
        this.val$sdkResultCallBack = sdkResultCallBack;
        this.val$bundle = bundle;
    }

    @Override
    public void run() {
        // Runs on the UI thread, and the popup is dismissed in both branches.
        this.val$changeAccountPop.dismiss();
        // A change account click while the popup showed clears the stored token and resets the
        // flag, and the login success is never delivered. Otherwise the saved bundle goes to a
        // callback that must be non-null.
        if (this$1.this$0.isUserClickChangeAccountWhenOnlyTouristPopShow) {
            AppUtil.setToken(this.val$currentLoginContext, "");
            this$1.this$0.isUserClickChangeAccountWhenOnlyTouristPopShow = false;
        } else {
            this.val$sdkResultCallBack.onSuccess(this.val$bundle);
        }
    }
}
