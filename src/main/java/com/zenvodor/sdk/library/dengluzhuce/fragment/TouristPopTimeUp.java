/*
 * Ends the tourist popup's time on screen and is posted by TouristPopTimer after its wait. It
 * either delivers the held login bundle or, if the user asked to change account through SdkInit's
 * flag, drops the stored token. Reading and resetting the flag both happen on the UI thread, so
 * after a reset the next run delivers its bundle again.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;

class TouristPopTimeUp implements Runnable {
    final TouristPopTimer owner;
    private final PopupWindow changeAccountPop;
    /**
     * The login result held until the popup closes. It is passed to onSuccess unchanged.
     */
    private final Bundle bundle;
    private final SdkResultCallBack sdkResultCallBack;
    private final Context currentLoginContext;

    TouristPopTimeUp(TouristPopTimer owner, PopupWindow popupWindow, Context context, SdkResultCallBack sdkResultCallBack, Bundle bundle) {
        this.owner = owner;
        this.changeAccountPop = popupWindow;
        this.currentLoginContext = context;
        this.sdkResultCallBack = sdkResultCallBack;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Runs on the UI thread, and the popup is dismissed in both branches.
        this.changeAccountPop.dismiss();
        // A change account click while the popup showed clears the stored token and resets the
        // flag, and the login success is never delivered. Otherwise the saved bundle goes to a
        // callback that must be non-null.
        if (owner.sdkInit.isUserClickChangeAccountWhenOnlyTouristPopShow) {
            // Only the token is cleared. The userid stored earlier, if any, is left as it was.
            AppUtil.setToken(this.currentLoginContext, "");
            owner.sdkInit.isUserClickChangeAccountWhenOnlyTouristPopShow = false;
        } else {
            this.sdkResultCallBack.onSuccess(this.bundle);
        }
    }
}
